/*
 * Checks text entry on the client: multi-tap digits on the keypad, the input Form that opens when
 * a field is touched, and plain letters when multi-tap is off. The tests run in name order and
 * share one client. The second test therefore starts from the name the first one left ("lan99")
 * and appends to it.
 */
package com.rennovel.mygame.game;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.game.Sprite;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.MultiTapInput;

/** Job: type the name with the keypad (multi-tap) or, on a large touch screen, in the Form. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TypeTextTest extends ClientHarness {

    @BeforeClass
    public static void startServerAndClient() throws Exception {
        // A 320 by 480 screen, where touching a field opens the input Form.
        start(320, 480);
    }

    @Test
    public void keypadTapsCycleLettersAndTheFormFillsTheField() throws Exception {
        key('*');
        // Multi-tap: two presses of 2 give b, one 3 gives d and one 6 gives m, so "2236" yields
        // "bdm".
        type("2236");
        assertEquals("bdm", MultiTapInput.getPlainText());

        Sprite nameField = ((Sprite[]) field(screen(), "fieldSprites"))[0];
        int x = nameField.getX() + 5, y = nameField.getY() + 5;
        display().pointerPressed(x, y);
        display().pointerReleased(x, y);
        waitForDisplay("the input form", app.inputForm);
        ((TextField) field(app.inputForm, "inputField")).setString("Lan99");
        display().commandAction((Command) field(app.inputForm, "submitCommand"), app.inputForm);
        waitForDisplay("the game canvas", app.renneVex);
        assertEquals("lan99", MultiTapInput.getPlainText());
    }

    @Test
    public void repeatedTapsOnTheRepeatedPasswordAndDoubledLettersOnAFullKeyboard() throws Exception {
        menuItem(0);
        key(DOWN);
        key(DOWN);
        // Two presses of 2 give b in the pin field.
        type("22");
        assertEquals("b", MultiTapInput.getPinText());
        // a phone whose digit keys have no game action has a full keyboard
        MultiTapInput.multiTapMode = false;
        try {
            // With multi-tap off, each letter key types its letter once. The pin field gets "ll",
            // then each UP moves to the secret field and then to the plain field, and each also
            // gets "ll".
            type("ll");
            key(UP);
            type("ll");
            key(UP);
            type("ll");
        } finally {
            MultiTapInput.multiTapMode = true;
        }
        assertEquals("bll", MultiTapInput.getPinText());
        assertEquals("ll", MultiTapInput.getSecretText());
        assertEquals("lan99ll", MultiTapInput.getPlainText());
    }
}
