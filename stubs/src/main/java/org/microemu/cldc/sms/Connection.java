package org.microemu.cldc.sms;

import java.io.IOException;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

/**
 * Stand-in for the phone's SMS service: MicroEmulator's handler for sms:// URLs (its Connector
 * loads org.microemu.cldc.SCHEME.Connection), which MicroEmulator itself lacks. Every message the
 * games send goes to a paid service number, so this service answers unpaid: send throws an
 * IOException and nothing is delivered. It prints no message text. Only test code may set
 * {@link #paid} to true, so that send returns normally; no main code sets it.
 */
public class Connection implements ClosedConnection, MessageConnection {

    /** Set by tests alone; false means every send is refused. */
    public static boolean paid;

    public javax.microedition.io.Connection open(String name) throws IOException {
        return new Connection();
    }

    public Message newMessage(String type) {
        if (!TEXT_MESSAGE.equals(type)) {
            throw new IllegalArgumentException("message type " + type);
        }
        return new Text();
    }

    public void send(Message msg) throws IOException {
        if (!paid) {
            throw new IOException("SMS not sent: the service answers unpaid");
        }
    }

    public Message receive() throws IOException {
        throw new IOException("no incoming messages");
    }

    public void close() {
    }

    static final class Text implements TextMessage {

        private String text;

        public String getPayloadText() {
            return text;
        }

        public void setPayloadText(String data) {
            text = data;
        }
    }
}
