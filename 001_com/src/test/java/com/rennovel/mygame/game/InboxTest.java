/*
 * Covers the inbox and friends screens in name order with one client. Raw protocol clients act as
 * the other players, who push requests and messages. Each test starts from the screen state the
 * previous test left behind, and those effects add up: the friend accepted in b_ is the one listed
 * and deleted in c_, and c_ empties the list. The answered helper waits until a reply shows (state
 * 4) with the expected number of requests left, and then dismisses it.
 */
package com.rennovel.mygame.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.ServerMessage;

/** The inbox and friends from the main menu, with other players played by raw clients. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class InboxTest extends HomeHarness {

    static SocialScreen inbox;

    @Test
    public void a_pushesAreSortedByKind() throws Exception {
        register("adgj", "mpt");
        register("jam", "pw");
        toHome();
        // From the menu, the right soft key opens the inbox, which the app keeps as inBoxLayout.
        key(RIGHT_SOFT);
        inbox = app.inBoxLayout;
        RawClient dam = new RawClient("dam", "pw");
        dam.send("028RQ##adgj");
        dam.send("025RQ##adgj##xin chao");
        RawClient gap = new RawClient("gap", "pw");
        gap.send("028RQ##adgj");
        waitFor("the pushed request and message", new Condition() {
            public boolean holds() {
                return app.friendRequests.size() == 2 && app.messages.size() == 1;
            }
        });
        assertEquals("dam", ((ItemInfo) app.messages.elementAt(0)).name);
        // Passes a text packet of kind 115 straight to the handler, as its last part (status -1).
        // The text after '&' becomes the notice's code.
        home.handleMessage("Tin&Chào mừng", new ServerMessage((byte) 2, (short) 115, (byte) 0, (short) -1));
        assertEquals("Chào mừng", ((ItemInfo) app.notices.elementAt(0)).code);
    }

    @Test
    public void b_readAMessageAcceptAndRefuseRequests() throws Exception {
        // The third options item opens the notices tab. The notice injected in a_ is gone once the
        // tab has loaded.
        key(LEFT_SOFT);
        key(DOWN);
        key(DOWN);
        key(FIRE);
        waitFor("the notices tab", new Condition() {
            public boolean holds() {
                return inbox.state == 0 && app.notices.isEmpty();
            }
        });
        key(RIGHT);
        waitFor("the messages tab", new Condition() {
            public boolean holds() {
                return inbox.state == 0 && app.messages.size() == 1;
            }
        });
        assertEquals("xin chao", ((ItemInfo) app.messages.elementAt(0)).label);
        // The first FIRE opens the message and the second closes it. The two RIGHT presses then
        // reach the requests tab.
        key(FIRE);
        key(FIRE);
        key(RIGHT);
        key(RIGHT);
        waitFor("the requests tab", new Condition() {
            public boolean holds() {
                return inbox.state == 0 && app.friendRequests.size() == 2;
            }
        });
        // Accepting one request leaves one. The right soft key then deletes the other, leaving
        // none.
        key(FIRE);
        key(FIRE);
        answered("Kết bạn thành công !", 1);
        key(FIRE);
        key(RIGHT_SOFT);
        answered("Xóa yêu cầu thành công !", 0);
    }

    @Test
    public void c_friendsListMessageInfoAndDelete() throws Exception {
        key(LEFT_SOFT);
        key(FIRE);
        waitFor("the friend list", new Condition() {
            public boolean holds() {
                return inbox.state == 7;
            }
        });
        Vector friends = (Vector) field(inbox, "friends");
        assertEquals("gap", ((ImageEntry) friends.elementAt(0)).label);
        key(FIRE);
        // Keys 2 and 3 type "ad" as the message text.
        type("23");
        key(FIRE);
        waitFor("the message sent", new Condition() {
            public boolean holds() {
                return inbox.state == 4;
            }
        });
        assertEquals("Gửi tin nhắn thành công !", inbox.message);
        key(FIRE);
        key(LEFT_SOFT);
        key(FIRE);
        key(LEFT_SOFT);
        key(DOWN);
        key(FIRE);
        waitFor("the friend's card", new Condition() {
            public boolean holds() {
                return Boolean.TRUE.equals(field(inbox, "playerCardOpen"));
            }
        });
        // After the card is closed, the options menu entry above the first one deletes the friend.
        assertEquals("gap", ((Rank) field(inbox, "player")).label);
        key(RIGHT_SOFT);
        key(LEFT_SOFT);
        key(UP);
        key(FIRE);
        waitFor("the friend deleted", new Condition() {
            public boolean holds() {
                return Boolean.TRUE.equals(field(inbox, "messageShown"));
            }
        });
        assertEquals("Xóa bạn thành công !", inbox.message);
        // friends is the same Vector that was read before the delete, so the screen changed it in
        // place.
        assertTrue(friends.isEmpty());
        key(FIRE);
        key(RIGHT_SOFT);
    }

    @Test
    public void d_addAFriendByName() throws Exception {
        key(LEFT_SOFT);
        key(DOWN);
        key(FIRE);
        assertEquals(5, inbox.state);
        // Keys 5, 2 and 6 type "jam", the account registered in a_.
        type("526");
        key(FIRE);
        waitFor("the request sent", new Condition() {
            public boolean holds() {
                return inbox.state == 4;
            }
        });
        assertEquals("Gửi yêu cầu thành công !", inbox.message);
        key(FIRE);
    }

    @Test
    public void e_readTheNoticeOfAnAcceptedRequest() throws Exception {
        RawClient jam = new RawClient("jam", "pw");
        jam.send("027RQ##1##0");
        // jam lists its friend requests (027) and accepts one (029), using the reply's text before
        // the first '/' as the request's id. That acceptance reaches adgj as a notice.
        jam.send("029RQ##" + jam.expect(27).split("/")[0]);
        jam.expect(29);
        key(RIGHT);
        waitFor("the notices tab", new Condition() {
            public boolean holds() {
                return inbox.state == 0 && app.notices.size() == 1;
            }
        });
        ItemInfo notice = (ItemInfo) app.notices.elementAt(0);
        assertEquals("Kết bạn", notice.label);
        assertEquals("jam đã đồng ý kết bạn", notice.code);
        key(FIRE);
        key(FIRE);
    }

    @Test
    public void f_acceptWhileScrolledKeepsTheScreenRunning() throws Exception {
        // LEFT from the notices tab wraps to the requests tab, index 3.
        key(LEFT);
        waitFor("the requests tab", new Condition() {
            public boolean holds() {
                return inbox.state == 0 && Integer.valueOf(3).equals(field(inbox, "tabIndex"));
            }
        });
        for (int i = 0; i < 19; i++) {
            new RawClient("r" + i, "pw").send("028RQ##adgj");
        }
        waitFor("the pushed requests", new Condition() {
            public boolean holds() {
                return app.friendRequests.size() == 19;
            }
        });
        // Eighteen DOWN presses select the last of the 19 requests. Accepting it from that
        // scrolled position leaves 18, and the friend list must still open afterwards.
        for (int i = 0; i < 18; i++) {
            key(DOWN);
        }
        key(FIRE);
        key(FIRE);
        answered("Kết bạn thành công !", 18);
        key(LEFT_SOFT);
        key(UP);
        key(FIRE);
        waitFor("the friend list, fetched by the game loop", new Condition() {
            public boolean holds() {
                return inbox.state == 7;
            }
        });
    }

    @Test
    public void g_scrollingPastAFullPageAddsTheNext() throws Exception {
        // After the requests tab reloads it shows only the first page of 5 of the 18 requests.
        // Moving down past the fifth row loads the next 5, making 10.
        key(RIGHT_SOFT);
        key(LEFT);
        key(RIGHT);
        waitFor("the first page of requests", new Condition() {
            public boolean holds() {
                return inbox.state == 0 && app.friendRequests.size() == 5;
            }
        });
        for (int i = 0; i < 5; i++) {
            key(DOWN);
        }
        waitFor("the next page added", new Condition() {
            public boolean holds() {
                return inbox.state == 0 && app.friendRequests.size() == 10;
            }
        });
    }

    /**
     * Waits for the reply box (state 4) with the given number of requests left, checks its text
     * and closes it with FIRE.
     */
    private static void answered(final String message, final int left) throws InterruptedException {
        waitFor(message, new Condition() {
            public boolean holds() {
                return inbox.state == 4 && app.friendRequests.size() == left;
            }
        });
        assertEquals(message, inbox.message);
        key(FIRE);
    }
}
