/*
 * Controls the player character as an integer state machine. The input setters store which keys
 * are held. think() picks the next state from those keys, ground contact and the hit flag, and
 * updateState() runs the animation, movement and hit checks for the current state. These cover a
 * combo built from frameList parts (8), a second attack (12) and a power-costing special (15) that
 * lifts the hero, lands and shows an overlay sprite with area damage. power and lives are static,
 * so they are shared by every Hero and survive stage changes. paint() draws the current frame and
 * keeps that frame in image for pixel collision checks.
 */
package unnamed;

import java.io.IOException;
import java.util.TimerTask;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import com.rennovel.mygame.game.CharacterFactory;

public final class Hero extends Creature {

    /**
     * Written only by the setters below and read by think() on each step.
     */
    private boolean leftHeld,  rightHeld,  jumpHeld,  attackHeld,  specialHeld,  shootHeld;
    /**
     * Number of frameList parts the combo plays. think() raises it while the special key stays
     * held.
     */
    private int comboStep;
    /**
     * Counts polls in state 8 while the special key is held. Every second poll extends comboStep.
     */
    private int comboCounter = 0;
    /**
     * -1 means nothing has been struck yet. Otherwise it holds the attack part that already
     * connected, so later ticks of that part deal no more damage.
     */
    private int hitState = -1;
    /**
     * Overlay shown at the end of the special attack. think() removes it whenever the state is not
     * 15.
     */
    private Sprite sprite3;
    /**
     * Ticks since the special started. Steps 0–1 lift the hero and steps 3–4 can bring it down.
     */
    private int stepCount;
    public static int shotCount;
    /**
     * The y at which the special started, used to limit the descent and to place the overlay.
     */
    private int groundY;
    /**
     * Number of hits landing within 3 frames of the previous one. See takeDamage.
     */
    private int hitCounter = 0;
    private int lastHitFrame = -1;
    private TimerTask hitTimer;
    /**
     * Power spent per special attack. With maxPower 100, a full bar pays for two.
     */
    private int attackCost = 50;

    private int attackPower;

    /**
     * Set when a held direction is released in state 0 (left) or 1 (right), and compared on jump
     * in state 4.
     */
    private long leftPressTime;
    private long rightPressTime;
    private boolean spriteShown = true;
    /**
     * Makes the special's area damage fire on only one tick per special.
     */
    private boolean firstHit = true;

    private static int maxPower = 100;
    public boolean comboReady = false;
    public static int lives;
    public static int power;

    public static int getMaxPower () {
        return maxPower;
    }

    public static int getPower () {
        return power;
    }

    /**
     * Ids 0–3 choose attackPower and maxHealth. Any other id leaves both as this switch found
     * them, and health then copies maxHealth. If prepareHero fails, the stack trace is printed and
     * construction still completes.
     */
    public Hero (int id) {
        specialHeld = false;
        switch (id) {
            case 0:
                attackPower = 10;
                maxHealth = 500;
                break;
            case 1:
                attackPower = 16;
                maxHealth = 550;
                break;
            case 2:
                attackPower = 13;
                maxHealth = 600;
                break;
            case 3:
                attackPower = 10;
                maxHealth = 500;
                break;
        }

        health = maxHealth;

        try {
            CharacterFactory.getInstance ().prepareHero ();
        } catch (IOException e) {
            e.printStackTrace ();
        }
    }

    /**
     * Clamped only from above: with maxHealth 500, health 480 + 50 gives 500. A negative amount is
     * applied as is.
     */
    public final void addHealth (final int amount) {
        health += amount;
        health = health > maxHealth ? maxHealth : health;
    }

    public final void setSprite (final Sprite sprite) {
        sprite3 = sprite;
    }

    public final void setShootHeld (final boolean shootHeld) {
        this.shootHeld = shootHeld;
    }

