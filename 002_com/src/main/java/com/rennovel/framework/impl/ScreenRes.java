/*
 * Base for a screen's resources, loaded by init and released by dispose.
 */
package com.rennovel.framework.impl;

import com.rennovel.framework.core.Screen;

public abstract class ScreenRes {

	public ScreenRes(Screen screen) {

	}
	public abstract void init();
	public abstract void dispose(); // 清除
}
