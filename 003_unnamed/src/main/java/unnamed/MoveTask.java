/*
 * Timer task that sends a sprite across a stage horizontally. The constructor inserts the sprite
 * at layer index 0 and records its start x. Each run advances a frame and moves by speed; the
 * first collision with the player deals 10 damage, removes the sprite and cancels the task. The
 * sprite is also removed once it is more than 320 px from its start.
 */
package unnamed;

import java.util.TimerTask;

import javax.microedition.lcdui.game.Sprite;

final class MoveTask extends TimerTask {
    private Sprite sprite;
    private TiledStage map;
    private int startX;
    private boolean done;
    private int speed;
    private Hero player;

    public MoveTask(Sprite s, TiledStage map, int speed, Hero player) {
        map.insertLayer(s, 0);
        this.sprite = s;
        this.map = map;
        this.speed = speed;
        this.startX = s.getX();
        this.done = false;
        this.player = player;
    }

    public final void run() {
        this.sprite.nextFrame();
        this.sprite.move(this.speed, 0);
        // done keeps the damage to a single application.
        if (this.sprite.collidesWith(this.player.getSprite(), true) && !this.done) {
            this.player.takeDamage(10, this.map);
            this.done = true;
            this.cancel();
            this.map.removeLayer(this.sprite);
        }

        // Example: starting at 100 with speed -8, after 40 runs x = -220 (exactly 320 away, so
        // kept); after 41 runs it is -228, and the sprite is removed.
        if (this.sprite.getX() - this.startX > 320 || this.startX - this.sprite.getX() > 320) {
            this.cancel();
            this.map.removeLayer(this.sprite);
        }

    }
}
