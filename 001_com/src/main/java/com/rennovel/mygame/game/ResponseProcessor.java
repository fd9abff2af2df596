/*
 * Runs a worker thread that takes incoming server packets from a shared queue and applies each
 * reply to the room screen's state. The constructor starts the worker. run checks the queue under
 * its lock about every 10 ms, takes the oldest packet, and for type 2 packets chooses a branch by
 * the message's appId. Reply text can arrive in several chunks that are appended to one buffer
 * until a chunk with status -1 closes it; the assembled text is then parsed into RoomScreen
 * fields, seats, inbox, top-player and payment views. Some replies clear the running flag, which
 * ends the loop once the screen has been told to change state.
 */
package com.rennovel.mygame.game;

import java.util.Vector;
import unnamed.PacketHeader;
import unnamed.ServerMessage;
import com.rennovel.framework.tools.PiPoDesigner;

/**
 * Consumer side of messageQueue: other code adds PacketHeader objects, and this class removes them
 * one at a time from the front and acts on them.
 */
public final class ResponseProcessor implements Runnable {
    private final RoomScreen roomScreen;
    /**
     * Queue shared with the packet producer; every read and removal here happens inside
     * synchronized(messageQueue), so producers have to lock the same object for the front removal
     * to stay consistent.
     */
    private final Vector messageQueue;
    /**
     * Packet most recently taken from the queue; it is overwritten on each pass and read only
     * within that pass.
     */
    private PacketHeader currentMessage;
    /**
     * Holds the chunks of the reply being assembled, for every appId except 51. It relies on all
     * chunks of one reply arriving before another reply's chunks. It is reset to empty after a
     * final chunk is handled and after any exception.
     */
    private String buffer;
    /**
     * Separate accumulator used only for appId 51, so an invite-accept reply is assembled apart
     * from buffer.
     */
    private String inviteBuffer;
    /**
     * Loop flag; cleared by the make, join, view and quit branches and by stopRunning. Once false,
     * the loop exits after the current pass, and anything left in the queue is not handled by this
     * object.
     */
    private boolean running;

    /**
     * Both buffers start empty so the first chunk of a reply is appended to nothing; the queue is
     * kept by reference, not copied.
     */
    public ResponseProcessor(RoomScreen roomScreen, Vector messageQueue) {
        this.roomScreen = roomScreen;
        this.running = true;
        this.buffer = "";
        this.inviteBuffer = "";
        this.messageQueue = messageQueue;
        new Vector();
        // Every field is assigned before start, so the worker sees the queue and empty buffers;
        // run may begin before the constructor has returned to its caller.
        Thread thread;
        (thread = new Thread(this)).start();
    }

