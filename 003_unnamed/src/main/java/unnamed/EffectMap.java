/*
 * Stage with a horizontally repeating backdrop and a second list of SpikeSprite traps. addSprite
 * registers a trap and its companion sprite as layers. paint draws a black fill, two backdrop
 * copies shifted by the camera, the inherited layers, and then the spikes of visible traps. update
 * runs TiledStage.update first and then advances only the visible traps, so off-screen traps keep
 * their state and timer untouched.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class EffectMap extends TiledStage {
    private Image backdropImage;
    /**
     * Holds only SpikeSprite objects, since paint and update cast every element to that type.
     */
    Vector sprites2;

    public EffectMap(Hero player, int x, int y, int z) throws IOException {
        super(player, x, y, z);
        this.backdropImage = Image.createImage("/images/map/map4c.png");
        this.sprites2 = new Vector();
    }

    protected final void addSprite(Sprite s, SpikeSprite p) {
        this.sprites2.addElement(p);
        // Both layers go in at index 1, with s inserted after p.
        this.insertLayer(p, 1);
        this.insertLayer(s, 1);
    }

    public final void paint(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 60, 320, 300);
        // Example: with a 100 px wide image and cameraX 250, offsetX = 100 - 50 = 50, so the
        // copies start at -50 and 50 and together cover 0–150. Anchor 36 is BOTTOM|LEFT, with the
        // bottom edge 30 px above the view's bottom.
        int offsetX = this.backdropImage.getWidth() - this.cameraX % this.backdropImage.getWidth();
        g.drawImage(this.backdropImage, offsetX - this.backdropImage.getWidth(), this.viewHeight - 30, 36);
        g.drawImage(this.backdropImage, offsetX, this.viewHeight - 30, 36);
        super.paint(g);

        for(int i = 0; i < this.sprites2.size(); ++i) {
            SpikeSprite s = (SpikeSprite)this.sprites2.elementAt(i);
            if (this.isVisible2(s.getX(), s.getY())) {
                s.paintSpikes(g, this);
            }
        }

    }

    public void update() {
        super.update();

        for(int i = 0; i < this.sprites2.size(); ++i) {
            SpikeSprite s = (SpikeSprite)this.sprites2.elementAt(i);
            if (this.isVisible2(s.getX(), s.getY())) {
                s.update(this);
            }
        }

    }

    public final boolean isEmptyTile(int id) {
        if (id == 0) {
            return true;
        } else {
            // Id 0 and ids 37–54 are empty; every other id is solid.
            return id >= 37 && id <= 54;
        }
    }

    /**
     * This stage never reports a win and has no following stage.
     */
    public boolean checkWin() {
        return false;
    }

    public TiledStage nextStage() {
        return null;
    }
}
