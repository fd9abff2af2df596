/*
 * Walking melee enemy run by a per-frame state machine in think and an attack animation in
 * collideWith. think reads stage tile probes and the hero's position to move between states 0 and
 * 1 (probing left and right), 4 (deciding), 3 (both ground probes empty), 8 (melee) and 10 (hit
 * recovery). Entering 8 picks a random frame set; collideWith plays it, deals one 10-point hit and
 * returns to state 4. timer counts think calls to pace how long a direction is kept.
 */
package unnamed;

import com.rennovel.mygame.game.GameTimer;

public class PatrolEnemy2 extends Enemy {

    public PatrolEnemy2() {
        this.scale = 4;
        this.timer = 0;
        this.scale = 2;
        maxHealth = 50;
        health = maxHealth;
    }

    public final boolean collidesWithPlayer(Hero hero) {
        return this.getSprite().collidesWith(hero.getSprite(), true);
    }

    /**
     * True when hero x is strictly inside depth ± speed2, the band that also bounds the enemy's
     * own patrol.
     */
    public final boolean isPlayerInPatrolRange(Hero hero) {
        return this.depth - this.speed2 < hero.getX() && this.depth + this.speed2 > hero.getX();
    }

    /**
     * Strict 10-pixel window around the enemy's x: with x = 100 the hero must be at 91 to 109.
     */
    public final boolean isPlayerInReach(Hero hero) {
        return this.getX() - 10 < hero.getX() && this.getX() + 10 > hero.getX();
    }

    @Override
    public void think(TiledStage stage) {
        final Hero hero = stage.getPlayer();
        // Falling below the map removes the enemy from the stage, but the switch below still runs
        // for this call.
        if (getY() > stage.getMapHeight() + 10) {
            stage.onEnemyRemoved(this);
        }
        switch (this.state) {
        case 0:
            if (stage.canStandOn(this, this.detectRange)) {
                this.state = 3;
            }
            else if (this.wasHit) {
                this.state = 10;
                this.lastHitTime = GameTimer.frameCounter;
            }
            else if (stage.isPassable(this.getX() - this.speed, this.getY() + this.getSpriteHeight() * 3 / 4)) {
                this.state = 1;
            }
            else if (this.getX() >= this.depth + this.speed2) {
                this.state = 0;
                ++this.timer;
            }
            else if (this.getX() <= this.depth - this.speed2) {
                this.state = 1;
                ++this.timer;
            }
            else if (this.timer >= 21 && this.timer <= 25) {
                ++this.timer;
            }
            else if ((this.collidesWithPlayer(hero) && !this.isPlayerInReach(hero)) || this.timer == 10) {
                this.state = 4;
            }
            else if (this.timer > 25) {
                this.state = 4;
            }
            ++this.timer;
            break;
        case 1:
            if (stage.canStandOn(this, this.detectRange)) {
                this.state = 3;
            }
            else if (this.wasHit) {
                this.state = 10;
                this.lastHitTime = GameTimer.frameCounter;
            }
            else if (stage.isPassable(this.getX() + this.getSpriteWidth() + this.speed, this.getY() + this.getSpriteHeight() * 3 / 4)) {
                this.state = 0;
            }
            else if (this.getX() >= this.depth + this.speed2) {
                this.state = 0;
                ++this.timer;
            }
            else if (this.getX() <= this.depth - this.speed2) {
                this.state = 1;
                ++this.timer;
            }
            else if (this.timer >= 21 && this.timer <= 25) {
                ++this.timer;
            }
            else if ((this.collidesWithPlayer(hero) && !this.isPlayerInReach(hero)) || this.timer == 10) {
                this.state = 4;
            }
            else if (this.timer > 25) {
                this.state = 4;
            }
            ++this.timer;
            break;
        case 4:
            if (stage.canStandOn(this, this.detectRange)) {
                this.state = 3;
            }
            else if (this.wasHit) {
                this.state = 10;
                this.lastHitTime = GameTimer.frameCounter;
            }
            else {
                // A timer of 20 or less gets a random direction and timer 21, so states 0 and 1
                // wander briefly before returning here.
                if (this.timer <= 20) {
                    int n;
                    if (0 == (n = this.random.nextInt(2))) {
                        this.state = 0;
                    }
                    else {
                        this.state = 1;
                    }
                    this.timer = 21;
                    break;
                }
                // Past the random pick the tests run in priority order: band edges, then reach,
                // then contact, then the patrol band; the first match wins.
                if (this.getX() >= this.depth + this.speed2) {
                    this.state = 0;
                    this.resetTimer();
                }
                else if (this.getX() <= this.depth - this.speed2) {
                    this.state = 1;
                    this.resetTimer();
                }
                else if (this.isPlayerInReach(hero)) {
                    if (this.isTargetAhead(hero)) {
                        this.state = 1;
                    }
                    else {
                        this.state = 0;
                    }
                    this.resetTimer();
                }
                else if (this.collidesWithPlayer(hero)) {
                    this.state = 8;
                    if (this.isTargetAhead(hero)) {
                        this.facingRight = true;
                    }
                    else {
                        this.facingRight = false;
                    }
                    this.tick = 0;
                    // damage holds the index of the chosen attack frame set; collideWith reads it
                    // to know the sequence length.
                    this.damage = this.random.nextInt(this.frameList.size());
                    this.changeFrame((FrameSet) this.frameList.elementAt(this.damage));
                    this.resetTimer();
                }
                else if (this.isPlayerInPatrolRange(hero) && this.getX() <= hero.getX()) {
                    this.state = 1;
                    this.resetTimer();
                }
                else if (this.isPlayerInPatrolRange(hero) && this.getX() > hero.getX()) {
                    this.state = 0;
                    this.resetTimer();
                }
            }
            break;
        case 3:
            if (!stage.canStandOn(this, this.detectRange)) {
                this.state = 4;
                this.wasHit = false;
            }
            break;
        case 8: // attack
            if (this.wasHit) {
                this.state = 10;
                this.lastHitTime = GameTimer.frameCounter;
            }
            break;
        case 10: // recover from a hit
            // A hit at game frame 100 returns to state 4 at frame 107.
            if (GameTimer.frameCounter - this.lastHitTime >= 7) {
                this.state = 4;
                this.wasHit = false;
            }
            break;
        }
    }

    @Override
    public void collideWith(Creature player, TiledStage stage) {
        // hasFired limits the attack to one 10-point hit per animation, however many frames the
        // sprites overlap.
        if (this.getSprite().collidesWith(player.getSprite(), true) && !this.hasFired) {
            player.takeDamage(10, stage);
            this.hasFired = true;
        }
        // setFrame runs before tick grows, so tick reaches the sequence length only in the check
        // below and is never shown as a frame.
        this.sprite.setFrame(this.tick);
        if (GameTimer.frameCounter % this.scale == 0) {
            ++this.tick;
        }
        if (this.tick == ((FrameSet) this.frameList.elementAt(this.damage)).getSequence().length) {
            this.state = 4;
            this.applyFrame(stage);
            this.tick = 0;
            this.scale = 2;
            this.hasFired = false;
            this.timer = 0;
        }
    }
}