    /**
     * Polls until running is false. Each pass handles at most one packet, then sleeps, so replies
     * are applied in queue order, one every ten milliseconds or slower.
     */
    public final void run() {
        while(this.running) {
            try {
                ServerMessage message;
                // The lock is held for the entire dispatch, including calls into RoomScreen, so
                // producers wait while a reply is being applied.
                synchronized(this.messageQueue) {
                    String token;
                    Vector parts;
                    int index;
                    int value;
                    // With an empty queue nothing happens, and the pass goes straight to the sleep
                    // below.
                    if (this.messageQueue.size() > 0) {
                        System.out.println("Room Screen");
                        // Reads the front element and then removes it, both under the lock, giving
                        // first-in first-out order.
                        this.currentMessage = (PacketHeader)this.messageQueue.elementAt(0);
                        this.messageQueue.removeElementAt(0);
                        // Only type 2 packets are handled; packets of any other type are still
                        // removed from the queue and so are discarded.
                        switch(this.currentMessage.type) {
                            case 2:
                                // Type 2 packets are treated as ServerMessage, whose appId selects
                                // the branch below and whose status marks the last chunk.
                                message = (ServerMessage)this.currentMessage;
                                // Make-table reply. On the final chunk, "FAIL" sets screenState to
                                // 2; any other text starts the match and stops this loop. Example:
                                // chunks "SUC" (status not -1) and then "CESS" (status -1) build
                                // "SUCCESS", so startMatch is called.
                                if (message.appId == 4) {
                                    this.buffer = this.buffer + message.data;
                                    System.out.println("Room Make Table " + this.buffer);
                                    // Status -1 marks the last chunk; earlier chunks are only
                                    // appended and logged.
                                    if (message.status == -1) {
                                        if (this.buffer.equals("FAIL")) {
                                            this.roomScreen.screenState = 2;
                                        } else {
                                            this.roomScreen.startMatch();
                                            this.running = false;
                                        }

                                        this.buffer = "";
                                    }
                                } else if (message.appId == 5) {
                                    this.buffer = this.buffer + message.data;
                                    System.out.println("Room Join Table " + this.buffer);
                                    if (message.status == -1) {
                                        if (this.buffer.equals("FAIL")) {
                                            this.roomScreen.screenState = 2;
                                            this.roomScreen.statusText = "Không thể vào bàn !";
                                        } else if (this.buffer.equals("SUCCESS")) {
                                            this.roomScreen.pendingJoin = true;
                                            this.roomScreen.roomCode = this.buffer;
                                            this.running = false;
                                        } else {
                                            this.roomScreen.pendingOpen = true;
                                            this.roomScreen.roomCode = this.buffer;
                                            this.running = false;
                                        }

                                        this.buffer = "";
                                    }
                                } else if (message.appId == 56) {
                                    this.buffer = this.buffer + message.data;
                                    System.out.println("Room Join Table to view " + this.buffer);
                                    if (message.status == -1) {
                                        if (this.buffer.equals("FAIL")) {
                                            this.roomScreen.screenState = 2;
                                            this.roomScreen.statusText = "Không thể vào bàn !";
                                        } else if (this.buffer.equals("SUCCESS")) {
                                            this.roomScreen.pendingJoin = true;
                                            this.roomScreen.roomCode = this.buffer;
                                            this.running = false;
                                        } else {
                                            // showView is set before pendingOpen, so whatever
                                            // reacts to pendingOpen already sees the viewer mode.
                                            this.roomScreen.gameData.myPlayer.showView = true;
                                            this.roomScreen.pendingOpen = true;
                                            this.roomScreen.roomCode = this.buffer;
                                            this.running = false;
                                        }

                                        this.buffer = "";
                                    }
                                } else if (message.appId == 100) {
                                    this.buffer = this.buffer + message.data;
                                    System.out.println("Room Has Make Table " + this.buffer);
                                    // break leaves the switch and skips the reset below, so the
                                    // partial text stays in buffer for the next chunk.
                                    if (message.status != -1) {
                                        break;
                                    }

                                    this.updateTable(this.buffer);
                                    this.buffer = "";
                                } else if (message.appId == 102) {
                                    this.buffer = this.buffer + message.data;
                                    System.out.println("Room Has Join Out Table" + this.buffer);
                                    if (message.status != -1) {
                                        break;
                                    }

                                    token = "";
                                    parts = new Vector();

                                    // split the payload on '&'
                                    for(index = 0; index < this.buffer.length(); ++index) {
                                        if (this.buffer.charAt(index) != '&') {
                                            token = token + this.buffer.charAt(index);
                                        } else if (token.length() > 0) {
                                            parts.addElement(token);
                                            token = "";
                                        }

                                        if (index == this.buffer.length() - 1) {
                                            parts.addElement(token);
                                            token = "";
                                        }
                                    }

                                    // Part 0 is the seat index and part 1 the new value; with
                                    // fewer parts, or non-numeric text, an exception reaches the
                                    // catch below, which clears the buffer.
                                    index = Integer.parseInt((String)parts.elementAt(0));
                                    value = Integer.parseInt((String)parts.elementAt(1));
                                    // The second setState argument is 1 only while the seat's type
                                    // is still 0 or less, and 0 once it has been incremented at
                                    // least once.
                                    if (this.roomScreen.seats[index].type > 0) {
                                        this.roomScreen.seats[index].setState(value, 0);
                                    } else {
                                        this.roomScreen.seats[index].setState(value, 1);
                                    }

                                    // Incremented after setState so the next update of this seat
                                    // takes the other branch. Example: the first "2&4" calls
                                    // setState(4, 1), and a later "2&7" calls setState(7, 0).
                                    this.roomScreen.seats[index].type++;
                                    this.buffer = "";
                                } else if (message.appId == 6) {
                                    this.buffer = this.buffer + message.data;
                                    System.out.println("Room Quit " + this.buffer);
                                    // A non-final chunk or a final "FAIL" leaves the switch
                                    // without touching the screen.
                                    if (message.status != -1 || this.buffer.equals("FAIL")) {
                                        break;
                                    }

                                    this.roomScreen.pendingStart = true;
                                    this.roomScreen.pendingData = this.buffer;
                                    this.running = false;
                                    this.buffer = "";
                                } else if (message.appId == 104) {
                                    this.buffer = this.buffer + message.data;
                                    System.out.println("Room Bet Out Table : " + this.buffer);
                                    if (message.status != -1) {
                                        break;
                                    }

                                    token = "";
                                    parts = new Vector();

                                    // split the payload on '&'
                                    for(index = 0; index < this.buffer.length(); ++index) {
                                        if (this.buffer.charAt(index) != '&') {
                                            token = token + this.buffer.charAt(index);
                                        } else if (token.length() > 0) {
                                            parts.addElement(token);
                                            token = "";
                                        }

                                        if (index == this.buffer.length() - 1) {
                                            parts.addElement(token);
                                            token = "";
                                        }
                                    }

                                    index = Integer.parseInt((String)parts.elementAt(0));
                                    value = Integer.parseInt((String)parts.elementAt(1));
                                    this.roomScreen.seats[index].cost = value;
                                    this.buffer = "";
                                } else if (message.appId == 109) {
                                    this.buffer = this.buffer + message.data;
                                    System.out.println("Has Quit Out Table : " + this.buffer);
                                    if (message.status != -1) {
                                        break;
                                    }

                                    this.roomScreen.applySeatChange(this.buffer);
                                    this.buffer = "";
                                } else if (message.appId == 107) {
                                    this.buffer = this.buffer + message.data;
                                    System.out.println("Has Start Game : " + this.buffer);
                                    if (message.status != -1) {
                                        break;
                                    }

                                    index = Integer.parseInt(this.buffer);
                                    this.roomScreen.seats[index].layer = 1;
                                    this.buffer = "";
                                } else if (message.appId == 110) {
                                    this.buffer = this.buffer + message.data;
                                    System.out.println("Has End Game : " + this.buffer);
                                    if (message.status != -1) {
                                        break;
                                    }

                                    index = Integer.parseInt(this.buffer);
                                    this.roomScreen.seats[index].layer = 0;
                                    this.buffer = "";
                                } else if (message.appId == 200) {
                                    System.out.println("Server Ping");
                                    if (this.roomScreen.gameServer != null) {
                                        this.roomScreen.gameServer.sendPing();
                                        break;
                                    }

                                    // no server yet: keep the ping queued
                                    this.messageQueue.addElement(message);
                                    break;
                                } else if (message.appId == 112) {
                                    this.buffer = this.buffer + message.data;
                                    System.out.println("Has password : " + this.buffer);
                                    if (message.status != -1) {
                                        break;
                                    }

                                    index = Integer.parseInt(this.buffer);
                                    this.roomScreen.seats[index].showMarker = true;
                                    this.buffer = "";
                                } else if (message.appId == 114) {
                                    this.buffer = this.buffer + message.data;
                                    System.out.println("Remove password : " + this.buffer);
                                    if (message.status != -1) {
                                        break;
                                    }

                                    index = Integer.parseInt(this.buffer);
                                    this.roomScreen.seats[index].showMarker = false;
                                    this.buffer = "";
                                } else if (message.appId == 25) {
                                    this.buffer = this.buffer + message.data;
                                    System.out.println("SendMessage : " + this.buffer);
                                    if (message.status != -1) {
                                        break;
                                    }

                                    if (this.buffer.equalsIgnoreCase("SUCCESS")) {
                                        this.roomScreen.inBoxLayout.message = "Gửi tin nhắn thành công !";
                                    } else {
                                        this.roomScreen.inBoxLayout.message = "Gửi tin nhắn thất bại !";
                                    }

                                    this.roomScreen.inBoxLayout.state = 4;
                                    this.buffer = "";
                                } else if (message.appId == 27) {
                                    this.buffer = this.buffer + message.data;
                                    System.out.println("Message Inbox : " + this.buffer);
                                    if (message.status != -1) {
                                        break;
                                    }

                                    this.roomScreen.inBoxLayout.parseList(this.buffer, message);
                                    this.buffer = "";
                                } else if (message.appId == 115) {
                                    this.buffer = this.buffer + message.data;
                                    System.out.println("Has Messages : " + this.buffer);
                                    if (message.status != -1) {
                                        break;
                                    }

                                    this.roomScreen.addMailItem(this.buffer, message);
                                    this.buffer = "";
                                } else if (message.appId == 28) {
                                    this.buffer = this.buffer + message.data;
                                    System.out.println("Add Freind : " + this.buffer);
                                    if (message.status == -1) {
                                        if (this.buffer.equalsIgnoreCase("SUCCESS")) {
                                            this.roomScreen.inBoxLayout.state = 4;
                                            this.roomScreen.inBoxLayout.message = "Gửi yêu cầu thành công !";
                                        } else if (this.buffer.equalsIgnoreCase("FAIL")) {
                                            this.roomScreen.inBoxLayout.state = 4;
                                            this.roomScreen.inBoxLayout.message = "Gửi yêu cầu thất bại !";
                                        }

                                        this.buffer = "";
                                    }
                                } else if (message.appId == 32) {
                                    this.buffer = this.buffer + message.data;
                                    System.out.println("Friend List : " + this.buffer);
                                    if (message.status != -1) {
                                        break;
                                    }

                                    this.roomScreen.inBoxLayout.loadFriends(this.buffer);
                                    this.buffer = "";
                                } else if (message.appId == 29) {
                                    this.buffer = this.buffer + message.data;
                                    System.out.println("Accept Friend : " + this.buffer);
                                    if (message.status == -1) {
                                        if (this.buffer.equalsIgnoreCase("SUCCESS")) {
                                            this.roomScreen.inBoxLayout.state = 4;
                                            this.roomScreen.inBoxLayout.message = "Kết bạn thành công !";
                                            this.roomScreen.inBoxLayout.removeFriendRequest(3);
                                        } else if (this.buffer.equalsIgnoreCase("FAIL")) {
                                            this.roomScreen.inBoxLayout.state = 4;
                                            this.roomScreen.inBoxLayout.message = "Gửi yêu cầu thất bại !";
                                        }

                                        this.buffer = "";
                                    }
                                } else if (message.appId == 30) {
                                    this.buffer = this.buffer + message.data;
                                    System.out.println("Refuse Friend : " + this.buffer);
                                    if (message.status == -1) {
                                        if (this.buffer.equalsIgnoreCase("SUCCESS")) {
                                            this.roomScreen.inBoxLayout.state = 4;
                                            this.roomScreen.inBoxLayout.message = "Xóa yêu cầu thành công !";
                                            this.roomScreen.inBoxLayout.removeFriendRequest(3);
                                        } else if (this.buffer.equalsIgnoreCase("FAIL")) {
                                            this.roomScreen.inBoxLayout.state = 4;
                                            this.roomScreen.inBoxLayout.message = "Gửi yêu cầu thất bại !";
                                        }

                                        this.buffer = "";
                                    }
                                } else if (message.appId == 120) {
                                    this.buffer = this.buffer + message.data;
                                    System.out.println("Has kick out table : " + this.buffer);
                                    if (message.status != -1) {
                                        break;
                                    }

                                    this.roomScreen.updateSeat(this.buffer);
                                    this.buffer = "";
                                } else if (message.appId == 31) {
                                    this.buffer = this.buffer + message.data;
                                    System.out.println("Delete Friend : " + this.buffer);
                                    if (message.status != -1) {
                                        break;
                                    }

                                    this.roomScreen.inBoxLayout.handleDeleteResult(this.buffer);
                                    this.buffer = "";
                                } else if (message.appId == 43) {
                                    this.buffer = this.buffer + message.data;
                                    System.out.println("Top Money : " + this.buffer);
                                    if (message.status != -1) {
                                        break;
                                    }

                                    this.roomScreen.topPlayerLayout.loadTab(this.buffer, 0);
                                    this.buffer = "";
                                } else if (message.appId == 44) {
                                    this.buffer = this.buffer + message.data;
                                    System.out.println("Top Score : " + this.buffer);
                                    if (message.status != -1) {
                                        break;
                                    }

                                    this.roomScreen.topPlayerLayout.loadTab(this.buffer, 1);
                                    this.buffer = "";
                                } else if (message.appId == 59) {
                                    this.buffer = this.buffer + message.data;
                                    System.out.println("Top Week : " + this.buffer);
                                    if (message.status != -1) {
                                        break;
                                    }

                                    this.roomScreen.topPlayerLayout.loadTab(this.buffer, 2);
                                    this.buffer = "";
                                } else if (message.appId == 63) {
                                    this.buffer = this.buffer + message.data;
                                    System.out.println("Top Month : " + this.buffer);
                                    if (message.status != -1) {
                                        break;
                                    }

                                    this.roomScreen.topPlayerLayout.loadTab(this.buffer, 3);
                                    this.roomScreen.topPlayerLayout.requested = true;
                                    this.roomScreen.topPlayerLayout.tabIndex = 0;
                                    this.roomScreen.screenState = 0;
                                    this.buffer = "";
                                } else if (message.appId == 55) {
                                    this.buffer = this.buffer + message.data;
                                    System.out.println("Total Playing Demo : " + this.buffer);
                                    if (message.status != -1) {
                                        break;
                                    }

                                    GameConfig.screenIndex = Integer.parseInt(this.buffer);
                                    this.buffer = "";
                                } else if (message.appId == 50) {
                                    this.buffer = this.buffer + message.data;
                                    System.out.println("Has Invite Play : " + this.buffer);
                                    if (message.status == -1) {
                                        if (this.roomScreen.screenState != 1 && this.roomScreen.screenState != 2 && this.roomScreen.screenState != 6) {
                                            String[] fields = PiPoDesigner.split(this.buffer, '&');
                                            this.roomScreen.inviterName = fields[0];
                                            this.roomScreen.betRoom = Integer.parseInt(fields[1]);
                                            this.roomScreen.betSeat = Integer.parseInt(fields[2]);
                                            this.roomScreen.betAmount = Integer.parseInt(fields[3]);
                                            this.roomScreen.screenState = 6;
                                        } else {
                                            // screen busy: requeue the whole invite for later
                                            message.data = this.buffer;
                                            this.messageQueue.addElement(message);
                                        }

                                        this.buffer = "";
                                    }
                                } else if (message.appId == 51) {
                                    this.inviteBuffer = this.inviteBuffer + message.data;
                                    System.out.println("Accept invite play : " + this.inviteBuffer);
                                    if (message.status == -1) {
                                        if (this.inviteBuffer.equals("FAIL")) {
                                            this.roomScreen.screenState = 2;
                                            this.roomScreen.statusText = "Yêu cầu không thành công !";
                                        } else {
                                            this.roomScreen.roomCode = this.inviteBuffer;
                                            this.roomScreen.pendingMatch = true;
                                        }

                                        this.inviteBuffer = "";
                                    }
                                } else if (message.appId == 37) {
                                    this.buffer = this.buffer + message.data;
                                    System.out.println("List Avatar : " + this.buffer);
                                    if (message.status != -1) {
                                        break;
                                    }

                                    this.roomScreen.pendingLayout = true;
                                    this.roomScreen.pendingData = this.buffer;
                                    this.buffer = "";
                                } else if (message.appId == 36) {
                                    this.buffer = this.buffer + message.data;
                                    System.out.println("Buy Avatar : " + this.buffer);
                                    if (message.status == -1) {
                                        if (this.buffer.equalsIgnoreCase("SUCCESS")) {
                                            this.roomScreen.screenState = 2;
                                            this.roomScreen.statusText = "Đổi avatar thành công";
                                            // The price is taken from the seat entry under
                                            // seatCursor at the moment the reply arrives, so the
                                            // cursor must still point at the purchased item.
                                            this.roomScreen.gameData.myPlayer.money -= this.roomScreen.playerSeats[this.roomScreen.seatCursor].gap;
                                        } else if (this.buffer.equalsIgnoreCase("FAIL")) {
                                            this.roomScreen.screenState = 2;
                                            this.roomScreen.statusText = "Đổi avatar thất bại";
                                        }

                                        this.buffer = "";
                                    }
                                } else if (message.appId == 35) {
                                    this.buffer = this.buffer + message.data;
                                    System.out.println("Get Info : " + this.buffer);
                                    if (message.status == -1) {
                                        if (this.roomScreen.screenState != 1) {
                                            this.roomScreen.inBoxLayout.setPlayerInfo(this.buffer);
                                        } else {
                                            this.roomScreen.showOpponent(this.buffer);
                                        }

                                        this.buffer = "";
                                    }
                                } else if (message.appId == 45) {
                                    this.buffer = this.buffer + message.data;
                                    System.out.println("Head Number : " + this.buffer);
                                    if (message.status != -1) {
                                        break;
                                    }

                                    this.roomScreen.paymentScreen.visible = true;
                                    this.roomScreen.screenState = 0;
                                    this.buffer = "";
                                } else if (message.appId == 88) {
                                    this.buffer = this.buffer + message.data;
                                    System.out.println("Add Money : " + this.buffer);
                                    if (message.status == -1) {
                                        if (this.buffer.startsWith("SUCCESS")) {
                                            this.roomScreen.paymentScreen.status = 2;
                                            this.roomScreen.paymentScreen.message = "Nạp tiền thành công !";
                                            this.roomScreen.paymentScreen.refresh();
                                        } else {
                                            this.roomScreen.paymentScreen.status = 2;
                                            this.roomScreen.paymentScreen.message = "Nạp tiền không thành công !";
                                        }

                                        this.buffer = "";
                                    }
                                } else if (message.appId == 61) {
                                    this.buffer = this.buffer + message.data;
                                    System.out.println("Transaction : " + this.buffer);
                                    if (message.status != -1) {
                                        break;
                                    }

                                    if (this.buffer.startsWith("FAIL")) {
                                        this.roomScreen.paymentScreen.status = 2;
                                        this.roomScreen.paymentScreen.message = "Nạp tiền không thành công !";
                                    }

                                    this.buffer = "";
                                }
                        }
                    }
                }

                // The sleep is outside the synchronized block, so producers can add packets while
                // this thread waits.
                Thread.sleep(10L);
            } catch (Exception e) {
                e.printStackTrace();
                this.buffer = "";
            }
        }

    }

