package com.rennovel.mygame.game;

import static org.junit.Assert.assertEquals;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Job: a quiz round with two clients at one table: the master starts, both answer, the summary. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RoundTest extends TableHarness {

    static RawClient bob;

    @Test
    public void a_roundOfTwoPlayers() throws Exception {
        bob = new RawClient("bob", "bob");
        loginHome("gjmp", "4567", "238", "adt");
        key(-4);
        key(FIRE);
        waitForScreen(TournamentScreen.class);
        key(DOWN);
        key(FIRE);
        waitForScreen(RoomScreen.class);
        key(FIRE);
        final TableScreen table = waitForScreen(TableScreen.class);
        waitFor("master", () -> app.myPlayer.hidden && table.menuItems != null);
        key(RIGHT_SOFT);
        bob.send("003RQ##0");
        bob.send("005RQ##0##%");
        bob.expect(5);
        final ChatBubble bobAtTable = (ChatBubble) table.players.elementAt(1);
        // no round without a bet of at least 10
        bob.send("008RQ");
        waitFor("bob ready", () -> bobAtTable.state == 1);
        key(FIRE);
        waitFor("the refusal", () -> "Ti\u1ec1n c\u01b0\u1ee3c ph\u1ea3i l\u1edbn h\u01a1n 10$".equals(table.infoText));
        key(FIRE);
        menu(table, "\u0110\u1eb7t c\u01b0\u1ee3c");
        type("10");
        key(FIRE);
        bob.expect(103);
        // a new bet takes everyone's ready back
        waitFor("bob not ready", () -> bobAtTable.state == 0);
        bob.send("008RQ");
        waitFor("bob ready", () -> bobAtTable.state == 1);
        key(FIRE);

        int[] points = new int[2];
        int right = 0;
        for (int q = 0; q < 10; q++) {
            bob.expect(11);
            waitForScreen(GameScreen2.class);
            // the bets are taken as the round starts
            assertEquals(990, app.myPlayer.money);
            assertEquals(990, bobAtTable.money);
            key(DOWN);
            key(DOWN);
            key(FIRE);
            bob.send("013RQ##" + q % 2 + "##2000");
            String[] answers = bob.expect(13).split("&");
            for (String answer : answers) {
                String[] f = answer.split("/");
                points[Integer.parseInt(f[0])] += Integer.parseInt(f[2]);
            }
            right += bob.expect(22).equals("1") ? 1 : 0;
            final QuizScreen board = waitForScreen(QuizScreen.class);
            assertEquals(2, board.answers.length);
            if (q == 0) {
                // one page of rows: Right has no page to turn to
                key(-4);
            }
        }
        // a right answer earns one point of experience
        assertEquals(right, app.myPlayer.score);

        // the round's end follows the last answers at once: the board, then Fire shows the summary
        String[] end = bob.expect(21).split("&");
        final QuizScreen summary = (QuizScreen) screen();
        key(FIRE);
        waitFor("the summary", () -> summary.phase == 1);
        assertEquals(2, summary.resultList.size());
        IdNameValue mine = (IdNameValue) summary.resultList.elementAt(0);
        assertEquals("gjmp", mine.name);
        assertEquals(points[0], mine.value);
        // the prize: 80 % of the bets
        assertEquals(16, GameScreen2.serverTime);
        key(FIRE);
        final TableScreen after = waitForScreen(TableScreen.class);
        assertEquals(0, bobAtTable.state);
        // back at the table, both players' money is the server's, and the master keeps the master menu
        assertEquals(end[2] + " " + end[3], "0/" + points[0] + "/" + app.myPlayer.money + " 1/" + points[1] + "/" + bobAtTable.money);
        menu(after, "\u0110\u1eb7t c\u01b0\u1ee3c");
        type("100");
        key(FIRE);
        assertEquals("100", bob.expect(103));

        // the other player leaves a round: the question under way ends, then the round
        bob.send("008RQ");
        waitFor("bob ready", () -> bobAtTable.state == 1);
        key(FIRE);
        bob.expect(11);
        waitForScreen(GameScreen2.class);
        bob.send("012RQ");
        bob.expect(12);
        key(DOWN);
        key(FIRE);
        final QuizScreen left = waitForScreen(QuizScreen.class);
        key(FIRE);
        waitFor("the round's end", () -> left.phase == 1);
        assertEquals(1, left.resultList.size());
        key(FIRE);
        final TableScreen alone = waitForScreen(TableScreen.class);

        // alone at the table, the master plays the one-player demo ("Chơi thử")
        waitFor("bob gone", () -> alone.players.size() == 1);
        key(FIRE);
        GameScreen2 demo = waitForScreen(GameScreen2.class);
        PracticeTest.answer(demo, (demo.question.kind + 1) % 4);
        waitFor("the stop dialog", () -> demo.state == 4);
        key(RIGHT_SOFT);
        waitForScreen(TableScreen.class);
    }

    /** Job: watch a table whose round began before I came; its end shows me the summary. */
    @Test
    public void b_watchARound() throws Exception {
        key(RIGHT_SOFT);
        waitForScreen(RoomScreen.class);
        RawClient cat = new RawClient("cat", "cat");
        cat.send("003RQ##0");
        bob.send("005RQ##2##%");
        bob.expect(5);
        cat.send("005RQ##2##%");
        cat.expect(5);
        bob.send("007RQ##10");
        bob.expect(7);
        cat.send("008RQ");
        cat.expect(8);
        bob.send("011RQ");
        bob.expect(11);
        key(-4);
        key(-4);
        key(FIRE);
        final TableScreen table = waitForScreen(TableScreen.class);
        assertEquals(3, table.players.size());
        ChatBubble bobSeen = (ChatBubble) table.players.elementAt(0);
        for (int q = 0; q < 10; q++) {
            if (q > 0) {
                bob.expect(11);
            }
            bob.send("013RQ##0##1000");
            cat.send("013RQ##1##1000");
            bob.expect(22);
        }
        String end = bob.expect(21);
        final QuizScreen summary = waitForScreen(QuizScreen.class);
        assertEquals(2, summary.resultList.size());
        String bobsMoney = end.split("&")[2].split("/")[2];
        assertEquals(Integer.parseInt(bobsMoney), bobSeen.money);
    }
}
