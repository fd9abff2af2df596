package com.rennovel.framework.impl;

/**
 * Placeholder for processing touch events
 */
public class TouchHandler {
}
