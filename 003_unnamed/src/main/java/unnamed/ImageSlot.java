package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Holds an image with two integer offsets.
 */
public final class ImageSlot {
    /** The image */
    public Image image;
    
    /** X offset */
    public int offsetX;
    
    /** Y offset */
    public int offsetY;

    /**
     * Constructs an image slot with image and offsets.
     *
     * @param image the image
     * @param offsetX horizontal offset
     * @param offsetY vertical offset
     */
    public ImageSlot(Image image, int offsetX, int offsetY) {
        // Stores the given values as they are; the fields are public, so callers may change them
        // later.
        this.image = image;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }
}
