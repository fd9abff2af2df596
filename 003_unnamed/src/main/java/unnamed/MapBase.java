/*
 * Stage base with a repeated ground strip along the top, a parallax back image near the bottom,
 * and a table of extra tiled layers, each paired with an Anchor offset. canStandOn probes the
 * tiles under a creature's feet in every layer of layers2 using isEmptyTile; a Hero below y 220
 * always counts as standing. isPassable returns true only at or beyond the map's horizontal edges,
 * and the map height is fixed at 320.
 */
package unnamed;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.TiledLayer;

public abstract class MapBase extends TiledStage {
    Image backImage;
    Image groundImage;
    /**
     * Added to the probe offset in canStandOn, so every probe row sits 10 px higher.
     */
    private int offsetY = -10;
    /**
     * Maps each TiledLayer to an Anchor; canStandOn subtracts the anchor's x and y to turn stage
     * coordinates into layer-local ones.
     */
    protected Hashtable layers2;

    public MapBase(Hero player, int x, int y, int z) {
        super(player, x, y, z);

        try {
            this.backImage = Image.createImage("/images/map/map3d.png");
            this.groundImage = Image.createImage("/images/map/map3e.png");
        } catch (IOException e) {
            e.printStackTrace();
        }

        this.layers2 = new Hashtable();
    }

    public void paint(Graphics g) {
        // Copy count is viewWidth / groundWidth + 1: for example, a 240 px view with 64 px tiles
        // gives 4 copies, covering 256 px from y 0 (anchor 20 is top-left).
        for(int i = 0; i < this.viewWidth / this.groundImage.getWidth() + 1; ++i) {
            g.drawImage(this.groundImage, i * this.groundImage.getWidth(), 0, 20);
        }

        // Example: with a 120 px wide image and cameraX 130, offsetX = 110, so the copies start at
        // -10 and 110, bottom-left anchored 30 px below viewHeight.
        int offsetX = this.backImage.getWidth() - this.cameraX % this.backImage.getWidth();
        g.drawImage(this.backImage, offsetX - this.backImage.getWidth(), this.viewHeight + 30, 36);
        g.drawImage(this.backImage, offsetX, this.viewHeight + 30, 36);
        super.paint(g);
    }

    public final boolean isPassable(int x, int y) {
        return x <= 0 ? true : x >= this.getMapWidth();
    }

    public final boolean isEmptyTile(int id) {
        // Only ids 2, 3 and 4 are solid.
        return id < 2 || id > 4;
    }

    public final boolean canStandOn(Creature creature, int offsetX) {
        // The parameter is added to y in every probe below, and offsetY's -10 raises every probe.
        offsetX += this.offsetY;
        if (creature instanceof Hero && creature.getY() > 220) {
            return true;
        } else {
            // Frame set 4 is the reference: the code compares its cell width with the sprite
            // height and its cell height with the sprite width.
            FrameSet frame = (FrameSet)creature.getFrames().get(new Integer(4));
            int x = creature.getX();
            int y = creature.getY();
            int spriteHeight = creature.getSpriteHeight();
            int spriteWidth = creature.getSpriteWidth();
            int cellWidth = frame.getCellWidth();
            int cellHeight = frame.getCellHeight();
            // Align the current frame with the reference frame before probing tiles
            if (spriteHeight < cellWidth) {
                // Example: with sprite height 40 and cellWidth 50, y moves up 10, so the probe row
                // y + cellWidth lands at the sprite's real bottom.
                y -= cellWidth - spriteHeight;
            }

            if (spriteHeight > cellWidth) {
                y += spriteHeight - cellWidth;
            }

            if (spriteWidth < cellHeight) {
                // Horizontal alignment example: with sprite width 30 and cellHeight 50, x moves
                // left by (50 - 30) / 2 = 10.
                x -= (cellHeight - spriteWidth) / 2;
            }

            if (spriteWidth > cellHeight) {
                x += (spriteWidth - cellHeight) / 2;
            }

            // A probe row at or beyond limitX means the creature cannot stand there.
            if (y + cellWidth + offsetX >= this.limitX) {
                return false;
            } else {
                Enumeration e = this.layers2.keys();

                while(e.hasMoreElements()) {
                    TiledLayer l = (TiledLayer)e.nextElement();
                    Anchor a = (Anchor)this.layers2.get(l);
                    // Facing right probes x + 2 and x + 25; facing left probes x + cellHeight - 5
                    // and x + cellHeight - 38. Any solid cell in any layer returns false, and an
                    // empty layers2 returns true.
                    if (creature.isFacingRight()) {
                        if (!this.isEmptyTile(this.getCellAt(x + 2 - a.x, y + cellWidth + offsetX - a.y, l)) || !this.isEmptyTile(this.getCellAt(x + 25 - a.x, y + cellWidth + offsetX - a.y, l))) {
                            return false;
                        }
                    } else if (!this.isEmptyTile(this.getCellAt(x + cellHeight - 5 - a.x, y + cellWidth + offsetX - a.y, l)) || !this.isEmptyTile(this.getCellAt(x + cellHeight - 38 - a.x, y + cellWidth + offsetX - a.y, l))) {
                        return false;
                    }
                }

                return true;
            }
        }
    }

    /**
     * Fixed at 320, independent of any map layer's size.
     */
    public final int getMapHeight() {
        return 320;
    }
}
