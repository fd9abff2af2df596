package com.rennovel.mygame.game;

import org.junit.Test;

import static com.rennovel.mygame.game.Emu.*;
import static org.junit.Assert.*;

/** Job 3: a new game; the arrows steer, a smaller fish is eaten, the goal leads to level 2. */
public class PlayTest {

    /** Moves an active fish of the given priority onto the player until the game has eaten it. */
    static void feed(TestScreen2 game, int priority) {
        Fish prey = null;
        for (int i = 0; prey == null; i++) {
            Fish f = (Fish) game.vtFish.elementAt(i);
            if (f.priority == priority && f.able && f.special == TestScreen2.NORMAL) {
                prey = f;
            }
        }
        Fish eaten = prey;
        waitFor(() -> {
            eaten.positionX = game.myFish.positionX;
            eaten.positionY = game.myFish.positionY;
            sleep(50);
            return !eaten.able;
        });
    }

    @Test
    public void steerEatAndReachLevel2() {
        start();
        on(Menu.class);
        press(FIRE);
        TestScreen2 game = on(TestScreen2.class);
        assertEquals(1, MyMidlet.level);
        assertEquals(3, MyMidlet.life);
        int x = game.myFish.positionX;
        hold(LEFT, () -> game.myFish.positionX < x - 10);
        int left = game.myFish.positionX;
        hold(RIGHT, () -> game.myFish.positionX > left + 10);

        feed(game, 1);
        assertEquals(5, MyMidlet.scoreLocal);
        game.score = 295;
        feed(game, 1);
        waitFor(() -> MyMidlet.level == 2);
        waitFor(() -> phase(game) == 1 && game.score == 0);
        assertEquals(10, MyMidlet.scoreLocal);
    }
}
