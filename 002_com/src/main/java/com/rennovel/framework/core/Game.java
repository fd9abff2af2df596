/*
 * Contract a game host fulfils: it exposes input, the active screen, display size and frame delay,
 * and controls its lifecycle.
 */
package com.rennovel.framework.core;

/**
 *  所有Game类要实现的接口
 */
public interface Game {

	public Input getInput();

	public void setScreen(Screen screen);

	public Screen getCurrentScreen();

	public Screen getStartScreen();

	public int getScreenWidth();

	public int getScreenHeight();

	public int getDelay();

	public void resume();

	public void pause();

	public void start();

	public void stop();
}
