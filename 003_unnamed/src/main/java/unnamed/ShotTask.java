/*
 * Timer task for one projectile fired by a ShooterEnemy. The constructor creates the shot beside
 * its owner, facing the owner's direction, and inserts it into the stage. Each run checks for a
 * hit on the player, plays the opening frames, then moves the shot, and on the 21st run resets the
 * owner and removes the shot.
 */
package unnamed;

import java.util.TimerTask;

import javax.microedition.lcdui.game.Sprite;

final class ShotTask extends TimerTask {
    private TiledStage map;
    private boolean hit;
    private Hero player;
    private ShooterEnemy owner;
    private Sprite shot;
    private int age;
    private int speed;

    public ShotTask(FrameSet set, ShooterEnemy e, TiledStage sprites, Hero player) {
        this.map = sprites;
        this.hit = false;
        this.player = player;
        this.owner = e;
        this.shot = new Sprite(set.getImage(), set.getCellHeight(), set.getCellWidth());
        // Facing right, the shot spawns 50 px right of the owner; otherwise it is mirrored
        // (transform 2) and spawns 70 px to the left.
        if (e.isFacingRight()) {
            this.shot.setPosition(this.owner.getX() + 50, this.owner.getY() + 27);
            this.speed = 20;
        } else {
            this.shot.setTransform(2);
            this.shot.setPosition(this.owner.getX() - 70, this.owner.getY() + 27);
            this.speed = -20;
        }

        sprites.insertLayer(this.shot, 0);
        this.age = 0;
    }

    public final void run() {
        // The hit flag limits the hit stun of 10 to one application per shot.
        if (this.shot.collidesWith(this.player.getSprite(), true) && !this.hit) {
            this.player.takeHitStun(10);
            this.hit = true;
        }

        // Frames 0–2 advance in place; from frame 3 on, the shot moves 20 px per run in its
        // direction.
        if (this.shot.getFrame() < 3) {
            this.shot.nextFrame();
        } else {
            this.shot.move(this.speed, 0);
        }

        // age is checked before it is incremented, so this branch runs on the 21st call.
        if (this.age == 20) {
            this.owner.reset();
            this.map.removeLayer(this.shot);
            this.cancel();
            System.gc();
        }

        ++this.age;
    }
}
