/*
 * Runs InviteFriendForm.showContactPicker on whichever thread executes this task.
 */
package unnamed;

final class ContactPickerLoader implements Runnable {

	private final InviteFriendForm form;

	ContactPickerLoader(InviteFriendForm form) {
		this.form = form;
	}

	public void run() {
		form.showContactPicker();
	}
}
