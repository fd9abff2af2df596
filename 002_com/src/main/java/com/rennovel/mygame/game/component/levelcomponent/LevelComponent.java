package com.rennovel.mygame.game.component.levelcomponent;

public class LevelComponent {

	/**
	 * map hiện tại đang chơi
	 */
	private Map map;
	
	private int level;
	private int type;
	
	public LevelComponent(int type)
	{
		this.type = type;
		// Levels count from 1.
		level = 1;
	}

	/**
	 * Replaces the map with a new one built from the current type and level. getMap returns null
	 * before the first call. A setLevel call only takes effect after this runs again.
	 */
	public void createMap()
	{
		map = new Map(type, level);
	}
	
	/**
	 * @return the map
	 */
	public Map getMap() {
		return map;
	}

	/**
	 * @param map the map to set
	 */
	public void setMap(Map map) {
		this.map = map;
	}

	/**
	 * @return the level
	 */
	public int getLevel() {
		return level;
	}

	/**
	 * @param level the level to set
	 */
	public void setLevel(int level) {
		this.level = level;
	}

}
