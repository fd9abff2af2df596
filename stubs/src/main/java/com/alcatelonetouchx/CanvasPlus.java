package com.alcatelonetouchx;

import javax.microedition.lcdui.Canvas;

/**
 * Stand-in for the vendor canvas class com.alcatelonetouchx.CanvasPlus of Alcatel One Touch
 * phones, which is not available off the device. Here it is a plain MIDP Canvas.
 */
public abstract class CanvasPlus extends Canvas {
}
