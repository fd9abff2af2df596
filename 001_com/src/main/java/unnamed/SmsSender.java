/*
 * Sends one text SMS to address with message, then calls the owner's game to change its display;
 * any failure while opening, building or sending shows "Không thể gửi tin nhắn !" on the owner
 * form. Set address and message before run, since both start empty.
 */
package unnamed;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * Sends the invite SMS of InviteFriendForm; a failure is shown on the form.
 */
public final class SmsSender implements Runnable {

    private final InviteFriendForm owner;
    private MessageConnection smsConnection;
    public String address;
    public String message;

    public SmsSender(InviteFriendForm owner) {
        this.owner = owner;
        this.address = "";
        this.message = "";
    }

    public final void run() {
        try {
            smsConnection = (MessageConnection) Connector.open("sms://" + address);
            TextMessage textMessage = (TextMessage) smsConnection.newMessage(MessageConnection.TEXT_MESSAGE);
            textMessage.setPayloadText(message);
            smsConnection.send(textMessage);
            owner.game.setDisplayRenneVex();
        } catch (Exception ex) {
            owner.showError("Không thể gửi tin nhắn !", owner);
        } finally {
            try {
                // If Connector.open threw, smsConnection is still null here, and the exception
                // this close raises is dropped by the empty catch.
                smsConnection.close();
            } catch (Exception ex) {
            }
        }
    }
}
