package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The game's images and frame tables. Creating one loads nothing; each getter loads what it
 * returns.
 */
public class SpriteSet {

    /** The menu banner plays once through to its last frame. */
    public int[] bannerSequence = {0, 1};

    public SpriteSet() {
    }

    /** The bar behind the main menu's option, 240x30 frames. */
    public Sprite createBanner() throws IOException {
        return new Sprite(Image.createImage("/images/menu/banner.png"), 240, 30);
    }

    /** The animated arrows beside the main menu's option, 10x10 frames. */
    public Sprite createArrow() throws IOException {
        return new Sprite(Image.createImage("/images/menu/arrow.png"), 10, 10);
    }
}