    /**
     * Changes the shared static power, capped at maxPower: 80 + 50 gives 100.
     */
    public final void addPower (final int amount) {
        power += amount;
        power = power > maxPower ? maxPower : power;
    }

    public final void updateState (final TiledStage stage) {
        // The superclass update runs first, then the per-state animation and hit checks below.
        super.updateState (stage);

        switch (state) {
            case 3:
                applyFrame (stage);
                break;
            case 15:
                updateSpecialAttack (stage);
                scale = 2;

                break;
            case 12: {
                scale = 2;

                TiledStage theMap = stage;
                Hero hero = this;

                // Enemies take attackPower and entries of the sprites list take a flat 10. Once
                // hitState is 1, the rest of this animation deals nothing.
                if (hitState != 1) {
                    for (int i = 0;
                            i < theMap.getEnemies ().size ();
                            i++) {
                        Enemy enemy = (Enemy) theMap.getEnemies ().elementAt (i);
                        final Sprite s2 = enemy.getSprite ();

                        if (s2.collidesWith (hero.image, hero.getX (), hero.getY (), true)) {
                            hero.hitState = 1;
                            enemy.takeDamage (hero.attackPower, theMap);
                        }
                    }

                    for (int i = 0;
                            i < theMap.getSprites ().size ();
                            i++) {
                        Enemy enemy = (Enemy) theMap.getSprites ().elementAt (i);
                        final Sprite s2 = enemy.getSprite ();
                        if (s2.collidesWith (hero.image, hero.getX (), hero.getY (), true)) {
                            hero.hitState = 1;
                            enemy.takeDamage (10, theMap);
                        }
                    }
                }

                // keep the current animation frame while the state's frame set is applied
                int temp2 = hero.tick;
                hero.applyFrame (theMap);
                hero.sprite.setFrame (temp2);

                // With scale 2, tick advances only on even frameCounter values, so each frame is
                // shown for two game frames.
                final int scale = com.rennovel.mygame.game.GameTimer.frameCounter % hero.scale;
                final int tick = scale;
                if (tick == 0) {
                    hero.tick++;
                }

                // When tick reaches the length of frame set 12, the attack ends in state 7 and the
                // combo fields reset.
                if (hero.tick == ((FrameSet) hero.frames.get (new Integer (12))).getSequence ().length) {
                    hero.state = 7;
                    hero.comboStep = 0;
                    hero.tick = 0;
                    hero.scale = 1;
                    hero.hitState = -1;
                }
                break;
            }
            case 8: {
                scale = 2;

                int i = 1;

                TiledStage theMap = stage;
                Hero hero = this;

                hero.scale = 2;
                // find the combo part the current tick belongs to
                for (i = 1; hero.tick >= hero.sumFrames (i); i++) {
                }
                // The part index i stands in for hitState, so each combo part can hit once. In the
                // first loop every enemy overlapping on that tick is damaged. In the second loop
                // only the first overlapping sprite is.
                if (hero.hitState != i) {
                    for (int j = 0; j < theMap.getEnemies ().size (); j++) {
                        Enemy rb = (Enemy) theMap.getEnemies ().elementAt (j);
                        final Sprite s2 = rb.getSprite ();
                        if (s2.collidesWith (hero.image, hero.getX (), hero.getY (), true)) {
                            hero.hitState = i;
                            rb.takeDamage (hero.attackPower, theMap);
                        }
                    }
                    for (int j = 0; j < theMap.getSprites ().size (); j++) {
                        Enemy rb = (Enemy) theMap.getSprites ().elementAt (j);
                        final Sprite s2 = rb.getSprite ();
                        if (s2.collidesWith (hero.image, hero.getX (), hero.getY (), true)) {
                            if (hero.hitState != i) {
                                hero.hitState = i;
                                rb.takeDamage (hero.attackPower, theMap);
                            }
                        }
                    }
                }
                // Frame offset inside the current part. With part lengths 3, 4 and 5, tick 5 gives
                // i = 2 and offset 5 − 3 = 2 in frameList entry 1.
                int mult = hero.sumFrames (i - 1);
                mult = hero.tick - mult;
                FrameSet fs = (FrameSet) hero.frameList.elementAt (i - 1);
                hero.changeFrame (fs);
                hero.sprite.setFrame (mult);

                // tick counts frames actually shown, so it moves only when advanceAnimation
                // changed the sprite's frame.
                int temp1 = hero.getSprite ().getFrame ();
                hero.advanceAnimation (); //animates the hero
                if (temp1 != hero.getSprite ().getFrame ()) {
                    hero.tick++;
                }

                // The combo ends when tick covers every part up to comboStep. With comboStep 2 and
                // lengths 3 and 4, that is tick 7.
                if (hero.tick == hero.sumFrames (hero.comboStep)) {
                    hero.state = 4;
                    hero.comboStep = 0;
                    hero.tick = 0;
                    hero.scale = 1;
                    hero.hitState = -1;
                }

                break;
            }
        }
    }

