/*
 * Game object that starts on TestScreen and switches to HighScore on request; it keeps the
 * MyMidlet so screens can reach shared stores and helpers.
 */
package com.rennovel.mygame.game;

import com.rennovel.framework.core.Screen;
import com.rennovel.framework.impl.MyGame;

public class MainGame extends MyGame {

    MyMidlet myMidlet;

    public MainGame(MyMidlet myMidlet) {
        this.myMidlet = myMidlet;
        setScreen(new TestScreen(this));
    }

    @Override
    public Screen getStartScreen() {
        return new TestScreen(this);
    }

    public void displayHighScoreScreen() {
        setScreen(new HighScore(this));
    }
}
