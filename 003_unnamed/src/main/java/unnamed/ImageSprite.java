/*
 * A Sprite subclass whose constructor passes an image and its frame width and height straight to
 * Sprite.
 */
package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * 以影像與影格尺寸建立的Sprite物件.
*/
final public class ImageSprite extends Sprite 
{
	public ImageSprite(Image imgIn, int _width, int _height) 
	{
		super(imgIn, _width, _height);
	}
}
