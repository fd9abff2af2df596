/*
 * Drains a shared packet queue on its own thread and turns server replies into changes on a
 * RegionSelectScreen and its training panel. The constructor starts the thread at once, and the
 * loop runs until running is set to false. On each pass the oldest packet is taken while holding
 * the queue's lock, so producers adding to the same Vector wait while a reply is being handled.
 * Replies come in chunks: each chunk's data is appended to one shared buffer until a chunk with
 * status -1 arrives. The whole text then goes to the owner and the buffer is emptied.
 */
package com.rennovel.mygame.game;

import unnamed.PacketHeader;
import unnamed.ServerMessage;
import java.util.Vector;

/**
 * Dispatcher handling parsed packets for {@link RegionSelectScreen} (chọn region + các tính năng bên cạnh:
 * kết bạn, tin nhắn...). Chạy trên thread riêng, lấy packet từ queue chung rồi phân loại theo code.
 */
public final class MessageDispatcher implements Runnable
{
    /**
     * Screen whose fields and training panel the replies write to, always from the dispatcher's
     * thread rather than the screen's own.
     */
    private final RegionSelectScreen owner;

    /**
     * Shared with whatever enqueues packets; both sides lock on this Vector, and only the head
     * element is taken per pass.
     */
    private Vector queue;
    /**
     * Checked once per loop pass, so setting it false lets the thread finish after the current
     * packet and its 10 ms sleep.
     */
    public boolean running;
    /**
     * Collects the text of a multi-chunk reply. One buffer serves every code, so the chunks of one
     * reply are expected to arrive before the chunks of another.
     */
    private String buffer;
    private PacketHeader current;

    public MessageDispatcher(RegionSelectScreen owner, Vector queue)
    {
        this.owner = owner;
        running = true;
        buffer = "";
        this.queue = queue;
        new Vector();
        // Starting the thread here means run may read queue and owner before the caller continues,
        // so both must be assigned before this line.
        new Thread(this).start();
    }

