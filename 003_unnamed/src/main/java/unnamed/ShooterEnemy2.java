/*
 * Enemy that patrols, strikes in melee and also fires a projectile sprite. think is a per-frame
 * state machine: states 0 and 1 probe left and right, 4 first counts timer past 50 and then picks
 * melee (8), a ranged attack (16), a move toward the hero or a random direction, and 3 and 10 wait
 * on ground probes and hit recovery. fireAttack plays the enemy's own frame sequence, then shows
 * attackSprite as a stage layer and returns to state 4 when that sequence ends.
 */
package unnamed;

import com.rennovel.mygame.game.GameTimer;

public final class ShooterEnemy2 extends RangedEnemy {

    @Override
    public final void fireAttack(Creature creature, TiledStage stage) {

        // scale is forced to 2 while firing, so tick advances every second game frame; the end of
        // the attack sets it back to 1.
        final int tick = this.tick;
        this.scale = 2;
        if (this.tick < this.sprite.getFrameSequenceLength()) {
            this.sprite.setFrame(tick);
        }
        if (GameTimer.frameCounter % this.scale == 0) {
            ++this.tick;
        }
        // Reached once: the extra increment below pushes tick past the length, so the projectile
        // layer is inserted only once.
        if (this.tick == this.sprite.getFrameSequenceLength()) {
            // Transforms 0 and 2 are Sprite's TRANS_NONE and TRANS_MIRROR; the shot starts 37
            // pixels right of the enemy or 69 pixels left.
            if (this.facingRight) {
                this.attackSprite.setTransform(0);
                this.attackSprite.setPosition(this.getX(), this.getY());
                this.attackSprite.move(37, 0);
            }
            else {
                this.attackSprite.setTransform(2);
                this.attackSprite.setPosition(this.getX(), this.getY());
                this.attackSprite.move(-69, 0);
            }
            // Index 0 is painted last by LayerView, so the shot appears above the other layers.
            stage.insertLayer(this.attackSprite, 0);
            ++this.tick;
        }
        if (this.tick > this.sprite.getFrameSequenceLength()) {
            // Each call with pixel overlap deals 3 damage while hasFired is false.
            if (this.attackSprite.collidesWith(creature.getSprite(), true) && !this.hasFired) {
                creature.takeDamage(3, stage);
            }
            // Attack frames count from the insertion tick: with an own sequence of 4 the shot is
            // inserted at tick 4, tick becomes 5 and shows frame 0.
            this.attackSprite.setFrame(this.tick - this.sprite.getFrameSequenceLength() - 1);
        }
        // With an attack sequence of 3 the run ends at tick 7, removing the layer in the same call
        // that sets frame 2.
        if (this.tick == this.sprite.getFrameSequenceLength() + this.attackSprite.getFrameSequenceLength()) {
            this.state = 4;
            this.tick = 0;
            this.scale = 1;
            this.timer = 0;

            stage.removeLayer(this.attackSprite);
        }
    }

    @Override
    public final void think(TiledStage stage) {
        final Hero hero = stage.getPlayer();

        switch (this.state) {
        case 0: {
            if (this.wasHit) {
                this.state = 10;
                this.lastHitTime = GameTimer.frameCounter;
            }
            else if (stage.isPassable(this.getX() - this.speed, this.getY() + this.getSpriteHeight() * 3 / 4)) {
                this.state = 1;
            }
            else if (this.getX() >= this.depth + this.speed2) {
                this.state = 0;
                this.resetTimer();
            }
            else if (this.getX() <= this.depth - this.speed2) {
                this.state = 1;
                this.resetTimer();
            }
            else if (this.collidesWithPlayer(hero) || this.timer == 10) {
                this.timer = 0;
                this.state = 4;
            }
            else {
                ++this.timer;
            }
            break;
        }
        case 1: {
            if (this.wasHit) {
                this.state = 10;
                this.lastHitTime = GameTimer.frameCounter;
            }
            else if (stage.isPassable(this.getX() + this.getSpriteWidth() + this.speed, this.getY() + this.getSpriteHeight() * 3 / 4)) {
                this.state = 0;
            }
            else if (this.getX() >= this.depth + this.speed2) {
                this.state = 0;
                this.resetTimer();
            }
            else if (this.getX() <= this.depth - this.speed2) {
                this.state = 1;
                this.resetTimer();
            }
            else if (this.collidesWithPlayer(hero) || this.timer == 10) {
                this.timer = 0;
                this.state = 4;
            }
            else {
                ++this.timer;
            }
            break;
        }
        case 3: {
            if (this.wasHit) {
                this.state = 10;
                this.lastHitTime = GameTimer.frameCounter;
            }
            else if (!stage.canStandOn(this, this.detectRange)) {
                this.state = 4;
            }
            break;
        }
        case 4: {
            if (stage.canStandOn(this, this.detectRange)) {
                this.state = 3;
            }
            else if (this.wasHit) {
                this.state = 10;
                this.lastHitTime = GameTimer.frameCounter;
            }
            else if (this.timer <= 50) {
                ++this.timer;
            }
            else if (this.getX() >= this.depth + this.speed2) {
                this.state = 0;
                this.resetTimer();
            }
            else if (this.getX() <= this.depth - this.speed2) {
                this.state = 1;
                this.resetTimer();
            }
            else if (this.collidesWithPlayer(hero) && this.frameList.size() > 0) {
                if (this.isTargetAhead(hero)) {
                    this.facingRight = true;
                }
                else {
                    this.facingRight = false;
                }
                this.state = 8;
                this.tick = 0;
                this.damage = this.random.nextInt(this.frameList.size());
                this.damage = this.random.nextInt(this.frameList.size());
                this.changeFrame((FrameSet) this.frameList.elementAt(this.damage));
                this.resetTimer();
            }
            else if (this.isPlayerInRange(hero)) {
                if (this.isTargetAhead(hero)) {
                    this.facingRight = true;
                }
                else {
                    this.facingRight = false;
                }
                // State 16 takes its frame set from attacks instead of frameList; damage keeps the
                // chosen index.
                this.state = 16;
                this.tick = 0;
                this.damage = this.random.nextInt(this.attacks.size());
                this.changeFrame((FrameSet) this.attacks.elementAt(this.damage));
                this.resetTimer();
            }
            else if (this.isPlayerInReach(hero) && this.getX() <= hero.getX()) {
                this.state = 1;
                this.resetTimer();
            }
            else if (this.isPlayerInReach(hero) && this.getX() > hero.getX()) {
                this.state = 0;
                this.resetTimer();
            }
            else {
                // Fallback when no other test matches: a coin flip between states 0 and 1.
                final int n = this.random.nextInt(2);
                if (n == 0) {
                    this.state = 0;
                }
                else {
                    this.state = 1;
                }
                this.resetTimer();
            }
            break;
        }
        case 10: { // recover from a hit
            // A hit at game frame 100 resumes state 4 at frame 107.
            if (GameTimer.frameCounter - this.lastHitTime >= 7) {
                this.state = 4;
                this.wasHit = false;
            }
            break;
        }
        }
    }

    @Override
    public final void takeDamage(int damage, TiledStage stage) {
        super.takeDamage(damage, stage);
        // In state 9 the projectile layer is taken off the stage; Vector.removeElement does
        // nothing if it was never inserted.
        if (this.state == 9) {
            stage.removeLayer(this.attackSprite);
        }
    }

}
