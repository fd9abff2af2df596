package com.rennovel.mygame.game.component.themecomponent;

import com.rennovel.framework.tools.PiPoDesigner;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A sprite with a text label drawn centred on it.
 */
public class MenuButton extends Sprite {

	/**
	 * noi dung cua nut
	 */
	private String content;

	/**
	 * khoi tao lop
	 * 
	 * @param frame
	 */
	public MenuButton(Image frame) {
		// The whole image is one frame. The label stays null until setContent is called.
		super(frame);
	}

	/**
	 * khoi tao lop
	 * 
	 * @param frame
	 * @param frameWidth
	 * @param frameHeight
	 */
	public MenuButton(Image frame, int frameWidth, int frameHeight) {
		// The image is cut into frames of frameWidth by frameHeight. The label starts empty.
		super(frame, frameWidth, frameHeight);
		content = "";
	}

	/**
	 * khoi tao lop
	 * 
	 * @param frame
	 * @param frameWidth
	 * @param frameHeight
	 * @param content
	 */
	public MenuButton(Image frame, int frameWidth, int frameHeight, String content) {
		super(frame, frameWidth, frameHeight);
		this.content = content;
	}

	/**
	 * ve nut
	 * 
	 * @param g
	 */
	public void draw(Graphics g) {
		this.paint(g);
		// Text is taken as 17 pixels high for vertical centring. A 32-high button at y 100 puts
		// the text at 100 + 15/2 = 107.
		PiPoDesigner.drawString(g, content, 0xffff0000, -1, getX() + (getWidth() - PiPoDesigner.stringWidth(content)) / 2, getY()
				+ (getHeight() - 17) / 2);
	}

	/**
	 * dat noi dung
	 * 
	 * @param content
	 */
	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * lay noi dung
	 * 
	 * @return
	 */
	public String getContent() {
		return content;
	}

	/**
	 * kiem tra x, y co trong nut khong
	 * 
	 * @param x
	 * @param y
	 * @return
	 */
	public boolean isIn(int x, int y) {
		boolean result = false;
		// The bounds are strict, so edge pixels count as outside. For a button at x 10 with width
		// 63, only x 11 to 72 hit.
		if (x > getX() && x < getX() + getWidth() && y > getY()
				&& y < getY() + getHeight())
			result = true;
		return result;
	}
}
