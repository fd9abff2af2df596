package com.rennovel.mygame.game;

/**
 * Reaches the main menu as a user does (an activated account logs in and picks the server); other
 * players are raw protocol clients.
 */
public abstract class HomeHarness extends TableHarness {

    static final int LEFT = -3, RIGHT = -4;

    static HomeScreen home;

    /** On the main menu, moves to the given item (the icons slide: keys wait for them) and opens it. */
    static void openItem(int item) throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            key(LEFT);
            Thread.sleep(100);
        }
        for (int i = 0; i < item; i++) {
            key(RIGHT);
            Thread.sleep(100);
        }
        key(FIRE);
    }

    /** Logs in as "adgj" (keys 2345, password keys 678) and waits for the main menu. */
    static HomeScreen toHome() throws Exception {
        register("adgj", "mpt");
        server.markActivated("adgj");
        login("2345", "678");
        chooseServer((LoginScreen) screen());
        home = waitForScreen(HomeScreen.class);
        return home;
    }

    /** Sends the top-up SMS from the open top-up screen: the SMS service answers unpaid. */
    static void topUpRefused(final LogoutScreen topUp) throws InterruptedException {
        key(FIRE);
        waitFor("the refused SMS", new Condition() {
            public boolean holds() {
                return topUp.status == 2;
            }
        });
        org.junit.Assert.assertEquals("Không thể gửi tin nhắn !", topUp.message);
    }

    /** A private field of a screen, read while waiting for it. */
    static Object field(Object owner, String name) {
        try {
            return ClientHarness.field(owner, name);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
