/*
 * Single-field text entry form that returns typed text to the game. A caller labels and fills the
 * field with setFieldValue, sets inputMode, then shows the form. On OK the text is lowercased and
 * routed by inputMode to LoginScreen or MultiTapInput, and the display switches back to the
 * full-screen game session.
 */
package com.rennovel.mygame.game;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import unnamed.MultiTapInput;

public final class InputForm extends Form implements CommandListener {

    private PiPoOnline game;
    private Command submitCommand;
    private TextField inputField;
    /**
     * Set by the caller before showing the form: 0 username, 1 password, 2 repeated password, 3
     * secret text, 4 and 5 plain text.
     */
    int inputMode;

    public InputForm(PiPoOnline game) {
        super("Nhập dữ liệu");
        this.game = game;

        submitCommand = new Command("OK", Command.OK, 0);
        inputField = new TextField("", "", 30, TextField.ANY);

        addCommand(submitCommand);
        append(inputField);
        setCommandListener(this);
    }

    public final void setFieldValue(String label, String fieldValue) {
        inputField.setLabel(label);
        inputField.setString(fieldValue);
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (command == submitCommand) {
            // Modes 3 to 5 also pass the text length as a byte, which fits because the field holds
            // at most 30 characters. A mode outside 0 to 5 stores nothing but still returns to the
            // game.
            if (inputMode == 0) LoginScreen.appendUsername(inputField.getString().toLowerCase());
            else if (inputMode == 1) LoginScreen.appendPassword(inputField.getString().toLowerCase());
            else if (inputMode == 2) LoginScreen.appendRepeatPassword(inputField.getString().toLowerCase());
            else if (inputMode == 3) MultiTapInput.setSecretText(inputField.getString().toLowerCase(), 0, (byte) inputField.getString().length());
            else if (inputMode == 4) MultiTapInput.setPlainText(inputField.getString().toLowerCase(), 0, (byte) inputField.getString().length());
            else if (inputMode == 5) MultiTapInput.setPlainText(inputField.getString().toLowerCase(), 0, (byte) inputField.getString().length());
            game.renneVex.setFullScreenMode(true);
            game.setDisplayRenneVex();
        }
    }
}
