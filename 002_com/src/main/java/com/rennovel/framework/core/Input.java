/*
 * Event records and the source that hands them out: a key event carries a type constant and key
 * code, a touch event a type and position, and both lists come back as untyped Vectors holding
 * these objects.
 */
package com.rennovel.framework.core;

import java.util.Vector;

/**
 * 处理输入事件(可能缺乏touch处理)
 */
public interface Input {

	/**
	 * 按键事件类
	 */
	public static class KeyEvent {

		/**
		 * 按键事件类实例包含项
		 * 
		 * 按键类型和按键键值
		 */
		public int type;
		public int keyCode;

		/**
		 * 相应按键类型的常量
		 */
		public static final int KEY_PRESSED = 0;
		public static final int KEY_REALEASED = 1;
		public static final int KEY_REPEATED = 2;

	}

	/**
	 * 触屏事件类(未使用)
	 */
	public static class TouchEvent {
		public static final int TOUCH_PRESSED = 0;
		public static final int TOUCH_REALEASED = 1;
		public static final int TOUCH_DRAGGED = 2;

		public int type;
		public int x, y;
	}

	// 获取按键事件列表
	public Vector getKeyEvents();

	// 获取触屏事件列表
	public Vector getTouchEvents();
}
