/*
 * Drives a two-part color pulse on a RennovelFlash, reading and writing its fields directly. While
 * stage is positive, stage climbs to 11, stays there while holdTicks counts up to 10, then falls
 * back toward 0 once fadeIn is set negative. Only after stage reaches 0 does fadeOutStage run its
 * own rise to 10 and fall back, with fadeOutFlag marking the turn. If stage is positive and fadeIn
 * is 0, the colors do not change but the flash still repaints.
 */
package com.rennovel.framework.tools;

import java.util.TimerTask;

/**
 * Each timer tick moves RennovelFlash one step through its color fade and repaints it. Nothing
 * happens while isDisplay is false.
 */
final class FlashTask extends TimerTask 
{
	private final RennovelFlash flash;

	FlashTask(RennovelFlash flash) {
		this.flash = flash;
	}

	public final void run() {
		if (this.flash.isDisplay) {
			if (this.flash.stage > 0) {

				// Colors come from the stage value before it is incremented. Stage 11 gives top
				// (250, 165, 0) and bottom (250, 250, 250); stage 1 gives top (50, 15, 0) and
				// bottom grey 50.
				if (this.flash.stage <= 11 && this.flash.fadeIn > 0) {
					this.flash.topColors = new int[] {
							this.flash.stage * 20 + 30, this.flash.stage * 15,
							0 };
					this.flash.bottomColors = new int[] {
							this.flash.stage * 20 + 30,
							this.flash.stage * 20 + 30,
							this.flash.stage * 20 + 30 };
					if (this.flash.stage < 11) {
						this.flash.stage += 1;
					}
					if (this.flash.stage == 11) {
						if (this.flash.holdTicks < 10) {
							this.flash.holdTicks += 1;
						} else
							this.flash.fadeIn = -1;
					}
				} else if (this.flash.stage > 0 && this.flash.fadeIn < 0) {
					this.flash.stage -= 1;
					this.flash.topColors = new int[] {
							this.flash.stage * 20 + 30, this.flash.stage * 15,
							0 };
					this.flash.bottomColors = new int[] {
							this.flash.stage * 20 + 30,
							this.flash.stage * 20 + 30,
							this.flash.stage * 20 + 30 };
				}
			} else if (this.flash.fadeOutStage > 0) {

				if (this.flash.fadeOutStage < 10 && this.flash.fadeOutFlag > 0) {
					this.flash.topColors = new int[] {
							this.flash.fadeOutStage * 25 + 30,
							this.flash.stage * 25, 0 };
					this.flash.bottomColors = new int[] {
							this.flash.fadeOutStage * 25 + 30,
							this.flash.fadeOutStage * 25 + 30,
							this.flash.fadeOutStage * 25 + 30 };

					this.flash.fadeOutStage += 1;

					if (this.flash.fadeOutStage == 10) {
						this.flash.fadeOutFlag = -1;
					}

				} else if (this.flash.fadeOutStage > 0
						&& this.flash.fadeOutFlag < 0) {

					this.flash.fadeOutStage -= 1;

					this.flash.topColors = new int[] {
							this.flash.fadeOutStage * 25 + 30,
							this.flash.stage * 25, 0 };

					this.flash.bottomColors = new int[] {
							this.flash.fadeOutStage * 25 + 30,
							this.flash.fadeOutStage * 25 + 30,
							this.flash.fadeOutStage * 25 + 30 };

				}
			}
			this.flash.repaint(0, 0, this.flash.getWidth(), this.flash.getHeight());
		}
	}
}
