package com.rennovel.mygame.game.component.themecomponent;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Builds the menus and the two corner buttons for the 240x320 layout.
 */
public class MenuComponent1 {

	/**
	 * danh sach cac muc trong man hinh menu ban dau
	 */
	private ScreenMenu1 beginScreenMenu;
	/**
	 * danh sach cac muc cua man hinh menu choi
	 */
	private ScreenMenu1 playScreenMenu;
	/**
	 * danh sach cac lua chon khi bat dau, am thanh
	 */
	private ScreenMenu1 optionBeginMenu;
	/**
	 * danh sach cac lua chon am thanh khi dang choi
	 */
	private ScreenMenu1 optionPlayMenu;
	/**
	 * bang xep hang
	 */
	private ScreenMenu1 highscoreTable;
	/**
	 * nut menu
	 */
	private MenuButton menu;
	/**
	 * nut goi y
	 */
	private MenuButton hint;

	/**
	 * Khoi tao lop MenuComponent1
	 */
	public MenuComponent1(int type) {
		super();

		try {
			// Only type 1 builds anything. For any other type every field stays null and each
			// getter returns null.
			if (type == 1) {

				// The first number is the button count. It must cover every index given to
				// setContent below, since higher indexes are ignored without error: 5 begin, 6
				// play, 2 per option menu and 5 score rows. Each menu loads the bar image on its
				// own.
				beginScreenMenu = new ScreenMenu1(5, Image
						.createImage("/src/240x320/thanh-go.png"));
				playScreenMenu = new ScreenMenu1(6, Image
						.createImage("/src/240x320/thanh-go.png"));
				optionBeginMenu = new ScreenMenu1(2, Image
						.createImage("/src/240x320/thanh-go.png"));
				optionPlayMenu = new ScreenMenu1(2, Image
						.createImage("/src/240x320/thanh-go.png"));
				highscoreTable = new ScreenMenu1(5, Image
						.createImage("/src/240x320/thanh-go.png"));
				// The button image is cut into 63x32 frames. The menu button shows frame 1 and the
				// hint button frame 0.
				menu = new MenuButton(Image.createImage("/src/240x320/button.png"), 63, 32);
				menu.setFrame(1);
				hint = new MenuButton(Image.createImage("/src/240x320/button.png"),  63, 32);
				hint.setFrame(0);
				// khoi tao menu
				beginScreenMenu.setContent(0,"Bắt đầu");
				
				beginScreenMenu.setContent(1,"Lựa chọn");
				
				beginScreenMenu.setContent(2,"Xếp hạng");
				
				beginScreenMenu.setContent(3,"Hướng dẫn");
				
				beginScreenMenu.setContent(4,"Thoát");
				
				

				// khoi tao playmenu
				playScreenMenu.setContent(0,"Bắt đầu");
				// Index 0 is the top button once setMenuPos has laid the buttons out.
				playScreenMenu.setContent(1,"Tiếp tục");
				playScreenMenu.setContent(2,"Lựa chọn");
				playScreenMenu.setContent(3,"Xếp hạng");
				playScreenMenu.setContent(4,"Hướng dẫn");
				playScreenMenu.setContent(5,"Thoát");

				// khoi tao option menu begin
				optionBeginMenu.setContent(0,"Bật tiếng");
				optionBeginMenu.setContent(1,"Quay lại");
		
				// khoi tao option menu play
				optionPlayMenu.setContent(0,"Bật tiếng");
				optionPlayMenu.setContent(1,"Quay lại");

				// khoi tao bang xep hang
				highscoreTable.setContent(0,"");
				// The score rows start with empty labels.
				highscoreTable.setContent(1 ,"");
		
				highscoreTable.setContent(2,"");

				highscoreTable.setContent(3,"");
				highscoreTable.setContent(4,"");
			}
		} catch (IOException ex) {
			// A failed image load ends setup early. The menus and buttons not yet built stay null.
			ex.printStackTrace();
		}
	}

	public ScreenMenu1 getHighscoreTable() {
		return highscoreTable;
	}

	public void setHighscoreTable(ScreenMenu1 highscoreTable) {
		this.highscoreTable = highscoreTable;
	}

	public ScreenMenu1 getOptionBeginMenu() {
		return optionBeginMenu;
	}

	public void setOptionBeginMenu(ScreenMenu1 optionBeginMenu) {
		this.optionBeginMenu = optionBeginMenu;
	}

	public ScreenMenu1 getOptionPlayMenu() {
		return optionPlayMenu;
	}

	public void setOptionPlayMenu(ScreenMenu1 optionPlayMenu) {
		this.optionPlayMenu = optionPlayMenu;
	}

	/**
	 * @return the beginScreenMenu
	 */
	public ScreenMenu1 getBeginScreenMenu() {
		return beginScreenMenu;
	}

	/**
	 * @param beginScreenMenu
	 *            the beginScreenMenu to set
	 */
	public void setBeginScreenMenu(ScreenMenu1 beginScreenMenu) {
		this.beginScreenMenu = beginScreenMenu;
	}

	/**
	 * @return the hint
	 */
	public MenuButton getHint() {
		return hint;
	}

	/**
	 * @param hint
	 *            the hint to set
	 */
	public void setHint(MenuButton hint) {
		this.hint = hint;
	}

	/**
	 * @return the menu
	 */
	public MenuButton getMenu() {
		return menu;
	}

	/**
	 * @param menu
	 *            the menu to set
	 */
	public void setMenu(MenuButton menu) {
		this.menu = menu;
	}

	/**
	 * @return the playScreenMenu
	 */
	public ScreenMenu1 getPlayScreenMenu() {
		return playScreenMenu;
	}

	/**
	 * @param playScreenMenu
	 *            the playScreenMenu to set
	 */
	public void setPlayScreenMenu(ScreenMenu1 playScreenMenu) {
		this.playScreenMenu = playScreenMenu;
	}

}
