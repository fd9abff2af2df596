/*
 * Drains a queue of server packets on its own thread and applies each finished reply to the table
 * screen, its inbox, invite and payment screens, and shared GameConfig fields. The constructor
 * takes over the caller's vector, moves any packets already held in GameConfig.messages into it,
 * and then starts the thread. run() polls the queue every 10 ms and removes the head packet under
 * the vector's lock. For packets of type 2 it appends the data to one shared payload string until
 * a part with status -1 arrives, then the app id picks a handler that sets screen state, info
 * text, flags or player fields. Some handlers clear the running flag, which ends the loop after
 * the current pass.
 */
package com.rennovel.mygame.game;

import java.util.Vector;

import unnamed.PacketHeader;
import unnamed.ServerMessage;
import com.rennovel.framework.tools.PiPoDesigner;

/**
 * The constructor starts the worker thread itself, so creating an instance is enough to begin
 * processing. Every handler below writes screen and GameConfig fields from that worker thread.
 */
public final class ServerMessageThread implements Runnable {

    // Biến cờ báo dừng vòng lặp xử lý
    private boolean running;
    
    // Tham chiếu tới màn hình chính (TableScreen)
    private final TableScreen client;
    
    // Vector chứa các gói tin cần xử lý
    private final Vector messageQueue;
    
    // Tin nhắn hiện đang xử lý
    private PacketHeader currentMessage;
    
    // Chuỗi ghép dữ liệu của gói tin qua nhiều phần
    private String payload;

    /**
     * The caller's vector becomes this thread's queue. Anything left in GameConfig.messages is
     * moved into it first, so replies that arrived before this screen existed are not lost.
     */
    public ServerMessageThread(TableScreen client, Vector queue) {
        // All four fields are assigned before the thread is started below, so run() finds the
        // screen, a true running flag, an empty payload and the queue from its first pass.
        this.client = client;
        this.running = true;
        // The payload starts empty because each reply is built by string concatenation. Starting
        // from null would prefix the first reply with the text null, since Java turns null + "x"
        // into "nullx".
        this.payload = "";
        // The field holds the caller's own vector, so whoever passed it in can keep adding packets
        // after the thread starts and they will be picked up here.
        this.messageQueue = queue;
        
        // Lấy các gói tin đang chờ trong hàng đợi có sẵn (GameConfig.messages)
        new Vector();
        // Pending packets are appended in their stored order. For example, a backlog of two data
        // parts followed by a final part is later replayed as one joined reply.
        for (int i = 0; i < GameConfig.messages.size(); i++) {
            this.messageQueue.addElement(GameConfig.messages.elementAt(i));
        }
        
        // Xóa sạch hàng đợi gốc để tiếp nhận gói tin mới
        GameConfig.messages.removeAllElements();

        // Khởi tạo thread xử lý riêng biệt
        Thread thread = new Thread(this);
        // The thread starts while the constructor is still running, so packets may already be
        // handled before the caller receives the new instance.
        thread.start();
    }

