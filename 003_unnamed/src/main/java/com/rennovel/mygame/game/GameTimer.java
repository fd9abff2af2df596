package com.rennovel.mygame.game;

import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import unnamed.Enemy;
import unnamed.Hero;
import unnamed.Holder;
import unnamed.Screen;
import unnamed.TiledStage;

/**
 * The in-game screen of chapters 1, 2, 3 and 5: runs the stage, the hero and the enemies once a
 * frame, turns keys into the hero's held inputs, draws the HUD in the top 60 px, and hands each
 * sub-stage on to the next. A finished chapter goes to the next chapter's character screen
 * (chapter 5 to the menu); the hero's death goes to the game over screen.
 */
public final class GameTimer extends Screen {
    /** Frame counter, one step per game update. */
    public static int frameCounter;
    /** The timer every stage, enemy and effect task runs on. */
    public static Timer timer = new Timer();
    /** The selected character, 0 to 3. */
    public static int mode;

    private TiledStage stage;
    private Hero player;
    private int chapter;

    public GameTimer(Holder holder, TiledStage stage, int chapter) {
        super(holder);
        this.stage = stage;
        this.player = stage.getPlayer();
        this.chapter = chapter;
    }

    public void update() {
        frameCounter++;
        stage.update();
        player.update(stage);
        Vector enemies = stage.getEnemies();
        for (int i = enemies.size() - 1; i >= 0; i--) {
            if (i < enemies.size()) {
                ((Enemy) enemies.elementAt(i)).update(stage);
            }
        }
        Vector sprites = stage.getSprites();
        for (int i = sprites.size() - 1; i >= 0; i--) {
            if (i < sprites.size() && sprites.elementAt(i) instanceof Enemy) {
                ((Enemy) sprites.elementAt(i)).update(stage);
            }
        }
        if (player.getState() == 9) {
            holder.setScreen(new GameOverScreen(holder));
        } else if (stage.isComplete()) {
            // The finished chapter's tasks go with it: they hold the stage it has just emptied.
            timer.cancel();
            timer = new Timer();
            holder.setScreen(chapter == 5 ? (Screen) new MenuScreen(holder) : new CharacterSelectScreen(holder, chapter + 1));
        } else if (stage.checkWin()) {
            stage = stage.nextStage();
        }
    }

    public void paint(Graphics g) {
        if (stage.getPlayer() == null) {
            return;
        }
        g.setColor(0);
        g.fillRect(0, 0, width, height);
        stage.paint(g);
        stage.paintForeground(g);
        g.setColor(0);
        g.fillRect(0, 0, width, 20);
        g.setColor(0xcc0000);
        g.fillRect(4, 4, 100 * Math.max(player.getHealth(), 0) / player.getMaxHealth(), 5);
        g.setColor(0x0066ff);
        g.fillRect(4, 11, 100 * Math.max(Hero.getPower(), 0) / Hero.getMaxPower(), 5);
        g.setColor(0x00cc00);
        for (int i = 0; i < Hero.lives; i++) {
            g.fillRect(110 + i * 8, 6, 6, 8);
        }
    }

    public void handleKey(int keyCode) {
        hold(keyCode, true);
    }

    public void handleKeyReleased(int keyCode) {
        hold(keyCode, false);
    }

    /** 4 walk left, 6 walk right, 2 jump, 8 crouch, 5 weapon combo, 7 skill. */
    private void hold(int keyCode, boolean held) {
        switch (keyCode) {
            case 52: player.setLeftHeld(held); break;
            case 54: player.setRightHeld(held); break;
            case 50: player.setJumpHeld(held); break;
            case 56: player.setAttackHeld(held); break;
            case 53: player.setSpecialHeld(held); break;
            case 55: player.setShootHeld(held); break;
        }
    }

    public void left() { player.setLeftHeld(true); }
    public void right() { player.setRightHeld(true); }
    public void up() { player.setJumpHeld(true); }
    public void down() { player.setAttackHeld(true); }
    public void fire() { player.setSpecialHeld(true); }
    public void releaseLeft() { player.setLeftHeld(false); }
    public void releaseRight() { player.setRightHeld(false); }
    public void releaseUp() { player.setJumpHeld(false); }
    public void releaseDown() { player.setAttackHeld(false); }
    public void releaseFire() { player.setSpecialHeld(false); }

    /** A bought continue: the hero comes back with full health, blinking. */
    public void onSmsSent() {
        player.addHealth(player.getMaxHealth() - player.getHealth());
        timer.schedule(new BlinkTask(player), 0, 100);
    }

    public void onSecondSmsSent() {
        onSmsSent();
    }

    public void onSmsFailed() {
        holder.setScreen(new GameOverScreen(holder));
    }

    public void onSecondSmsFailed() {
        onSmsFailed();
    }
}
