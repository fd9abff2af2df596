/*
 * Runs a background thread for the home screen that takes server packets one by one from a shared
 * Vector, builds up multi-part text replies in a single buffer and, once a reply is complete,
 * routes it by appId to the home, social or ranking screen. Most branches set a state number and a
 * message, or hand the full text to a screen method or field plus a flag. The queue's lock is held
 * while one packet is handled, and the thread sleeps 10 ms between polls. The constructor starts
 * the thread, and the static stop method ends the loop. Invite and ping messages can be put back
 * on the queue to be handled on a later pass.
 */
package com.rennovel.mygame.game;

import java.util.Vector;

import unnamed.PacketHeader;
import unnamed.ServerMessage;
import com.rennovel.framework.tools.PiPoDesigner;

/**
 * Processes ServerMessages in a separate thread.
 */
public final class ServerMessageHandler2 implements Runnable {

    /**
     * Target of every result; its state field also decides how appId 35 and 50 replies are routed.
     */
    private final HomeScreen screen;
    /**
     * Shared with the producer; reads, removals and re-adds all happen under its lock.
     */
    private final Vector queue;
    private PacketHeader packetReceived;
    /**
     * Volatile because stop writes it from another thread while run reads it on every pass.
     */
    private volatile boolean running;
    /**
     * One buffer for every appId: a reply is assumed to finish with status -1 before parts of
     * another reply arrive, or the texts would mix.
     */
    private String dataString;

    /**
     * Fields are set before the thread starts, so the worker sees them; the handler begins
     * draining the queue as soon as it is constructed.
     */
    public ServerMessageHandler2(HomeScreen screen, Vector queue) {
        this.screen = screen;
        this.running = true;
        this.dataString = "";
        this.queue = queue;
        Vector msgBuffers = new Vector();
        new Thread(this).start();
    }