    /**
     * Loops until running is false. Each pass takes at most one packet from the head of the queue,
     * so packets are handled first in, first out, except those a handler puts back at the tail.
     * When the queue is empty, a pass only sleeps for 10 ms.
     */
    public final void run() {
        while (this.running) {
            // The whole handler runs while holding the vector's lock. Vector's own methods
            // synchronize on the same object, so another thread calling addElement on this queue
            // waits until the current packet has been handled.
            try {
                // Khóa hàng đợi để xử lý đồng bộ (thread-safe)
                synchronized (this.messageQueue) {
                    // Nếu có gói tin trong hàng đợi thì mới xử lý
                    if (this.messageQueue.size() > 0) {
                        // Lấy gói tin đầu tiên trong hàng đợi
                        this.currentMessage = (PacketHeader) this.messageQueue.elementAt(0);
                        // The packet is removed before it is handled, so a packet whose handler
                        // throws is not retried. Handlers that want a retry add the packet back
                        // themselves, as the ping and invite cases do.
                        this.messageQueue.removeElementAt(0);
                        
                        // Phân loại xử lý theo Type
                        switch (this.currentMessage.type) {
                            // Gói tin dữ liệu từ Server
                            case 2:
                                // Only type 2 packets are handled; a packet of any other type is
                                // removed above and then ignored. A type 2 packet must be a
                                // ServerMessage, or the cast throws and the catch drops it. Every
                                // handler appends data to the shared payload and acts only when
                                // status is -1, which marks the last part. One buffer serves all
                                // app ids, so parts are joined in the order they arrive.
                                ServerMessage message = (ServerMessage) this.currentMessage;

                                // Nhận dữ liệu: Thoát bàn chơi
                                if (message.appId == 12) {
                                    this.payload += message.data;
                                    System.out.println(this.payload);
                                    if (message.status == -1) {
                                        // Only the exact text FAIL counts as failure here. Any
                                        // other final payload is stored as the host for the next
                                        // room and raises pendingJoinRoom.
                                        if (!this.payload.equals("FAIL")) {
                                            this.client.pendingJoinRoom = true;
                                            this.client.host = this.payload;
                                            // Clearing running ends the loop after this pass.
                                            // Packets still in the vector stay there and are not
                                            // handled by this thread.
                                            this.running = false;
                                        } else {
                                            // On failure the screen moves to state 4 with an
                                            // infoText string. Many handlers below use this same
                                            // pairing for their result text, and the thread keeps
                                            // running.
                                            this.client.state = 4;
                                            this.client.infoText = "Không thể thoát bàn chơi";
                                        }
                                        // The payload is cleared only inside the status -1 branch,
                                        // and that is what separates one reply from the next.
                                        // Parts with any other status leave the text to be
                                        // extended by the next part.
                                        this.payload = "";
                                    }
                                    
                                // Nhận dữ liệu: Có người vào bàn
                                } else if (message.appId == 101) {
                                    this.payload += message.data;
                                    System.out.println("Has Join In Table " + this.payload);
                                    if (message.status == -1) {
                                        // playerJoined receives the joined text only after the
                                        // last part arrives, so it never sees a partial record.
                                        this.client.playerJoined(this.payload);
                                        this.payload = "";
                                    }
                                    
                                // Nhận dữ liệu: Đặt tiền
                                } else if (message.appId == 7) {
                                    this.payload += message.data;
                                    if (message.status == -1) {
                                        // There are three outcomes. FAIL in any letter case shows
                                        // an error and sets tutorialPending. SUCCESS raises
                                        // pendingReset and, when tutorialStep is 1, also sets
                                        // GameConfig.failed and clears tutorialPending. Any other
                                        // final text changes nothing except clearing the payload.
                                        if (!this.payload.equalsIgnoreCase("FAIL")) {
                                            if (this.payload.equalsIgnoreCase("SUCCESS")) {
                                                this.client.pendingReset = true;
                                                if (this.client.tutorialStep == 1) {
                                                    GameConfig.failed = true;
                                                    this.client.tutorialPending = false;
                                                }
                                            }
                                        } else {
                                            this.client.infoText = "Đặt tiền thất bại";
                                            this.client.state = 4;
                                            this.client.tutorialPending = true;
                                        }
                                        this.payload = "";
                                    }
                                    
                                // Nhận dữ liệu: Sẵn sàng chơi
                                } else if (message.appId == 8) {
                                    this.payload += message.data;
                                    System.out.println("Ready Play " + this.payload);
                                    if (message.status == -1) {
                                        // SUCCESS sets both the screen state and the local
                                        // player's state to 1; a final payload of success also
                                        // matches because case is ignored. Text other than SUCCESS
                                        // or FAIL is ignored.
                                        if (!this.payload.equalsIgnoreCase("FAIL")) {
                                            if (this.payload.equalsIgnoreCase("SUCCESS")) {
                                                this.client.state = 1;
                                                this.client.me.state = 1;
                                            }
                                        } else {
                                            this.client.infoText = "Không thể sẵn sàng";
                                            this.client.state = 4;
                                        }
                                        this.payload = "";
                                    }
                                    
                                // Nhận dữ liệu: Bỏ sẵn sàng
                                } else if (message.appId == 9) {
                                    this.payload += message.data;
                                    System.out.println("UnReady Play " + this.payload);
                                    if (message.status == -1) {
                                        // Mirrors the ready handler, except that on SUCCESS the
                                        // local player's state becomes 0 while the screen still
                                        // returns to state 1.
                                        if (!this.payload.equalsIgnoreCase("FAIL")) {
                                            if (this.payload.equalsIgnoreCase("SUCCESS")) {
                                                this.client.state = 1;
                                                this.client.me.state = 0;
                                            }
                                        } else {
                                            this.client.infoText = "Không thể bỏ sẵn sàng";
                                            this.client.state = 4;
                                        }
                                        this.payload = "";
                                    }
                                    
                                // Nhận dữ liệu: Cập nhật tiền cược
                                } else if (message.appId == 103) {
                                    this.payload += message.data;
                                    if (message.status == -1) {
                                        // The whole payload must be a plain integer, for example
                                        // 200. Any other text makes parseInt throw, the catch
                                        // drops the reply, and no player is reset. After a new bet
                                        // is stored, each player in the list gets reset(0).
                                        TableScreen.currentBet = Integer.parseInt(this.payload);
                                        for (int i = 0; i < this.client.players.size(); i++) {
                                            ChatBubble player = (ChatBubble) this.client.players.elementAt(i);
                                            player.reset(0);
                                        }
                                        this.payload = "";
                                    }
                                    
                                // Nhận dữ liệu: Có người sẵn sàng
                                } else if (message.appId == 105) {
                                    this.payload += message.data;
                                    System.out.println("Has Ready Play : " + this.payload);
                                    if (message.status == -1) {
                                        // The payload is a seat number compared with posY, not an
                                        // index into the list. For example, a payload of 2 sets
                                        // state 1 on every player whose posY is 2, and a number
                                        // with no match changes nothing.
                                        int playerPos = Integer.parseInt(this.payload);
                                        for (int i = 0; i < this.client.players.size(); i++) {
                                            ChatBubble player = (ChatBubble) this.client.players.elementAt(i);
                                            if (player.posY == playerPos) {
                                                player.state = 1;
                                            }
                                        }
                                        this.payload = "";
                                    }
                                    
                                // Nhận dữ liệu: Có người bỏ sẵn sàng
                                } else if (message.appId == 106) {
                                    this.payload += message.data;
                                    System.out.println("Has Unready Play : " + this.payload);
                                    if (message.status == -1) {
                                        // Uses the same posY lookup as the ready notice, but sets
                                        // state 0 on each matching player.
                                        int playerPos = Integer.parseInt(this.payload);
                                        for (int i = 0; i < this.client.players.size(); i++) {
                                            ChatBubble player = (ChatBubble) this.client.players.elementAt(i);
                                            if (player.posY == playerPos) {
                                                player.state = 0;
                                            }
                                        }
                                        this.payload = "";
                                    }
                                    
                                // Nhận dữ liệu: Bắt đầu trận đấu
                                } else if (message.appId == 11) {
                                    this.payload += message.data;
                                    // startResponseReceived is raised on every part, before the
                                    // reply is complete. The other effects of this handler wait
                                    // for the part with status -1.
                                    this.client.startResponseReceived = true;
                                    System.out.println("Start Game : " + this.payload);
                                    if (message.status == -1) {
                                        // Any final text other than FAIL is taken as the host for
                                        // the game: pendingCreate is raised and the loop ends. On
                                        // FAIL the message is chosen from local data. With
                                        // currentBet 5 the bet message is shown; with currentBet
                                        // 50 and a seat not ready, the readiness message;
                                        // otherwise the general one.
                                        if (!this.payload.equalsIgnoreCase("FAIL")) {
                                            this.client.state = 1;
                                            this.client.pendingCreate = true;
                                            this.client.host = this.payload;
                                            this.running = false;
                                        } else {
                                            if (TableScreen.currentBet < 10) {
                                                this.client.infoText = "Tiền cược phải lớn hơn 10$";
                                            } else if (!this.client.allSeatsReady()) {
                                                this.client.infoText = "Người chơi chưa sẵn sàng";
                                            } else {
                                                this.client.infoText = "Không thể bắt đầu ván chơi !";
                                            }
                                            this.client.state = 4;
                                        }
                                        this.payload = "";
                                    }
                                    
                                // Nhận dữ liệu: Rời bàn chơi
                                } else if (message.appId == 108) {
                                    this.payload += message.data;
                                    System.out.println("Quit In Table : " + this.payload);
                                    if (message.status == -1) {
                                        // applySeatUpdate gets the full joined text of the leave
                                        // notice.
                                        this.client.applySeatUpdate(this.payload);
                                        this.payload = "";
                                    }
                                    
                                // Nhận dữ liệu: Ping
                                } else if (message.appId == 200) {
                                    // A ping carries no data and never touches the payload. If
                                    // there is no connection yet, the ping goes back to the tail
                                    // of the queue and is tried again on later passes until
                                    // connection is set.
                                    System.out.println("Server Ping");
                                    if (this.client.connection != null) {
                                        this.client.connection.sendPing();
                                    } else {
                                        this.messageQueue.addElement(message);
                                    }
                                    
                                // Nhận dữ liệu: Kết thúc vòng đấu
                                } else if (message.appId == 21) {
                                    this.payload += message.data;
                                    System.out.println("End Game : " + this.payload);
                                    if (message.status == -1) {
                                        // The end-of-round reply sets pendingSync, sets showView
                                        // to false on every player, stores the payload as host and
                                        // stops the loop. Here the players are read through
                                        // client.client, not through the screen's own players
                                        // list.
                                        this.client.pendingSync = true;
                                        for (int i = 0; i < this.client.client.players.size(); i++) {
                                            ChatBubble player = (ChatBubble) this.client.client.players.elementAt(i);
                                            player.showView = false;
                                        }
                                        this.client.host = this.payload;
                                        this.running = false;
                                        this.payload = "";
                                    }
                                    
                                // Nhận dữ liệu: Mật khẩu phòng
                                } else if (message.appId == 23) {
                                    this.payload += message.data;
                                    System.out.println("Set password : " + this.payload);
                                    if (message.status == -1) {
                                        // Setting a password fails whenever the final text starts
                                        // with FAIL, so FAIL followed by an error code also
                                        // counts. On success the owner menu is built, the cursor
                                        // is reset, and GameConfig.percentSign takes the password
                                        // the screen holds.
                                        if (this.payload.startsWith("FAIL")) {
                                            this.client.state = 4;
                                            this.client.infoText = "Không thể đặt password";
                                        } else {
                                            this.client.state = 1;
                                            this.client.menuItems = this.client.ownerMenuItems;
                                            this.client.buildMenu(2);
                                            this.client.menuLayer = GameSpriteFactory.createMenuLayer(this.client.menuItems.length);
                                            this.client.layers.remove(this.client.menuLayer);
                                            this.client.menuCursor = 0;
                                            // The layer's top is placed at screenHeight minus its
                                            // height minus 20. For example, with screenHeight 320
                                            // and a layer 100 high, it goes to y 200.
                                            this.client.menuLayer.setPosition(0, this.client.screenHeight - this.client.menuLayer.getHeight() - 20);
                                            GameConfig.percentSign = this.client.password;
                                        }
                                        this.payload = "";
                                    }
                                    
                                // Nhận dữ liệu: Xóa mật khẩu phòng
                                } else if (message.appId == 24) {
                                    this.payload += message.data;
                                    System.out.println("Remove password : " + this.payload);
                                    if (message.status == -1) {
                                        // Removal fails only on FAIL in any letter case. On
                                        // success the master menu replaces the owner menu and
                                        // percentSign goes back to the single % character.
                                        if (this.payload.equalsIgnoreCase("FAIL")) {
                                            this.client.state = 4;
                                            this.client.infoText = "Không bỏ được password";
                                        } else {
                                            this.client.state = 1;
                                            this.client.menuItems = this.client.masterMenuItems;
                                            this.client.buildMenu(0);
                                            this.client.menuCursor = 0;
                                            this.client.menuLayer = GameSpriteFactory.createMenuLayer(this.client.menuItems.length);
                                            this.client.layers.remove(this.client.menuLayer);
                                            this.client.menuLayer.setPosition(0, this.client.screenHeight - this.client.menuLayer.getHeight() - 20);
                                            GameConfig.percentSign = "%";
                                        }
                                        this.payload = "";
                                    }
                                } else if (message.appId == 111) {
                                    // Both the 111 and 113 notices copy the joined text into
                                    // GameConfig.percentSign, the same field the password set and
                                    // remove handlers write.
                                    this.payload += message.data;
                                    System.out.println("Has password in table : " + this.payload);
                                    if (message.status == -1) {
                                        GameConfig.percentSign = this.payload;
                                        this.payload = "";
                                    }
                                } else if (message.appId == 113) {
                                    this.payload += message.data;
                                    System.out.println("Has password in table : " + this.payload);
                                    if (message.status == -1) {
                                        GameConfig.percentSign = this.payload;
                                        this.payload = "";
                                    }
                                    
                                // Nhận dữ liệu: Nhắn tin
                                } else if (message.appId == 14) {
                                    this.payload += message.data;
                                    System.out.println("Chat : " + this.payload);
                                    if (message.status == -1) {
                                        // receiveChat gets each chat line only once all of its
                                        // parts have been joined.
                                        this.client.receiveChat(this.payload);
                                        this.payload = "";
                                    }
                                    
                                // Nhận dữ liệu: Gửi tin nhắn
                                } else if (message.appId == 25) {
                                    this.payload += message.data;
                                    System.out.println("SendMessage : " + this.payload);
                                    if (message.status == -1) {
                                        // Any final text other than SUCCESS, including FAIL or an
                                        // empty string, is reported as a send failure on the
                                        // inbox.
                                        if (this.payload.equalsIgnoreCase("SUCCESS")) {
                                            this.client.inBox.message = "Gửi tin nhắn thành công !";
                                        } else {
                                            this.client.inBox.message = "Gửi tin nhắn thất bại !";
                                        }
                                        this.client.inBox.state = 4;
                                        this.payload = "";
                                    }
                                    
                                // Nhận dữ liệu: Có tin nhắn
                                } else if (message.appId == 115) {
                                    this.payload += message.data;
                                    System.out.println("Has Messages : " + this.payload);
                                    if (message.status == -1) {
                                        // addInboxItem receives the last message object as well as
                                        // the joined text, so it can read fields of the final
                                        // part.
                                        this.client.addInboxItem(this.payload, message);
                                        this.payload = "";
                                    }
                                    
                                // Nhận dữ liệu: Hộp thư
                                } else if (message.appId == 27) {
                                    this.payload += message.data;
                                    System.out.println("Message Inbox : " + this.payload);
                                    if (message.status == -1) {
                                        // parseList also receives the final message object
                                        // together with the complete inbox text.
                                        this.client.inBox.parseList(this.payload, message);
                                        this.payload = "";
                                    }
                                    
                                // Nhận dữ liệu: Gửi yêu cầu kết bạn
                                } else if (message.appId == 28) {
                                    this.payload += message.data;
                                    System.out.println("Make Friend : " + this.payload);
                                    if (message.status == -1) {
                                        // State 7 decides where the result goes: in state 7 it is
                                        // written to the inbox, otherwise to the table screen's
                                        // infoText. A final text other than SUCCESS or FAIL shows
                                        // nothing in either place.
                                        if (this.client.state != 7) {
                                            if (this.payload.equalsIgnoreCase("SUCCESS")) {
                                                this.client.state = 4;
                                                this.client.infoText = "Gửi yêu cầu thành công !";
                                            } else if (this.payload.equalsIgnoreCase("FAIL")) {
                                                this.client.state = 4;
                                                this.client.infoText = "Gửi yêu cầu thất bại !";
                                            }
                                        } else if (this.payload.equalsIgnoreCase("SUCCESS")) {
                                            this.client.inBox.state = 4;
                                            this.client.inBox.message = "Gửi yêu cầu thành công !";
                                        } else if (this.payload.equalsIgnoreCase("FAIL")) {
                                            this.client.inBox.state = 4;
                                            this.client.inBox.message = "Gửi yêu cầu thất bại !";
                                        }
                                        this.payload = "";
                                    }
                                    
                                // Nhận dữ liệu: Nhận danh sách bạn bè
                                } else if (message.appId == 32) {
                                    this.payload += message.data;
                                    System.out.println("Friend List : " + this.payload);
                                    if (message.status == -1) {
                                        // loadFriends receives the full friend list text only once
                                        // every part has arrived.
                                        this.client.inBox.loadFriends(this.payload);
                                        this.payload = "";
                                    }
                                    
                                // Nhận dữ liệu: Kết bạn
                                } else if (message.appId == 29) {
                                    this.payload += message.data;
                                    System.out.println("Accept Friend : " + this.payload);
                                    if (message.status == -1) {
                                        // SUCCESS reports on the inbox and calls
                                        // removeFriendRequest(3). FAIL reports the same failure
                                        // text the send-request handler uses. Any other final text
                                        // only clears the payload.
                                        if (this.payload.equalsIgnoreCase("SUCCESS")) {
                                            this.client.inBox.state = 4;
                                            this.client.inBox.message = "Kết bạn thành công !";
                                            this.client.inBox.removeFriendRequest(3);
                                        } else if (this.payload.equalsIgnoreCase("FAIL")) {
                                            this.client.inBox.state = 4;
                                            this.client.inBox.message = "Gửi yêu cầu thất bại !";
                                        }
                                        this.payload = "";
                                    }
                                    
                                // Nhận dữ liệu: Xóa yêu cầu kết bạn
                                } else if (message.appId == 30) {
                                    this.payload += message.data;
                                    System.out.println("Refuse Friend : " + this.payload);
                                    if (message.status == -1) {
                                        // Same shape as accepting: SUCCESS reports and removes the
                                        // request through the same call, and FAIL reports a
                                        // failure.
                                        if (this.payload.equalsIgnoreCase("SUCCESS")) {
                                            this.client.inBox.state = 4;
                                            this.client.inBox.message = "Xóa yêu cầu thành công !";
                                            this.client.inBox.removeFriendRequest(3);
                                        } else if (this.payload.equalsIgnoreCase("FAIL")) {
                                            this.client.inBox.state = 4;
                                            this.client.inBox.message = "Gửi yêu cầu thất bại !";
                                        }
                                        this.payload = "";
                                    }
                                    
                                // Nhận dữ liệu: Thông tin người chơi
                                } else if (message.appId == 35 && this.client.state != TableScreen.STATE_INBOX) {
                                    // App id 35 is split by screen state. Outside STATE_INBOX the
                                    // reply fills the table's room info here. In STATE_INBOX this
                                    // test fails and the chain goes on to the later 35 branch,
                                    // which passes the text to the inbox.
                                    this.payload += message.data;
                                    System.out.println("Get Info : " + this.payload);
                                    if (message.status == -1) {
                                        this.client.loadRoomInfo(this.payload);
                                        this.payload = "";
                                    }
                                    
                                // Nhận dữ liệu: Kick người chơi khỏi bàn
                                } else if (message.appId == 33) {
                                    this.payload += message.data;
                                    System.out.println("Kick Player : " + this.payload);
                                    if (message.status == -1) {
                                        if (this.payload.equalsIgnoreCase("SUCCESS")) {
                                            // The kicked player comes from listedPlayers at
                                            // listCursor, the current selection, not from the
                                            // payload. Entries in players with the same name,
                                            // ignoring case, are removed.
                                            ChatBubble kickedPlayer = (ChatBubble) this.client.listedPlayers.elementAt(this.client.listCursor);
                                            for (int i = 0; i < this.client.players.size(); i++) {
                                                ChatBubble player = (ChatBubble) this.client.players.elementAt(i);
                                                if (player.name.equalsIgnoreCase(kickedPlayer.name)) {
                                                    this.client.players.removeElementAt(i);
                                                }
                                            }
                                            // Success and failure both set state 4 and rebuild the
                                            // menu; only the info text differs.
                                            this.client.state = 4;
                                            this.client.rebuildMenu();
                                            this.client.infoText = "Loại khỏi bàn thành công !";
                                        } else {
                                            this.client.state = 4;
                                            this.client.rebuildMenu();
                                            this.client.infoText = "Loại khỏi bàn thất bại !";
                                        }
                                        this.payload = "";
                                    }
                                } else if (message.appId == 119) {
                                    this.payload += message.data;
                                    System.out.println("Has be kicked in " + this.payload);
                                    if (message.status == -1) {
                                        // removePlayer gets the full joined text of the notice
                                        // that another player was kicked.
                                        this.client.removePlayer(this.payload);
                                        this.payload = "";
                                    }
                                } else if (message.appId == 118) {
                                    this.payload += message.data;
                                    System.out.println("Has be kicked " + this.payload);
                                    if (message.status == -1) {
                                        // When this player is kicked, the final text is stored as
                                        // host and a notice is shown. Unlike the exit and start
                                        // replies, this one leaves the loop running.
                                        this.client.host = this.payload;
                                        this.client.state = 4;
                                        this.client.infoText = "Bạn đã bị kick !";
                                        this.payload = "";
                                    }
                                // Player info asked for from the inbox open at the table
                                } else if (message.appId == 35) {
                                    this.payload += message.data;
                                    System.out.println("Get Info : " + this.payload);
                                    if (message.status == -1) {
                                        // This branch is reached only in STATE_INBOX, because the
                                        // earlier 35 branch takes every other state.
                                        this.client.inBox.setPlayerInfo(this.payload);
                                        this.payload = "";
                                    }
                                    
                                // Nhận dữ liệu: Xóa người chơi (khỏi bạn bè)
                                } else if (message.appId == 31) {
                                    this.payload += message.data;
                                    System.out.println("Delete Friend : " + this.payload);
                                    if (message.status == -1) {
                                        // The delete result is passed through as text, with no
                                        // SUCCESS or FAIL check here.
                                        this.client.inBox.handleDeleteResult(this.payload);
                                        this.payload = "";
                                    }
                                    
                                // Nhận dữ liệu: Mời chơi
                                } else if (message.appId == 49) {
                                    this.payload += message.data;
                                    System.out.println("Invite Player : " + this.payload);
                                    if (message.status == -1) {
                                        // Both checks are case-sensitive. On SUCCESS or FAIL the
                                        // invite screen is marked inactive and a result is shown;
                                        // any other text leaves it as it is.
                                        if (this.payload.equals("SUCCESS")) {
                                            this.client.inviteScreen.active = false;
                                            this.client.state = 4;
                                            this.client.infoText = "Gửi lời mời thành công !";
                                        } else if (this.payload.equals("FAIL")) {
                                            this.client.inviteScreen.active = false;
                                            this.client.state = 4;
                                            this.client.infoText = "Gửi lời mời thất bại !";
                                        }
                                        this.payload = "";
                                    }
                                    
                                // Nhận dữ liệu: Phòng đang chơi tự do
                                } else if (message.appId == 54) {
                                    this.payload += message.data;
                                    System.out.println("List Playing Demo : " + this.payload);
                                    if (message.status == -1) {
                                        // A payload of just % means an empty list and shows a
                                        // notice. Any other text is handed to showInvites and the
                                        // screen returns to state 1.
                                        if (this.payload.equalsIgnoreCase("%")) {
                                            this.client.state = 4;
                                            this.client.infoText = "Không có người chơi !";
                                        } else {
                                            this.client.inviteScreen.showInvites(this.payload);
                                            this.client.state = 1;
                                        }
                                        this.payload = "";
                                    }
                                    
                                // Nhận dữ liệu: Tổng số bàn đang chơi tự do
                                } else if (message.appId == 55) {
                                    this.payload += message.data;
                                    System.out.println("Total Playing Demo : " + this.payload);
                                    if (message.status == -1) {
                                        // The total must be a plain integer, for example 7, which
                                        // is stored in GameConfig.screenIndex. Other text makes
                                        // parseInt throw, and the catch drops the reply.
                                        GameConfig.screenIndex = Integer.parseInt(this.payload);
                                        this.payload = "";
                                    }
                                    
                                // Nhận dữ liệu: Số đếm đầu tiên
                                } else if (message.appId == 45) {
                                    this.payload += message.data;
                                    System.out.println("Head Number : " + this.payload);
                                    if (message.status == -1) {
                                        // The payload content is not used; only the arrival of the
                                        // last part matters, and it makes the payment screen
                                        // visible.
                                        this.client.paymentScreen.visible = true;
                                        this.client.state = 1;
                                        this.payload = "";
                                    }
                                    
                                // Nhận dữ liệu: Chơi thử
                                } else if (message.appId == 46) {
                                    this.payload += message.data;
                                    System.out.println("Play Demo : " + this.payload);
                                    if (message.status == -1) {
                                        // A final text not starting with FAIL is the host to go to
                                        // and raises pendingHost. A failure ending in ER_5, for
                                        // example FAIL_ER_5, gets the not-enough-money text, and
                                        // any other failure gets the generic retry text.
                                        if (!this.payload.startsWith("FAIL")) {
                                            this.client.host = this.payload;
                                            this.client.pendingHost = true;
                                        } else if (this.payload.endsWith("ER_5")) {
                                            this.client.state = 4;
                                            this.client.infoText = "Bạn không đủ tiền !";
                                        } else {
                                            this.client.state = 4;
                                            this.client.infoText = "Đã có lỗi! Hãy thử lại.";
                                        }
                                        this.payload = "";
                                    }
                                    
                                // Nhận dữ liệu: Chủ bàn thoát chế độ luyện tập
                                } else if (message.appId == 58) {
                                    this.payload += message.data;
                                    System.out.println("Master quit practice " + this.payload);
                                    if (message.status == -1) {
                                        // On SUCCESS only hidden players have training cleared;
                                        // visible players keep their flag. Any other result
                                        // changes no player.
                                        if (this.payload.equalsIgnoreCase("SUCCESS")) {
                                            for (int i = 0; i < this.client.players.size(); i++) {
                                                ChatBubble player = (ChatBubble) this.client.players.elementAt(i);
                                                if (player.hidden) {
                                                    player.training = false;
                                                }
                                            }
                                        }
                                        this.payload = "";
                                    }
                                    
                                // Nhận dữ liệu: Có lời mời vào bàn (xếp lại hàng đợi nếu màn hình đang bận)
                                } else if (message.appId == 50) {
                                    this.payload += message.data;
                                    if (message.status == -1) {
                                        // While the screen is in state 3, 4 or 14, the invite is
                                        // put back at the tail and retried on a later pass.
                                        // The whole payload is kept in the message, so the retry
                                        // starts again from the full text. Setting
                                        // state 14 further down makes any later invite wait the
                                        // same way until the state changes.
                                        if (this.client.state == 3 || this.client.state == 4 || this.client.state == 14) {
                                            message.data = this.payload;
                                            this.messageQueue.addElement(message);
                                        } else {
                                            // The payload must hold at least four '&'-separated
                                            // fields: inviter, room id, table id and bet. For
                                            // example, "x&3&12&100" gives room 3, table 12 and bet
                                            // 100. Fewer fields, or a non-numeric number field,
                                            // throws and is caught in run().
                                            String[] splitData = PiPoDesigner.split(this.payload, '&');
                                            this.client.inviterName = splitData[0];
                                            this.client.roomId = Integer.parseInt(splitData[1]);
                                            this.client.tableId = Integer.parseInt(splitData[2]);
                                            this.client.betAmount = Integer.parseInt(splitData[3]);
                                            // An open invite screen is deactivated before state 14
                                            // is set, and GameConfig.vibrateEnabled is cleared as
                                            // well.
                                            if (this.client.inviteScreen.active) {
                                                this.client.inviteScreen.active = false;
                                            }
                                            GameConfig.vibrateEnabled = false;
                                            this.client.state = 14;
                                        }
                                        this.payload = "";
                                    }
                                    
                                // Nhận dữ liệu: Chấp nhận lời mời vào bàn
                                } else if (message.appId == 51) {
                                    this.payload += message.data;
                                    System.out.println("Accept invite play in table : " + this.payload);
                                    if (message.status == -1) {
                                        // Only the exact text FAIL counts as failure. Any other
                                        // final text is kept as seatData and raises
                                        // pendingNewTable.
                                        if (this.payload.equals("FAIL")) {
                                            this.client.state = 4;
                                            this.client.infoText = "Yêu cầu không thành công !";
                                        } else {
                                            this.client.seatData = this.payload;
                                            this.client.pendingNewTable = true;
                                        }
                                        this.payload = "";
                                    }
                                    
                                // Nhận dữ liệu: Nạp tiền
                                } else if (message.appId == 88) {
                                    this.payload += message.data;
                                    System.out.println("Add Money : " + this.payload);
                                    if (message.status == -1) {
                                        // Success is any final text starting with SUCCESS, so
                                        // extra text after it is allowed, and only then is the
                                        // payment screen refreshed. Both outcomes set status 2 and
                                        // a message.
                                        if (this.payload.startsWith("SUCCESS")) {
                                            this.client.paymentScreen.status = 2;
                                            this.client.paymentScreen.message = "Nạp tiền thành công !";
                                            this.client.paymentScreen.refresh();
                                        } else {
                                            this.client.paymentScreen.status = 2;
                                            this.client.paymentScreen.message = "Nạp tiền không thành công !";
                                        }
                                        this.payload = "";
                                    }
                                    
                                // Nhận dữ liệu: Giao dịch
                                } else if (message.appId == 61) {
                                    this.payload += message.data;
                                    System.out.println("Transaction : " + this.payload);
                                    if (message.status == -1) {
                                        // Only a final text starting with FAIL is reported. Any
                                        // other transaction reply has no effect beyond clearing
                                        // the payload.
                                        if (this.payload.startsWith("FAIL")) {
                                            this.client.paymentScreen.status = 2;
                                            this.client.paymentScreen.message = "Nạp tiền không thành công !";
                                        }
                                        this.payload = "";
                                    }
                                    
                                // Nhận dữ liệu: Có người nạp tiền trong bàn
                                } else if (message.appId == 66) {
                                    this.payload += message.data;
                                    System.out.println("Has Add Money In Table : " + this.payload);
                                    if (message.status == -1) {
                                        int playerPos;
                                        // The text must be seat&amount. For example, 2&500 adds
                                        // 500 to the money of each player whose posY is 2. A
                                        // missing amount or a non-numeric field throws and the
                                        // catch drops the reply. parseInt accepts a leading minus
                                        // sign, so an amount such as -500 lowers the money.
                                        String[] splitData = PiPoDesigner.split(this.payload, '&');
                                        playerPos = Integer.parseInt(splitData[0]);
                                        int moneyAmount = Integer.parseInt(splitData[1]);
                                        for (int i = 0; i < this.client.players.size(); i++) {
                                            ChatBubble player = (ChatBubble) this.client.players.elementAt(i);
                                            if (player.posY == playerPos) {
                                                player.money += moneyAmount;
                                            }
                                        }
                                        this.payload = "";
                                    }
                                }
                                // This ends case 2. A message whose app id has no branch above
                                // reaches here with the payload untouched, and it has already been
                                // removed from the queue.
                                break;
                        }
                    }
                }

                // The sleep runs on every pass, whether a packet was handled or not, and outside
                // the lock, so other threads can add to the queue in between.
                Thread.sleep(10L);
            } catch (Exception ex) {
                // Any exception inside a handler, such as a parseInt or split failure or a
                // ClassCastException, is printed and the loop goes on. The message was already
                // removed, so it is dropped. The payload is cleared on this path, so the next
                // reply starts from an empty string.
                ex.printStackTrace();
                this.payload = "";
            }
        }
    }

    // Hàm tiện ích để dừng thread thông qua hàm khác
    static boolean stopProcessing(ServerMessageThread instance, boolean stop) {
        // Clears the running flag whatever value stop has, and always returns false. The loop ends
        // once its current pass, including the sleep, is finished.
        instance.running = false;
        return false;
    }
}
