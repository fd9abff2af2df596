/*
 * These tests run in name order against one client and one server, so each one starts where the
 * last left off. a_ logs in and reaches the menu, and every later test returns to the menu. Values
 * carry over between tests: the 900 coins left by the shop test are checked again after the failed
 * top-up. g_ and h_ build their own RankingScreen, draw it into an off-screen 240x320 image and
 * call its key methods directly.
 */
package com.rennovel.mygame.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The main menu's own jobs, each from the menu and back to it: welcome, guide, profile, shop, rankings, top-up. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HomeMenuTest extends HomeHarness {

    @Test
    public void a_welcomeBoxBannerAndUnreadCounts() throws Exception {
        // bob sends a friend request (028) and a message (025) before adgj logs in, so both are
        // waiting, unread, at login.
        register("adgj", "mpt");
        RawClient bob = new RawClient("bob", "pw");
        bob.send("028RQ##adgj");
        bob.expect(28);
        bob.send("025RQ##adgj##xin chao");
        bob.expect(25);
        bob.socket.close();
        toHome();
        waitFor("the banner", new Condition() {
            public boolean holds() {
                return Messages.extra.startsWith("Chào adgj");
            }
        });
        // Each counter reads 1, matching bob's one request and one message.
        assertEquals(1, GameConfig.lastEvent);
        assertEquals(1, GameConfig.maxLevel);
        assertTrue(home.tutorial);
        // The first FIRE closes the welcome box and the menu hint follows. The second FIRE closes
        // the hint.
        key(FIRE);
        assertTrue("the menu hint follows the welcome box", GameConfig.running);
        key(FIRE);
        assertEquals(HomeScreen.STATE_MENU, home.state);
    }

    @Test
    public void b_guide() throws Exception {
        // openItem first presses LEFT five times to reach the first icon, so this works from any
        // menu position.
        openItem(5);
        assertEquals(HomeScreen.STATE_HELP, home.state);
        key(FIRE);
        assertEquals(HomeScreen.STATE_MENU, home.state);
    }

    @Test
    public void c_myProfile() throws Exception {
        openItem(3);
        waitFor("my profile card", new Condition() {
            public boolean holds() {
                return Boolean.TRUE.equals(field(home, "profileShown"));
            }
        });
        Tier card = (Tier) field(home, "tier");
        assertEquals("adgj", card.label);
        // The starting balance: after the shop test spends 100, 1000 - 100 = 900 is left.
        assertEquals(1000, card.price);
        key(FIRE);
        assertEquals(HomeScreen.STATE_MENU, home.state);
    }

    @Test
    public void d_shopBuysWithCoinsAndRefusesWithoutEnough() throws Exception {
        openItem(2);
        waitFor("the avatar shop", new Condition() {
            public boolean holds() {
                return home.state == HomeScreen.STATE_NOTIFICATION;
            }
        });
        // Two steps right from the first avatar land on the one costing 100.
        key(RIGHT);
        key(RIGHT);
        assertEquals(100, home.cells[home.cellIndex].endX);
        key(FIRE);
        waitFor("the purchase", new Condition() {
            public boolean holds() {
                return home.state == HomeScreen.STATE_ERROR;
            }
        });
        assertEquals("Đổi avatar thành công", home.errorText);
        assertEquals(900, app.myPlayer.money);
        key(FIRE);
        // Down and then left lands on an avatar costing 200. With the balance forced to 150, the
        // purchase is refused and the balance stays the same.
        key(DOWN);
        key(LEFT);
        assertEquals(200, home.cells[home.cellIndex].endX);
        app.myPlayer.money = 150;
        key(FIRE);
        assertEquals("Bạn không đủ tiền !", home.errorText);
        assertEquals(150, app.myPlayer.money);
        key(FIRE);
        // the last avatar ends the row: Right stays on it
        key(RIGHT);
        key(DOWN);
        key(RIGHT);
        key(RIGHT);
        assertEquals(16, home.cellIndex);
        key(RIGHT);
        assertEquals(16, home.cellIndex);
        key(RIGHT_SOFT);
        // Puts back the 900 that the shop left, because f_ checks it after the failed top-up.
        app.myPlayer.money = 900;
    }

    @Test
    public void e_rankingsAllFourTabsWithTheirHeadersThenScore() throws Exception {
        final RankingScreen rankings = app.topPlayerLayout;
        key(LEFT_SOFT);
        key(FIRE);
        // Waits until the rankings are loaded, with two monthly rows as a sign. Then each of the
        // four tabs must show two rows, and its 80-pixel header must fit inside the 240-pixel
        // width.
        waitFor("the four rankings", new Condition() {
            public boolean holds() {
                return rankings.requested && ((Vector) field(rankings, "monthlyItems")).size() == 2;
            }
        });
        for (int tab = 0; tab < 4; tab++) {
            assertEquals(tab, rankings.tabIndex);
            assertEquals(2, ((Vector) field(rankings, "visible")).size());
            int header = ((MenuButton[]) field(rankings, "tabButtons"))[tab].x;
            assertTrue("tab " + tab + "'s header on the screen", header >= 0 && header + 80 <= 240);
            key(RIGHT);
        }
        key(FIRE);
        // The second item in the options menu opens the rankings straight on tab 1, the score
        // ranking.
        key(LEFT_SOFT);
        key(DOWN);
        key(FIRE);
        waitFor("the score ranking", new Condition() {
            public boolean holds() {
                return rankings.requested;
            }
        });
        assertEquals(1, rankings.tabIndex);
        assertEquals(2, ((Vector) field(rankings, "visible")).size());
        key(FIRE);
        assertEquals(false, rankings.requested);
    }

    @Test
    public void f_topUpBySmsShowsItsFailure() throws Exception {
        openItem(4);
        waitFor("the top-up screen", new Condition() {
            public boolean holds() {
                return screen() instanceof LogoutScreen;
            }
        });
        final LogoutScreen topUp = (LogoutScreen) screen();
        topUpRefused(topUp);
        assertEquals(900, app.myPlayer.money);
        key(RIGHT_SOFT);
        assertTrue(screen() instanceof HomeScreen);
    }

    /**
     * Tab 0 gets three rows and tab 1 gets one, loaded twice. A visible size of 1 shows that the
     * second load replaced the first and did not add to it. The selection is on row 2 when the tab
     * changes, and the test passes as long as none of the render or move calls throws.
     */
    @Test
    public void g_rankingTabsOfDifferentLengths() throws Exception {
        RankingScreen rankings = new RankingScreen((GameSession) current());
        Graphics g = Image.createImage(240, 320).getGraphics();
        rankings.loadTab("a/30/1&b/20/1&c/10/1", 0);
        rankings.loadTab("d/5/1", 1);
        rankings.loadTab("d/6/1", 1);
        rankings.render(g);
        rankings.moveDown();
        rankings.moveDown();
        rankings.moveRight();
        assertEquals(1, ((Vector) field(rankings, "visible")).size());
        rankings.render(g);
        rankings.moveDown();
        rankings.render(g);
        rankings.moveUp();
        rankings.render(g);
    }

    @Test
    public void h_rankingReloadedShorterUpOnAnEmptyTabAndATrailingSeparator() throws Exception {
        RankingScreen rankings = new RankingScreen((GameSession) current());
        Graphics g = Image.createImage(240, 320).getGraphics();
        rankings.loadTab("a/30/1&b/20/1&c/10/1", 0);
        rankings.render(g);
        rankings.moveDown();
        rankings.moveDown();
        // The reload shrinks tab 0 from three rows to one while row 2 is selected. Then up is
        // pressed on tab 1, which has no rows yet.
        rankings.loadTab("a/30/1", 0);
        rankings.render(g);
        rankings.moveRight();
        rankings.moveUp();
        rankings.loadTab("d/5/1", 1);
        rankings.render(g);
        // The trailing '&' must not add an empty row, so tab 2 (weeklyItems) holds one row.
        rankings.loadTab("e/7/1&", 2);
        assertEquals(1, ((Vector) field(rankings, "weeklyItems")).size());
    }
}
