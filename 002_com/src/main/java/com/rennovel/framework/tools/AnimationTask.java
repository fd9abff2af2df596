/*
 * Each timer tick, if the canvas is shown, steps its phase and frame counters through 0 to 10,
 * wrapping back to 0, then repaints it whole.
 */
package com.rennovel.framework.tools;

import java.util.TimerTask;

final class AnimationTask extends TimerTask {
	private final RennovelCanvas canvas;

	AnimationTask(RennovelCanvas canvas) {
		this.canvas = canvas;
	}

	public final void run() {
		if (canvas.isShown() == true) {
			if (canvas.phase < 10)
				canvas.phase++;
			else
				canvas.phase = 0;
			if (canvas.frame < 10)
				canvas.frame++;
			else
				canvas.frame = 0;
			canvas.repaint(0, 0, canvas.getWidth(), canvas.getHeight());
		}
	}
}
