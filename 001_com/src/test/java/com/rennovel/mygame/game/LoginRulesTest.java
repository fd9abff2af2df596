/*
 * Checks how the login screen handles server replies without a real server. reply builds
 * ServerMessage objects and appends them to app.inQueue, where the client picks them up. The
 * @Before step turns off usingSubScreen through reflection and resets GameConfig.loading and the
 * screen's state and messages, so each test starts on the plain login form. Each test then waits
 * for the fields its replies should fill.
 */
package com.rennovel.mygame.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import unnamed.ServerMessage;

/** Rules under the login jobs: the replies as the reader queues them, and the activation gate. */
public class LoginRulesTest extends ClientHarness {

    LoginScreen login;

    @Before
    public void onTheLoginForm() throws Exception {
        login = (LoginScreen) screen();
        java.lang.reflect.Field serverList = LoginScreen.class.getDeclaredField("usingSubScreen");
        serverList.setAccessible(true);
        serverList.set(login, false);
        GameConfig.loading = false;
        login.state = 0;
        login.infoMessage = null;
        login.errorMessage = null;
    }

    /**
     * Builds one reply from a code and a part number. For a two-part reply the tests send part 0
     * before part -1, and they send -1 alone for a single reply.
     */
    static void reply(int code, int part, String text) {
        ServerMessage message = new ServerMessage((byte) 2, (short) code, (byte) 0, (short) part);
        message.data = text;
        app.inQueue.addElement(message);
    }

    @Test
    public void masterReplyInTwoPartsFillsThePlayerAndTheServerList() throws Exception {
        login.username = "adgj";
        // The first part carries player fields. The second part carries '&'-separated server
        // entries, each with a '/'-separated address, port and name, which end up in subtitle,
        // iconName and title.
        reply(40, 0, "57&1&120&9");
        reply(40, -1, "00&1&10.0.0.1/9000/Một/0/0&10.0.0.2/9001/Hai/0/0");
        waitFor("the server list", new Condition() {
            public boolean holds() {
                return GameConfig.pendingItems.size() == 2;
            }
        });
        assertEquals(57, app.myPlayer.posX);
        assertEquals(120, app.myPlayer.score);
        assertEquals(900, app.myPlayer.money);
        assertFalse(GameConfig.loading);
        TextInfo second = (TextInfo) GameConfig.pendingItems.elementAt(1);
        assertEquals("10.0.0.2", second.subtitle);
        assertEquals("9001", second.iconName);
        assertEquals("Hai", second.title);
    }

    @Test
    public void notActivatedAccountKeepsItsIdAndRaisesTheGate() throws Exception {
        login.username = "adgj";
        reply(40, -1, "FAIL&58&ER_6");
        waitFor("the not-activated message", new Condition() {
            public boolean holds() {
                return "Tài khoản chưa được kích hoạt".equals(login.infoMessage);
            }
        });
        assertEquals(58, app.myPlayer.posX);
        // The first Fire dismisses the message and raises the loading gate. The second Fire and
        // Left soft then take the form to state 3 while the gate stays up.
        key(FIRE);
        assertTrue(GameConfig.loading);
        key(FIRE);
        key(LEFT_SOFT);
        assertEquals(3, login.state);
        assertTrue(GameConfig.loading);
    }

    @Test
    public void registerFailuresNameTheirCause() throws Exception {
        reply(2, -1, "FAIL&ER_1");
        waitFor("the register error", new Condition() {
            public boolean holds() {
                return login.errorMessage != null;
            }
        });
        assertEquals("Tên đăng nhập đã tồn tại", login.errorMessage);
        // A register failure leaves the screen in state 4 with the error text set.
        assertEquals(4, login.state);
    }
}
