/*
 * Logs in with the remember option set and reaches HomeScreen. It then opens the record stores as
 * a fresh start would, checking that UserInfo holds the name and tag and that UsersInfo lists the
 * account first.
 */
package com.rennovel.mygame.game;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job: remember the login; the next start finds it in store "UserInfo". */
public class RememberLoginTest extends ClientHarness {

    @Test
    public void rememberedLoginIsReadBackFromTheStore() throws Exception {
        register("adgj", "mptw");
        server.markActivated("adgj");
        type("2345");
        key(DOWN);
        type("6789");
        key(DOWN);
        key(FIRE);
        key(UP);
        key(FIRE);
        chooseServer((LoginScreen) screen());
        waitFor("the home screen", new Condition() {
            public boolean holds() {
                return screen() instanceof HomeScreen;
            }
        });

        // New store objects, opened after the login, read back what the client wrote, as the next
        // start would.
        PlayerRecord nextStart = new PlayerRecord("UserInfo");
        nextStart.open();
        assertEquals("adgj", nextStart.profileName);
        assertEquals("mptw", nextStart.profileTag);
        RecordListStore accounts = new RecordListStore("UsersInfo");
        accounts.open();
        assertEquals("adgj", ((TextBytePair) accounts.items.elementAt(0)).text);
    }
}
