package com.rennovel.mygame.game.component.themecomponent;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Builds the menus and corner buttons for layouts 0, 2 and 3. All four menus share the same three
 * images.
 */
public class MenuComponent2 {

	/**
	 * danh sach cac muc trong man hinh menu ban dau
	 */
	private ScreenMenu2 beginScreenMenu;
	/**
	 * danh sach cac muc cua man hinh menu choi
	 */
	private ScreenMenu2 playScreenMenu;
	
	/**
	 * danh sach cac lua chon khi bat dau, am thanh
	 */
	private ScreenMenu2 optionBeginMenu;
	/**
	 * danh sach cac lua chon am thanh khi dang choi
	 */
	private ScreenMenu2 optionPlayMenu;
	
	
	
	/**
	 * nut menu
	 */
	private MenuButton menu;
	/**
	 * nut goi y
	 */
	private MenuButton hint;

	/**
	 * Khoi tao lop MenuComponent2
	 */
	public MenuComponent2(int type) {
		super();
		// These start as null so the check below can catch a type that loaded no images.
		Image banggo = null, phimbam = null, day = null;
		try {
			// Type 0 cuts the button image into two 63x32 frames, with frame 0 for hint and frame
			// 1 for menu, and gives them empty labels. Types 2 and 3 use the whole image as one
			// frame and set HINT and MENU as labels.
			if (type == 0)
			{
				banggo = Image.createImage("/src/320x240/banggo.png");
				phimbam = Image.createImage("/src/320x240/phimbam.png");
				day = Image.createImage("/src/320x240/day.png");
				hint = new MenuButton(Image.createImage("/src/320x240/button.png"),
						63, 32);
				hint.setFrame(0);
				menu = new MenuButton(Image.createImage("/src/320x240/button.png"),
						63, 32);
				menu.setFrame(1);
			}
			else if (type == 2)
			{
				banggo = Image.createImage("/src/172x220/banggo.png");
				phimbam = Image.createImage("/src/172x220/phimbam.png");
				day = Image.createImage("/src/172x220/day.png");
				
				hint = new MenuButton(Image.createImage("/src/172x220/button.png"));
				hint.setContent("HINT");
				menu = new MenuButton(Image.createImage("/src/172x220/button.png"));
				menu.setContent("MENU");
			}
			else if (type == 3)
			{
				banggo = Image.createImage("/src/128x160/banggo.png");
				phimbam = Image.createImage("/src/128x160/phimbam.png");
				day = Image.createImage("/src/128x160/day.png");
				
				hint = new MenuButton(Image.createImage("/src/128x160/button.png"));
				hint.setContent("HINT");
				menu = new MenuButton(Image.createImage("/src/128x160/button.png"));
				menu.setContent("MENU");
			}
			
			
			// This is reached for type 1 or -1. Every menu stays null, and hint and menu stay null
			// as well.
			if (banggo == null || phimbam == null || day == null)
			{
				System.out.println("OOO");
				return;
			}
			// The counts match the entries added below: 5, 6, 2 and 2. Each entry is added as an
			// Integer index followed by its label, so a list holds two elements per entry. The
			// begin menu therefore holds ten.
			beginScreenMenu = new ScreenMenu2(5, banggo, phimbam, day);
			playScreenMenu = new ScreenMenu2(6, banggo, phimbam, day);
			optionBeginMenu = new ScreenMenu2(2, banggo, phimbam, day);
			optionPlayMenu = new ScreenMenu2(2, banggo, phimbam, day);
			// khoi tao menu
			beginScreenMenu.getListState().addElement(
					new Integer(0));
			beginScreenMenu.getListState().addElement("Bắt đầu");
			beginScreenMenu.getListState().addElement(
					new Integer(1));
			beginScreenMenu.getListState().addElement("Lựa chọn");
			beginScreenMenu.getListState().addElement(
					new Integer(2));
			beginScreenMenu.getListState().addElement("Xếp hạng");
			beginScreenMenu.getListState().addElement(
					new Integer(3));
			beginScreenMenu.getListState().addElement("Hướng dẫn");
			beginScreenMenu.getListState().addElement(
					new Integer(4));
			beginScreenMenu.getListState().addElement("Thoát");
			// Opens on entry 0, with that entry's label as the shown text.
			beginScreenMenu.setState(0);
			beginScreenMenu.setContent("Bắt đầu");

			// khoi tao playmenu
			playScreenMenu.getListState().addElement(
					new Integer(0));
			playScreenMenu.getListState().addElement("Bắt đầu");
			playScreenMenu.getListState().addElement(
					new Integer(1));
			playScreenMenu.getListState().addElement("Tiếp tục");
			playScreenMenu.getListState().addElement(
					new Integer(2));
			playScreenMenu.getListState().addElement("Lựa chọn");
			playScreenMenu.getListState().addElement(
					new Integer(3));
			playScreenMenu.getListState().addElement("Xếp hạng");
			playScreenMenu.getListState().addElement(
					new Integer(4));
			playScreenMenu.getListState().addElement("Hướng dẫn");
			playScreenMenu.getListState().addElement(
					new Integer(5));
			playScreenMenu.getListState().addElement("Thoát");
			playScreenMenu.setState(1);
			playScreenMenu.setContent("Bắt đầu");

			// khoi tao option menu begin
			optionBeginMenu.getListState().addElement(
					new Integer(0));
			optionBeginMenu.getListState().addElement("Tắt tiếng");
			
			optionBeginMenu.getListState().addElement(
					new Integer(1));
			optionBeginMenu.getListState().addElement("Trở lại");
			
			// Both option menus open on their first entry, with that entry's label shown.
			optionBeginMenu.setState(0);
			optionBeginMenu.setContent("Tắt tiếng");
	
			
			
			// khoi tao option menu play
			optionPlayMenu.getListState().addElement(
					new Integer(0));
			optionPlayMenu.getListState().addElement("Tắt tiếng");
			optionPlayMenu.getListState().addElement(
					new Integer(1));
			optionPlayMenu.getListState().addElement("Trở lại");
			
			optionPlayMenu.setState(0);
			optionPlayMenu.setContent("Tắt tiếng");

		} catch (IOException ex) {
			// A failed load leaves every field not yet assigned null. Hint and menu are built
			// before the menus, so they can exist while every menu is null.
			ex.printStackTrace();
		}
	}