    public void run()
    {
        while (running)
        {
            try
            {
                synchronized (queue)
                {
                    // An empty queue goes straight to the sleep, so an idle dispatcher polls
                    // roughly every 10 ms.
                    if (queue.size() > 0)
                    {
                        System.out.println("Select Room InQueue : " + queue.size());
                        // The oldest packet is read and removed inside the same locked block, so
                        // no other thread sees it half-taken.
                        current = (PacketHeader) queue.elementAt(0);
                        queue.removeElementAt(0);

                        // Only type 2 has a case; packets of any other type are removed and
                        // dropped without effect.
                        switch (current.type)
                        {
                            case 2:
                                // The cast relies on every type 2 packet being a ServerMessage;
                                // any other class throws ClassCastException, which the catch logs
                                // before clearing buffer.
                                ServerMessage packet = (ServerMessage) current;

                                // Chọn region
                                if (packet.appId == 17)
                                {
                                    buffer += packet.data;
                                    System.out.println("SelectSubject " + buffer);
                                    // Status -1 marks the last chunk. For example, "FA" followed
                                    // by "IL" with status -1 gives "FAIL" and sets owner.state to
                                    // 2; any other text is stored as regionData and a launch is
                                    // requested.
                                    if (packet.status == -1)
                                    {
                                        // This comparison is case-sensitive, unlike the other
                                        // codes, which use equalsIgnoreCase, so "fail" would be
                                        // stored as region data.
                                        if (buffer.equals("FAIL"))
                                        {
                                            owner.state = 2;
                                            buffer = "";
                                        }
                                        else
                                        {
                                            owner.regionData = buffer;
                                            owner.launchRequested = true;
                                            buffer = "";
                                        }
                                    }
                                }
                                // Gửi tin nhắn
                                else if (packet.appId == 25)
                                {
                                    buffer += packet.data;
                                    System.out.println("SendMessage : " + buffer);
                                    if (packet.status == -1)
                                    {
                                        // Any text other than SUCCESS, in any case, counts as
                                        // failure, and panel state 4 is set either way.
                                        if (buffer.equalsIgnoreCase("SUCCESS"))
                                        {
                                            owner.trainingPanel.message = "Gửi tin nhắn thành công !";
                                        }
                                        else
                                        {
                                            owner.trainingPanel.message = "Gửi tin nhắn thất bại !";
                                        }
                                        owner.trainingPanel.state = 4;
                                        buffer = "";
                                    }
                                }
                                // Danh sách tin nhắn
                                else if (packet.appId == 115)
                                {
                                    buffer += packet.data;
                                    System.out.println("Has Messages : " + buffer);
                                    if (packet.status == -1)
                                    {
                                        // The last packet is passed along with the joined text, so
                                        // the owner can read its header fields too.
                                        owner.addMessage(buffer, packet);
                                        buffer = "";
                                    }
                                }
                                // Hộp thư
                                else if (packet.appId == 27)
                                {
                                    buffer += packet.data;
                                    System.out.println("Message Inbox : " + buffer);
                                    if (packet.status == -1)
                                    {
                                        owner.trainingPanel.parseList(buffer, packet);
                                        buffer = "";
                                    }
                                }
                                // Kết bạn
                                else if (packet.appId == 28)
                                {
                                    buffer += packet.data;
                                    System.out.println("Add Freind : " + buffer);
                                    if (packet.status == -1)
                                    {
                                        // Text that is neither SUCCESS nor FAIL leaves the panel's
                                        // state and message as they were, but buffer is still
                                        // emptied below.
                                        if (buffer.equalsIgnoreCase("SUCCESS"))
                                        {
                                            owner.trainingPanel.state = 4;
                                            owner.trainingPanel.message = "Gửi yêu cầu thành công !";
                                        }
                                        else if (buffer.equalsIgnoreCase("FAIL"))
                                        {
                                            owner.trainingPanel.state = 4;
                                            owner.trainingPanel.message = "Gửi yêu cầu thất bại !";
                                        }
                                        buffer = "";
                                    }
                                }
                                // Danh sách bạn bè
                                else if (packet.appId == 32)
                                {
                                    buffer += packet.data;
                                    System.out.println("Friend List : " + buffer);
                                    if (packet.status == -1)
                                    {
                                        owner.trainingPanel.loadFriends(buffer);
                                        buffer = "";
                                    }
                                }
                                // Chấp nhận kết bạn
                                else if (packet.appId == 29)
                                {
                                    buffer += packet.data;
                                    System.out.println("Accept Friend : " + buffer);
                                    if (packet.status == -1)
                                    {
                                        // Same three-way outcome as code 28; on success the
                                        // request is also dropped from the panel through
                                        // removeFriendRequest(3), after state and message are set.
                                        if (buffer.equalsIgnoreCase("SUCCESS"))
                                        {
                                            owner.trainingPanel.state = 4;
                                            owner.trainingPanel.message = "Kết bạn thành công !";
                                            owner.trainingPanel.removeFriendRequest(3);
                                        }
                                        else if (buffer.equalsIgnoreCase("FAIL"))
                                        {
                                            owner.trainingPanel.state = 4;
                                            owner.trainingPanel.message = "Gửi yêu cầu thất bại !";
                                        }
                                        buffer = "";
                                    }
                                }
                                // Từ chối kết bạn
                                else if (packet.appId == 30)
                                {
                                    buffer += packet.data;
                                    System.out.println("Refuse Friend : " + buffer);
                                    if (packet.status == -1)
                                    {
                                        // Mirrors code 29 step for step, differing only in the
                                        // success message.
                                        if (buffer.equalsIgnoreCase("SUCCESS"))
                                        {
                                            owner.trainingPanel.state = 4;
                                            owner.trainingPanel.message = "Xóa yêu cầu thành công !";
                                            owner.trainingPanel.removeFriendRequest(3);
                                        }
                                        else if (buffer.equalsIgnoreCase("FAIL"))
                                        {
                                            owner.trainingPanel.state = 4;
                                            owner.trainingPanel.message = "Gửi yêu cầu thất bại !";
                                        }
                                        buffer = "";
                                    }
                                }
                                // Thông tin người chơi
                                else if (packet.appId == 35)
                                {
                                    buffer += packet.data;
                                    System.out.println("Get Info : " + buffer);
                                    if (packet.status == -1)
                                    {
                                        // The panel parses the whole joined text; nothing is split
                                        // or checked here.
                                        owner.trainingPanel.setPlayerInfo(buffer);
                                        buffer = "";
                                    }
                                }
                                // Xóa bạn
                                else if (packet.appId == 31)
                                {
                                    buffer += packet.data;
                                    System.out.println("Delete Friend : " + buffer);
                                    if (packet.status == -1)
                                    {
                                        // The result text is passed on unread, so the panel
                                        // decides whether it means success.
                                        owner.trainingPanel.handleDeleteResult(buffer);
                                        buffer = "";
                                    }
                                }
                                // Ping
                                else if (packet.appId == 200)
                                {
                                    System.out.println("Server Ping");
                                    // Pings carry no data and leave buffer alone. Without a
                                    // scheduler, the packet is appended to the queue's tail and
                                    // retried on a later pass, after any packets already waiting.
                                    // It keeps cycling every pass until scheduler is set or
                                    // running turns false.
                                    if (owner.scheduler != null)
                                    {
                                        owner.scheduler.sendPing();
                                    }
                                    else
                                    {
                                        queue.addElement(packet);
                                    }
                                }
                                else if (packet.appId == 35)
                                {
                                    buffer += packet.data;
                                    System.out.println("Get Info : " + buffer);
                                    if (packet.status == -1)
                                    {
                                        owner.trainingPanel.setPlayerInfo(buffer);
                                        buffer = "";
                                    }
                                }
                                else if (packet.appId == 31)
                                {
                                    buffer += packet.data;
                                    System.out.println("Delete Friend : " + buffer);
                                    if (packet.status == -1)
                                    {
                                        owner.trainingPanel.handleDeleteResult(buffer);
                                        buffer = "";
                                    }
                                }
                                break;
                        }
                    }
                }
                // Sleeping outside the lock gives producers a window to add packets between
                // passes.
                Thread.sleep(10);
            }
            catch (Exception ex)
            {
                // Any exception is logged, the collected text is dropped and the loop carries on
                // with the next packet.
                ex.printStackTrace();
                buffer = "";
            }
        }
    }
}
