package javax.wireless.messaging;

import java.io.IOException;

import javax.microedition.io.Connection;

/**
 * Stand-in for JSR 120 (Wireless Messaging API), which MicroEmulator lacks: only the members the
 * games call. See org.microemu.cldc.sms.Connection for the phone's SMS service.
 */
public interface MessageConnection extends Connection {

    String TEXT_MESSAGE = "text";

    Message newMessage(String type);

    void send(Message msg) throws IOException;

    Message receive() throws IOException;
}
