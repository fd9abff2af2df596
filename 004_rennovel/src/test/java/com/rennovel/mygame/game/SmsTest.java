/*
 * Every SMS send is refused while Connection.paid is false, so each purchase screen is driven to
 * its failure state. Each purchase object shows state 2 while it waits for FIRE, state 3 after a
 * refused send and state 1 after a paid one. The tests cover level 3 activation (ms), the item
 * pack (msVP) and the three lives offer (msLife). Only the last test sets paid, and it resets it
 * in finally so a failure cannot leave later sends paid. Each test ends back on the menu.
 */
package com.rennovel.mygame.game;

import org.junit.BeforeClass;
import org.junit.Test;

import static com.rennovel.mygame.game.Emu.*;
import static org.junit.Assert.*;

/**
 * Jobs 11, 12 and 13: the SMS purchases. The SMS stand-in answers unpaid, so each screen ends on
 * its failure branch; only the last test sets it to paid.
 */
public class SmsTest {

    static MyMidlet midlet;

    @BeforeClass
    public static void boot() {
        midlet = start();
    }

    /**
     * Sets level 2 with 300 points while the loop runs, so the loop itself moves to level 3. The
     * wait ends once the phase is no longer the play phase 1.
     */
    static TestScreen2 reachLevel3() {
        on(Menu.class);
        press(FIRE);
        TestScreen2 game = on(TestScreen2.class);
        press(FIRE);
        MyMidlet.level = 2;
        game.score = 300;
        waitFor(() -> MyMidlet.level == 3 && phase(game) != 1);
        return game;
    }

    @Test
    public void activationAtLevel3IsRefused() {
        midlet.act.updateInfo(0, 0);
        // After 200 ms the state is still 2, so the screen waits for FIRE before it sends
        // anything.
        midlet.ms.state = 2;
        TestScreen2 game = reachLevel3();
        assertEquals(5, phase(game));
        sleep(200);
        assertEquals(2, midlet.ms.state);
        press(FIRE);
        waitFor(() -> midlet.ms.state == 3);
        assertEquals(0, midlet.act.getIsActive());
        press(SOFT_RIGHT);
        on(Menu.class);
    }

    @Test
    public void itemPackOfferIsRefused() {
        midlet.act.updateInfo(1, 0);
        TestScreen2 game = reachLevel3();
        waitFor(() -> phase(game) == 1);
        set(game, "timeBuyVP", Integer.valueOf(0));
        waitFor(() -> ((Boolean) get(game, "dialog")).booleanValue());
        press(FIRE);
        waitFor(() -> phase(game) == 6);
        sleep(200);
        assertEquals(2, midlet.msVP.state);
        press(FIRE);
        waitFor(() -> midlet.msVP.state == 3);
        assertEquals(0, midlet.act.getIsAcitiveVP());
        press(SOFT_RIGHT);
        on(Menu.class);
    }

    @Test
    public void threeLivesOfferIsRefused() {
        on(Menu.class);
        press(FIRE);
        TestScreen2 game = on(TestScreen2.class);
        press(SOFT_RIGHT, SOFT_RIGHT);
        MyMidlet.life = 0;
        waitFor(() -> phase(game) == 7);
        sleep(200);
        assertEquals(7, phase(game));
        press(FIRE);
        // FIRE on the lives offer, phase 7, opens phase 8. A second FIRE sends the purchase, which
        // is refused, so life stays 0.
        waitFor(() -> phase(game) == 8);
        press(FIRE);
        waitFor(() -> midlet.msLife.state == 3);
        assertEquals(0, MyMidlet.life);
        press(SOFT_RIGHT);
        on(Menu.class);
    }

    @Test
    public void paidActivationUnlocksLevel3() {
        midlet.act.updateInfo(0, 0);
        TestScreen2 game = reachLevel3();
        // Set only after level 3 is reached, so that just this FIRE press sends with paid true.
        org.microemu.cldc.sms.Connection.paid = true;
        try {
            press(FIRE);
            waitFor(() -> midlet.ms.state == 1);
        } finally {
            org.microemu.cldc.sms.Connection.paid = false;
        }
        assertEquals(1, midlet.act.getIsActive());
        press(SOFT_RIGHT);
        on(Menu.class);
    }
}
