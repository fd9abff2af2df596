package com.rennovel.mygame.game.component;

import com.rennovel.mygame.game.TestGame;
import com.rennovel.mygame.game.component.levelcomponent.LevelComponent;
import com.rennovel.mygame.game.component.soundcomponent.SoundComponent;
import com.rennovel.mygame.game.component.themecomponent.ThemeComponent2;

/**
 * Same role as MyComponent, but it chooses among layouts 0, 2 and 3 and uses ThemeComponent2.
 */
public class MyComponent2 {

	/**
	 * SoundComponent lưu trữ các âm thanh phục vụ cho game
	 */
	private SoundComponent soundComponent;
	/**
	 * LevelComponent lưu trữ các dữ liệu phục vụ cho game
	 * 
	 */
	private LevelComponent levelComponent;
	/**
	 * ThemeComponent lưu trữ các ảnh và dữ liệu cần thiết cho các đối tượng
	 * hiện có trong map chơi game
	 * 
	 */
	private ThemeComponent2 themeComponent;
	/**
	 * TestGame đối tượng chính của game
	 */
	private TestGame game;
	
	/**
	 * Public. It stays -1 when the screen is smaller than 100x120, because no branch below matches
	 * then.
	 */
	public int type = -1;

	public MyComponent2(TestGame game) {
		
		// chon loai giao dien theo kich thuoc man hinh
		int width = game.getScreenWidth();
		int height = game.getScreenHeight();
		// Checks run from the largest layout down and the first match wins. 320x240 gives 0.
		// 240x320 gives 2, since its width is not over 300. 128x160 gives 3.
		if (width > 300 && height > 200)
		{
			type = 0;
		}
		else if (width > 150 && height >= 180)
		{
			type = 2;
		}
		else if (width >= 100 && height >= 120)
		{
			type = 3;
		}
		
		
		
		soundComponent = new SoundComponent();
		// Levels and theme get the same type, so both use one layout.
		levelComponent = new LevelComponent(type);
		themeComponent = new ThemeComponent2(type);
		this.game = game;
	}

	/**
	 * @return the game
	 */
	public TestGame getGame() {
		return game;
	}

	/**
	 * @param game the game to set
	 */
	public void setGame(TestGame game) {
		this.game = game;
	}

	/**
	 * @return the mylevel
	 */
	public LevelComponent getMylevel() {
		return levelComponent;
	}

	/**
	 * @param levelComponent the mylevel to set
	 */
	public void setMylevel(LevelComponent levelComponent) {
		this.levelComponent = levelComponent;
	}

	/**
	 * @return the mysound
	 */
	public SoundComponent getMysound() {
		return soundComponent;
	}

	/**
	 * @param soundComponent the mysound to set
	 */
	public void setMysound(SoundComponent soundComponent) {
		this.soundComponent = soundComponent;
	}

	/**
	 * @return the mytheme
	 */
	public ThemeComponent2 getMytheme() {
		return themeComponent;
	}

	/**
	 * @param themeComponent the mytheme to set
	 */
	public void setMytheme(ThemeComponent2 themeComponent) {
		this.themeComponent = themeComponent;
	}

}
