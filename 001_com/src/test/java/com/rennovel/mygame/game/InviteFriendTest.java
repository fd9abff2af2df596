/*
 * Drives the SMS invite form through the emulator. A temporary contacts file, named by the
 * pim.contacts system property, feeds the contact picker, and the picked number lands in the
 * form's toField. Sending then raises alerts whose text is checked. sent and softKey press
 * MicroEmulator soft buttons by command label, falling back to the soft key Menu, and sent waits
 * for the Alert and returns its text. The steps must run in order because each one waits for the
 * display the previous one opens.
 */
package com.rennovel.mygame.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

import org.junit.Test;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.SoftButton;
import org.microemu.device.j2se.J2SEButton;
import org.microemu.device.j2se.J2SEInputMethod;

import unnamed.ContactPickerForm;
import unnamed.InviteFriendForm;

/** Job: invite a friend by SMS, the number picked from the address book; the SMS answers unpaid. */
public class InviteFriendTest extends ClientHarness {

    @Test
    public void numberFromContactsAndSendIsRefusedUnpaid() throws Exception {
        File contacts = File.createTempFile("contacts", ".txt");
        contacts.deleteOnExit();
        FileWriter out = new FileWriter(contacts);
        out.write("Lan;0912345678\nMinh;0987654321\n");
        out.close();
        // Points pim.contacts at the two-entry file; Down then Fire in the picker should yield the
        // second entry, 0987654321, as the assertion below checks.
        System.setProperty("pim.contacts", contacts.getPath());

        menuItem(1);
        final InviteFriendForm form = app.sendSMSForm;
        // Kept across the picker round trip so its string can be checked once the form is shown
        // again.
        TextField to = (TextField) field(form, "toField");
        waitForDisplay("the invite form", form);
        softKey("Add");
        waitFor("the contact picker", new Condition() {
            public boolean holds() {
                return current() instanceof ContactPickerForm;
            }
        });
        key(DOWN);
        key(FIRE);
        softKey("Submit");
        waitForDisplay("the invite form", form);
        assertEquals("0987654321", to.getString());

        ((TextField) field(form, "messageField")).setString("Vào chơi nhé");
        // With both a number and a message the send is refused, and only the alert's opening words
        // are compared.
        assertTrue(sent("Select").startsWith("Không thể gửi"));
        softKey("OK");
        waitForDisplay("the invite form", form);
        // Clearing the number gives the empty-number alert instead of the send refusal.
        to.setString("");
        assertEquals("Enter Mobile Number!!!", sent("Select"));
    }

    /** Sends with the given command and returns the alert's text. */
    static String sent(String label) throws Exception {
        softKey(label);
        waitFor("the alert", new Condition() {
            public boolean holds() {
                return current() instanceof Alert;
            }
        });
        return ((Alert) current()).getString();
    }

    /** Presses the soft key of the window that offers this command, or picks it from the soft key Menu. */
    static void softKey(String label) throws Exception {
        J2SEInputMethod keys = (J2SEInputMethod) DeviceFactory.getDevice().getInputMethod();
        for (Object button : DeviceFactory.getDevice().getSoftButtons()) {
            Command offered = ((SoftButton) button).getCommand();
            // Only soft buttons currently bound to a command are considered. The first one whose
            // label matches is pressed and released, then 150 ms lets the emulator act on it.
            if (offered != null && offered.getLabel().equals(label)) {
                keys.buttonPressed((J2SEButton) button, '\0');
                keys.buttonReleased((J2SEButton) button, '\0');
                Thread.sleep(150);
                return;
            }
        }
        // When no soft key offers the label, the command must be in the Menu list; this assertion
        // stops endless recursion if Menu itself is missing.
        assertTrue("no soft key offers " + label, !label.equals("Menu"));
        softKey("Menu");
        List menu = (List) current();
        int item = 0;
        // Scans the menu list for the label; a label that is not there runs past the end, and the
        // List throws.
        while (!menu.getString(item).equals(label)) {
            item++;
        }
        menu.setSelectedIndex(item, true);
        softKey("Select");
    }
}
