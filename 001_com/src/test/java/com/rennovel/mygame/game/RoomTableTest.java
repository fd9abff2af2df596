/*
 * Plays the room and table jobs in name order, each test starting where the previous one left the
 * client. bob, a second raw client, sends protocol lines of the form code RQ with ## arguments, so
 * the server acts as another player. bob.expect(n) returns the text of a code-n message, which is
 * how the client's own requests are checked. menu(table, label) picks a table menu entry by its
 * label.
 */
package com.rennovel.mygame.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Jobs: browse the rooms and enter one; browse the tables, open, join or watch one; at a table. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RoomTableTest extends TableHarness {

    /**
     * The Left and Right key codes this class passes to key.
     */
    static final int LEFT = -3, RIGHT = -4;
    /**
     * Static so the later tests reuse the client created in the first one.
     */
    static RawClient bob;

    @Test
    public void a_roomsTablesAndTheTable() throws Exception {
        bob = new RawClient("bob", "bob");
        // bob opens his own table before the login, so seat 1 is already marked when the room
        // opens.
        bob.send("003RQ##1");
        bob.expect(3);
        bob.send("005RQ##1##%");
        bob.expect(5);
        bob.send("023RQ##p");
        bob.expect(23);

        loginHome("gjmp", "4567", "238", "adt");
        key(RIGHT);
        key(FIRE);
        waitForScreen(TournamentScreen.class);
        key(DOWN);
        key(DOWN);
        key(FIRE);
        final RoomScreen room = waitForScreen(RoomScreen.class);
        assertTrue(room.seats[1].showMarker);
        key(RIGHT);
        key(FIRE);
        // State 3 asks for the table password. A wrong one puts the room in state 2, and two Fires
        // bring back the prompt.
        assertEquals(3, room.screenState);
        type("8");
        key(FIRE);
        waitFor("the wrong password refused", () -> room.screenState == 2);
        key(FIRE);
        key(FIRE);
        type("7");
        key(FIRE);
        final TableScreen table = waitForScreen(TableScreen.class);
        assertEquals(2, table.players.size());
        assertFalse(app.myPlayer.hidden);
        // Each Fire at the table sends bob a message with payload 1, first code 105 and then, once
        // ready, code 106.
        key(FIRE);
        assertEquals("1", bob.expect(105));
        waitFor("ready", () -> app.myPlayer.state == 1);
        key(FIRE);
        assertEquals("1", bob.expect(106));
        // the master leaves: the seat is freed and the first seat still taken is the master
        bob.send("012RQ");
        waitFor("me as master", () -> app.myPlayer.hidden && table.players.size() == 1);
        waitFor("the master's menu", () -> table.menuItems == table.masterMenuItems);
        key(RIGHT_SOFT);
        waitForScreen(RoomScreen.class);
        // roomIndex 1 confirms the return to the room entered earlier.
        assertEquals(1, field(screen(), "roomIndex"));
    }

    @Test
    public void b_masterAtTheTable() throws Exception {
        // the room's grid follows a table: opened, its bet and password, left empty
        final RoomScreen room = (RoomScreen) screen();
        bob.send("005RQ##3##%");
        bob.send("007RQ##20");
        bob.send("023RQ##x");
        bob.expect(23);
        waitFor("bob's table", () -> room.seats[3].type == 1 && room.seats[3].cost == 20 && room.seats[3].showMarker);
        bob.send("012RQ");
        waitFor("the table empty", () -> room.seats[3].type == 0 && !room.seats[3].showMarker);

        key(LEFT);
        key(FIRE);
        final TableScreen table = waitForScreen(TableScreen.class);
        waitFor("master", () -> app.myPlayer.hidden && table.menuItems != null);
        GameConfig.vibrateEnabled = false;
        bob.send("005RQ##0##%");
        bob.expect(5);
        waitFor("bob at the table", () -> table.players.size() == 2);

        // The escaped labels pick menu entries. Each change is checked through bob: code 103
        // carries the bet, and 111 and 113 follow setting and clearing the password.
        menu(table, "\u0110\u1eb7t c\u01b0\u1ee3c");
        type("50");
        key(FIRE);
        assertEquals("50", bob.expect(103));
        waitFor("the new bet", () -> TableScreen.currentBet == 50 && table.state == TableScreen.STATE_IDLE);

        menu(table, "\u0110\u1eb7t m\u1eadt kh\u1ea9u");
        type("7");
        key(FIRE);
        assertEquals("p", bob.expect(111));
        // Setting a password switches the table to the owner menu.
        waitFor("the owner menu", () -> table.menuItems == table.ownerMenuItems);
        menu(table, "B\u1ecf m\u1eadt kh\u1ea9u");
        assertEquals("%", bob.expect(113));

        // Key 2, Left soft and two Fires send a chat line that bob receives under code 14; his
        // reply then shows in his bubble.
        key('2');
        key(LEFT_SOFT);
        key(FIRE);
        key(FIRE);
        assertEquals("0&a :)", bob.expect(14));
        bob.send("014RQ##hi :)");
        waitFor("bob's bubble", () -> "hi :)".equals(((ChatBubble) table.players.elementAt(1)).message));
        menu(table, "L\u1ecbch s\u1eed chat");
        assertEquals(TableScreen.STATE_CHAT_HISTORY, table.state);
        // The history holds two entries, the line sent and bob's reply.
        assertEquals(2, GameConfig.cachedItems.size());
        key(RIGHT_SOFT);

        // The player entry opens a submenu whose entries show bob's profile or remove him from the
        // table, which bob sees as code 118.
        menu(table, "Ng\u01b0\u1eddi ch\u01a1i");
        menu(table, "Xem T.tin");
        waitFor("bob's info", () -> table.state == TableScreen.STATE_PROFILE);
        key(RIGHT_SOFT);
        menu(table, "Lo\u1ea1i kh\u1ecfi b\u00e0n");
        bob.expect(118);
        waitFor("bob gone", () -> table.players.size() == 1);
        key(FIRE);
        key(RIGHT_SOFT);
        waitForScreen(RoomScreen.class);
    }

    @Test
    public void c_invitations() throws Exception {
        // Fire in the room opens a table again, with this client as master, for the invitation
        // steps.
        key(FIRE);
        final TableScreen table = waitForScreen(TableScreen.class);
        waitFor("master", () -> app.myPlayer.hidden && table.menuItems != null);
        menu(table, "M\u1eddi ng\u01b0\u1eddi ch\u01a1i");
        waitFor("the invite list", () -> table.inviteScreen.active);
        assertEquals("bob", table.inviteScreen.entries[0].label);
        // Inviting bob sends him code 50, with this client's name first.
        key(FIRE);
        assertEquals("gjmp&1&0&0", bob.expect(50));
        waitFor("sent", () -> "G\u1eedi l\u1eddi m\u1eddi th\u00e0nh c\u00f4ng !".equals(table.infoText));
        key(FIRE);

        // bob, at his own table, invites me: refused, then accepted
        bob.send("005RQ##1##%");
        bob.expect(5);
        // bob's invitation puts the table in STATE_INVITATION. Right soft refuses it and returns
        // to STATE_IDLE; Left soft accepts and moves the client to bob's table.
        bob.send("049RQ##1##1##gjmp");
        bob.expect(49);
        waitFor("the invitation", () -> table.state == TableScreen.STATE_INVITATION && "bob".equals(table.inviterName));
        key(RIGHT_SOFT);
        assertEquals(TableScreen.STATE_IDLE, table.state);
        bob.send("049RQ##1##1##gjmp");
        waitFor("the invitation", () -> table.state == TableScreen.STATE_INVITATION);
        key(LEFT_SOFT);
        waitFor("bob's table", () -> screen() != table && screen() instanceof TableScreen);
        TableScreen bobs = (TableScreen) screen();
        assertEquals("bob", ((ChatBubble) bobs.players.elementAt(0)).name);

        // kicked by bob: told so, then back to the room
        bob.send("033RQ##" + app.myPlayer.posY);
        waitFor("the kick", () -> "B\u1ea1n \u0111\u00e3 b\u1ecb kick !".equals(bobs.infoText));
        key(FIRE);
        // After the kick notice, Fire leads back to the room.
        waitForScreen(RoomScreen.class);
    }
}