    public final void setFacingRight (final boolean dir) {
        facingRight = dir;
    }

    /**
     * Plays frame set 15 while the hero rises 20 px on each of the first two steps. On a
     * BossStage3 stage above y 320 the rise is skipped. On steps 3 and 4 the hero drops 20 px
     * while canStandOn holds and y is within 5 of groundY. The overlay then runs, and the state
     * returns to 7.
     */
    private void updateSpecialAttack (final TiledStage stage) {
        final int temp2 = tick;
        applyFrame (stage);
        if (tick < sprite.getFrameSequenceLength ()) {
            sprite.setFrame (temp2);
        }
        if (stepCount < 2) {
            if (stage instanceof BossStage3 && getY () < 320) {
                ;
            } else {
                sprite.move (0, -20);
            }
        } else if (stepCount > 2 && stepCount < 5 && getY () <= groundY + 5 && stage.canStandOn (this, detectRange)) {
            sprite.move (0, 20);
        }

        final int remainder = com.rennovel.mygame.game.GameTimer.frameCounter % scale;
        if (remainder == 0) {
            ++this.tick;
            ++stepCount;
        }

        // Runs once, when the base animation ends. tick++ moves past this test. The overlay is
        // centred horizontally on the hero and placed relative to groundY. A repeating
        // EndAnimationTask is scheduled every 100 ms.
        if (this.tick == ((FrameSet) frames.get (new Integer (15))).getSequence ().length) {
            stage.insertLayer (sprite3, 0);
            sprite3.setPosition (getX () + (getSpriteWidth () - sprite3.getWidth ()) / 2, groundY - (getSpriteHeight () - sprite3.getHeight ()));
            this.tick++;
            spriteShown = true;

            final EndAnimationTask eat = new EndAnimationTask (stage);
            com.rennovel.mygame.game.GameTimer.timer.schedule (eat, 0, 100);
        }

        if (this.tick > ((FrameSet) frames.get (new Integer (15))).getSequence ().length) {
            // Deals 100 to every enemy within 200 px horizontally and 100 px vertically of the
            // hero, only on the first tick after the base animation.
            if (firstHit) {
                for (int i = 0; i < stage.getEnemies ().size (); i++) {
                    Enemy enemy = (Enemy) stage.getEnemies ().elementAt (i);
                    if (Math.abs (getX () - enemy.getX ()) < 200 && Math.abs (getY () - enemy.getY ()) < 100) {
                        hitState = 1;
                        enemy.takeDamage (100, stage);
                    }
                }
                firstHit = false;
            }
            // The overlay frame follows tick. With a base length of 10, tick 11 shows overlay
            // frame 0.
            sprite3.setFrame (this.tick - ((FrameSet) frames.get (new Integer (15))).getSequence ().length - 1);
        }

        // Ends when the overlay sequence is done. Clearing shootHeld means the special repeats
        // only after a new shoot press.
        if (this.tick == ((FrameSet) frames.get (new Integer (15))).getSequence ().length + sprite3.getFrameSequenceLength ()) {
            state = 7;
            comboStep = 0;
            this.tick = 0;
            scale = 1;
            hitState = -1;
            stage.removeLayer (sprite3);
            spriteShown = false;
            shootHeld = false;
        }
    }

