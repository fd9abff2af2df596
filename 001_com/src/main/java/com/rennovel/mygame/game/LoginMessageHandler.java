/*
 * Runs a background thread that takes packets one at a time from a shared Vector and turns the
 * login, registration, activation and SMS-setup server replies into changes on the login screen:
 * its state, message text, player object and request flags. Login replies are built up in the
 * screen's pendingData, while the other multi-part replies use this object's own dataString. The
 * constructor starts the thread at once, and the static stop method ends the loop. The queue's
 * lock is held while each packet is handled, and the thread sleeps 10 ms between polls.
 */
package com.rennovel.mygame.game;

import java.util.Vector;

import unnamed.AppConfig;
import unnamed.PacketHeader;
import unnamed.ServerMessage;
import com.rennovel.framework.tools.PiPoDesigner;

/**
 * Processes server messages for login/auth operations.
 */
public final class LoginMessageHandler implements Runnable {

    /**
     * Screen whose fields this thread writes; other threads reading those fields see whatever this
     * thread last set.
     */
    private final LoginScreen screen;
    /**
     * Shared with the producer of packets; every read, removal and re-add here happens inside
     * synchronized (queue), and producers add to it too.
     */
    private final Vector queue;
    private PacketHeader packetReceived;
    /**
     * Loop condition for run; stop sets it false and the loop exits after its current pass and
     * sleep.
     */
    private boolean running;
    /**
     * Only appIds 99, 61 and 67 use this buffer. Login replies collect in screen.pendingData
     * instead.
     */
    private String dataString;

    /**
     * All fields are assigned before the thread starts, so the new thread sees them set; the
     * handler begins draining the queue as soon as it is constructed.
     */
    public LoginMessageHandler(LoginScreen screen, Vector queue) {
        this.screen = screen;
        this.running = true;
        this.dataString = "";
        this.queue = queue;
        new Thread(this).start();
    }

