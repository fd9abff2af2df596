/*
 * Hosts the game on a full-screen GameCanvas and runs its frame loop on a separate thread: each
 * frame it updates the current screen while running, draws it and flushes, then waits out the rest
 * of the delay. Key and pointer callbacks from the event thread go straight to the current screen,
 * and setScreen swaps screens under a lock shared with update and present. The sound object is
 * created once in the constructor and returned by getSound.
 */
package com.rennovel.framework.impl;

import com.rennovel.framework.core.Game;
import com.rennovel.framework.core.Input;
import com.rennovel.framework.core.Screen;
import com.rennovel.framework.tools.KeyCodeAdapter;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * MyGame实现了Game接口
 */
public abstract class MyGame extends GameCanvas implements Game, Runnable {
	// 游戏是否处于运行(非暂停)状态
	private boolean running;
	private Sound sound;
	public GameInput input;

	// 每帧的刷新间隔(毫秒)
	private int delay;
	private Thread thread;

	private Screen screen;
	private final Object screenLock = new Object();

	public MyGame() {
		// Passing false means key events are still delivered to keyPressed, keyRepeated and
		// keyReleased rather than suppressed.
		super(false);
		// 设置全屏
		setFullScreenMode(true);
		delay = 50;
		// A subclass may override getStartScreen; the override runs here, during construction,
		// before the subclass's own fields are initialised.
		screen = getStartScreen();
		sound = new Sound();
		// The loop thread starts at the end of this constructor, so run can begin before a
		// subclass constructor has finished.
		start();
	}

	@Override
	public Screen getStartScreen() {
		return screen;
	}

	// 获取声音对象
	public Sound getSound() {
		return sound;
	}

	@Override
	public Input getInput() {
		return input;
	}

	@Override
	public int getScreenWidth() {
		return getWidth();
	}

	@Override
	public int getScreenHeight() {
		return getHeight();
	}

	@Override
	public int getDelay() {

		return delay;
	}

	public void setDelay(int delay) {
		// The loop reads delay every frame, so a change applies from the next wait, while existing
		// screens keep the value they copied.
		this.delay = delay;
	}

	/**
	 * 恢复或暂停时，修改游戏运行状态标志
	 */
	@Override
	public void resume() {
		// The flag only gates update in the loop; the current screen is still drawn every frame
		// while paused.
		running = true;
	}

	@Override
	public void pause() {
		running = false;
	}

	/**
	 * 开始运行
	 */
	@Override
	public void start() {
		// run loops only while thread refers to its own Thread, so replacing this field makes any
		// older loop exit at its next check.
		this.thread = new Thread(this);
		this.thread.start();
		running = true;
	}

	@Override
	public void stop() {
		running = false;
		// Clearing thread ends the loop at its next check; an ongoing wait is not interrupted, so
		// exit can take up to one delay.
		thread = null;
	}

	/**
	 * 设置screen，并调用新的screen的update()
	 */
	@Override
	public void setScreen(Screen screen) {
		// The old screen is paused and disposed first; the field switches last, so key callbacks
		// reach the old screen until then. The lock keeps the loop's update and draw off the
		// screens while they are swapped.
		synchronized (screenLock) {
		this.screen.pause();
		this.screen.dispose();
		screen.resume(); // 标志位改变
		screen.update();

		this.screen = screen;
		}
	}

	/**
	 * 获取当前的screen
	 */
	@Override
	public Screen getCurrentScreen() {

		return screen;
	}

	// 是更新画面，调用当前screen的update()
	public void update() {
		synchronized (screenLock) {
			screen.update();
		}
	}

	// 呈现出画面
	public void present(Graphics g) {
		synchronized (screenLock) {
			screen.present(g);
		}
		// The flush stays outside the lock: it waits for the event thread, which may be waiting
		// in setScreen.
		// Copies the off-screen buffer to the display after the screen has drawn.
		flushGraphics();
	}