    /**
     * Total frames in the first order entries of frameList. Order 0 gives 0, and lengths 3, 4 with
     * order 2 give 7.
     */
    private int sumFrames (final int order) {
        int tot = 0;
        for (int i = 0; i < order; i++) {
            tot += ((FrameSet) frameList.elementAt (i)).getSequence ().length;
        }
        return tot;
    }

    public final void think (final TiledStage stage) {
        // Removes the special's overlay whenever the hero is not in state 15, including after an
        // interrupted special.
        if (state != 15 && spriteShown) {
            stage.removeLayer (sprite3);
            spriteShown = false;
        }

        switch (state) {
            case 0:
                // Checks run in a fixed order: ground contact, then hit, then jump, then release
                // of left.
                if (stage.canStandOn (this, detectRange)) {
                    state = 3;
                } else if (wasHit) {
                    state = 10;
                    lastHitTime = com.rennovel.mygame.game.GameTimer.frameCounter;
                } else if (jumpHeld) {
                    // A jump from state 0 starts with a horizontal velocity of −1, and from state
                    // 1 with +1.
                    state = 2;
                    velocityX = -1;
                } else if (!leftHeld) {
                    leftPressTime = System.currentTimeMillis ();
                    state = 4;
                }

                break;
            case 1:
                if (stage.canStandOn (this, detectRange)) {
                    state = 3;
                } else if (wasHit) {
                    state = 10;
                    lastHitTime = com.rennovel.mygame.game.GameTimer.frameCounter;
                } else if (jumpHeld) {
                    state = 2;
                    velocityX = 1;
                } else if (!rightHeld) {
                    rightPressTime = System.currentTimeMillis ();
                    state = 4;
                }

                break;
            case 2:
                break;
            case 3:
                wasHit = false;
                if (leftHeld) {
                    velocityX = -speed;
                    setFacingRight (false);
                } else if (rightHeld) {
                    velocityX = speed;
                    setFacingRight (true);
                }

                // After direction input, losing canStandOn moves the hero to state 7 and restarts
                // moveCount and the 100 ms timer that state 7 waits on.
                if (!stage.canStandOn (this, detectRange)) {
                    moveCount = 0;
                    state = 7;
                    lastFrameTime = System.currentTimeMillis ();
                    break;
                }

                break;
            case 4:
                // Checks run in a fixed order: ground, hit, jump, right, left, attack, special,
                // then shoot. Only the first match acts.
                if (stage.canStandOn (this, detectRange)) {
                    state = 3;
                } else if (wasHit) {
                    state = 10;
                    lastHitTime = com.rennovel.mygame.game.GameTimer.frameCounter;
                } else if (jumpHeld) {
                    final long l = System.currentTimeMillis ();
                    final long fromLeft = this.leftPressTime;
                    long toLeft;
                    toLeft = l - fromLeft;
                    final long r = System.currentTimeMillis ();
                    final long fromRight = this.rightPressTime;
                    long toRight;
                    toRight = r - fromRight;
                    // a direction pressed shortly before jumping gives a faster jump
                    if (toLeft < 500 || toRight < 500) {
                        // The direction released more recently wins. Left released 200 ms ago and
                        // right 1000 ms ago gives −(speed+4). Equal times also give the negative
                        // direction. If neither release is within 500 ms, velocityX is left as it
                        // was.
                        if (toLeft > toRight) {
                            velocityX = speed + 4;
                        } else {
                            velocityX = -(speed + 4);
                        }
                    }
                    state = 2;
                } else if (rightHeld) {
                    state = 1;
                } else if (leftHeld) {
                    state = 0;
                } else if (attackHeld) {
                    state = 7;
                } else if (specialHeld) {
                    // Starts the combo at its first part with no hit recorded yet.
                    comboStep = 1;
                    tick = 0;
                    state = 8;
                    comboCounter = 1;
                    hitState = -1;
                } else if (shootHeld && (power - attackCost >= 0 || lives > 0)) {
                    // a power bar short of attackCost is refilled at the cost of one life
                    if (power - attackCost < 0) {
                        // For example, power 30 and lives 2 become lives 1 and power 100, and then
                        // 50 after the cost is paid.
                        --lives;
                        power = maxPower;
                    }

                    groundY = getY ();
                    power -= attackCost;
                    firstHit = true;
                    state = 15;
                    tick = 0;
                    scale = 2;
                    stepCount = 0;
                } else if (shootHeld) {
                    // Shoot was held but there is neither enough power nor a life to spend.
                    comboReady = true;
                }

                break;
            case 5:
            case 6:
                if (leftHeld) {
                    velocityX = -speed;
                } else if (rightHeld) {
                    velocityX = speed;
                } else {
                    velocityX = 0;
                }

                break;
            case 7:
                // Nothing changes until 100 ms have passed since lastFrameTime. Attack with
                // special leads to state 12, and attack with right or left leads to 14 or 13.
                if (System.currentTimeMillis () - lastFrameTime >= 100) {
                    if (stage.canStandOn (this, detectRange)) {
                        state = 3;
                    } else if (wasHit) {
                        state = 10;
                        lastHitTime = com.rennovel.mygame.game.GameTimer.frameCounter;
                    } else if (!attackHeld) {
                        state = 4;
                    } else if (attackHeld && specialHeld) {
                        state = 12;
                        tick = 0;
                    } else if (attackHeld && rightHeld) {
                        state = 14;
                        lastHitTime = com.rennovel.mygame.game.GameTimer.frameCounter;
                    } else if (attackHeld && leftHeld) {
                        state = 13;
                        lastHitTime = com.rennovel.mygame.game.GameTimer.frameCounter;
                    }
                }

                break;
            case 8:
                if (wasHit) {
                    state = 10;
                    lastHitTime = com.rennovel.mygame.game.GameTimer.frameCounter;
                } else if (specialHeld) {
                    // comboCounter 1 becomes 2 without a change. The next poll sees 2 and extends
                    // the combo. The size check keeps comboStep within frameList.
                    if ((comboCounter) % 2 == 0) {
                        if (comboStep < frameList.size ()) ++comboStep; //To avoid going out of array bounds
                    }
                    comboCounter++;
                    state = 8;
                }
                break;
            case 10:
                // The hit state lasts at least 6 frames of frameCounter. The stun state 19 below
                // lasts 10.
                if (com.rennovel.mygame.game.GameTimer.frameCounter - lastHitTime >= 6) {
                    state = 4;
                    wasHit = false;
                }
                break;
            case 12:
                break;
            case 13:
                if (stage.canStandOn (this, detectRange)) {
                    state = 3;
                }

                break;
            case 14:
                if (stage.canStandOn (this, detectRange)) {
                    state = 3;
                }

                break;
            case 19:
                if (com.rennovel.mygame.game.GameTimer.frameCounter - lastHitTime >= 10) {
                    state = 4;
                }
                break;
        }
    }

