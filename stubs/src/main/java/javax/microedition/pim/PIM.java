package javax.microedition.pim;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

/**
 * Stand-in for JSR 75's PIM, the phone's address book, which MicroEmulator lacks. Its one
 * contact list holds the contacts of the plain UTF-8 text file named by the system property
 * "pim.contacts", one contact a line: a name, then its phone numbers, separated by ';'. With the
 * property unset the list is empty.
 */
public class PIM {

	public static final int CONTACT_LIST = 1;

	public static final int READ_ONLY = 1;

	private static final PIM instance = new PIM();

	public static PIM getInstance() {
		return instance;
	}

	public String[] listPIMLists(int type) {
		return new String[] { "Contacts" };
	}

	public Object openPIMList(int type, int mode, String name) throws PIMException {
		Vector contacts = new Vector();
		String file = System.getProperty("pim.contacts");
		if (file != null) {
			try {
				BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
				for (String line; (line = in.readLine()) != null;) {
					String[] fields = line.split(";");
					if (fields.length > 1) {
						String[] numbers = new String[fields.length - 1];
						System.arraycopy(fields, 1, numbers, 0, numbers.length);
						contacts.addElement(new Contact(fields[0], numbers));
					}
				}
				in.close();
			} catch (IOException e) {
				throw new PIMException(e.getMessage());
			}
		}
		return new ContactList(contacts);
	}
}
