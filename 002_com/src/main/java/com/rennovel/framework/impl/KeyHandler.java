/*
 * Buffers key events between the callback that records them and the loop that reads them, reusing
 * event objects through a pool that stores up to 100 of them.
 */
package com.rennovel.framework.impl;

import com.rennovel.framework.core.Input;
import com.rennovel.framework.core.InputPool;

import java.util.Vector;

/**
 * 针对本游戏事件处理的手柄Handler，监听按键事件
 */
public class KeyHandler {

	private InputPool pool;
	private Vector pendingEvents;
	private Vector keyEvents;

	// 构造方法
	public KeyHandler() {
		pendingEvents = new Vector();
		keyEvents = new Vector();
		KeyEventFactory factory = new KeyEventFactory();
		pool = new InputPool(factory, 100);
	}

	// 将按键事件添加到新建事件中
	public void onKey(int type, int keyCode) {

		synchronized (this) {
			Input.KeyEvent keyEvent = (Input.KeyEvent) (pool.newObject());
			keyEvent.keyCode = keyCode;
			keyEvent.type = type;
			pendingEvents.addElement(keyEvent);
		}
	}

	// 从pendingEvents获取key事件
	public Vector getKeyEvents() {

		synchronized (this) {

			// Events handed out by the previous call go back to the pool first, so the returned
			// Vector and its objects are valid only until the next call.
			for (int i = 0; i < keyEvents.size(); i++) {
				pool.free(keyEvents.elementAt(i));
			}
			keyEvents.removeAllElements();

			for (int i = 0; i < pendingEvents.size(); i++) {
				keyEvents.addElement(pendingEvents.elementAt(i));
			}
			pendingEvents.removeAllElements();

			return keyEvents;
		}
	}
}