    public final void run() {
        while (running) {
            try {
                synchronized (queue) {
                    if (queue.size() > 0) {
                        // Takes the oldest packet and removes it under one lock, keeping arrival
                        // order.
                        packetReceived = (PacketHeader) queue.elementAt(0);
                        queue.removeElementAt(0);

                        // Packets of any other type are removed and dropped without handling.
                        switch (packetReceived.type) {
                            case 2:
                                ServerMessage msg = (ServerMessage) packetReceived;

                                // Printed for every type 2 message before its appId is matched.
                                System.out.println("Select Game Mode appID : " + msg.appId);

                                // Text arrives in parts; a part index of -1 marks the last one
                                if (msg.appId == 18) {
                                    // Game mode
                                    dataString += msg.data;
                                    System.out.println("Game Mode : " + dataString);
                                    if (msg.status == -1) {
                                        // FAIL in any letter case shows the error; any other
                                        // completed text goes to dataText with toQuiz raised.
                                        if (dataString.equalsIgnoreCase("FAIL")) {
                                            screen.state = 3;
                                            screen.errorText = "Bạn không đủ tiền !";
                                        } else {
                                            screen.dataText = dataString;
                                            screen.toQuiz = true;
                                        }
                                        dataString = "";
                                    }
                                } else if (msg.appId == 25) {
                                    // Send message
                                    dataString += msg.data;
                                    System.out.println("SendMessage : " + dataString);
                                    if (msg.status == -1) {
                                        // Anything but SUCCESS counts as failure here, and state 4
                                        // is set in both cases.
                                        if (dataString.equalsIgnoreCase("SUCCESS")) {
                                            screen.socialScreen.message = "Gửi tin nhắn thành công !";
                                        } else {
                                            screen.socialScreen.message = "Gửi tin nhắn thất bại !";
                                        }
                                        screen.socialScreen.state = 4;
                                        dataString = "";
                                    }
                                } else if (msg.appId == 115) {
                                    // Has messages
                                    dataString += msg.data;
                                    System.out.println("Has Messages : " + dataString);
                                    if (msg.status == -1) {
                                        screen.handleMessage(dataString, msg);
                                        dataString = "";
                                    }
                                } else if (msg.appId == 27) {
                                    // Message inbox
                                    dataString += msg.data;
                                    System.out.println("Message Inbox : " + dataString);
                                    if (msg.status == -1) {
                                        screen.socialScreen.parseList(dataString, msg);
                                        dataString = "";
                                    }
                                } else if (msg.appId == 28) {
                                    // Add friend
                                    dataString += msg.data;
                                    System.out.println("Add Freind : " + dataString);
                                    if (msg.status == -1) {
                                        // For friend requests, a reply that is neither SUCCESS nor
                                        // FAIL leaves the social screen unchanged but still
                                        // empties the buffer.
                                        if (dataString.equalsIgnoreCase("SUCCESS")) {
                                            screen.socialScreen.state = 4;
                                            screen.socialScreen.message = "Gửi yêu cầu thành công !";
                                        } else if (dataString.equalsIgnoreCase("FAIL")) {
                                            screen.socialScreen.state = 4;
                                            screen.socialScreen.message = "Gửi yêu cầu thất bại !";
                                        }
                                        dataString = "";
                                    }
                                } else if (msg.appId == 32) {
                                    // Friend list
                                    dataString += msg.data;
                                    System.out.println("Friend List : " + dataString);
                                    if (msg.status == -1) {
                                        screen.socialScreen.loadFriends(dataString);
                                        dataString = "";
                                    }
                                } else if (msg.appId == 29) {
                                    // Accept friend
                                    dataString += msg.data;
                                    System.out.println("Accept Friend : " + dataString);
                                    if (msg.status == -1) {
                                        // Matching is case-insensitive; only a success also calls
                                        // removeFriendRequest.
                                        if (dataString.equalsIgnoreCase("SUCCESS")) {
                                            screen.socialScreen.state = 4;
                                            screen.socialScreen.message = "Kết bạn thành công !";
                                            screen.socialScreen.removeFriendRequest(3);
                                        } else if (dataString.equalsIgnoreCase("FAIL")) {
                                            screen.socialScreen.state = 4;
                                            screen.socialScreen.message = "Gửi yêu cầu thất bại !";
                                        }
                                        dataString = "";
                                    }
                                } else if (msg.appId == 30) {
                                    // Refuse friend
                                    dataString += msg.data;
                                    System.out.println("Refuse Friend : " + dataString);
                                    if (msg.status == -1) {
                                        // Same pattern as the accept branch; only the success text
                                        // differs.
                                        if (dataString.equalsIgnoreCase("SUCCESS")) {
                                            screen.socialScreen.state = 4;
                                            screen.socialScreen.message = "Xóa yêu cầu thành công !";
                                            screen.socialScreen.removeFriendRequest(3);
                                        } else if (dataString.equalsIgnoreCase("FAIL")) {
                                            screen.socialScreen.state = 4;
                                            screen.socialScreen.message = "Gửi yêu cầu thất bại !";
                                        }
                                        dataString = "";
                                    }
                                } else if (msg.appId == 200) {
                                    // Ping
                                    System.out.println("Server Ping");
                                    if (screen.connection != null) {
                                        screen.connection.sendPing();
                                    } else {
                                        // With no connection, the ping goes back to the end of the
                                        // queue and is tried again on a later pass.
                                        queue.addElement(msg);
                                    }
                                } else if (msg.appId == 34) {
                                    // Check unread
                                    dataString += msg.data;
                                    System.out.println("Check Unread : " + dataString);
                                    if (msg.status == -1) {
                                        // The completed text is passed whole to parseCoinInfo.
                                        screen.parseCoinInfo(dataString);
                                        dataString = "";
                                    }
                                } else if (msg.appId == 35) {
                                    // Get info
                                    dataString += msg.data;
                                    System.out.println("Get Info : " + dataString);
                                    if (msg.status == -1) {
                                        // Routing depends on the screen state when the last part
                                        // arrives: state 1 sends the text to applyStatus, and any
                                        // other state sends it to the social screen.
                                        int stateVal = screen.state;
                                        if (stateVal == 1) {
                                            screen.applyStatus(dataString);
                                        } else {
                                            screen.socialScreen.setPlayerInfo(dataString);
                                        }
                                        dataString = "";
                                    }
                                } else if (msg.appId == 31) {
                                    // Delete friend
                                    dataString += msg.data;
                                    System.out.println("Delete Friend : " + dataString);
                                    if (msg.status == -1) {
                                        // The result text goes to the social screen unparsed.
                                        screen.socialScreen.handleDeleteResult(dataString);
                                        dataString = "";
                                    }
                                } else if (msg.appId == 37) {
                                    // List avatar
                                    dataString += msg.data;
                                    System.out.println("List Avatar : " + dataString);
                                    if (msg.status == -1) {
                                        // Raises dataReady and stores the list text in dataText.
                                        screen.dataReady = true;
                                        screen.dataText = dataString;
                                        dataString = "";
                                    }
                                } else if (msg.appId == 36) {
                                    // Buy avatar
                                    dataString += msg.data;
                                    System.out.println("Buy Avatar : " + dataString);
                                    if (msg.status == -1) {
                                        if (dataString.equalsIgnoreCase("SUCCESS")) {
                                            // Price of the selected cell is taken from its endX,
                                            // so cellIndex must still point at the bought cell
                                            // when the reply arrives. With endX 2000 and money
                                            // 5000, money becomes 3000.
                                            screen.state = 3;
                                            screen.errorText = "Đổi avatar thành công";
                                            screen.app.myPlayer.money -= screen.cells[screen.cellIndex].endX;
                                        } else if (dataString.equalsIgnoreCase("FAIL")) {
                                            screen.state = 3;
                                            screen.errorText = "Đổi avatar thất bại";
                                        }
                                        dataString = "";
                                    }
                                } else if (msg.appId == 38) {
                                    // Banner
                                    dataString += msg.data;
                                    System.out.println("Banner : " + dataString);
                                    if (msg.status == -1) {
                                        // Stores the banner text globally and derives Messages.key
                                        // from the same text.
                                        Messages.extra = dataString;
                                        Messages.key = PiPoDesigner.toByteIndex(dataString);
                                        screen.state = 2;
                                        // The tutorial flag is raised only when GameConfig.running
                                        // is true; state becomes 2 either way.
                                        if (GameConfig.running) {
                                            screen.tutorial = true;
                                        }
                                        dataString = "";
                                    }
                                } else if (msg.appId == 43) {
                                    // Top money
                                    dataString += msg.data;
                                    System.out.println("Top Money : " + dataString);
                                    if (msg.status == -1) {
                                        // Tab 0 holds the money ranking and tab 1 the score
                                        // ranking; both also mark the ranking as requested and set
                                        // state 2.
                                        screen.rankingScreen.loadTab(dataString, 0);
                                        screen.rankingScreen.requested = true;
                                        screen.state = 2;
                                        dataString = "";
                                    }
                                } else if (msg.appId == 44) {
                                    // Top score
                                    dataString += msg.data;
                                    System.out.println("Top Score : " + dataString);
                                    if (msg.status == -1) {
                                        screen.rankingScreen.loadTab(dataString, 1);
                                        screen.rankingScreen.requested = true;
                                        screen.state = 2;
                                        dataString = "";
                                    }
                                } else if (msg.appId == 59 || msg.appId == 63) {
                                    // Top week, top month: the tabs the ranking asks for next
                                    dataString += msg.data;
                                    if (msg.status == -1) {
                                        // appId 59 loads tab 2 and 63 loads tab 3; these replies
                                        // do not print, set requested or change state.
                                        screen.rankingScreen.loadTab(dataString, msg.appId == 59 ? 2 : 3);
                                        dataString = "";
                                    }
                                } else if (msg.appId == 45) {
                                    // Head number
                                    dataString += msg.data;
                                    System.out.println("Head Number : " + dataString);
                                    if (msg.status == -1) {
                                        // The reply's content is not read; completion alone raises
                                        // toLogout.
                                        screen.toLogout = true;
                                        dataString = "";
                                    }
                                } else if (msg.appId == 46) {
                                    // Demo
                                    dataString += msg.data;
                                    System.out.println("Play Demo : " + dataString);
                                    if (msg.status == -1) {
                                        // Hands the text over through dataText and raises toChat.
                                        screen.dataText = dataString;
                                        screen.toChat = true;
                                        dataString = "";
                                    }
                                } else if (msg.appId == 50) {
                                    // Invite play
                                    dataString += msg.data;
                                    System.out.println("Has Invite Play : " + dataString);
                                    if (msg.status == -1) {
                                        int stateVal = screen.state;
                                        // An invite is shown only when the screen is not in state
                                        // 1, 3 or 8, so a second invite cannot replace one already
                                        // shown in state 8.
                                        if (stateVal != 1 && stateVal != 3 && stateVal != 8) {
                                            // Needs at least four '&' fields. For example,
                                            // "bob&2&5&1000" gives challenger bob, room 2, table 5
                                            // and bet 1000. A missing field or a non-number
                                            // throws, and the catch below prints it and empties
                                            // dataString.
                                            String[] parts = PiPoDesigner.split(dataString, '&');
                                            screen.challengerName = parts[0];
                                            screen.roomNumber = Integer.parseInt(parts[1]);
                                            screen.tableNumber = Integer.parseInt(parts[2]);
                                            screen.betAmount = Integer.parseInt(parts[3]);
                                            screen.state = 8;
                                        } else {
                                            // The complete text is written back into the message,
                                            // which still has status -1, and re-queued. On a later
                                            // pass the empty buffer plus msg.data rebuilds the
                                            // same reply, so the invite keeps cycling until the
                                            // state allows it.
                                            msg.data = dataString;
                                            queue.addElement(msg);
                                        }
                                        dataString = "";
                                    }
                                } else if (msg.appId == 51) {
                                    // Accept invite
                                    dataString += msg.data;
                                    System.out.println("Accept invite play : " + dataString);
                                    if (msg.status == -1) {
                                        // Case-sensitive, unlike most branches here; any other
                                        // text, including lower-case fail, is taken as the room
                                        // name and toTable is raised.
                                        if (dataString.equals("FAIL")) {
                                            screen.state = 3;
                                            screen.errorText = "Yêu cầu không thành công !";
                                        } else {
                                            screen.roomName = dataString;
                                            screen.toTable = true;
                                        }
                                        dataString = "";
                                    }
                                }
                                break;
                        }
                    }
                }
                // Sleeping after the lock is released lets producers add packets between polls.
                Thread.sleep(10L);
            } catch (Exception ex) {
                // The exception is printed and the loop keeps running. Leaving the synchronized
                // block by the throw still releases the queue's lock. The collected text is dropped.
                ex.printStackTrace();
                dataString = "";
            }
        }
    }

    /**
     * The flag argument is ignored and false is always returned; the loop ends after its current
     * pass.
     */
    static boolean stop(ServerMessageHandler2 handler, boolean flag) {
        handler.running = false;
        return false;
    }
}