    public final void paint (final Graphics g, final TiledStage map) {
        // Draws nothing when currentFrameData has no second image.
        if (!visible) return;

        if (currentFrameData.getSecondImage () != null) {
            try {
                // The second image is a horizontal strip. The frame index from the sequence
                // selects the column at frame × sprite width.
                final int frame = currentFrameData.getSequence ()[sprite.getFrame ()];
                final int widthImgs = getSpriteWidth ();
                final int heightImg = getSpriteHeight ();
                if (facingRight) {
                    // The same region is copied into image, mirrored when facing left, because the
                    // collidesWith checks in updateState test against it. Drawing is offset by the
                    // camera and 60 px down, and any exception skips the frame.
                    image = Image.createImage (currentFrameData.getSecondImage (), frame * widthImgs, 0, widthImgs, heightImg, Sprite.TRANS_NONE);
                    g.drawRegion (currentFrameData.getSecondImage (), frame * widthImgs, 0, widthImgs, heightImg, Sprite.TRANS_NONE, getX () - map.getCameraX (), getY () + 60 - map.getCameraY (), Graphics.TOP | Graphics.LEFT);
                } else {
                    image = Image.createImage (currentFrameData.getSecondImage (), frame * widthImgs, 0, widthImgs, heightImg, Sprite.TRANS_MIRROR);
                    g.drawRegion (currentFrameData.getSecondImage (), frame * widthImgs, 0, widthImgs, heightImg, Sprite.TRANS_MIRROR, getX () - map.getCameraX (), getY () + 60 - map.getCameraY (), Graphics.TOP | Graphics.LEFT);
                }
                Runtime.getRuntime ().gc ();
            } catch (final Exception ignored) {
            }
        }
    }

