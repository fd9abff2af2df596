package com.rennovel.mygame.game;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

final class SmsSendTask implements Runnable {
    public SmsSendTask(SmsViewer smsviewer) {
        smsViewer = smsviewer;
        connection = null;
        message = null;
        phoneNumber = "";
        text = "";
    }

    /**
     * The fields are written before Thread.start, so the new thread sees this number and text.
     */
    public void runSend(String number, String text) {
        phoneNumber = number;
        this.text = text;
        new Thread(this).start();
    }

    public final void run() {
        try {
            connection = (MessageConnection) Connector.open("sms://" + phoneNumber);
            message = (TextMessage) (connection.newMessage("text"));
            message.setPayloadText(text);
            connection.send(message);
            SmsSendTask task = this;
            // Activation is recorded only after send returns without throwing, and before the
            // viewer state switches to SUCCESS.
            SmsViewer.a(task.smsViewer).userInfo.updateActivated();
            SmsViewer.a(task.smsViewer).smsViewer.setState(StaticValues.SUCCESS);
        } catch (Exception e) {
        	SmsViewer.a(smsViewer).smsViewer.setState(StaticValues.FAIL);
        } finally {
            try {
                connection.close();
            } catch (Exception e) {
            }
        }
    }

    private final SmsViewer smsViewer;
    MessageConnection connection;
    TextMessage message;
    String phoneNumber;
    String text;
}
