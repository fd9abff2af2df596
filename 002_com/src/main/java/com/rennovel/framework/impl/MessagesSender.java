package com.rennovel.framework.impl;

import javax.microedition.io.Connector;
import javax.microedition.midlet.MIDlet;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * Sends one text message on a background thread. state is 2 until a send ends, then 1 if the
 * message went out and 3 if opening or sending failed.
 */
public class MessagesSender implements Runnable {

    public int state;

    private MessageConnection connection;

    private TextMessage message;

    private String phoneNumber;

    private String content;

    /**
     * The MIDlet is not needed to send.
     */
    public MessagesSender(MIDlet midlet) {
        state = 2;
        phoneNumber = "";
        content = "";
    }

    public void sendSms(String number, String text) {
        phoneNumber = number;
        content = text;
        new Thread(this).start();
    }

    public void run() {
        try {
            connection = (MessageConnection) Connector.open("sms://" + phoneNumber);
            message = (TextMessage) connection.newMessage("text");
            message.setPayloadText(content);
            connection.send(message);
            state = 1;
        } catch (Exception e) {
            state = 3;
        } finally {
            try {
                connection.close();
            } catch (Exception e2) {
            }
        }
    }
}
