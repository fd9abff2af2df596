/*
 * Empty marker type for audio, implemented by Sound; it declares no methods.
 */
package com.rennovel.framework.core;

public interface Audio {
}
