package javax.wireless.messaging;

/**
 * Stand-in for JSR 120 (Wireless Messaging API), which MicroEmulator lacks: only the members the
 * games call. See org.microemu.cldc.sms.Connection for the phone's SMS service.
 */
public interface MessageListener {

    void notifyIncomingMessage(MessageConnection conn);
}