	public void run() {

		Graphics g = getGraphics();
		long startTime;
		Thread currentThread = Thread.currentThread();
		int sleeptime = 0;
		while (currentThread == thread) {
			startTime = System.currentTimeMillis();
			// While the canvas is hidden nothing is updated or drawn, and the garbage collection
			// counter does not advance.
			if (isShown()) {
				try {
					if (running)
						update();
					present(g);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// 大约每5秒主动回收一次内存
				sleeptime += delay;
				// sleeptime adds the nominal delay per shown frame, not real time: with delay 50 a
				// collection is requested every 100 shown frames.
				if (sleeptime >= 5000) {
					Runtime.getRuntime().gc();
					sleeptime = 0;
				}
			}
			// Example with delay 50: a frame taking 20 ms waits 30 ms, while one taking 60 ms only
			// yields, so slow frames run late rather than overlap.
			long frameSkipTime = System.currentTimeMillis() - startTime;
			if (frameSkipTime < delay) {
				// The wait uses this canvas's monitor, so a notify on the canvas would end the
				// pause early.
				synchronized (this) {
					try {
						this.wait(delay - frameSkipTime);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			} else
				Thread.currentThread().yield();
		}

	}

	// 按适配后的键值分发按键事件
	protected void keyPressed(int keyCode) {
		// Dispatch uses the adapted code; both -203 and 225 reach fireKeyPressed, and any
		// unmatched key passes the raw keyCode to numberKeyPressed.
		int adoptedKeyCode = KeyCodeAdapter.getInstance().adoptKeyCode(keyCode);
		switch (adoptedKeyCode) {

		case -203:
			screen.fireKeyPressed();
			break;
		case -202:
			screen.softKeyRightPressed();
			break;
		case -201:
			screen.softKeyLeftPressed();
			break;
		case 221:
			screen.upKeyPressed();
			break;
		case 222:
			screen.downKeyPressed();
			break;
		case 223:
			screen.leftKeyPressed();
			break;
		case 224:
			screen.rightKeyPressed();
			break;
		case 225:
			screen.fireKeyPressed();
			break;
		default:
			screen.numberKeyPressed(keyCode);
			break;
		}
	}

	protected void keyRepeated(int keyCode) {
		KeyCodeAdapter.getInstance().adoptKeyCode(keyCode);
		// Repeats are dispatched by the canvas game action of keyCode, so only UP, DOWN, LEFT and
		// RIGHT reach the screen.
		int gameAction = getGameAction(keyCode);
		switch (gameAction) {

		case UP:
			screen.upKeytRepeated();
			break;
		case DOWN:
			screen.downKeyRepeated();
			break;
		case RIGHT:
			screen.rightKeyRepeated();
			break;
		case LEFT:
			screen.leftKeyRepeated();
			break;
		}

	}

	protected void keyReleased(int keyCode) {
		KeyCodeAdapter.getInstance().adoptKeyCode(keyCode);
		// Releases map the same way as repeats, so fire, soft and number keys produce no release
		// callback.
		int gameAction = getGameAction(keyCode);
		switch (gameAction) {

		case UP:
			screen.upKeyRealeased();
			break;
		case DOWN:
			screen.downKeyRealeased();
			break;
		case RIGHT:
			screen.rightKeyRealeased();
			break;
		case LEFT:
			screen.leftKeyRealeased();
			break;
		}
	}

	protected void pointerPressed(int x, int y) {
		// The superclass handler runs first, then the current screen receives the same
		// coordinates.
		super.pointerPressed(x, y);
		screen.pointerPressed(x, y);
	}

	protected void pointerReleased(int x, int y) {
		super.pointerReleased(x, y);
		screen.pointerReleased(x, y);
	}

	protected void pointerDragged(int x, int y) {
		super.pointerDragged(x, y);
		screen.pointerDragged(x, y);
	}
}
