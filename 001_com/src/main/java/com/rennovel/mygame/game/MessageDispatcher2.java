/*
 * Runs a background thread that drains a shared Vector of packets, handles only type-2 server
 * messages, and routes them by appId to the owning TournamentScreen and its inbox screen. Each
 * message carries a chunk of text in data. Chunks are appended to one shared buffer and acted on
 * only when status is -1, after which the buffer is cleared. Results are delivered by setting
 * fields and flags on the owner, such as screenState, errorMessage and the pending flags, or by
 * passing the joined text to inbox methods. The thread starts inside the constructor and loops
 * until running is set false.
 */
package com.rennovel.mygame.game;

import java.util.Vector;

public final class MessageDispatcher2 implements Runnable {

    /**
     * Checked once per loop pass, so clearing it stops the thread after the current packet and
     * sleep.
     */
    public boolean running;
    /**
     * Shared with whoever adds packets. Elements are taken from index 0, so packets are handled in
     * arrival order, apart from those this loop appends back at the end.
     */
    private Vector queue;
    /**
     * The packet being handled; it is kept in a field but only read within the same pass.
     */
    private unnamed.PacketHeader current;
    private final TournamentScreen owner;
    /**
     * Collects chunk text across packets. Every appId branch appends to this same string and
     * empties it after the final chunk or after any exception.
     */
    String buffer;
    /**
     * Holds the joined room-selection reply; only the appId 3 branch writes it.
     */
    public String response;

    /**
     * Fields are assigned before the thread is started at the end, so run sees running true and an
     * empty buffer from its first pass.
     */
    public MessageDispatcher2(TournamentScreen owner, Vector queue) {
        this.owner = owner;
        this.running = true;
        buffer = "";
        this.queue = queue;
        new Vector();
        new Thread(this).start();
    }

