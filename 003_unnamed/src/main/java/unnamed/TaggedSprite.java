package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Extension of LCDUI Sprite with an additional integer value.
 */
public final class TaggedSprite extends Sprite {
    /** Extra integer value */
    public int frame;

    /**
     * Constructs tagged sprite from image.
     *
     * @param image sprite image
     * @param frameCount initial value
     */
    public TaggedSprite(Image image, int frameCount) {
        // Sprite(Image) uses the whole image as a single frame; frame only stores the given value.
        super(image);
        this.frame = frameCount;
    }
}
