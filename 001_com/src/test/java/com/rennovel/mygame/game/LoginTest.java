/*
 * Registers and activates an account on the test server, then logs in with wrong credentials and
 * checks the refusal text. It then completes the password and picks a server until HomeScreen
 * shows the registered name.
 */
package com.rennovel.mygame.game;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job: log in (master, server list, game server); a wrong password (as an unknown user) is refused. */
public class LoginTest extends ClientHarness {

    @Test
    public void wrongPasswordIsShownThenLoginReachesHome() throws Exception {
        register("adgj", "mptw");
        server.markActivated("adgj");
        final LoginScreen login = (LoginScreen) screen();

        login("2345", "678");
        waitFor("the wrong-password message", new Condition() {
            public boolean holds() {
                return login.infoMessage != null;
            }
        });
        assertEquals("Sai tên đăng nhập hoặc mật khẩu", login.infoMessage);
        // Fire dismisses the message, and typing one more key extends the password field before
        // logging in again.
        key(FIRE);
        type("9");

        key(FIRE);
        chooseServer(login);
        waitFor("the home screen", new Condition() {
            public boolean holds() {
                return screen() instanceof HomeScreen;
            }
        });
        assertEquals("adgj", app.myPlayer.name);
    }
}
