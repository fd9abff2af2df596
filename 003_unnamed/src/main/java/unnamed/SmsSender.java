/*
 * Sends one text message on a background thread and reports the outcome to the screen that asked
 * for it. send maps an action code from 1 to 5 to an encoded number and text, stores the action
 * and callback, and starts a thread on run. run decodes both strings through LicenseCheck, sends
 * over a Wireless Messaging API connection, then calls the success or failure method matching the
 * action, and always tries to close the connection.
 */
package unnamed;

import com.rennovel.mygame.game.CharacterSelectScreen;
import com.rennovel.mygame.game.GameTimer;
import com.rennovel.mygame.game.MenuScreen;
import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class SmsSender implements Runnable {
    private MessageConnection connection;
    private TextMessage message;
    private String encodedNumber;
    private String encodedText;
    private int action;
    private Screen callback;

    public SmsSender() {
        this.connection = null;
        this.message = null;
        this.encodedNumber = "";
        this.encodedText = "";
        this.connection = null;
        this.message = null;
    }

    /**
     * Codes outside 1 to 5 keep whatever strings the previous send set, yet still start a thread.
     */
    public final void send(int action, Screen main) {
        switch (action) {
            case 1: {
                this.encodedNumber = "ZDDHICB";
                this.encodedText = "EJ#QMQMDUXD#NKAJEJ";
                break;
            }
            case 2: {
                this.encodedNumber = "ZDDFIBJ";
                this.encodedText = "EJ#QMQMDUXD#XNAJGC";
                break;
            }
            case 3: {
                this.encodedNumber = "ZDDFIBJ";
                this.encodedText = "EJ#QMQMDUXD#XNAJGC";
                break;
            }
            case 4: {
                this.encodedNumber = "ZDDHICB";
                this.encodedText = "EJ#QMQMDUXD#OLYHVBBIJ";
                break;
            }
            case 5: {
                this.encodedNumber = "ZDDHICB";
                this.encodedText = "EJ#QMQMDUXD#PSAJFJ";
                break;
            }
        }
        // run reads action, callback and the encoded strings on the new thread after send returns,
        // so they must stay unchanged until it finishes.
        this.action = action;
        this.callback = main;
        new Thread(this).start();
    }

    public final void run() {
        try {
            // Any exception from opening, building or sending, including a failed cast, lands in
            // the failure branch below.
            this.connection = (MessageConnection) Connector.open(new StringBuffer().append("sms://").append(LicenseCheck.decodeValue(this.encodedNumber)).toString());
            this.message = (TextMessage) this.connection.newMessage("text");
            this.message.setPayloadText(LicenseCheck.decodeString(this.encodedText));
            this.connection.send(this.message);
            // The callback must be a CharacterSelectScreen for actions 1 to 3 and a GameTimer for
            // 4 and 5; these calls run on the background thread.
            switch (this.action) {
                case 1: {
                    ((CharacterSelectScreen) this.callback).saveAndReturn();
                    break;
                }
                case 2: {
                    ((CharacterSelectScreen) this.callback).chooseFirstChapter();
                    break;
                }
                case 3: {
                    ((CharacterSelectScreen) this.callback).chooseSecondChapter();
                    break;
                }
                case 4: {
                    ((GameTimer) this.callback).onSmsSent();
                    break;
                }
                case 5: {
                    ((GameTimer) this.callback).onSecondSmsSent();
                    break;
                }
            }
        }
        catch (Exception e) {
            switch (this.action) {
                case 1: {
                    // Failing action 1 sends the player back to a new MenuScreen on the same
                    // holder.
                    final CharacterSelectScreen screen = (CharacterSelectScreen) this.callback;
                    screen.holder.setScreen(new MenuScreen(screen.holder));
                    break;
                }
                case 2: {
                    ((CharacterSelectScreen) this.callback).returnToSelect();
                    break;
                }
                case 3: {
                    ((CharacterSelectScreen) this.callback).backToSelect();
                    break;
                }
                case 4: {
                    ((GameTimer) this.callback).onSmsFailed();
                    break;
                }
                case 5: {
                    ((GameTimer) this.callback).onSecondSmsFailed();
                    break;
                }
            }
        }
        finally {
            // Close errors, including a null connection when the first open fails, are swallowed
            // by the empty catch.
            try {
                this.connection.close();
            }
            catch (Exception ex) {}
        }
    }
}
