/*
 * Input backed by a KeyHandler queue: onKey records key events and getKeyEvents drains them, while
 * touch callbacks are ignored and getTouchEvents returns a new empty Vector on each call.
 */
package com.rennovel.framework.impl;

import com.rennovel.framework.core.Input;

import java.util.Vector;

/**
 * 接口Input的实现类
 */
public class GameInput implements Input {

	private KeyHandler keyHandler;

	public GameInput() {
		keyHandler = new KeyHandler();
		new TouchHandler();
	}

	// 重写Input中的method方法
	@Override
	public Vector getKeyEvents() {
		return keyHandler.getKeyEvents();
	}

	@Override
	public Vector getTouchEvents() {
		return new Vector();
	}

	// 更多的事件处理实现
	public void onKey(int type, int keyCode) {
		keyHandler.onKey(type, keyCode);
	}

	// 触屏事件暂不处理
	public void onTouch(int type, int x, int y) {
	}
}
