package unnamed;

import com.rennovel.mygame.game.PiPoOnline;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.pim.PIM;
import javax.microedition.pim.PIMException;

/**
 * Form for inviting a friend by SMS. The number can be typed or picked from contacts, and sending
 * runs SmsSender on its own thread.
 */
public final class InviteFriendForm extends Form implements CommandListener,
												ItemCommandListener {
	public PiPoOnline game;

	// using text field to input recipient.
	private TextField toField;
	// text field to input message content
	private TextField messageField;

	// alert box for some messages
	private Alert alert;
	// contact picker
	private ContactPickerForm contactPicker;
	// send button
	private StringItem sendButton;

	private Command selectCommand;
	private Command exitCommand;
	private Command addCommand;
	private SmsSender smsSender;

	/**
	 * Constructor wil initialize objects and set listeners to the items.
	 */
	public InviteFriendForm(PiPoOnline g) {
		super("Mời bạn bè");
		game = g;
		// Holds at most 13 characters, and the PHONENUMBER constraint limits input to phone-number
		// characters.
		toField = new TextField("To", "", 13, TextField.PHONENUMBER);
		messageField = new TextField("Message", "", 160, TextField.ANY);

		// Type 4 is Command.OK.
		selectCommand = new Command("Select", 4, 0);
		sendButton = new StringItem("", "Send", StringItem.BUTTON);

		exitCommand =  new Command("Exit",Command.EXIT, 2);
		addCommand = new Command("Add", Command.OK, 0);

		append(toField);
		append(messageField);
		append(sendButton);

		// Selecting the number field fires addCommand, which opens the contact picker.
		toField.setDefaultCommand(addCommand);

		sendButton.setDefaultCommand(selectCommand);

		// Exit is a screen command, so it reaches commandAction(Command, Displayable), not the
		// item handler.
		addCommand(exitCommand);
		// MicroEmulator offers only screen commands on its soft keys, keeps Fire on a text field
		// for the text and never focuses a button: Add and Select are screen commands too.
		addCommand(addCommand);
		addCommand(selectCommand);

		toField.setItemCommandListener(this);

		sendButton.setItemCommandListener(this);

		setCommandListener(this);
		smsSender = new SmsSender(this);
	}

	/**
	 * if pressed "Exit" command, set the screen back to the game screen; Add and Select go to their items
	 */
	public void commandAction(Command c, Displayable d) {
		if (c == exitCommand) {
			game.setDisplayRenneVex();
		} else {
			commandAction(c, c == addCommand ? (Item) toField : sendButton);
		}

	}

	/**
	 * if pressed add, will show the contact manger and the user can pick a
	 * contact from it. if pressed select, will send the message.
	 */
	public void commandAction(Command c, Item item) {
		if (c == addCommand && item == toField) {
			// Contacts are loaded on a separate thread, so this item callback returns at once.
			new Thread(new ContactPickerLoader(this)).start();
		}
		if (c == selectCommand && item == sendButton) {
			String dest = toField.getString();
			String msg =  messageField.getString();
			if (dest.equals("") || msg.equals("")) {
				// An empty number is reported before an empty message, so only one alert shows
				// even when both are empty.
				if (dest.equals("")) {
					alert = new Alert("Alert");
					alert.setString("Enter Mobile Number!!!");
					alert.setTimeout(2000);
					game.display.setCurrent(alert);
					return;
				}
				alert = new Alert("Alert");
				alert.setString("Enter Message!!!");
				alert.setTimeout(2000);
				game.display.setCurrent(alert);
				return;
			}
			// Each send overwrites the address and text on the shared sender. The text is a fixed
			// prefix followed by the typed number.
			smsSender.address = "8033";
			smsSender.message = "AG INVITE " + dest;
			new Thread(smsSender).start();
		}
	}

	void showError(String msg, Displayable nextDisplayable) {
		Alert errorMessage;
		errorMessage = new Alert("");
		errorMessage.setTitle("Error");
		errorMessage.setString(msg);
		errorMessage.setType(AlertType.ERROR);
		errorMessage.setTimeout(5000);
		// The alert stays up to 5 seconds, then nextDisplayable is shown.
		game.display.setCurrent(errorMessage, nextDisplayable);
	}

	/**
	 * show InviteFriend form
	 */
	void showInviteForm() {
		game.display.setCurrent(this);
	}

	/**
	 * Show contact manager
	 */
	void showContactPicker() {
		// A new picker is built each time, so contacts are reloaded on every call.
		contactPicker = new ContactPickerForm(this);
		try {
			contactPicker.loadContacts(PIM.getInstance().listPIMLists(PIM.CONTACT_LIST)[0]);
		} catch (PIMException e) {
			showError(e.getMessage(), this);
			return;
		}
		game.display.setCurrent(contactPicker);
	}

	/**
	 * set the data the user-selected into the to filed
	 */
	void setRecipient(String selectedContact) {
		// setString throws IllegalArgumentException if the contact is longer than 13 characters or
		// breaks the PHONENUMBER constraint.
		toField.setString(selectedContact);
		showInviteForm();
	}

}
