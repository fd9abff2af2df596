package com.rennovel.mygame.game.component.themecomponent;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A vertical column of MenuButtons with a fixed gap between them, drawn over two columns of a
 * repeated image.
 */
public class ScreenMenu1 {

	/**
	 * danh sach cac menu button
	 */
	private Vector buttons;
	/**
	 * do rong
	 */
	private int width;
	/**
	 * do cao
	 */
	private int height;
	/**
	 * toa do x
	 */
	private int x;
	/**
	 * toa do y
	 */
	private int y;

	/**
	 * khoi tao menu rong
	 * 
	 */
	public ScreenMenu1() {
		buttons = new Vector();
	}

	/**
	 * khoang cach giua cac nut
	 */
	private static int spacing = 5;
	/**
	 * Zero when the menu is built with no buttons.
	 */
	private int buttonHeight;
	private Image dayImage;

	/**
	 * khoi tao lop
	 * 
	 * @param n
	 *            so luong button
	 * @param image
	 *            hinh anh cua thanh button
	 */
	public ScreenMenu1(int n, Image image) {
		buttons = new Vector();
		for (int i = 0; i < n; i++) {
			// The image holds two frames side by side, so each button is half its width.
			buttons.addElement(new MenuButton(image, image.getWidth() / 2,
					image.getHeight()));
		}
		if (n > 0) {
			this.width = image.getWidth() / 2;
			buttonHeight = image.getHeight();
			// Total height is the buttons plus the gaps between them. Five buttons 30 high give
			// 5*30 + 4*5 = 170.
			this.height = (n * buttonHeight + (n - 1) * spacing);
		}
		try {

			// This image always comes from the 240x320 folder, whoever builds the menu.
			dayImage = Image.createImage("/src/240x320/day.png");

		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * vẽ các nút lên màn hình
	 * 
	 * @param g
	 */
	public void draw(Graphics g) {
		// The image is tiled from y 0 down to the top of the last button, one buttonHeight apart.
		// The two columns sit at one fifth and four fifths of the width, so a width of 100 puts
		// them at x+20 and x+80.
		int h = y + this.height - this.buttonHeight;
		for (int i = 0; i < h; i += buttonHeight) {
			g.drawImage(dayImage, x + width / 5,  i, 0);
			g.drawImage(dayImage, x + width * 4 / 5,  i,
					0);
		}
		// Buttons are drawn after the tiles so they appear on top of them.
		for (int i = 0; i < buttons.size(); i++) {
			((MenuButton) buttons.elementAt(i)).draw(g);
		}
	}

	/**
	 * trả về vector các nút trong menu
	 * 
	 * @return
	 */
	public Vector getListbutton() {
		return buttons;
	}

	/**
	 * đặt frame của nút đầu tiên là 1 còn các nút khác là 0. sử dụng khi di
	 * chuyển menu
	 */
	public void reset() {
		((MenuButton) buttons.elementAt(0)).setFrame(1);
		// This runs after elementAt(0), which throws on an empty list, so reset needs at least one
		// button.
		for (int i = 1; i < buttons.size(); i++) {
			((MenuButton) buttons.elementAt(i)).setFrame(0);
		}
	}

	/**
	 * đặt danh sách nút
	 * 
	 * @param listbutton
	 */
	public void setListbutton(Vector listbutton) {
		// Width, height and buttonHeight are not recalculated for the new list.
		this.buttons = listbutton;
	}

	/**
	 * đặt vị trí cho menu
	 * 
	 * @param x
	 * @param y
	 */
	public void setMenuPos(int x, int y) {
		this.x = x;
		this.y = y;
		if (buttons.size() > 0) {
			((MenuButton) buttons.elementAt(0)).setPosition(x, y);
			// Each button goes below the one before it. Starting at y 50 with 30-high buttons
			// gives 50, 85, 120. Buttons stay at 0,0 until this method is called.
			for (int i = 1; i < buttons.size(); i++) {
				((MenuButton) buttons.elementAt(i)).setPosition(x,
						((MenuButton) buttons.elementAt(i - 1)).getY()
								+ buttonHeight + spacing);
			}
		}
	}

	/**
	 * đặt nội dung cho nút
	 * 
	 * @param index
	 * @param content
	 */
	public void setContent(int index, String content) {
		// An index past the end is ignored. A negative index throws.
		if (index < buttons.size()) {
			((MenuButton) buttons.elementAt(index)).setContent(content);
		}
	}

	/**
	 * trả về hoành độ của menu
	 * 
	 * @return
	 */
	public int getX() {
		// All four size getters report 0 for an empty menu.
		return buttons.size() > 0 ? x : 0;
	}

	/**
	 * trả về tung độ của menu
	 * 
	 * @return
	 */
	public int getY() {
		return buttons.size() > 0 ? y : 0;
	}

	/**
	 * trả về độ rộng của menu
	 * 
	 * @return
	 */
	public int getWidth() {
		return buttons.size() > 0 ? width : 0;
	}

	/**
	 * trả về chiều cao của menu
	 * 
	 * @return
	 */
	public int getHeight() {
		return buttons.size() > 0 ? height : 0;
	}

	/**
	 * trả về vị trí của nút bị trỏ chọn
	 * 
	 * @param x
	 * @param y
	 * @return
	 */
	public int pointed(int x, int y) {
		// The first button containing the point wins. The result is -1 when no button does, and
		// points on a button edge do not count.
		int result = -1;
		for (int i = 0; i < buttons.size(); i++) {
			if (((MenuButton) buttons.elementAt(i)).isIn(x, y)) {
				result = i;
				break;
			}
		}
		return result;
	}
}
