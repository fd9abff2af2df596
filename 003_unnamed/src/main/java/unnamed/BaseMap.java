/*
 * Base for stages drawn over a fixed backdrop: paint lays two colour bands and a centred image
 * under everything TiledStage.paint draws, and isEmptyTile fixes which tile ids are solid for all
 * subclasses.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class BaseMap extends TiledStage {
    Image baseImage;

    public BaseMap(Hero player, int x, int y, int z) {
        super(player, x, y, z);

        try {
            // If loading fails, only the stack trace is printed and baseImage stays null.
            this.baseImage = Image.createImage("/images/map/map2b.png");
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public final void paint(Graphics g) {
        g.setColor(32, 48, 80);
        g.fillRect(0, 60, 320, 160);
        g.setColor(88, 80, 88);
        g.fillRect(0, 200, 320, 200);
        // Anchor 3 is HCENTER|VCENTER, so the image is centred 50 px below the middle of the view.
        g.drawImage(baseImage, viewWidth / 2, viewHeight / 2 + 50, 3);
        super.paint(g);
    }

    public final boolean isEmptyTile(int id) {
        // Ids 2–5, 8, 14, 20–21, 29, 31, 38 and 39 are solid (false); every other id, including 0,
        // counts as empty.
        if (id >= 2 && id <= 5) {
            return false;
        } else if (id >= 20 && id <= 21) {
            return false;
        } else if (id == 8) {
            return false;
        } else if (id == 38) {
            return false;
        } else if (id == 39) {
            return false;
        } else if (id == 14) {
            return false;
        } else if (id == 29) {
            return false;
        } else {
            return id != 31;
        }
    }
}