    public final void run() {
        while (running) {
            try {
                // The queue's monitor is held while one packet is handled, including the calls
                // into the owner. It is released before the sleep so other threads can add
                // packets.
                synchronized (queue) {
                    // At most one packet is taken per pass, so an empty queue just costs a 10 ms
                    // sleep.
                    if (queue.size() > 0) {
                        System.out.println("Select Room InQueue : " + queue.size());
                        current = (unnamed.PacketHeader) queue.elementAt(0);
                        queue.removeElementAt(0);
                        // Only type 2 is handled; a packet of any other type is removed and
                        // dropped.
                        switch (current.type) {
                            case 2:
                                unnamed.ServerMessage msg = (unnamed.ServerMessage) current;
                                // chunks are accumulated in buffer until chunkIndex is -1
                                if (msg.appId == 3) {
                                    buffer += msg.data;
                                    if (msg.status == -1) {
                                        System.out.println("SelectRoom " + buffer);
                                        response = buffer;
                                        // The reply is checked only as a whole. Exactly FAIL shows
                                        // the error state 3, and anything else sets pendingLaunch
                                        // for the owner to act on.
                                        if (buffer.equals("FAIL")) {
                                            owner.screenState = 3;
                                            owner.errorMessage = "Không thể vào phòng";
                                        } else {
                                            owner.pendingLaunch = true;
                                        }
                                        buffer = "";
                                    }

                                } else if (msg.appId == 25) {
                                   buffer += msg.data;
                                   System.out.println("SendMessage : " + buffer);
                                   if (msg.status == -1) {
                                       // Any final text other than SUCCESS, ignoring case, counts
                                       // as failure. Either way the inbox is put in state 4 to
                                       // show the result.
                                       if(buffer.equalsIgnoreCase("SUCCESS")) {
                                    	   owner.inBoxScreen.message = "Gửi tin nhắn thành công !";
                                       } else {
                                    	   owner.inBoxScreen.message = "Gửi tin nhắn thất bại !";
                                       }
                                       owner.inBoxScreen.state = 4;
                                       buffer = "";
                                   }
                                } else if (msg.appId == 115) {
                                     buffer += msg.data;
                                     System.out.println("Has Messages : " + buffer);
                                     if (msg.status == -1) {
                                    	 // The joined text and the last packet are handed over
                                    	 // together, so the owner also sees the final chunk's
                                    	 // fields.
                                    	 owner.handleMessage(buffer, msg);
                                    	 buffer = "";
                                     }
                                } else if (msg.appId == 27) {
                                    buffer += msg.data;
                                    System.out.println("Message Inbox : " + buffer);
                                    if (msg.status == -1) {
                                        owner.inBoxScreen.parseList(buffer, msg);
                                        buffer = "";
                                    }
                                } else if (msg.appId == 28) {
                                    buffer += msg.data;
                                    System.out.println("Add Freind : " + buffer);
                                    if (msg.status == -1) {
                                    	// Text that is neither SUCCESS nor FAIL leaves the inbox
                                    	// state and message unchanged, but the buffer is still
                                    	// cleared.
                                    	if (buffer.equalsIgnoreCase("SUCCESS")) {
                                    		owner.inBoxScreen.state = 4;
                                    		owner.inBoxScreen.message = "Gửi yêu cầu thành công !";
                                    	} else if (buffer.equalsIgnoreCase("FAIL")) {
                                    		owner.inBoxScreen.state = 4;
                                    		owner.inBoxScreen.message = "Gửi yêu cầu thất bại !";
                                    	}
                                        buffer = "";
                                    }
                                } else if (msg.appId == 29) {
                                    buffer += msg.data;
                                    System.out.println("Accept Friend : " + buffer);
                                    if (msg.status == -1) {
                                    	if (buffer.equalsIgnoreCase("SUCCESS")) {
                                    		owner.inBoxScreen.state = 4;
                                    		owner.inBoxScreen.message = "Kết bạn thành công !";
                                    		// On success a friend request is removed through
                                    		// removeFriendRequest with the fixed argument 3. The
                                    		// same call is made for a successful refusal below.
                                    		owner.inBoxScreen.removeFriendRequest(3);
                                    	} else if (buffer.equalsIgnoreCase("FAIL")) {
                                    		owner.inBoxScreen.state = 4;
                                    		owner.inBoxScreen.message = "Gửi yêu cầu thất bại !";
                                    	}
                                        buffer = "";
                                    }
                                } else if (msg.appId == 30) {
                                    buffer += msg.data;
                                    System.out.println("Refuse Friend : " + buffer);
                                    if (msg.status == -1) {
                                    	if (buffer.equalsIgnoreCase("SUCCESS")) {
                                    		owner.inBoxScreen.state = 4;
                                    		owner.inBoxScreen.message = "Xóa yêu cầu thành công !";
                                    		owner.inBoxScreen.removeFriendRequest(3);
                                    	} else if (buffer.equalsIgnoreCase("FAIL")) {
                                    		owner.inBoxScreen.state = 4;
                                    		owner.inBoxScreen.message = "Gửi yêu cầu thất bại !";
                                    	}
                                        buffer = "";
                                    }
                                } else if (msg.appId == 32) {
                                    buffer += msg.data;
                                    System.out.println("Friend List : " + buffer);
                                    if (msg.status == -1) {
                                        owner.inBoxScreen.loadFriends(buffer);
                                        buffer = "";
                                    }
                                } else if (msg.appId == 35) {
                                    buffer += msg.data;
                                    System.out.println("Get Info : " + buffer);
                                    if (msg.status == -1) {
                                    	owner.inBoxScreen.setPlayerInfo(buffer);
                                    	buffer = "";
                                    }
                                } else if (msg.appId == 31) {
                                    buffer += msg.data;
                                    System.out.println("Delete Friend : " + buffer);
                                    if (msg.status == -1) {
                                    	owner.inBoxScreen.handleDeleteResult(buffer);
                                    	buffer = "";
                                    }
                                } else if (msg.appId == 200) {
                                    // A ping carries no text and skips the buffer. If the display
                                    // is not yet set, the packet is put back at the end of the
                                    // queue and retried on a later pass.
                                    System.out.println("Server Ping");
                                    if(owner.display != null) {
                                    	owner.display.sendPing();
                                    } else {
                                    	queue.addElement(msg);
                                    }
                                } else if (msg.appId == 50) {
                                    buffer += msg.data;
                                    System.out.println("Has Invite Play : " + buffer);
                                    if (msg.status == -1) {
                                        // while one of these screens is open the invite is queued again for later
                                        if (owner.screenState == 3
                                            || owner.screenState == 2
                                            ||owner.screenState == 6) {
                                            // The joined text replaces data, so the requeued
                                            // packet, whose status is still -1, is handled next
                                            // time as one complete chunk on its own.
                                            msg.data = buffer;
                                            queue.addElement(msg);
                                        } else {
                                            // The text is split on & into name, room, table and
                                            // bet. For example, abc&2&5&100 gives challengerName
                                            // abc, roomNumber 2, tableNumber 5 and betAmount 100,
                                            // then state 6. Too few fields or a non-numeric field
                                            // throws, and the catch below empties the buffer.
                                            String[] tmp = com.rennovel.framework.tools.PiPoDesigner.split(buffer, '&');
                                            owner.challengerName = tmp[0];
                                            owner.roomNumber = Integer.parseInt(tmp[1]);
                                            owner.tableNumber = Integer.parseInt(tmp[2]);
                                            owner.betAmount = Integer.parseInt(tmp[3]);
                                            owner.screenState = 6;
                                        }
                                        buffer = "";
                                    }
                                } else if (msg.appId == 51) {
                                    buffer += msg.data;
                                    System.out.println("Accept invite play : " + buffer);
                                    if (msg.status == -1) {
                                        // Unlike the other branches, this tests only the prefix,
                                        // so any reply starting with FAIL fails. Otherwise the
                                        // whole text is taken as the opponent's name.
                                        if (buffer.startsWith("FAIL")) {
                                            owner.screenState = 3;
                                            owner.errorMessage = "Yêu cầu không thành công !";
                                        } else {
                                            owner.opponentName = buffer;
                                            owner.pendingStartGame = true;
                                        }
                                        buffer = "";
                                    }
                                } else if (msg.appId == 37) {
                                    buffer += msg.data;
                                    System.out.println("List Avatar : " + buffer);
                                    if (msg.status == -1) {
                                        // The avatar list is stored unparsed together with a flag,
                                        // leaving parsing to the owner.
                                        owner.pendingStateUpdate = true;
                                        owner.pendingData = buffer;
                                        buffer = "";
                                    }
                                } else if (msg.appId == 36) {
                                    buffer += msg.data;
                                    System.out.println("Buy Avatar : " + buffer);
                                    if (msg.status == -1) {
                                        if (buffer.equalsIgnoreCase("SUCCESS")) {
                                            owner.screenState = 3;
                                            owner.errorMessage = "Đổi avatar thành công";
                                            // On success the price is taken from the y field of
                                            // the selected shop item and subtracted from the local
                                            // player's money. A FAIL reply leaves money unchanged.
                                            owner.session.myPlayer.money -= owner.shopItems[owner.selectedItem].y;
                                        } else if (buffer.equalsIgnoreCase("FAIL")) {
                                            owner.screenState = 3;
                                            owner.errorMessage = "Đổi avatar thất bại";
                                        }
                                        buffer = "";
                                    }
                                }
                                break;
                        }
                    }
                }
                // The sleep runs on every pass, even after a packet, so at most about one packet
                // is handled per 10 ms.
                Thread.sleep(10);
            } catch (Exception e) {
                // Any exception is printed, the collected text is dropped and the loop keeps running.
                e.printStackTrace();
                buffer = "";
            }
        }
    }
}
