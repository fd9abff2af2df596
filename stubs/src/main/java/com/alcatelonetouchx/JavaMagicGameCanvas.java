package com.alcatelonetouchx;

import javax.microedition.lcdui.game.GameCanvas;

/**
 * Stand-in for the vendor game canvas com.alcatelonetouchx.JavaMagicGameCanvas of Alcatel One
 * Touch phones, which is not available off the device. It is a plain MIDP GameCanvas that hands
 * key presses, repeats and releases to the overridable keyPressee, keyRepeatee and keyReleasee.
 */
public abstract class JavaMagicGameCanvas extends GameCanvas {

	protected JavaMagicGameCanvas(boolean suppressKeyEvents) {
		super(suppressKeyEvents);
	}

	protected void keyPressed(int keyCode) {
		keyPressee(keyCode);
	}

	protected void keyRepeated(int keyCode) {
		keyRepeatee(keyCode);
	}

	protected void keyReleased(int keyCode) {
		keyReleasee(keyCode);
	}

	protected void keyPressee(int keyCode) {
	}

	protected void keyRepeatee(int keyCode) {
	}

	protected void keyReleasee(int keyCode) {
	}
}
