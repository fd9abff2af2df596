package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Sprite with 45x45 pixel frames.
 */
public final class SquareSprite extends Sprite {
	/**
	 * The frame size is always 45x45; the size arguments are ignored.
	 */
	public SquareSprite (final Image sq, final int width, final int height) {
		// Sprite requires the image width and height to be multiples of 45.
		super (sq, 45, 45);
	}
}