	/**
	 * @return the beginScreenMenu
	 */
	public ScreenMenu2 getBeginScreenMenu() {
		return beginScreenMenu;
	}

	/**
	 * @param beginScreenMenu
	 *            the beginScreenMenu to set
	 */
	public void setBeginScreenMenu(ScreenMenu2 beginScreenMenu) {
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
	 * @return the optionBeginMenu
	 */
	public ScreenMenu2 getOptionBeginMenu() {
		return optionBeginMenu;
	}

	/**
	 * @param optionBeginMenu the optionBeginMenu to set
	 */
	public void setOptionBeginMenu(ScreenMenu2 optionBeginMenu) {
		this.optionBeginMenu = optionBeginMenu;
	}

	/**
	 * @return the optionPlayMenu
	 */
	public ScreenMenu2 getOptionPlayMenu() {
		return optionPlayMenu;
	}

	/**
	 * @param optionPlayMenu the optionPlayMenu to set
	 */
	public void setOptionPlayMenu(ScreenMenu2 optionPlayMenu) {
		this.optionPlayMenu = optionPlayMenu;
	}

	/**
	 * @return the playScreenMenu
	 */
	public ScreenMenu2 getPlayScreenMenu() {
		return playScreenMenu;
	}

	/**
	 * @param playScreenMenu
	 *            the playScreenMenu to set
	 */
	public void setPlayScreenMenu(ScreenMenu2 playScreenMenu) {
		this.playScreenMenu = playScreenMenu;
	}

}
