/*
 * Opens the terms from options menu item 2, checks that IntroScreen is shown, then presses Down
 * and Fire and checks that LoginScreen follows; menuItem, key and waitFor come from ClientHarness.
 */
package com.rennovel.mygame.game;

import org.junit.Test;

/** Job: read the terms (IntroScreen) from the options menu and go back. */
public class IntroTest extends ClientHarness {

    @Test
    public void termsOpenFromTheMenuAndOkReturns() throws Exception {
        menuItem(2);
        waitFor("the terms", new Condition() {
            public boolean holds() {
                return screen() instanceof IntroScreen;
            }
        });
        key(DOWN);
        key(FIRE);
        waitFor("the login screen", new Condition() {
            public boolean holds() {
                return screen() instanceof LoginScreen;
            }
        });
    }
}
