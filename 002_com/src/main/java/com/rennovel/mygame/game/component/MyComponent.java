package com.rennovel.mygame.game.component;

import com.rennovel.mygame.game.TestGame;
import com.rennovel.mygame.game.component.levelcomponent.LevelComponent;
import com.rennovel.mygame.game.component.soundcomponent.SoundComponent;
import com.rennovel.mygame.game.component.themecomponent.ThemeComponent;

/**
 * Holds the sound, level and theme parts of one game. Only the portrait layout, type 1, is chosen
 * here.
 */
public class MyComponent {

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
	private ThemeComponent themeComponent;
	/**
	 * TestGame đối tượng chính của game
	 */
	private TestGame game;
	

	public MyComponent(TestGame game) {
		
		// Stays -1 when the screen is under 220 wide or 292 tall. Levels and theme then receive -1
		// as their layout type.
		int type = -1;
		
		// chi ho tro man hinh tu 220x292 tro len
		if (game.getScreenWidth() >= 220 && game.getScreenHeight() >= 292)
		{
		
			// Both bounds are inclusive, so a screen of exactly 220x292 still gets layout 1.
			type = 1;
		}
		
		
		
		// The sound part is the same for every layout and takes no type.
		soundComponent = new SoundComponent();
		levelComponent = new LevelComponent(type);
		themeComponent = new ThemeComponent(type);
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
	public ThemeComponent getMytheme() {
		return themeComponent;
	}

	/**
	 * @param themeComponent the mytheme to set
	 */
	public void setMytheme(ThemeComponent themeComponent) {
		this.themeComponent = themeComponent;
	}

}
