/*
 * Base for one game view driven by MyGame: the constructor copies size and frame delay from the
 * game once, the frame loop calls update and then present, and MyGame routes key and pointer
 * callbacks to the per-key hooks. When screens are switched, the old one is paused and disposed
 * and the new one resumed and updated before it becomes current.
 */
package com.rennovel.framework.core;

import javax.microedition.lcdui.Graphics;

/**
 * 屏幕管理相关接口
 */
public abstract class Screen {

	public Game game;

	/**
	 * 游戏界面的宽高及刷新时间
	 */
	public int width;
	public int height;
	public int delay;

	/**
	 * 构造方法
	 * 
	 * @param game
	 */
	public Screen(Game game) {
		// Width, height and delay are snapshots taken here; a later setDelay on the game or a size
		// change does not reach an existing screen.
		this.game = game;
		this.width = game.getScreenWidth();
		this.height = game.getScreenHeight();
		this.delay = game.getDelay();
	}

	/**
	 * 总的操作接口
	 */
	// 初始化一个screen
	public abstract void init();

	// 更新screen上的内容
	public abstract void update();

	// 呈现出屏幕
	public abstract void present(Graphics g);

	// 暂停游戏
	public abstract void pause();

	public abstract void resume();

	// 清除
	public abstract void dispose();

	/**
	 * 具体实现接口(根据自己游戏的需求进行处理)
	 */
	public abstract void upKeyPressed();

	public abstract void downKeyPressed();

	public abstract void rightKeyPressed();

	public abstract void leftKeyPressed();

	public abstract void fireKeyPressed();

	public abstract void softKeyLeftPressed();

	public abstract void softKeyRightPressed();

	public abstract void numberKeyPressed(int keyCode);

	public abstract void upKeyRealeased();

	public abstract void downKeyRealeased();

	public abstract void rightKeyRealeased();

	public abstract void leftKeyRealeased();

	public abstract void upKeytRepeated();

	public abstract void downKeyRepeated();

	public abstract void rightKeyRepeated();

	public abstract void leftKeyRepeated();

	/**
	 * 针对触屏的操作
	 */
	public abstract void pointerPressed(int x, int y);

	public abstract void pointerReleased(int x, int y);

	public abstract void pointerDragged(int x, int y);
}
