package com.rennovel.mygame.game.component.themecomponent;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Loads the four full-screen backgrounds for one screen layout.
 */
public class BackGroundComponent {

	/**
	 * ảnh nền khi trong menu begin
	 */
	private Image beginBackground;
	/**
	 * ảnh nền khi đang chơi
	 */
	private Image playBackground;
	/**
	 * ảnh nền khi thắng
	 */
	private Image winBackground;
	/**
	 * ảnh nền khi thua
	 */
	private Image loseBackground;
	/**
	 * Khởi tạo lớp BackGroundComponent
	 * 
	 * @param type
	 *            loại giao diện theo kích thước màn hình
	 */
	public BackGroundComponent(int type) {
		super();
		try {
			// The type picks the image folder: 0 is 320x240, 1 is 240x320, 2 is 172x220 and 3 is
			// 128x160. The play background is the same file for every type.
			switch (type)
			{
			case 0:
				beginBackground = Image.createImage("/src/320x240/hinh-nen.png");
				playBackground = Image.createImage("/src/map1.png");
				winBackground = Image.createImage("/src/320x240/win.png");
				loseBackground = Image.createImage("/src/320x240/lose.png");
				break;
			case 1:
				beginBackground = Image.createImage("/src/240x320/hinh-nen.png");
				playBackground = Image.createImage("/src/map1.png");
				winBackground = Image.createImage("/src/240x320/win.png");
				loseBackground = Image.createImage("/src/240x320/lose.png");
				
				break;
			case 2:
				beginBackground = Image.createImage("/src/172x220/hinh-nen.png");
				playBackground = Image.createImage("/src/map1.png");
				winBackground = Image.createImage("/src/172x220/win.png");
				loseBackground = Image.createImage("/src/172x220/lose.png");
				break;
			case 3:
				beginBackground = Image.createImage("/src/128x160/hinh-nen.png");
				playBackground = Image.createImage("/src/map1.png");
				winBackground = Image.createImage("/src/128x160/win.png");
				loseBackground = Image.createImage("/src/128x160/lose.png");
				break;
			// Any other type, such as -1, leaves all four images null.
			default:
						

			}
		
		} catch (IOException e) {
			// A failed load skips the loads after it, so those images stay null while earlier ones
			// stay set.
			e.printStackTrace();
		}
		

	}



	/**
	 * vẽ background khi trong menu begin
	 * 
	 * @param g
	 *            biến graphic dùng để vẽ
	 */
	public void paintBeginBackground(Graphics g) {
		// Anchor 0 means top-left in MIDP, so the image corner sits at the origin. Each paint
		// method needs its image to be loaded, because drawImage rejects a null image.
		g.drawImage( beginBackground, 0, 0, 0);

	}

	/**
	 * vẽ background lúc chơi game
	 * 
	 * @param g
	 *            biến graphic
	 */
	public void paintPlayBackground(Graphics g) {
		g.drawImage(playBackground, 0, 0, 0);
	}

	/**
	 * vẽ background khi thắng
	 * 
	 * @param g
	 *            biến graphic
	 */
	public void paintWinBackground(Graphics g) {
		g.drawImage(winBackground, 0, 0, 0);

	}

	/**
	 * vẽ background khi game over
	 * 
	 * @param g
	 *            biến graphic
	 */
	public void painLoseBackground(Graphics g) {
		g.drawImage(loseBackground, 0, 0, 0);
	}

	/**
	 * @return the beginBackground
	 */
	public Image getBeginBackground() {
		return beginBackground;
	}

	/**
	 * @param beginBackground
	 *            the beginBackground to set
	 */
	public void setBeginBackground(Image beginBackground) {
		this.beginBackground = beginBackground;
	}

	/**
	 * @return the loseBackground
	 */
	public Image getLoseBackground() {
		return loseBackground;
	}

	/**
	 * @param loseBackground
	 *            the loseBackground to set
	 */
	public void setLoseBackground(Image loseBackground) {
		this.loseBackground = loseBackground;
	}

	/**
	 * @return the playBackground
	 */
	public Image getPlayBackground() {
		return playBackground;
	}

	/**
	 * @param playBackground
	 *            the playBackground to set
	 */
	public void setPlayBackground(Image playBackground) {
		this.playBackground = playBackground;
	}

	/**
	 * @return the winBackground
	 */
	public Image getWinBackground() {
		return winBackground;
	}

	/**
	 * @param winBackground
	 *            the winBackground to set
	 */
	public void setWinBackground(Image winBackground) {
		this.winBackground = winBackground;
	}
}
