/*
 * Spike trap sprite that alternates each second between idle (state 0) and extended (state 1),
 * advancing its frame at every switch. While extended, update applies hit stun 3 whenever the
 * player's sprite overlaps the spike image. paintSpikes draws a column of spike images below the
 * sprite, with the column length set by aimAt.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class SpikeSprite extends Sprite {
    private long lastTime;
    private int state;
    private Image spikeImage;
    private int spikeHeight;

    public SpikeSprite(Sprite s, Image img) {
        super(s);
        // Starting lastTime 1 ms in the past makes the first switch come about a second after
        // construction.
        this.lastTime = System.currentTimeMillis() - 1L;
        this.spikeImage = img;
    }

    public final void aimAt(Sprite s) {
        // Example: a target 150 px below gives 15 spike images; a target above gives a negative
        // count, so paintSpikes draws none.
        this.spikeHeight = (s.getY() - this.getY()) / 10;
    }

    public final void update(TiledStage l) {
        long time = System.currentTimeMillis();
        Hero player = l.getPlayer();
        switch(this.state) {
        case 0:
            if (time - this.lastTime > 1000L) {
                this.state = 1;
                this.lastTime = time;
                this.nextFrame();
            }
            break;
        case 1:
            // The test image is placed at the trap's x + 29 but at the player's own y + 10, so
            // only the horizontal position decides a hit.
            if (player.getSprite().collidesWith(this.spikeImage, this.getX() + 29, player.getY() + 10, true)) {
                player.takeHitStun(3);
            }

            if (time - this.lastTime > 1000L) {
                this.state = 0;
                this.lastTime = time;
                this.nextFrame();
            }
        }

    }

    public final void paintSpikes(Graphics g, TiledStage l) {
        if (this.state == 1) {
            for(int i = 0; i < this.spikeHeight; ++i) {
                // Screen position is the world position minus the camera, plus 60 and the sprite
                // height, with each copy stacked one spike height lower; anchor 20 is top-left.
                g.drawImage(this.spikeImage, this.getX() - l.getCameraX() + 29, this.getY() - l.getCameraY() + 60 + this.getHeight() + i * this.spikeImage.getHeight(), 20);
            }
        }

    }
}
