/*
 * Sends one SMS text when run. The caller fills phoneNumber and messageText before running it.
 * After a successful send it clears GameConfig.loading, if that was set, and updates the player's
 * record in usersRMS. On failure it moves the owning LoginScreen from state 1 to state 4 with an
 * error message.
 */
package com.rennovel.mygame.game;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class SmsSender2 implements Runnable {

    private final LoginScreen owner;
    private MessageConnection smsConnection;
    private TextMessage textMessage;
    String phoneNumber; // sdt gửi sms
    String messageText; // tin nhắn cần gửi

    public SmsSender2(LoginScreen owner) {
        this.owner = owner;
        this.smsConnection = null;
        this.textMessage = null;
        this.phoneNumber = "";
        this.messageText = "";
    }

    public final void run() {
        try {
            smsConnection = (MessageConnection) Connector.open("sms://" + phoneNumber);
            textMessage = (TextMessage) smsConnection.newMessage(MessageConnection.TEXT_MESSAGE);
            textMessage.setPayloadText(messageText);
            smsConnection.send(textMessage);
            // The check and clear together mean that only the first successful send while loading
            // is set writes the record.
            if (GameConfig.loading) {
                GameConfig.loading = false;
                owner.app.usersRMS.updateValue(new TextBytePair(owner.app.myPlayer.name, (byte) 1, (byte) 1));
            }
        } catch (Exception ex) {
            // The error is recorded only while the screen is in state 1; in any other state the
            // failure is dropped without notice.
            if (owner.state == 1) {
                owner.state = 4;
                owner.errorMessage = "Không thể gửi tin kích hoạt !";
            }
        } finally {
            try {
                // If open failed, smsConnection is still null, so close throws and the empty catch
                // swallows the exception.
                smsConnection.close();
            } catch (Exception ex) {
            }
        }
    }
}
