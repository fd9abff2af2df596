/*
 * Walks the menus of the room list, a room and a table in name order, each test starting where the
 * previous one left the client. bob is a second raw client used only to send a friend request.
 * menu opens the left soft menu, moves down and fires. A screen's menu keeps its cursor between
 * openings, so later calls count downs from the last choice. Purchases are checked by the money
 * falling to 950 and then 850.
 */
package com.rennovel.mygame.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The shop, inbox, rankings, profile and top-up where the room list, a room and a table offer them. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RoomMenusTest extends HomeHarness {

    /**
     * Static so it outlives the first test that creates it and is still there for the friend
     * request in the table test.
     */
    static RawClient bob;

    @Test
    public void a_roomListGuideShopAndInbox() throws Exception {
        bob = new RawClient("bob", "pw");
        toHome();
        key(RIGHT_SOFT);
        openItem(1);
        final TournamentScreen rooms = waitForScreen(TournamentScreen.class);
        // menu(0) fires the current first entry; screenState 8 follows at once, with no wait.
        menu(0);
        assertEquals(8, rooms.screenState);
        key(FIRE);
        // The cursor stays where menu(0) left it, so one Down reaches the shop, state 7.
        menu(1);
        waitFor("the shop", new Condition() {
            public boolean holds() {
                return rooms.screenState == 7;
            }
        });
        key(RIGHT);
        key(FIRE);
        waitFor("the purchase", new Condition() {
            public boolean holds() {
                return rooms.screenState == 3;
            }
        });
        assertEquals("Đổi avatar thành công", rooms.errorMessage);
        assertEquals(950, app.myPlayer.money);
        key(FIRE);
        // menu(0) opens the shop again because the cursor is still on its entry.
        menu(0);
        waitFor("the shop again", new Condition() {
            public boolean holds() {
                return rooms.screenState == 7;
            }
        });
        // the last item ends the row: Right stays on it
        key(RIGHT);
        key(RIGHT);
        key(DOWN);
        key(RIGHT);
        key(DOWN);
        // Right, Right, Down, Right, Down lands on item 16, and the next Right leaves it there.
        assertEquals(16, rooms.selectedItem);
        key(RIGHT);
        assertEquals(16, rooms.selectedItem);
        key(RIGHT_SOFT);
        // One Down from the shop entry reaches the inbox; the wait also needs the inbox layout
        // back in state 0.
        menu(1);
        waitFor("the inbox", new Condition() {
            public boolean holds() {
                return rooms.screenState == 4 && app.inBoxLayout.state == 0;
            }
        });
        key(RIGHT_SOFT);
        // Right soft from the inbox takes the room list back to state 1 at once.
        assertEquals(1, rooms.screenState);
    }

    @Test
    public void b_roomTopUpProfileShopRankingsAndInbox() throws Exception {
        // Down and Fire enter a room. There, the first menu entry opens paymentScreen straight
        // away, so no wait is needed before checking visible.
        key(DOWN);
        key(FIRE);
        final RoomScreen room = waitForScreen(RoomScreen.class);
        menu(0);
        final LogoutScreen topUp = app.paymentScreen;
        assertTrue(topUp.visible);
        topUpRefused(topUp);
        key(RIGHT_SOFT);
        menu(1);
        waitFor("my card", new Condition() {
            public boolean holds() {
                return field(room, "playerCard") != null;
            }
        });
        // playerCard is null until the profile arrives, which is why the wait above polls for it.
        assertEquals("adgj", ((ScoreTier) field(room, "playerCard")).name);
        key(FIRE);
        menu(1);
        waitFor("the shop", new Condition() {
            public boolean holds() {
                return room.screenState == 7;
            }
        });
        key(RIGHT);
        key(RIGHT);
        key(FIRE);
        waitFor("the purchase", new Condition() {
            public boolean holds() {
                // The second purchase takes the money from 950 to 850.
                return app.myPlayer.money == 850;
            }
        });
        key(FIRE);
        menu(1);
        final RankingScreen rankings = app.topPlayerLayout;
        waitFor("the four rankings", new Condition() {
            public boolean holds() {
                return rankings.requested;
            }
        });
        // Each Right moves to the next of four tabs, and every tab's visible list holds two
        // entries here.
        for (int tab = 0; tab < 4; tab++) {
            assertEquals(tab, rankings.tabIndex);
            assertEquals(2, ((Vector) field(rankings, "visible")).size());
            key(RIGHT);
        }
        key(FIRE);
        menu(1);
        waitFor("the inbox", new Condition() {
            public boolean holds() {
                return room.screenState == 4 && app.inBoxLayout.state == 0;
            }
        });
        key(RIGHT_SOFT);
    }

    /**
     * By name order this runs between b and c, staying in the room screen that b left.
     */
    @Test
    public void bb_shopCursorStaysOnItsItems() throws Exception {
        final RoomScreen room = (RoomScreen) screen();
        menu(4);
        waitFor("the shop", new Condition() {
            public boolean holds() {
                return room.screenState == 7;
            }
        });
        // The shop cursor starts at 2. The 300 ms pauses let each move finish before the next
        // input. A rightward swipe from 16 lands on 7, and after one more Right a second swipe
        // gives 8.
        assertEquals(2, room.seatCursor);
        key(RIGHT);
        Thread.sleep(300);
        key(RIGHT);
        key(DOWN);
        key(DOWN);
        assertEquals(16, room.seatCursor);
        key(RIGHT);
        assertEquals(16, room.seatCursor);
        swipe(40, 200);
        Thread.sleep(300);
        assertEquals(7, room.seatCursor);
        key(RIGHT);
        swipe(40, 200);
        Thread.sleep(300);
        assertEquals(8, room.seatCursor);
        // Once the shop is left, swipes move selectedSeat in the room grid instead: a rightward
        // swipe gives 1, a leftward one 10, then 1 again, and Left gives 0.
        key(RIGHT_SOFT);
        key(RIGHT);
        swipe(40, 200);
        assertEquals(1, room.selectedSeat);
        swipe(200, 40);
        assertEquals(10, room.selectedSeat);
        Thread.sleep(300);
        swipe(40, 200);
        assertEquals(1, room.selectedSeat);
        Thread.sleep(300);
        key(LEFT);
        assertEquals(0, room.selectedSeat);
    }

    static void swipe(int fromX, int toX) throws InterruptedException {
        // A press and a release at different x on the same y of 160 act as one horizontal swipe;
        // 150 ms gives the screen time to react.
        display().pointerPressed(fromX, 160);
        display().pointerReleased(toX, 160);
        Thread.sleep(150);
    }

    @Test
    public void c_tableTopUpProfileAndInbox() throws Exception {
        key(FIRE);
        final TableScreen table = waitForScreen(TableScreen.class);
        waitFor("the welcome box of a master alone", new Condition() {
            public boolean holds() {
                // The table opens with this client alone as master, shown by the master menu being
                // in use and vibration on.
                return table.menuItems == table.masterMenuItems && GameConfig.vibrateEnabled;
            }
        });
        key(RIGHT_SOFT);
        // Table menus are chosen by label through RoomTableTest.menu rather than by counting
        // downs.
        RoomTableTest.menu(table, "Nạp tiền");
        final LogoutScreen topUp = app.paymentScreen;
        assertTrue(topUp.visible);
        topUpRefused(topUp);
        key(RIGHT_SOFT);
        RoomTableTest.menu(table, "Thông tin");
        waitFor("my card", new Condition() {
            public boolean holds() {
                return table.state == TableScreen.STATE_PROFILE;
            }
        });
        // The profile's id equals the money left after both purchases, 850.
        assertEquals("adgj", ((LevelTier) field(table, "stats")).name);
        assertEquals(850, ((LevelTier) field(table, "stats")).id);
        key(FIRE);
        RoomTableTest.menu(table, "Hộp thư");
        waitFor("the inbox", new Condition() {
            public boolean holds() {
                return table.state == TableScreen.STATE_INBOX && app.inBoxLayout.state == 0;
            }
        });
        // bob's request accepted, then his card from the friend list
        bob.send("028RQ##adgj");
        // Left after bob's request, then the wait for exactly one pending friend request with the
        // inbox in state 0.
        key(LEFT);
        waitFor("bob's request", new Condition() {
            public boolean holds() {
                return app.inBoxLayout.state == 0 && app.friendRequests.size() == 1;
            }
        });
        // Two Fires accept the request: the request list empties and the inbox moves to state 4.
        key(FIRE);
        key(FIRE);
        waitFor("bob a friend", new Condition() {
            public boolean holds() {
                return app.inBoxLayout.state == 4 && app.friendRequests.isEmpty();
            }
        });
        key(FIRE);
        key(LEFT_SOFT);
        key(FIRE);
        waitFor("the friend list", new Condition() {
            public boolean holds() {
                return app.inBoxLayout.state == 7;
            }
        });
        key(LEFT_SOFT);
        key(DOWN);
        key(FIRE);
        waitFor("bob's card", new Condition() {
            public boolean holds() {
                // The field comes back as an Object, and Boolean.TRUE.equals treats null as not
                // open.
                return Boolean.TRUE.equals(field(app.inBoxLayout, "playerCardOpen"));
            }
        });
        assertEquals("bob", ((Rank) field(app.inBoxLayout, "player")).label);
        // bob's card opens inside the inbox, and the table stays in its inbox state.
        assertEquals(TableScreen.STATE_INBOX, table.state);
        key(RIGHT_SOFT);
        key(RIGHT_SOFT);
        key(RIGHT_SOFT);
    }

    /** Opens the screen's menu (left soft key), which keeps its cursor, moves it down and fires. */
    static void menu(int downs) throws InterruptedException {
        key(LEFT_SOFT);
        // With downs of 0 it fires the entry the cursor already rests on.
        for (int i = 0; i < downs; i++) {
            key(DOWN);
        }
        key(FIRE);
    }
}
