/*
 * Supplies fresh Input.KeyEvent instances to an InputPool when it has none to reuse.
 */
package com.rennovel.framework.impl;

import com.rennovel.framework.core.Input;
import com.rennovel.framework.core.InputPool;

/**
 * 针对PoolObjectFactory接口的工具类
 */
final class KeyEventFactory implements InputPool.PoolObjectFactory {

	@Override
	public final Object createObject() {

		return new Input.KeyEvent();
	}
}
