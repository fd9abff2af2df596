/*
 * Runs two practice flows in name order. The second relies on the HomeScreen the first one returns
 * to. The first picks a field in RegionSelectScreen; the second starts the challenge from the Home
 * menu. Each answer moves from GameScreen2 to QuizScreen, and the money checks show 10 coins taken
 * per entry.
 */
package com.rennovel.mygame.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Jobs: practice by field and the 15-question challenge, both from HomeScreen. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PracticeTest extends TableHarness {

    @Test
    public void a_practiceByField() throws Exception {
        loginHome("gjmp", "4567", "238", "adt");
        key(FIRE);
        waitForScreen(RegionSelectScreen.class);
        assertEquals("Lịch sử", GameConfig.names[1]);
        key(DOWN);
        key(FIRE);
        waitForScreen(GameScreen2.class);
        assertTrue(GameConfig.soundEnabled);
        // practice costs 10 coins
        assertEquals(990, app.myPlayer.money);
        key(DOWN);
        key(FIRE);
        waitForScreen(QuizScreen.class);
        // the next question is of the same field
        key(FIRE);
        // The wait needs both checks: the screen must be GameScreen2 again and the static
        // questionNumber must have reached 2.
        waitFor("the next question", () -> screen() instanceof GameScreen2 && GameScreen2.questionNumber == 2);
        key(DOWN);
        key(FIRE);
        waitForScreen(QuizScreen.class);
        key(RIGHT_SOFT);
        waitForScreen(RegionSelectScreen.class);
        key(RIGHT_SOFT);
        waitForScreen(HomeScreen.class);
    }

    @Test
    public void b_fifteenQuestions() throws Exception {
        final HomeScreen home = (HomeScreen) screen();
        waitFor("the menu", () -> home.state == HomeScreen.STATE_MENU);
        key(LEFT_SOFT);
        key(DOWN);
        key(DOWN);
        key(DOWN);
        key(FIRE);
        GameScreen2 quiz = waitForScreen(GameScreen2.class);
        assertTrue(GameConfig.musicEnabled);
        // the challenge costs 10 coins
        assertEquals(980, app.myPlayer.money);
        // The first answer uses question.kind as the choice, and the next question follows with a
        // reward count of 1. The second answer uses (kind + 1) % 4 and leads to the stop dialog,
        // state 4.
        answer(quiz, quiz.question.kind);
        waitFor("question 2", () -> screen() != quiz && GameScreen2.questionNumber == 2);
        final GameScreen2 second = (GameScreen2) screen();
        assertEquals(1, GameConfig.rewardCount);
        answer(second, (second.question.kind + 1) % 4);
        waitFor("the stop dialog", () -> second.state == 4);
        key(RIGHT_SOFT);
        waitForScreen(HomeScreen.class);
    }

    static void answer(GameScreen2 quiz, int choice) throws InterruptedException {
        // Loops choice + 1 times, so choice 0 presses Down once and choice 2 presses Down three
        // times before Fire.
        for (int i = 0; i <= choice; i++) {
            key(DOWN);
        }
        key(FIRE);
    }
}
