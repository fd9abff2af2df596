/*
 * Checks framework pieces in one headless MicroEmulator: key code translation, the level record
 * store's defaults and round trip, the SMS sender's end states, and line wrapping in text drawing.
 * Before any test runs, the @BeforeClass method starts the emulator with an in-memory record store
 * and an empty MIDlet.
 */
package com.rennovel.framework;

import static org.junit.Assert.assertEquals;

import com.rennovel.framework.impl.MessagesSender;
import com.rennovel.framework.tools.KeyCodeAdapter;
import com.rennovel.framework.tools.PiPoDesigner;
import com.rennovel.mygame.game.LevelInfoRMS;

import javax.microedition.midlet.MIDlet;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.Headless;
import org.microemu.cldc.sms.Connection;

public class FrameworkTest {

    /** Brings up the emulated device that canvases and record stores need. */
    public static class Blank extends MIDlet {
        protected void startApp() {
        }

        protected void pauseApp() {
        }

        protected void destroyApp(boolean unconditional) {
        }
    }

    @BeforeClass
    public static void startEmulator() {
        // With "--rms memory" the record stores live only as long as this emulator, so the first
        // loadInfo of LevelInfo sees no saved record and gets the defaults.
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", Blank.class.getName()});
    }

    @Test
    public void keyCodesMapToSoftKeysArrowsAndDigits() {
        KeyCodeAdapter keys = KeyCodeAdapter.getInstance();
        // Soft keys -6 and -7 become -201 and -202, and the codes -1 to -5 become 221 to 225;
        // characters map too, so '5' gives 205 and '#' gives 211.
        assertEquals(-201, keys.adoptKeyCode(-6));
        assertEquals(-202, keys.adoptKeyCode(-7));
        assertEquals(221, keys.adoptKeyCode(-1));
        assertEquals(222, keys.adoptKeyCode(-2));
        assertEquals(223, keys.adoptKeyCode(-3));
        assertEquals(224, keys.adoptKeyCode(-4));
        assertEquals(225, keys.adoptKeyCode(-5));
        assertEquals(205, keys.adoptKeyCode('5'));
        assertEquals(211, keys.adoptKeyCode('#'));
    }

    @Test
    public void storeGetsDefaultsOnFirstOpenAndReadsBackASave() {
        LevelInfoRMS info = new LevelInfoRMS("LevelInfo");
        info.loadInfo();
        assertEquals(1, info.getLevel());
        assertEquals(0, info.getScore());
        info.updateInfo(4, 230);
        // A second instance with the same store name is read back, so the save must have reached
        // the record store and not only the first object.
        LevelInfoRMS reread = new LevelInfoRMS("LevelInfo");
        reread.loadInfo();
        assertEquals(4, reread.getLevel());
        assertEquals(230, reread.getScore());
    }

    @Test
    public void refusedSendSetsFailureStateAndPaidSendSetsSent() throws InterruptedException {
        MessagesSender refused = new MessagesSender(null);
        // A new sender holds state 2 until its send finishes; with Connection.paid false the send
        // ends at 3, and with it true the send ends at 1.
        assertEquals(2, refused.state);
        refused.sendSms("6722", "TEXT");
        assertEquals(3, endState(refused));
        Connection.paid = true;
        try {
            MessagesSender paid = new MessagesSender(null);
            paid.sendSms("6722", "TEXT");
            assertEquals(1, endState(paid));
        } finally {
            // The flag is static, so it is reset in finally even when the assertion fails.
            Connection.paid = false;
        }
    }

    private static int endState(MessagesSender sender) throws InterruptedException {
        // Polls at most 100 times 50 ms, about 5 seconds, then returns whatever state is set, so a
        // sender still at 2 fails the caller's assertion instead of hanging the run.
        for (int i = 0; i < 100 && sender.state == 2; i++) {
            Thread.sleep(50);
        }
        return sender.state;
    }

    @Test
    public void wrappedTextKeepsAOneLetterTextAndBreaksAfterAWrappedWord() {
        // With null Graphics the value checked is the width of the last line: a one-letter text
        // gives its own width. With a line eight a's wide, "aaaaaaaa bbbb\ncc" breaks after the
        // first word and again at the newline, so "cc" is last.
        assertEquals(PiPoDesigner.stringWidth("a"), PiPoDesigner.drawString(null, "a", 0, -1, 0, 0, 100));
        int line = PiPoDesigner.stringWidth("aaaaaaaa");
        assertEquals(PiPoDesigner.stringWidth("cc"), PiPoDesigner.drawString(null, "aaaaaaaa bbbb\ncc", 0, -1, 0, 0, line));
        assertEquals(34, PiPoDesigner.dyWH);
    }
}