    public final void takeDamage (final int amount, final TiledStage theMap) {
        // An inactive hero takes no damage.
        if (!active) {
            return;
        }
        wasHit = true;
        health -= amount;

        // At zero health the hero enters state 9 but the hit counting below still runs.
        if (health <= 0) {
            state = 9;
            lastHitTime = com.rennovel.mygame.game.GameTimer.frameCounter;
        }

        // three hits in quick succession knock the hero down
        if (com.rennovel.mygame.game.GameTimer.frameCounter - lastHitFrame < 3) {
            // For example, hits at frames 100, 101, 102 and 103 raise the counter to 1, 2 and 3.
            // The fourth hit calls startHurt and resets it.
            hitCounter++;
        } else {
            hitCounter = 0;
        }

        if (hitCounter >= 3) {
            startHurt (amount, theMap);
            hitCounter = 0;
        }
        lastHitFrame = com.rennovel.mygame.game.GameTimer.frameCounter;
    }

    /**
     * Returning in state 18 prevents a second HurtTask. Damage goes through Creature's takeDamage,
     * not the counting override, and HurtTask is scheduled every 50 ms.
     */
    public final void startHurt (final int amount, final TiledStage theMap) {
        if (!active) {
            return;
        }
        if (state == 18) {
            return;
        }
        super.takeDamage (amount, theMap);
        state = 18;
        hitTimer = new HurtTask (this, theMap);
        com.rennovel.mygame.game.GameTimer.timer.schedule (hitTimer, 0, 50);
    }

    /**
     * Applies damage without setting wasHit or counting hits, and puts the hero in state 19.
     * think() leaves that state after 10 frames. Reaching zero health overrides it with state 9.
     */
    public final void takeHitStun (final int amount) {
        if (!active) {
            return;
        }

        health -= amount;

        state = 19;
        lastHitTime = com.rennovel.mygame.game.GameTimer.frameCounter;

        if (health <= 0) {
            state = 9;
            lastHitTime = com.rennovel.mygame.game.GameTimer.frameCounter;
        }
    }

    public final void setAttackHeld (final boolean attackHeld) {
        this.attackHeld = attackHeld;
    }

    public final void setSpecialHeld (final boolean specialHeld) {
        this.specialHeld = specialHeld;
    }

    public final void setLeftHeld (final boolean leftHeld) {
        this.leftHeld = leftHeld;
    }

    public final void setRightHeld (final boolean rightHeld) {
        this.rightHeld = rightHeld;
    }

    public final void setJumpHeld (final boolean jumpHeld) {
        this.jumpHeld = jumpHeld;
    }

    }