    public final void run() {
        while (running) {
            try {
                synchronized (queue) {
                    if (queue.size() > 0) {
                        // Oldest packet first: taking index 0 and then removing it keeps arrival
                        // order, and both steps run under the same lock so no other thread can
                        // slip between them.
                        packetReceived = (PacketHeader) queue.elementAt(0);
                        queue.removeElementAt(0);

                        // Only type 2 packets are handled; a packet of any other type has already
                        // been removed above and is simply dropped.
                        switch (packetReceived.type) {
                            case 2:
                                ServerMessage msg = (ServerMessage) packetReceived;

                                if (msg.appId == 40) {
                                    // Login replies are collected on the screen itself
                                    screen.pendingData += msg.data;
                                    // pendingData grows with every part until a message arrives
                                    // with status -1.
                                    System.out.println("Login Master : " + screen.pendingData);
                                    // Only a failure empties pendingData here. After a success the
                                    // full text stays in it.
                                    if (msg.status == -1) {
                                        // A completed reply that does not start with FAIL is
                                        // treated as success, whatever else it holds.
                                        if (screen.pendingData.startsWith("FAIL")) {
                                            screen.state = 5;
                                            // myPlayer is replaced with a fresh object carrying
                                            // the typed username before the error code is read, so
                                            // it exists even for a failed login.
                                            screen.app.myPlayer = new ChatBubble(0, 0, screen.username, "", 1000, false);
                                            // Codes are tested by suffix in this order; a FAIL
                                            // reply ending in any other code keeps the previous
                                            // infoMessage.
                                            if (screen.pendingData.endsWith("ER_4")) {
                                                screen.infoMessage = "Tài khoản đã đăng nhập";
                                            } else if (screen.pendingData.endsWith("ER_3")) {
                                                screen.infoMessage = "Sai tên đăng nhập hoặc mật khẩu";
                                            } else if (screen.pendingData.endsWith("ER_6")) {
                                                screen.infoMessage = "Tài khoản chưa được kích hoạt";
                                                // For a reply like "FAIL&57&ER_6" the id becomes 57.
                                                // A non-numeric second field throws before
                                                // pendingData is cleared.
                                                String[] parts = PiPoDesigner.split(screen.pendingData, '&');
                                                // The id is stored in posX of the new player object.
                                                screen.app.myPlayer.posX = Integer.parseInt(parts[1]);
                                            }
                                            // The catch block clears only dataString, so if the
                                            // parse above throws, pendingData keeps the failed
                                            // reply and the next login reply is appended to it.
                                            screen.pendingData = "";
                                        } else {
                                            screen.autoLoginRequested = true;
                                        }
                                    }
                                } else if (msg.appId == 1) {
                                    // Same build-up as the appId 40 branch, sharing pendingData
                                    // with it, but without creating a player object or reading an
                                    // id.
                                    screen.pendingData += msg.data;
                                    System.out.println("Login Slave : " + screen.pendingData);
                                    if (msg.status == -1) {
                                        if (screen.pendingData.startsWith("FAIL")) {
                                            screen.state = 5;
                                            // Only ER_4 and ER_3 set a message here; any other
                                            // FAIL code leaves infoMessage as it was.
                                            if (screen.pendingData.endsWith("ER_4")) {
                                                screen.infoMessage = "Tài khoản đã đăng nhập";
                                            } else if (screen.pendingData.endsWith("ER_3")) {
                                                screen.infoMessage = "Sai tên đăng nhập hoặc mật khẩu";
                                            }
                                            screen.pendingData = "";
                                        } else {
                                            // The success text stays in pendingData, as in the
                                            // appId 40 branch.
                                            screen.loginPending = true;
                                        }
                                    }
                                } else if (msg.appId == 2) {
                                    // Registration
                                    String text = msg.data;
                                    // Registration replies are acted on per message: status is not
                                    // checked and nothing is accumulated, so each message is taken
                                    // as a whole reply.
                                    System.out.println(text);
                                    if (text.startsWith("FAIL")) {
                                        // Every FAIL reply sets state 4; the suffix only picks the
                                        // error text, with a general failure message when neither
                                        // ER_1 nor ER_2 matches.
                                        screen.state = 4;
                                        if (text.endsWith("ER_1")) {
                                            screen.errorMessage = "Tên đăng nhập đã tồn tại";
                                        } else if (text.endsWith("ER_2")) {
                                            screen.errorMessage = "Tên đăng nhập không hợp lệ";
                                        } else {
                                            screen.errorMessage = "Đăng kí thất bại";
                                        }
                                    } else {
                                        // State, player, loading flag and returnState are set
                                        // before the id is parsed, so a reply like "X&" or "X&abc"
                                        // throws with these already changed and the widgets below
                                        // still shown. A reply like "X&42" puts 42 in posX.
                                        screen.state = 0;
                                        screen.app.myPlayer = new ChatBubble(0, 0, screen.username, "", 1000, false);
                                        GameConfig.loading = true;
                                        screen.returnState = 0;
                                        String[] parts = PiPoDesigner.split(text, '&');
                                        screen.app.myPlayer.posX = Integer.parseInt(parts[1]);
                                        // Hide the registration widgets
                                        for (int i = 0; i < screen.genderSprites.length; i++) {
                                            screen.genderSprites[i].setVisible(false);
                                        }
                                        screen.termsSprite.setVisible(false);
                                    }
                                } else if (msg.appId == 99) {
                                    // The buffer is cleared after every appId 99 message whatever
                                    // its status, so a reply split over parts is compared part by
                                    // part.
                                    dataString += msg.data;
                                    System.out.println("Has Active : " + dataString);
                                    // Case-sensitive match: only exactly SUCCESS or FAIL changes
                                    // anything, and any other text is dropped.
                                    if (dataString.equals("SUCCESS")) {
                                        screen.state = 5;
                                        // Needs myPlayer to be set; if it is null, the exception
                                        // goes to the catch block, which prints it.
                                        screen.app.myPlayer.money += 500;
                                        // Adds 500 to the local money value and raises
                                        // logoutRequested.
                                        screen.logoutRequested = true;
                                        screen.infoMessage = "Kích hoạt thành công !";
                                    } else if (dataString.equals("FAIL")) {
                                        screen.state = 5;
                                        screen.infoMessage = "Kích hoạt không thành công !";
                                    }
                                    dataString = "";
                                } else if (msg.appId == 61) {
                                    // As with appId 99, the buffer is emptied after each message,
                                    // and only an exact FAIL shows a message; any other reply
                                    // changes nothing.
                                    dataString += msg.data;
                                    System.out.println("Transactions : " + dataString);
                                    if (dataString.equals("FAIL")) {
                                        screen.state = 5;
                                        screen.infoMessage = "Kích hoạt không thành công !";
                                    }
                                    dataString = "";
                                } else if (msg.appId == 67) {
                                    // Unlike 99 and 61, this buffer is kept across parts until
                                    // status -1.
                                    dataString += msg.data;
                                    System.out.println("Service Number : " + dataString);
                                    if (msg.status == -1) {
                                        // Local alias for the app's smsManger config, whose fields
                                        // are overwritten below.
                                        AppConfig smsConfig = screen.app.smsManger;
                                        // Fields 1 to 5 are required and field 0 is skipped. An
                                        // optional seventh field sets GameConfig.tick, e.g.
                                        // "x&a&b&c&d&e&30" gives tick 30. Fewer than six fields
                                        // throw, and dataString then keeps its text.
                                        String[] parts = PiPoDesigner.split(dataString, '&');
                                        smsConfig.serverUrl = parts[1];
                                        smsConfig.region = parts[2];
                                        smsConfig.version = parts[3];
                                        smsConfig.prefix = parts[4];
                                        smsConfig.serverName = parts[5];
                                        if (parts.length > 6) {
                                            GameConfig.tick = Integer.parseInt(parts[6]);
                                        }
                                        // The comparison ignores case and, when it matches this
                                        // one server name, empties refCode.
                                        if (smsConfig.serverName.equalsIgnoreCase("ACMEGAMES")) {
                                            smsConfig.refCode = "";
                                        }
                                        // Reached only when every parse above succeeds.
                                        dataString = "";
                                    }
                                } else if (msg.appId == 200) {
                                    // Ping
                                    System.out.println("Server Ping");
                                    if (screen.network != null) {
                                        // With no network object yet, the ping is put back at the
                                        // end of the queue and retried on a later pass, 10 ms or
                                        // more later.
                                        screen.network.sendPing();
                                    } else {
                                        queue.addElement(msg);
                                    }
                                }
                                break;
                        }
                    }
                }
                // Sleeping outside the synchronized block releases the lock so producers can add
                // packets between polls.
                Thread.sleep(10L);
            } catch (Exception ex) {
                ex.printStackTrace();
                // The exception is printed and the loop goes on; only dataString is reset, and
                // pendingData is not.
                dataString = "";
            }
        }
    }

    /**
     * The flag argument is not read and the result is always false; setting running stops the
     * worker after its current pass.
     */
    static boolean stop(LoginMessageHandler handler, boolean flag) {
        handler.running = false;
        return false;
    }
}
