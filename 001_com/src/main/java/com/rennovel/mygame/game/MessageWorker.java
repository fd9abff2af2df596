/*
 * Runs a background thread that drains a shared queue of packet headers and passes server messages
 * on to a GameScreen2 by setting its fields and static state. Each pass locks the queue and
 * removes the head item. Only headers of type 2 are processed; any other type is dropped. A
 * message may arrive in several chunks: each chunk's data is appended to a text buffer until a
 * chunk with status -1 ends it, and then the whole text is acted on and the buffer is emptied.
 * Some ids are put back at the tail for another consumer, and the loop sleeps 10 ms between passes
 * until running is cleared.
 */
package com.rennovel.mygame.game;

import java.util.Vector;

import unnamed.PacketHeader;
import unnamed.ServerMessage;
import com.rennovel.framework.tools.PiPoDesigner;

public final class MessageWorker
        implements Runnable {

    private final GameScreen2 owner;
    /**
     * Holds the most recently dequeued header; it is only read within the same pass.
     */
    private PacketHeader current;
    /**
     * Checked once per pass, so clearing it ends the thread after the pass in progress.
     */
    public boolean running;
    /**
     * Shared with the producer. The worker synchronizes on this Vector, so reading the head and
     * removing it happen as one step for any other code that locks it.
     */
    private final Vector queue;
    /**
     * Collects chunks for ids 21, 19, 47, 46, 20, 48 and 51, so chunks of two of these ids must
     * not interleave or their texts mix.
     */
    private String buffer;
    /**
     * Collects the chunks of id 22 only.
     */
    private String answerBuffer;
    /**
     * Collects the chunks of id 13 only.
     */
    private String pendingAnswer;

    public MessageWorker(GameScreen2 owner, Vector queue) {
        this.owner = owner;
        this.running = true;
        this.buffer = "";
        this.answerBuffer = "";
        this.pendingAnswer = "";
        this.queue = queue;
        new Vector();
        // The thread starts inside the constructor, so run can begin before the caller holds the
        // reference; every field run reads is set above this line.
        Thread t = new Thread(this);
        t.start();
    }

    public final void run() {
        while (this.running) {
            try {
                synchronized (this.queue) {
                    if (this.queue.size() > 0) {
                        // The item is removed before it is processed, so a message that throws is
                        // not retried; the catch only clears the buffers.
                        this.current = (PacketHeader) this.queue.elementAt(0);
                        this.queue.removeElementAt(0);
                        // Only type 2 has a case; any other header has already been removed and is
                        // discarded, as is any type 2 id that no branch below matches.
                        switch (this.current.type) {
                            case 2:
                                ServerMessage msg = (ServerMessage) this.current;
                                if (msg.appId == 21) {
                                    this.buffer += msg.data;
                                    System.out.println("Force End Game : " + this.buffer);
                                    // Chunks "x" with status 0 and then "y" with status -1 leave
                                    // "xy" in the buffer, and only then is it split into fields.
                                    if (msg.status == -1) {
                                        this.owner.hasOpponent = true;
                                        Vector parts = GameScreen2.splitFields(this.buffer);
                                        // Field 1 is the server time. A non-numeric field throws,
                                        // and the loop's catch drops the buffer.
                                        GameScreen2.serverTime = Integer.parseInt((String) parts.elementAt(1));
                                        // Every player's view flag is cleared before the round is
                                        // loaded from the same fields.
                                        for (int i = 0; i < this.owner.app.players.size(); i++) {
                                            ChatBubble slot = (ChatBubble) this.owner.app.players.elementAt(i);
                                            slot.showView = false;
                                        }
                                        GameScreen2.roundStarted = true;
                                        this.owner.loadRound(parts);
                                        this.buffer = "";
                                    }
                                } else if (msg.appId == 22) {
                                    this.answerBuffer += msg.data;
                                    System.out.println("Get Answer : " + this.answerBuffer);
                                    if (msg.status == -1) {
                                        // The whole collected text must be one integer. It
                                        // overwrites the question's kind, which is then compared
                                        // with the index the player selected.
                                        this.owner.question.kind = Integer.parseInt(this.answerBuffer);
                                        if (this.owner.question.kind == this.owner.selectedIndex) {
                                            // A match raises only one counter: the player's score
                                            // when soundEnabled is false, GameConfig.rewardCount
                                            // otherwise.
                                            if (!GameConfig.soundEnabled) {
                                                this.owner.app.myPlayer.score += 1;
                                            } else {
                                                GameConfig.rewardCount += 1;
                                            }
                                        }
                                        // State 1 is set only when the local player's view flag is
                                        // on; allAnswered is set either way.
                                        if (this.owner.app.myPlayer.showView) {
                                            this.owner.state = 1;
                                        }
                                        this.owner.allAnswered = true;
                                        this.answerBuffer = "";
                                    }
                                } else if (msg.appId == 13) {
                                    // answerReady is cleared on every chunk, not just on the last.
                                    this.owner.answerReady = false;
                                    this.pendingAnswer += msg.data;
                                    System.out.println("Answer : " + this.pendingAnswer);
                                    if (msg.status == -1) {
                                        this.owner.pendingEndMessage = true;
                                        this.owner.messageBody = this.pendingAnswer;
                                        this.pendingAnswer = "";
                                    }
                                } else if (msg.appId == 19) {
                                    this.owner.answerReady = false;
                                    this.buffer += msg.data;
                                    System.out.println("Answer Practice : " + this.buffer);
                                    if (msg.status == -1) {
                                        this.owner.pendingAwardMessage = true;
                                        this.owner.allAnswered = true;
                                        this.owner.messageBody = this.buffer;
                                        this.buffer = "";
                                    }
                                } else if (msg.appId == 47) {
                                    this.owner.answerReady = false;
                                    this.buffer += msg.data;
                                    System.out.println("Answer Play demo : " + this.buffer);
                                    if (msg.status == -1) {
                                        String[] reward;
                                        // Text "1&..." with questionNumber 10 gives 10 % 5 == 0
                                        // and sets showingWin; "0&..." or questionNumber 7 leaves
                                        // it unchanged. A first field that is not a number throws.
                                        reward = PiPoDesigner.split(this.buffer, '&');
                                        if (Integer.parseInt(reward[0]) == 1) {
                                            if (GameScreen2.questionNumber % 5 == 0) {
                                                this.owner.showingWin = true;
                                            }
                                        }
                                        // The full text, first field included, goes to messageBody
                                        // whatever the win check decided.
                                        this.owner.pendingAwardMessage = true;
                                        this.owner.allAnswered = true;
                                        this.owner.messageBody = this.buffer;
                                        this.buffer = "";
                                    }
                                } else if (msg.appId == 46) {
                                    this.buffer += msg.data;
                                    System.out.println("Start Demo : " + this.buffer);
                                    if (msg.status == -1) {
                                        this.owner.roomName = this.buffer;
                                        this.owner.continueOnFail = true;
                                        this.buffer = "";
                                    }
                                } else if (msg.appId == 20) {
                                    this.buffer += msg.data;
                                    System.out.println("Quit Practice : " + this.buffer);
                                    if (msg.status == -1) {
                                        // The reply is compared ignoring case; any other reply
                                        // only clears the buffer.
                                        if (this.buffer.equalsIgnoreCase("SUCCESS")) {
                                            this.owner.pendingQuit = true;
                                        }
                                        this.buffer = "";
                                    }
                                } else if (msg.appId == 48) {
                                    this.buffer += msg.data;
                                    System.out.println("Restart Play Demo : " + this.buffer);
                                    if (msg.status == -1) {
                                        // Any text that starts with FAIL (case-sensitive) switches
                                        // to state 6 with a fixed notice; anything else becomes
                                        // the new room name.
                                        if (!this.buffer.startsWith("FAIL")) {
                                            this.owner.roomName = this.buffer;
                                            this.owner.pendingRestart = true;
                                        } else {
                                            this.owner.state = 6;
                                            this.owner.okText = "Bạn không đủ tiền !";
                                        }
                                        this.buffer = "";
                                    }
                                } else if (msg.appId == 51) {
                                    this.buffer += msg.data;
                                    System.out.println("Accept invite play : " + this.buffer);
                                    if (msg.status == -1) {
                                        // Unlike id 48, only the exact text FAIL counts as a
                                        // refusal here; any other text is passed on as
                                        // messageBody.
                                        if (this.buffer.equals("FAIL")) {
                                            this.owner.state = 6;
                                            this.owner.okText = "Yêu cầu không thành công !";
                                        } else {
                                            this.owner.messageBody = this.buffer;
                                            this.owner.pendingReturn = true;
                                        }
                                        this.buffer = "";
                                    }
                                } else if ((msg.appId == 103) || (msg.appId == 106) || (msg.appId == 105) || (msg.appId == 115) || (msg.appId == 118) || (msg.appId == 119) || (msg.appId == 115) || (msg.appId == 111) || (msg.appId == 113)) {
                                    // Handled by another consumer: put it back on the queue
                                    this.queue.addElement(msg);
                                } else if (msg.appId == 108) {
                                    // Needs at least three '&'-separated fields; fewer throws, and
                                    // the catch drops the message.
                                    String[] parts = PiPoDesigner.split(msg.data, '&');
                                    String name = parts[2];
                                    // debugMode is set and the message is stored in
                                    // GameConfig.messages whether or not musicEnabled allows the
                                    // slide below.
                                    GameConfig.debugMode = true;
                                    if (GameConfig.musicEnabled) {
                                        GameConfig.paused = true;
                                        this.owner.tableEvent = 1;
                                        GameScreen2.leftPlayers.addElement(name);
                                        // slideY restarts at the owner's height and slideTime at 0
                                        // each time such an event arrives.
                                        this.owner.slideY = this.owner.getHeight();
                                        this.owner.slideTime = 0;
                                    }
                                    GameConfig.messages.addElement(msg);
                                } else if (msg.appId == 101) {
                                    // Works like id 108, but takes field 0, uses tableEvent 0 and
                                    // adds the name to joinedPlayers instead of leftPlayers.
                                    String[] parts = PiPoDesigner.split(msg.data, '&');
                                    GameConfig.debugMode = true;
                                    if (GameConfig.musicEnabled) {
                                        GameConfig.paused = true;
                                        this.owner.tableEvent = 0;
                                        this.owner.slideY = this.owner.getHeight();
                                        this.owner.slideTime = 0;
                                        GameScreen2.joinedPlayers.addElement(parts[0]);
                                    }
                                    GameConfig.messages.addElement(msg);
                                } else if (msg.appId == 200) {
                                    // Logged on every chunk; a ping is sent only for the closing
                                    // chunk.
                                    System.out.println("Server Ping");
                                    if (msg.status == -1) {
                                        if (this.owner.connection != null) {
                                            this.owner.connection.sendPing();
                                        } else {
                                            // No connection yet: keep the ping for later
                                            this.queue.addElement(msg);
                                        }
                                    }
                                }
                        }
                    }
                }
                // The sleep sits outside the lock so producers can add to the queue between
                // passes. A pass that throws skips it and polls again at once.
                Thread.sleep(10L);
            } catch (Exception e) {
                // Any failure is printed, the collected text is dropped and the loop keeps running.
                e.printStackTrace();
                this.buffer = "";
                this.answerBuffer = "";
                this.pendingAnswer = "";
            }
        }
    }
}
