/*
 * Runs one vertically scrolling climb: update() raises the player through tiled layers while
 * enemies climb and a boss chases from below, and paint() draws the map with a health bar,
 * progress track and counters. Most key callbacks only set flags that update() reads on its next
 * call. Moves are decided by shifting a sprite, testing it against levelMap's background and
 * foreground layers, then shifting it back. Foreground tile indices matter: some block, some slow,
 * and tile 4 is cleared on contact. Effects run as FrameAnimTask jobs on a shared Timer that
 * dispose() cancels.
 */
package com.rennovel.mygame.game;

import java.io.IOException;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

import com.rennovel.framework.tools.PiPoDesigner;

import unnamed.AnimatedSprite;
import unnamed.Holder;
import unnamed.Screen;
import unnamed.SpriteFactory;
import unnamed.SquareSprite;
import unnamed.TaggedSprite;

public final class LevelScreen
extends Screen {
    private SpriteFactory spriteFactory;
    /**
     * Set by the left callback or key code 52 and cleared on release; read on every update while
     * held.
     */
    private boolean leftHeld;
    private boolean rightHeld;
    /**
     * Set by fire or key 53. update() clears it only when a boost is actually spent, so a press
     * with no boosts stays pending until one is collected.
     */
    private boolean jumpRequested;
    /**
     * Horizontal state: 3 idle, 1 moving left, 2 moving right.
     */
    private int playerState;
    private LayerGroup levelMap;
    /**
     * Bottom edge of the view window in level pixels. It starts at the background layer's height
     * and shrinks as the level scrolls up.
     */
    private int scrollY;
    private TiledLayer backgroundLayer;
    private SquareSprite player;
    private AnimatedSprite boss;
    /**
     * Boss horizontal step per update while it chases.
     */
    private int moveSpeed = 5;
    /**
     * Boss rise step. Enemies derive their own climb from it as riseSpeed * 3 / 4.
     */
    private int riseSpeed = 10;
    private Vector enemies;
    private Vector pickups;
    /**
     * Runs the FrameAnimTask effects scheduled from update(); dispose() cancels it.
     */
    private Timer timer;
    /**
     * Boss hits (30 each) and coin heals (maxHealth / 10) are measured against this value, shared
     * by all instances.
     */
    private static int maxHealth = 1000;
    private int health = maxHealth;
    private int coinCount;
    private int boostCount;
    private Image speedIcon;
    private Image healthIcon;
    private Image arrowImage;
    private Sprite sparkLeft;
    private Sprite sparkRight;
    /**
     * Zero at start, so the 3000 ms boost window is already over on the first update.
     */
    private long lastBoostTime;

    /**
     * Loads the spark and HUD images, the player, background layer and boss from the
     * SpriteFactory, adds the factory's layers to levelMap, and places enemies and pickups at
     * fixed level coordinates.
     */
    public LevelScreen(Holder holder) {
        super(holder);
        this.enemies = new Vector();
        this.pickups = new Vector();
        this.spriteFactory = new SpriteFactory();
        this.levelMap = new LayerGroup();
        this.jumpRequested = false;
        try {
            this.sparkLeft = new Sprite(Image.createImage("/images/bonus/careffectimg.png"), 9, 18);
            this.sparkLeft.setFrameSequence(new int[]{0, 1, 2, 3, 3});
            // Copy of sparkLeft with the same image and frame size; each spark keeps its own frame
            // and visibility.
            this.sparkRight = new Sprite(this.sparkLeft);
            this.sparkRight.setFrameSequence(new int[]{0, 1, 2, 3, 3});
            // Sparks stay hidden until a boost is spent.
            this.sparkLeft.setVisible(false);
            this.sparkRight.setVisible(false);
            this.speedIcon = Image.createImage("/images/bonus/tangtoc.png");
            this.healthIcon = Image.createImage("/images/bonus/cole.png");
            this.arrowImage = Image.createImage("/images/bonus/muiten.png");
            this.player = this.spriteFactory.createPlayer();
            this.backgroundLayer = this.spriteFactory.createBackgroundLayer();
            this.spriteFactory.addLayers(this.levelMap);
            this.boss = this.spriteFactory.createBoss();
            this.enemies.addElement(this.spriteFactory.createEnemy(161, 14952, this.levelMap));
            this.enemies.addElement(this.spriteFactory.createEnemy(116, 14369, this.levelMap));
            this.enemies.addElement(this.spriteFactory.createEnemy(100, 12449, this.levelMap));
            this.enemies.addElement(this.spriteFactory.createEnemy(151, 11857, this.levelMap));
            this.enemies.addElement(this.spriteFactory.createEnemy(151, 11313, this.levelMap));
            this.enemies.addElement(this.spriteFactory.createEnemy(160, 9963, this.levelMap));
            this.enemies.addElement(this.spriteFactory.createEnemy(65, 8862, this.levelMap));
            this.enemies.addElement(this.spriteFactory.createEnemy(102, 5693, this.levelMap));
            this.enemies.addElement(this.spriteFactory.createEnemy(160, 5250, this.levelMap));
            this.enemies.addElement(this.spriteFactory.createEnemy(153, 3441, this.levelMap));
            this.enemies.addElement(this.spriteFactory.createEnemy(147, 979, this.levelMap));
            this.enemies.addElement(this.spriteFactory.createEnemy(55, 793, this.levelMap));
            this.pickups.addElement(this.spriteFactory.createPickup(132, 15351, this.levelMap));
            this.pickups.addElement(this.spriteFactory.createBonus(93, 13733, this.levelMap));
            this.pickups.addElement(this.spriteFactory.createPickup(154, 12382, this.levelMap));
            this.pickups.addElement(this.spriteFactory.createBonus(106, 10158, this.levelMap));
            this.pickups.addElement(this.spriteFactory.createPickup(36, 7863, this.levelMap));
            this.pickups.addElement(this.spriteFactory.createBonus(82, 6569, this.levelMap));
            this.pickups.addElement(this.spriteFactory.createPickup(105, 5229, this.levelMap));
            this.pickups.addElement(this.spriteFactory.createBonus(76, 4225, this.levelMap));
            this.pickups.addElement(this.spriteFactory.createBonus(110, 1060, this.levelMap));
            ((GameMidlet)this.holder).onLevelLoaded();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        this.timer = new Timer();
        // Start at the bottom of the level. The player sits half a screen above scrollY, which is
        // the vertical middle of the first view window.
        this.scrollY = this.backgroundLayer.getHeight();
        this.player.setPosition(50, this.scrollY - this.height / 2);
        // The boss begins 20 pixels below the player's top, so it starts behind the player.
        this.boss.setPosition(50, this.player.getY() + 20);
        // The reference pixel is at the sprite centre; setTransform mirrors around it, so turning
        // keeps the player in place.
        this.player.defineReferencePixel(this.player.getWidth() / 2, this.player.getHeight() / 2);
        this.levelMap.insert(this.player, 0);
        this.levelMap.insert(this.boss, 0);
        this.levelMap.insert(this.sparkLeft, 0);
        this.levelMap.insert(this.sparkRight, 0);
        // Idle until a direction is held.
        this.playerState = 3;
    }

    /**
     * Advances one tick in this order: choose the climb speed and spend boosts, probe upward for
     * blocks, run the horizontal state, slow on special tiles, let nearby enemies block, collect
     * pickups, move player and view together, move enemies, run the boss, then let the boss break
     * tiles under it. deltaX and deltaY are reduced along the way and applied once.
     */
    @Override
    public final void update() {
        // The level ends once the player is within height + 5 pixels of the top.
        if (this.player.getY() - 5 < this.height) {
            this.holder.setScreen(new CharacterSelectScreen(this.holder, 5));
        }
        int deltaX = 0;
        // Default climb is 10 pixels per update; negative y is up.
        int deltaY = -10;
        // Within 3000 ms of the last boost the climb doubles to 20 and the spark animations keep
        // advancing.
        if (System.currentTimeMillis() - this.lastBoostTime < 3000L) {
            deltaY = -20;
            this.sparkLeft.nextFrame();
            this.sparkRight.nextFrame();
        } else {
            this.sparkLeft.setVisible(false);
            this.sparkRight.setVisible(false);
        }
        // Spending a boost restarts both sparks and the 3000 ms window, and this same tick already
        // climbs at 20.
        if (this.jumpRequested && this.boostCount > 0) {
            this.sparkLeft.setVisible(true);
            this.sparkRight.setVisible(true);
            this.sparkLeft.setFrame(0);
            this.sparkRight.setFrame(0);
            this.jumpRequested = false;
            --this.boostCount;
            deltaY = -20;
            this.lastBoostTime = System.currentTimeMillis();
        }
        // Kept so the probe below is undone by the same distance even after deltaY is zeroed.
        int initialDeltaY = deltaY;
        // Probe ahead of the player to see whether the way up is blocked
        if (deltaY == -20) {
            // The probe reaches 5 pixels past the intended step: 25 for a climb of 20, 15 for 10.
            this.player.move(0, -25);
        } else {
            this.player.move(0, -15);
        }
        // Background layers block on any bounding-box overlap with a non-empty cell, because
        // pixel-level checking is off.
        for (int index = 0; index < this.levelMap.backgroundLayers.size(); index++) {
            TiledLayer layer = (TiledLayer)this.levelMap.backgroundLayers.elementAt(index);
            if (this.player.collidesWith(layer, false)) {
                deltaY = 0;
                break;
            }
        }
        for (int index = 0; index < this.levelMap.foregroundLayers.size(); index++) {
            TiledLayer layer = (TiledLayer)this.levelMap.foregroundLayers.elementAt(index);
            // Foreground layers block only when the cell at the player's top centre is solid:
            // indices 5-6, 11-12 or 17 and up, the same set isPassableCell rejects.
            int cell = LevelScreen.getCellAt(this.player.getX() + this.player.getWidth() / 2, this.player.getY(), layer);
            if (cell >= 5 && (cell <= 6 || cell >= 11) && (cell <= 12 || cell >= 17)) {
                deltaY = 0;
                break;
            }
        }
        if (initialDeltaY == -20) {
            this.player.move(0, 25);
        } else {
            this.player.move(0, 15);
        }
        // Entering a direction from idle only turns the sprite. The 5-pixel sideways step starts
        // on the next update and continues while the key is held.
        switch (this.playerState) {
            case 1: {
                if (this.leftHeld) {
                    // Test position 5 pixels left and 5 down; move(5, -5) below restores it
                    // whatever the result.
                    this.player.move(-5, 5);
                    // At the left limit deltaX stays 0, so the player only shows the moving frame.
                    if (this.player.getX() > 32) {
                        deltaX = -5;
                        for (int index = 0; index < this.levelMap.backgroundLayers.size(); index++) {
                            TiledLayer layer = (TiledLayer)this.levelMap.backgroundLayers.elementAt(index);
                            if (this.player.collidesWith(layer, false)) {
                                deltaX = 0;
                                break;
                            }
                        }
                        // The foreground test uses all four corners through collidesWithSolid, not
                        // just the top centre.
                        if (deltaX != 0) {
                            for (int index = 0; index < this.levelMap.foregroundLayers.size(); index++) {
                                TiledLayer layer = (TiledLayer)this.levelMap.foregroundLayers.elementAt(index);
                                if (this.collidesWithSolid(this.player, layer)) {
                                    deltaX = 0;
                                    break;
                                }
                            }
                        }
                    }
                    this.player.setFrame(2);
                    this.player.move(5, -5);
                    break;
                }
                // Left released: back to frame 0 and idle.
                this.player.setFrame(0);
                this.playerState = 3;
                break;
            }
            case 2: {
                if (this.rightHeld) {
                    this.player.move(5, 5);
                    // Right limit: the player's right side must stay below x = 192.
                    if (this.player.getX() + this.player.getWidth() < 192) {
                        deltaX = 5;
                        for (int index = 0; index < this.levelMap.backgroundLayers.size(); index++) {
                            TiledLayer layer = (TiledLayer)this.levelMap.backgroundLayers.elementAt(index);
                            if (this.player.collidesWith(layer, false)) {
                                deltaX = 0;
                                break;
                            }
                        }
                        if (deltaX != 0) {
                            for (int index = 0; index < this.levelMap.foregroundLayers.size(); index++) {
                                TiledLayer layer = (TiledLayer)this.levelMap.foregroundLayers.elementAt(index);
                                if (this.collidesWithSolid(this.player, layer)) {
                                    deltaX = 0;
                                    break;
                                }
                            }
                        }
                    }
                    this.player.move(-5, -5);
                    this.player.setFrame(2);
                    break;
                }
                this.player.setFrame(0);
                this.playerState = 3;
                break;
            }
            case 3: {
                if (this.leftHeld) {
                    this.player.setFrame(1);
                    // Transform 2 is Sprite.TRANS_MIRROR (facing left); 0 below is TRANS_NONE
                    // (facing right).
                    this.player.setTransform(2);
                    this.playerState = 1;
                    break;
                }
                if (this.rightHeld) {
                    this.player.setFrame(1);
                    this.player.setTransform(0);
                    this.playerState = 2;
                }
                break;
            }
            default:
                break;
        }
        // Three points along the player's top edge (left, centre, right) are tested in turn on
        // each layer, so one update can divide deltaY several times.
        for (int index = 0; index < this.levelMap.foregroundLayers.size(); index++) {
            TiledLayer layer = (TiledLayer)this.levelMap.foregroundLayers.elementAt(index);
            // Tile 4 slows the player down, is cleared and moves one row up
            int column = (this.player.getX() - layer.getX()) / layer.getCellWidth();
            int row = (this.player.getY() - layer.getY()) / layer.getCellHeight();
            if (LevelScreen.getCellAt(this.player.getX(), this.player.getY(), layer) == 4) {
                // Integer division truncates toward zero: -10 becomes -1 and -20 becomes -2, and a
                // second hit in the same update turns -1 into 0.
                deltaY /= 8;
                LevelScreen.setCellAt(column, row, 0, layer);
                // The cleared tile reappears diagonally up-left if that cell is inside the layer
                // and empty. Only when the diagonal lies outside the layer does it go straight up
                // instead.
                if (column - 1 >= 0 && column - 1 < layer.getColumns() && row - 1 >= 0 && row - 1 < layer.getRows()) {
                    if (layer.getCell(column - 1, row - 1) == 0) {
                        LevelScreen.setCellAt(column - 1, row - 1, 4, layer);
                    }
                } else if (column >= 0 && column < layer.getColumns() && row - 1 >= 0 && row - 1 < layer.getRows() && layer.getCell(column, row - 1) == 0) {
                    LevelScreen.setCellAt(column, row - 1, 4, layer);
                }
            }
            // From the centre point the tile can only move straight up.
            column = (this.player.getX() - layer.getX() + this.player.getWidth() / 2) / layer.getCellWidth();
            row = (this.player.getY() - layer.getY()) / layer.getCellHeight();
            if (LevelScreen.getCellAt(this.player.getX() + this.player.getWidth() / 2, this.player.getY(), layer) == 4) {
                deltaY /= 8;
                LevelScreen.setCellAt(column, row, 0, layer);
                if (column >= 0 && column < layer.getColumns() && row - 1 >= 0 && row - 1 < layer.getRows() && layer.getCell(column, row - 1) == 0) {
                    LevelScreen.setCellAt(column, row - 1, 4, layer);
                }
            }
            column = (this.player.getX() - layer.getX() + this.player.getWidth()) / layer.getCellWidth();
            row = (this.player.getY() - layer.getY()) / layer.getCellHeight();
            if (LevelScreen.getCellAt(this.player.getX() + this.player.getWidth(), this.player.getY(), layer) == 4) {
                deltaY /= 8;
                LevelScreen.setCellAt(column, row, 0, layer);
                // Mirrors the left point: the tile moves up-right, with the same straight-up
                // fallback.
                if (column + 1 >= 0 && column + 1 < layer.getColumns() && row - 1 >= 0 && row - 1 < layer.getRows()) {
                    if (layer.getCell(column + 1, row - 1) == 0) {
                        LevelScreen.setCellAt(column + 1, row - 1, 4, layer);
                    }
                } else if (column >= 0 && column < layer.getColumns() && row - 1 >= 0 && row - 1 < layer.getRows() && layer.getCell(column, row - 1) == 0) {
                    LevelScreen.setCellAt(column, row - 1, 4, layer);
                }
            }
            this.player.getX();
            layer.getX();
            this.player.getWidth();
            layer.getCellWidth();
            this.player.getY();
            layer.getY();
            layer.getCellHeight();
            // Tiles 1-3, 7-9 and 13-15 slow the player down
            int cell = LevelScreen.getCellAt(this.player.getX() + this.player.getWidth() / 2, this.player.getY(), layer);
            if (cell > 0 && cell <= 3 || cell >= 7 && cell <= 9 || cell >= 13 && cell <= 15) {
                // Runs after the tile-4 divisions. For example, -10 becomes -3 and -20 becomes -6.
                deltaY /= 3;
            }
        }
        // Enemies matter only while the player is moving, and the loop stops once both deltas are
        // 0. Only enemies within 60 pixels vertically are tested.
        for (int index = 0; index < this.enemies.size() && (deltaX != 0 || deltaY != 0); index++) {
            Sprite enemy = (Sprite)this.enemies.elementAt(index);
            if (Math.abs(enemy.getY() - this.player.getY()) <= 60) {
                int testX = deltaX;
                // The horizontal test uses twice the step (10 pixels for deltaX 5) and moves back;
                // the vertical test uses the step itself.
                this.player.move(testX << 1, 0);
                if (deltaX != 0 && this.player.collidesWith(enemy, false)) {
                    deltaX = 0;
                }
                this.player.move(-testX << 1, 0);
                int testY = deltaY;
                this.player.move(0, testY);
                if (deltaY != 0 && this.player.collidesWith(enemy, false)) {
                    deltaY = 0;
                }
                this.player.move(0, -testY);
            }
        }
        // Walked backwards so removing a collected pickup does not shift an unvisited element into
        // the current index.
        for (int index = this.pickups.size() - 1; index >= 0; index--) {
            TaggedSprite pickup;
            if (index >= 0 && Math.abs((pickup = (TaggedSprite)this.pickups.elementAt(index)).getY() - this.player.getY()) <= 60 && pickup.collidesWith(this.player, false)) {
                // The pickup's frame field picks the reward: 0 adds a boost and 1 adds a coin. Any
                // other value is removed without a reward.
                if (pickup.frame == 0) {
                    ++this.boostCount;
                }
                if (pickup.frame == 1) {
                    ++this.coinCount;
                }
                this.pickups.removeElement(pickup);
                // Removed from both the vector and levelMap, so it is neither tested nor drawn
                // again.
                this.levelMap.remove(pickup);
            }
        }
        // scrollY and the player move by the same amount. This keeps the player at a fixed place
        // in the view window, whose top is scrollY - height.
        this.scrollY += deltaY;
        this.player.move(deltaX, deltaY);
        // Example: with height 320 and scrollY 15000, the window covers level y 14680 to 15000.
        this.levelMap.setViewWindow(0, this.scrollY - this.height, this.width, this.height);
        // Sparks follow the player at fixed offsets from its top-left corner, 10 pixels apart.
        this.sparkLeft.setPosition(this.player.getX() + 13, this.player.getY() + 42);
        this.sparkRight.setPosition(this.player.getX() + 23, this.player.getY() + 42);
        // Iterated backwards because enemies hit by the boss are removed inside the loop.
        for (int index = this.enemies.size() - 1; index >= 0; index--) {
            // Recomputed per enemy: -10 * 3 / 4 = -7 with riseSpeed 10.
            int enemyDeltaY = -this.riseSpeed * 3 / 4;
            Sprite enemy = (Sprite)this.enemies.elementAt(index);
            // An enemy touching the boss is destroyed. An effect repeating every effectDelay ms is
            // scheduled, and the enemy leaves both the vector and levelMap.
            if (enemy.collidesWith(this.boss, false)) {
                Sprite effect = this.spriteFactory.createEffectSprite();
                effect.setPosition(enemy.getX(), enemy.getY() + 10);
                FrameAnimTask task = new FrameAnimTask(effect, this.levelMap);
                this.timer.schedule(task, 0L, this.spriteFactory.effectDelay);
                this.enemies.removeElement(enemy);
                this.levelMap.remove(enemy);
            } else if (Math.abs(enemy.getY() - this.player.getY()) <= 300) {
                // Probe 3 pixels up. A background overlap or a solid foreground cell stops this
                // enemy for the tick, and move(0, 3) below restores it.
                enemy.move(0, -3);
                for (int layerIndex = 0; layerIndex < this.levelMap.backgroundLayers.size(); layerIndex++) {
                    if (enemy.collidesWith((TiledLayer)this.levelMap.backgroundLayers.elementAt(layerIndex), false)) {
                        enemyDeltaY = 0;
                    }
                }
                for (int layerIndex = 0; layerIndex < this.levelMap.foregroundLayers.size(); layerIndex++) {
                    TiledLayer layer = (TiledLayer)this.levelMap.foregroundLayers.elementAt(layerIndex);
                    int cell = LevelScreen.getCellAt(enemy.getX() - layer.getX() + enemy.getWidth() / 2, enemy.getY() - layer.getY(), layer);
                    if (cell >= 5 && (cell <= 6 || cell >= 11) && (cell <= 12 || cell >= 17)) {
                        enemyDeltaY = 0;
                    }
                }
                enemy.move(0, 3);
                // Enemies clear tile 4 like the player, but each hit only halves the step (-7
                // becomes -3, then -1), and the left and right points have no straight-up
                // fallback.
                for (int layerIndex = 0; layerIndex < this.levelMap.foregroundLayers.size(); layerIndex++) {
                    TiledLayer layer = (TiledLayer)this.levelMap.foregroundLayers.elementAt(layerIndex);
                    int column = (enemy.getX() - layer.getX()) / layer.getCellWidth();
                    int row = (enemy.getY() - layer.getY()) / layer.getCellHeight();
                    if (LevelScreen.getCellAt(enemy.getX(), enemy.getY(), layer) == 4) {
                        enemyDeltaY /= 2;
                        LevelScreen.setCellAt(column, row, 0, layer);
                        if (column - 1 >= 0 && column - 1 < layer.getColumns() && row - 1 >= 0 && row - 1 < layer.getRows() && layer.getCell(column - 1, row - 1) == 0) {
                            LevelScreen.setCellAt(column - 1, row - 1, 4, layer);
                        }
                    }
                    column = (enemy.getX() - layer.getX() + enemy.getWidth() / 2) / layer.getCellWidth();
                    row = (enemy.getY() - layer.getY()) / layer.getCellHeight();
                    if (LevelScreen.getCellAt(enemy.getX() + enemy.getWidth() / 2, enemy.getY(), layer) == 4) {
                        enemyDeltaY /= 2;
                        LevelScreen.setCellAt(column, row, 0, layer);
                        if (column >= 0 && column < layer.getColumns() && row - 1 >= 0 && row - 1 < layer.getRows() && layer.getCell(column, row - 1) == 0) {
                            LevelScreen.setCellAt(column, row - 1, 4, layer);
                        }
                    }
                    column = (enemy.getX() - layer.getX() + enemy.getWidth()) / layer.getCellWidth();
                    row = (enemy.getY() - layer.getY()) / layer.getCellHeight();
                    if (LevelScreen.getCellAt(enemy.getX() + enemy.getWidth(), enemy.getY(), layer) == 4) {
                        enemyDeltaY /= 2;
                        LevelScreen.setCellAt(column, row, 0, layer);
                        if (column + 1 >= 0 && column + 1 < layer.getColumns() && row - 1 >= 0 && row - 1 < layer.getRows() && layer.getCell(column + 1, row - 1) == 0) {
                            LevelScreen.setCellAt(column + 1, row - 1, 4, layer);
                        }
                    }
                    enemy.getX();
                    layer.getX();
                    enemy.getWidth();
                    layer.getCellWidth();
                    enemy.getY();
                    layer.getY();
                    layer.getCellHeight();
                    int cell = LevelScreen.getCellAt(enemy.getX() + enemy.getWidth() / 2, enemy.getY(), layer);
                    if (cell > 0 && cell <= 3 || cell >= 7 && cell <= 9 || cell >= 13 && cell <= 15) {
                        // Slow tiles divide afterwards: -7 becomes -2.
                        enemyDeltaY /= 3;
                    }
                }
                enemy.move(0, enemyDeltaY);
            }
        }
        // boss.sprX serves as the boss state: 0 chases the player and 1 plays the attack
        // animation.
        switch (this.boss.sprX) {
            case 0: {
                // Close enough once the boss's top is no more than 20 pixels below the player's
                // centre line. flipped is reset so the new attack can land.
                if (this.boss.getY() <= this.player.getY() + this.player.getHeight() / 2 + 20) {
                    this.boss.sprX = 1;
                    this.boss.flipped = false;
                    this.boss.setAnimation(this.spriteFactory.attackImage, this.spriteFactory.attackSequence);
                    break;
                }
                // More than 80 pixels from the player's bottom, the boss gets an extra rise step
                // and climbs 20 instead of 10.
                if (Math.abs(this.boss.getY() - (this.player.getY() + this.player.getHeight())) > 80) {
                    this.boss.move(0, -this.riseSpeed);
                }
                // Nudges the boss by moveSpeed toward an offset of 20 pixels from the player; at
                // exactly 20 it stays.
                if (this.boss.getX() + this.boss.getHeight() / 2 - (this.player.getHeight() / 2 + this.player.getX()) < 20) {
                    this.boss.move(this.moveSpeed, 0);
                }
                if (this.boss.getX() + this.boss.getHeight() / 2 - (this.player.getHeight() / 2 + this.player.getX()) > 20) {
                    this.boss.move(-this.moveSpeed, 0);
                }
                this.boss.move(0, -this.riseSpeed);
                this.boss.nextFrame();
                break;
            }
            case 1: {
                this.boss.nextFrame();
                // flipped records that this attack already hit, so one attack deals at most 30
                // damage. From 1000, the 34th hit brings health to -20 and shows GameOverScreen.
                if (this.boss.getFrame() > 0 && !this.boss.flipped && this.boss.collidesWith(this.player, false)) {
                    this.boss.flipped = true;
                    this.health -= 30;
                    if (this.health <= 0) {
                        this.holder.setScreen(new GameOverScreen(this.holder));
                    }
                    Sprite effect = this.spriteFactory.createEffectSprite();
                    effect.setPosition(this.player.getX(), this.player.getY() + 10);
                    FrameAnimTask task = new FrameAnimTask(effect, this.levelMap);
                    this.timer.schedule(task, 0L, this.spriteFactory.effectDelay);
                }
                // After the last frame of the attack sequence, the boss returns to chasing with
                // the move animation.
                if (this.boss.getFrame() == this.boss.getFrameSequenceLength() - 1) {
                    this.boss.sprX = 0;
                    this.boss.setAnimation(this.spriteFactory.moveImage, this.spriteFactory.moveSequence);
                }
                break;
            }
            default:
                break;
        }
        // The boss breaks the tiles beneath it
        for (int index = 0; index < this.levelMap.foregroundLayers.size(); index++) {
            TiledLayer layer = (TiledLayer)this.levelMap.foregroundLayers.elementAt(index);
            // Samples the boss's bottom edge from 10 pixels inside its left side to 10 inside its
            // right, one cell width apart. Each tile 4 found is cleared, with an effect at that
            // cell.
            for (int offset = 10; offset < this.boss.getWidth() - 10; offset += layer.getCellWidth()) {
                int column = (this.boss.getX() - layer.getX() + offset) / layer.getCellWidth();
                int row = (this.boss.getY() + this.boss.getHeight()) / layer.getCellHeight();
                if (4 == LevelScreen.getCellAt(this.boss.getX() + offset, this.boss.getY() + this.boss.getHeight(), layer)) {
                    LevelScreen.setCellAt(column, row, 0, layer);
                    Sprite effect = this.spriteFactory.createEffectSprite();
                    effect.setPosition(column * layer.getCellWidth(), row * layer.getCellHeight());
                    FrameAnimTask task = new FrameAnimTask(effect, this.levelMap);
                    this.timer.schedule(task, 0L, this.spriteFactory.effectDelay);
                }
            }
        }
        // Background cells under the same edge are cleared if non-empty, sampled every 16 pixels;
        // their effect is placed 100 pixels right of the cell.
        for (int index = 0; index < this.levelMap.backgroundLayers.size(); index++) {
            TiledLayer layer = (TiledLayer)this.levelMap.backgroundLayers.elementAt(index);
            for (int offset = 10; offset < this.boss.getWidth() - 10; offset += 16) {
                int column = (this.boss.getX() - layer.getX() + offset) / layer.getCellWidth();
                int row = (this.boss.getY() + this.boss.getHeight()) / layer.getCellHeight();
                if (0 != LevelScreen.getCellAt(this.boss.getX() + offset, this.boss.getY() + this.boss.getHeight(), layer)) {
                    LevelScreen.setCellAt(column, row, 0, layer);
                    Sprite effect = this.spriteFactory.createEffectSprite();
                    effect.setPosition(column * layer.getCellWidth() + 100, row * layer.getCellHeight());
                    FrameAnimTask task = new FrameAnimTask(effect, this.levelMap);
                    this.timer.schedule(task, 0L, this.spriteFactory.effectDelay);
                }
            }
        }
    }

    /**
     * True when any of the sprite's four corners lies on a solid cell. Corners outside the layer
     * read as 0 and count as passable.
     */
    private boolean collidesWithSolid(Sprite sprite, TiledLayer tiledLayer) {
        if (!LevelScreen.isPassableCell(LevelScreen.getCellAt(sprite.getX(), sprite.getY(), tiledLayer))) {
            return true;
        }
        if (!LevelScreen.isPassableCell(LevelScreen.getCellAt(sprite.getX() + sprite.getWidth(), sprite.getY(), tiledLayer))) {
            return true;
        }
        if (!LevelScreen.isPassableCell(LevelScreen.getCellAt(sprite.getX() + sprite.getWidth(), sprite.getY() + sprite.getHeight(), tiledLayer))) {
            return true;
        }
        if (!LevelScreen.isPassableCell(LevelScreen.getCellAt(sprite.getX(), sprite.getY() + sprite.getHeight(), tiledLayer))) {
            return true;
        }
        return false;
    }

    /**
     * Converts a level pixel to the layer's cell and returns its tile index. If getCell throws, as
     * for points outside the layer, 0 (the empty tile) is returned.
     */
    private static int getCellAt(int x, int y, TiledLayer tiledLayer) {
        try {
            return tiledLayer.getCell((x - tiledLayer.getX()) / tiledLayer.getCellWidth(), (y - tiledLayer.getY()) / tiledLayer.getCellHeight());
        }
        catch (Exception exception) {
            return 0;
        }
    }

    /**
     * Solid tiles are 5-6, 11-12 and 17 upward, while 0-4, 7-10 and 13-16 pass. Example: 8 passes,
     * 11 is solid.
     */
    private static boolean isPassableCell(int cell) {
        if (cell >= 5 && (cell <= 6 || cell >= 11) && (cell <= 12 || cell >= 17)) {
            return false;
        }
        return true;
    }

    /**
     * Writes only inside the layer and ignores out-of-range cells, so callers can pass neighbours
     * without checking.
     */
    private static void setCellAt(int column, int row, int tileIndex, TiledLayer tiledLayer) {
        if (column >= 0 && column < tiledLayer.getColumns() && row >= 0 && row < tiledLayer.getRows()) {
            tiledLayer.setCell(column, row, tileIndex);
        }
    }

    /**
     * Draws the map through the view window set by update(). The HUD follows: health icon, bar and
     * coin count at top left, speed icon and boost count at top right, and a progress track on the
     * right edge.
     */
    @Override
    public final void paint(Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, this.width, this.height);
        // The map is shifted right by width / 2 - 112, e.g. 8 pixels on a 240-wide screen.
        this.levelMap.paint(graphics, this.width / 2 - 112, 0);
        int trackLength = this.height * 3 / 5;
        // Anchor 20 is TOP|LEFT and 24 is TOP|RIGHT, so the speed icon hugs the right margin.
        graphics.drawImage(this.healthIcon, 10, 10, 20);
        graphics.drawImage(this.speedIcon, this.width - 10, 10, 24);
        int barX = this.healthIcon.getWidth() + 10 + 30;
        graphics.setColor(0);
        graphics.fillRect(barX, 10, 104, 10);
        graphics.setColor(226, 96, 96);
        // Bar width scales health to 100 pixels (health 700 gives 70), drawn as two 3-pixel
        // stripes in two shades inside the black frame.
        graphics.fillRect(barX + 2, 12, (int)((double)this.health / (double)maxHealth * 100.0), 3);
        graphics.setColor(128, 1, 1);
        graphics.fillRect(barX + 2, 15, (int)((double)this.health / (double)maxHealth * 100.0), 3);
        // Arrow y follows the player's level position. With height 320 the track starts at 118 and
        // is 192 long, so a player halfway up the background sits at 118 + 96 = 214.
        graphics.drawImage(this.arrowImage, this.width - 13 - this.arrowImage.getWidth(), (this.height << 1) / 5 - 10 + (int)((double)this.player.getY() / (double)this.backgroundLayer.getHeight() * (double)trackLength), 20);
        graphics.setColor(0);
        graphics.fillRect(this.width - 13, (this.height << 1) / 5 - 10, 8, trackLength);
        graphics.setColor(1, 119, 4);
        graphics.fillRect(this.width - 11, (this.height << 1) / 5 - 10 + 2, 4, trackLength - 4);
        // The coin count sits 5 pixels right of the health icon; the boost count is right-aligned
        // by hand before the speed icon.
        int textX = 10 + this.healthIcon.getWidth() + 5;
        PiPoDesigner.drawString(graphics, new StringBuffer().append("x ").append(this.coinCount).toString(), -16777216, -1, textX, 13);
        textX = this.width - 10 - 20 - this.speedIcon.getWidth();
        PiPoDesigner.drawString(graphics, new StringBuffer().append(this.boostCount).append(" x").toString(), -16777216, -1, textX, 13);
        System.currentTimeMillis();
    }

    @Override
    public final void dispose() {
        // Cancelling the timer stops pending effect tasks; the nulls release sprites and images.
        this.timer.cancel();
        this.levelMap = null;
        this.backgroundLayer = null;
        this.player = null;
        this.boss = null;
        this.enemies = null;
        this.pickups = null;
        this.speedIcon = null;
        this.healthIcon = null;
        this.arrowImage = null;
        this.sparkLeft = null;
        this.sparkRight = null;
        this.spriteFactory = null;
    }

    @Override
    public final void upPressed() {
    }

    @Override
    public final void downPressed() {
    }

    @Override
    public final void rightPressed() {
        this.rightHeld = true;
    }

    @Override
    public final void leftPressed() {
        this.leftHeld = true;
    }

    @Override
    public final void firePressed() {
        this.jumpRequested = true;
    }

    @Override
    public final void softLeftPressed() {
    }

    @Override
    public final void softRightPressed() {
    }

    /**
     * Numeric keys mirror the directional callbacks: 52 (KEY_NUM4) is left, 54 (KEY_NUM6) right,
     * and 53 (KEY_NUM5) requests a boost.
     */
    @Override
    public final void keyPressed(int keyCode) {
        switch (keyCode) {
            case 52: {
                this.leftHeld = true;
                break;
            }
            case 54: {
                this.rightHeld = true;
                break;
            }
            case 55: {
                // Key 55 (KEY_NUM7) spends a coin to heal maxHealth / 10 = 100, only with coins
                // left and health below full. Example: 950 becomes 1050, is capped at 1000, and
                // still costs the coin.
                if (this.coinCount <= 0 || this.health >= maxHealth) break;
                int newHealth = this.health;
                this.health = newHealth += maxHealth / 10;
                if (newHealth > maxHealth) {
                    this.health = maxHealth;
                }
                --this.coinCount;
                break;
            }
            case 53: {
                this.jumpRequested = true;
            }
        }
    }

    @Override
    public final void upReleased() {
    }

    @Override
    public final void downReleased() {
    }

    @Override
    public final void rightReleased() {
        this.rightHeld = false;
    }

    @Override
    public final void leftReleased() {
        this.leftHeld = false;
    }

    @Override
    public final void fireReleased() {
    }

    @Override
    public final void keyReleased(int keyCode) {
        // Only direction keys are tracked on release; boost and heal act on press.
        switch (keyCode) {
            case 52: {
                this.leftHeld = false;
                break;
            }
            case 54: {
                this.rightHeld = false;
            }
        }
    }
}
