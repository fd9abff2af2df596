package com.rennovel.mygame.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

import unnamed.ContactPickerForm;
import unnamed.InviteFriendForm;

/** Job: invite a friend by SMS, the number picked from the address book; the SMS answers unpaid. */
public class InviteFriendTest extends ClientHarness {

    @Test
    public void numberFromContactsAndSendIsRefusedUnpaid() throws Exception {
        File contacts = File.createTempFile("contacts", ".txt");
        contacts.deleteOnExit();
        FileWriter out = new FileWriter(contacts);
        out.write("Lan;0912345678\n");
        out.close();
        System.setProperty("pim.contacts", contacts.getPath());

        menuItem(1);
        final InviteFriendForm form = app.sendSMSForm;
        TextField to = (TextField) field(form, "toField");
        // The emulator hands the menu key's release to the form, whose number field opens the
        // picker as its default command.
        if (current() == form) {
            form.commandAction((Command) field(form, "addCommand"), to);
        }
        waitFor("the contact picker", new Condition() {
            public boolean holds() {
                return current() instanceof ContactPickerForm;
            }
        });
        ContactPickerForm picker = (ContactPickerForm) current();
        picker.commandAction((Command) field(picker, "submitCommand"), picker);
        waitForDisplay("the invite form", form);
        assertEquals("0912345678", to.getString());

        ((TextField) field(form, "messageField")).setString("Vào chơi nhé");
        form.commandAction((Command) field(form, "selectCommand"), (Item) field(form, "sendButton"));
        waitFor("the send failure", new Condition() {
            public boolean holds() {
                return current() instanceof Alert;
            }
        });
        assertTrue(((Alert) current()).getString().startsWith("Không thể gửi"));
    }
}
