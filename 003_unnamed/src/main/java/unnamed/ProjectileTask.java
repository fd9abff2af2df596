package unnamed;

import java.util.TimerTask;

import javax.microedition.lcdui.game.Sprite;

/**
 * Timer-task projectile which moves a Sprite across the stage
 * and hits the hero once on collision.
 */
final class ProjectileTask extends TimerTask {
    private TiledStage scene;
    private boolean hit;
    private Hero player;
    private SpriteEffect owner;
    private Sprite sprite;
    private int startX;
    private int speed;

    /**
     * Creates a projectile sprite in front of `owner` using graphics from `frameSet`.
     *
     * @param frameSet resource frames for the projectile
     * @param owner entity creating the projectile (position/facing used)
     * @param scene gameplay scene to add/remove the projectile sprite
     * @param player reference to the hero to detect collisions
     */
    public ProjectileTask(FrameSet frameSet, SpriteEffect owner, TiledStage scene, Hero player) {
        this.scene = scene;
        this.hit = false;
        this.player = player;
        this.owner = owner;
        this.sprite = new Sprite(frameSet.getImage(), frameSet.getCellHeight(), frameSet.getCellWidth());
        // Spawns 50 pixels to the right when facing right, or 40 to the left otherwise, and always
        // 15 below the owner's y.
        if (owner.isFacingRight()) {
            this.sprite.setPosition(this.owner.getX() + 50, this.owner.getY() + 15);
            this.speed = 20; // Projectile speed while moving right
        } else {
            // Transform 2 is Sprite.TRANS_MIRROR, which flips the frames for leftward travel.
            this.sprite.setTransform(2);
            this.sprite.setPosition(this.owner.getX() - 40, this.owner.getY() + 15);
            this.speed = -20; // Left-facing projectile speed
        }
        // Range is measured from this spawn x.
        this.startX = this.sprite.getX();
        scene.insertLayer(this.sprite, 0);
    }

    /**
     * Moves the projectile sprite, checks collision with hero and cleans up
     * when the projectile travels too far.
     */
    public final void run() {
        this.sprite.nextFrame();
        this.sprite.move(this.speed, 0);
        // hit the hero at most once
        if (this.sprite.collidesWith(this.player.getSprite(), true) && !this.hit) {
            this.player.takeHitStun(10);
            this.hit = true;
        }
        // Range is 320 pixels in either direction; at 20 pixels per tick that is 16 ticks.
        // cancel() stops further runs, then the sprite leaves the scene.
        if (this.sprite.getX() - this.startX > 320 || this.startX - this.sprite.getX() > 320) {
            this.cancel();
            this.scene.removeLayer(this.sprite);
        }
    }
}