    /**
     * Parses a made-table notice, where part 1 begins with the table index followed by '/'. That
     * seat is set to state 0 with 1 and its type counter is incremented. An input with fewer than
     * two parts throws to the caller's catch.
     */
    private void updateTable(String data) {
        String token = "";
        Vector parts = new Vector();

        String seatField;
        // split the payload on '&'
        for(int i = 0; i < data.length(); ++i) {
            if (data.charAt(i) != '&') {
                token = token + data.charAt(i);
            } else if (token.length() > 0) {
                parts.addElement(token);
                token = "";
            }

            if (i == data.length() - 1) {
                parts.addElement(token);
                token = "";
            }
        }

        new Vector();
        // Only part 1 is used; part 0 and anything after the '/' are ignored.
        seatField = (String)parts.elementAt(1);

        // table index is the part before '/'
        for(int i = 0; i < seatField.length() && seatField.charAt(i) != '/'; ++i) {
            token = token + seatField.charAt(i);
        }

        int tableIndex = Integer.parseInt(token);
        // Unlike appId 102, the second argument is always 1, whatever the seat's current type.
        this.roomScreen.seats[tableIndex].setState(0, 1);
        this.roomScreen.seats[tableIndex].type++;
    }

    /**
     * Clears running on the given processor so its loop ends after the current pass; the flag
     * argument is not used, and the result is always false.
     */
    static boolean stopRunning(ResponseProcessor processor, boolean flag) {
        return processor.running = false;
    }
}
