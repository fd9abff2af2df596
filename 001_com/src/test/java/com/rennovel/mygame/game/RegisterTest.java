package com.rennovel.mygame.game;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job: register an account (name, password twice, gender, terms). */
public class RegisterTest extends ClientHarness {

    @Test
    public void registerFormCreatesTheAccountBehindTheActivation() throws Exception {
        final LoginScreen login = (LoginScreen) screen();
        menuItem(0);
        type("2345");
        key(DOWN);
        // the repeated password starts with the key that ended the password
        type("6786");
        key(DOWN);
        type("6786");
        key(DOWN);
        key(FIRE);
        key(DOWN);
        key(DOWN);
        key(FIRE);
        key(DOWN);
        key(FIRE);
        waitFor("the registration reply", new Condition() {
            public boolean holds() {
                return app.myPlayer != null && app.myPlayer.posX > 0;
            }
        });
        assertTrue(login.state == 0 && GameConfig.loading);
        server.markActivated("adgj");
    }
}
