package com.rennovel.mygame.game;

import java.util.TimerTask;

import unnamed.Creature;

/*
 * Makes a creature blink for a while, keeping it inactive meanwhile.
 */
final class BlinkTask extends TimerTask
{
	/** creature to blink */
	private Creature blinkTarget;
	/** animation tick counter */
	private int tick;
	
	/** creates a blink task and deactivates the target. */
	public BlinkTask(Creature target)
	{
		blinkTarget = target;
		// The target stays inactive from construction until the final tick.
		blinkTarget.setActive(false);
	}
	
	/** toggles visibility every few ticks until duration expires. */
	public final void run ()
	{
		// Hidden on every fifth tick, visible otherwise
		if (tick % 5 == 0)
		{
			blinkTarget.setVisible2(false);
		}
		else
		{
			blinkTarget.setVisible2(true);
		}
		// stop blinking at tick 40 and re-enable target
		if (tick == 40)
		{
			// run executes 41 times (ticks 0-40). Tick 40 hides the target and then shows it again
			// immediately, before reactivating it.
			cancel();
			blinkTarget.setVisible2(true);
			blinkTarget.setActive(true);
		}
		++tick;
	}
}
