package javax.microedition.pim;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Stand-in for JSR 75's ContactList (the phone's address book; see PIM): the contacts read from
 * the file that PIM names.
 */
public class ContactList {

	private final Vector contacts;

	ContactList(Vector contacts) {
		this.contacts = contacts;
	}

	public boolean isSupportedField(int field) {
		return field == Contact.FORMATTED_NAME || field == Contact.TEL;
	}

	public Enumeration items() {
		return contacts.elements();
	}

	public void close() {
	}
}
