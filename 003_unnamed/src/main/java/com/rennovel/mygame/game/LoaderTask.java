package com.rennovel.mygame.game;

import unnamed.Holder;
import unnamed.TiledStage;

/**
 * Loads on LoadingScreen's thread what the next screen needs, then attaches it. Stage 0 is the
 * start of the game and leads to the main menu.
 */
public final class LoaderTask implements Runnable {

    private Holder holder;
    private int character;
    private int stage;

    public LoaderTask(Holder holder, int character, int stage) {
        this.holder = holder;
        this.character = character;
        this.stage = stage;
    }

    public void run() {
        if (stage == 0) {
            holder.attach(new MenuScreen(holder));
        } else if (stage != 4) {
            // Chapters 1, 2, 3 and 5: the chapter's first stage, with the chosen hero, in play.
            GameTimer.mode = character;
            try {
                TiledStage first = CharacterFactory.getInstance().createEnemy(character, stage, holder.getWidth2(), holder.getHeight2());
                holder.attach(new GameTimer(holder, first, stage));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Chapter 4, the car climb.
            holder.attach(new LevelScreen(holder));
        }
    }
}
