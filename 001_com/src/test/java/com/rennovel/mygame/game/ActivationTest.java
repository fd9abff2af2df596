/*
 * A freshly registered account that is not activated logs in and gets the activation dialog. The
 * dialog keeps the server list from opening a connection, the SMS service answers unpaid, and the
 * "Bỏ qua" key quits the client.
 */
package com.rennovel.mygame.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job: an account the server reports not activated gets the activation dialog; "Bỏ qua" quits. */
public class ActivationTest extends ClientHarness {

    @Test
    public void dialogBlocksTheServersSmsAnswersUnpaidAndSkipQuits() throws Exception {
        // Unlike HomeHarness.toHome, this never marks the account activated, so the server reports
        // it as not activated at login.
        register("adgj", "mptw");
        final LoginScreen login = (LoginScreen) screen();
        // Each digit types the first letter on its key, so 2345 gives "adgj" and 6789 gives
        // "mptw".
        login("2345", "6789");
        waitFor("the activation dialog", new Condition() {
            public boolean holds() {
                return GameConfig.loading && GameConfig.pendingItems.size() == 1;
            }
        });
        // DOWN and FIRE would pick the first server; after 500 ms no game server connection
        // exists, so the dialog took these keys.
        key(DOWN);
        key(FIRE);
        Thread.sleep(500);
        assertEquals(null, app.renneVex.serverConnection);

        key(LEFT_SOFT);
        waitFor("the activation result", new Condition() {
            public boolean holds() {
                return login.infoMessage != null;
            }
        });
        assertEquals("Kích hoạt không thành công !", login.infoMessage);
        // The dialog stays up after the failure, so loading is still set.
        assertTrue(GameConfig.loading);

        key(RIGHT_SOFT);
        waitForQuit();
    }
}
