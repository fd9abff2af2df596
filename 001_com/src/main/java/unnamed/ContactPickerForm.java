package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.pim.Contact;
import javax.microedition.pim.ContactList;
import javax.microedition.pim.PIM;
import javax.microedition.pim.PIMException;

/**
 * Lists the phone numbers from a PIM contact list and passes the chosen number to the invite form.
 */
public final class ContactPickerForm extends Form implements
    CommandListener {
    private final Command exitCommand;
    private final Command submitCommand;
    private final Command backCommand;
    private Vector          contactIds            = new Vector();
    private ChoiceGroup     contactChoice;
    private InviteFriendForm listener;
    
    
    
    /**
     * Creates the contact picker with an empty contact choice and the
     * Submit, Back and Exit commands.
     * 
     * @param listener form notified of the selected phone number
     */
    public ContactPickerForm(InviteFriendForm listener) {
        super("");
        this.listener = listener;
        
        contactChoice = new ChoiceGroup("Contacts", ChoiceGroup.EXCLUSIVE);
        contactChoice.deleteAll();
        append(contactChoice);
        
        exitCommand   = new Command("Exit", Command.SCREEN, 2);
        // The command types and priorities decide where the device places Submit, Back and Exit.
        submitCommand = new Command("Submit", Command.BACK, 0);
        backCommand   = new Command("Back", Command.SCREEN, 1);
        
        addCommand(submitCommand);
        addCommand(backCommand);
        addCommand(exitCommand);
        
        setCommandListener(this);
    }
    
    /**
     * Handler method for processing registered command events.
     * 
     * @param c selected command
     * @param d reference to currently active screen
     */
    public final void commandAction(Command c, Displayable d) {
        int id;
        
        // With no selection the index is -1, and nothing is passed on.
        if(c == submitCommand) {
            if((id = contactChoice.getSelectedIndex()) >= 0) {
                // The choice index equals the contactIds index because every number is appended to
                // both in the same order.
                listener.setRecipient((String) contactIds.elementAt(id));
            }
        }
        
        if(c == backCommand) {
            listener.showInviteForm();
        }
        
        if(c == exitCommand) {
            listener.game.setDisplayRenneVex();
        }
    }
    
    /**
     * Fill the select menu with the contact list items.
     * Every contact that has a formatted name and at least one phone
     * number adds one entry with its name for each of its numbers.
     * 
     * @param   contactListName     Contact list name.
     */
    public final void loadContacts(String contactListName) throws PIMException {
        // openPIMList can throw PIMException or SecurityException. The list is closed in finally
        // either way.
        ContactList list = null;
        
        try {
            list = (ContactList)PIM.getInstance().openPIMList(
                    PIM.CONTACT_LIST,
                    PIM.READ_ONLY,
                    contactListName
            );
            
            if(list.isSupportedField(Contact.FORMATTED_NAME) &&
               list.isSupportedField(Contact.TEL)) {
                Enumeration enumeration = list.items();
                Vector namesValues = new Vector();
                
                while(enumeration.hasMoreElements()) {
                    Contact contact = (Contact) enumeration.nextElement();
                    
                    int values = contact.countValues(Contact.TEL);
                    int names  = contact.countValues(Contact.FORMATTED_NAME);
                    
                    if((values > 0) && (names > 0)) {
                        
                        // only the first formatted name of the contact is shown
                        String name = contact.getString(Contact.FORMATTED_NAME, 0);
                        String value;
                        
                        for(int i = 0; i < values; i++) {
                            contact.getAttributes(Contact.TEL, i);
                            value = contact.getString(Contact.TEL, i);
                            
                            namesValues.addElement(value);
                            contactIds.addElement(value);
                        }
                        
                        // Adds one entry per phone number, all labelled with the same name. A
                        // contact with two numbers therefore shows its name twice.
                        for(int i = 0; i < namesValues.size(); i++) {
                            contactChoice.append(name, null);
                            // Each append resets the selection to the first entry in the list.
                            contactChoice.setSelectedIndex(0, true);
                        }
                        
                        // Cleared so the next contact's count covers only that contact's numbers.
                        namesValues.removeAllElements();
                    }
                }
            } else {
                // This text appears as a selectable entry.
                contactChoice.append("Contact list required items not supported", null);
            }
        } finally {
            if(list != null) {
                list.close();
            }
        }
    }
}
