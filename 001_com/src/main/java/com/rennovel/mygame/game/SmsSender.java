package com.rennovel.mygame.game;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class SmsSender implements Runnable {

    public SmsSender(LogoutScreen owner) {
        this.owner = owner;
        connection = null;
        message = null;
        phoneNumber = "";
        content = "";
    }

    public final void send(String number, String text) {
        phoneNumber = number;
        content = text;
        // The message content is printed to the console.
        System.out.println((new StringBuffer()).append("SMS Content : ").append(text).toString());
        (new Thread(this)).start();
    }

    public final void run() {
        try {
            connection = (MessageConnection) Connector.open(
                    (new StringBuffer()).append("sms://").append(phoneNumber).toString());
            message = (TextMessage) connection.newMessage("text");
            message.setPayloadText(content);
            connection.send(message);
        } catch (Exception _ex) {
            // Only failure changes the owner; a successful send leaves its status and message as
            // they were.
            owner.status = 2;
            owner.message = "Không thể gửi tin nhắn !";
        } finally {
            try {
                // Any exception from close is swallowed, including when the connection was never
                // opened.
                connection.close();
            } catch (Exception _ex2) {
            }
        }
    }

    /**
     * Connection used for sending the SMS.
     */
    private MessageConnection connection;

    /**
     * Text message being sent.
     */
    private TextMessage message;

    /**
     * Destination phone number.
     */
    private String phoneNumber;

    /**
     * SMS content.
     */
    private String content;

    /**
     * Screen that receives the error status when sending fails.
     */
    private final LogoutScreen owner;
}
