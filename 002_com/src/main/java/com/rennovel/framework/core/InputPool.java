/*
 * Recycles objects through a bounded stack: newObject reuses the last freed object or asks the
 * factory for a new one, and free keeps an object only while fewer than maxSize are stored.
 */
package com.rennovel.framework.core;

import java.util.Vector;

/**
 * 一个简易的按键事件处理object池
 */
public class InputPool {

	/**
	 * objects Factory
	 */
	public interface PoolObjectFactory {
		public Object createObject();
	}

	private final Vector pool;
	private final PoolObjectFactory factory;
	private final int maxSize;

	// 构造方法
	public InputPool(PoolObjectFactory factory, int maxSize) {
		this.factory = factory;
		this.maxSize = maxSize;
		pool = new Vector(maxSize);
	}

	// 从池中取出一个object，池为空时新建一个
	public Object newObject() {
		Object object = null;
		if (pool.size() == 0) {
			object = factory.createObject();
		} else {
			// Reused objects keep their old field values, so callers must overwrite every field
			// they rely on.
			object = pool.lastElement();
			pool.removeElementAt(pool.size() - 1);
		}

		return object;
	}

	// 把object放回池中(池满时丢弃)
	public void free(Object object) {
		if (pool.size() < maxSize)
			pool.addElement(object);
	}
}
