package unnamed;

import java.util.TimerTask;

/**
 * Melee attack sequence of Armaggon, played in three steps.
 *
 */
final class AttackTask extends TimerTask {
	private int unusedCounter = 0;
	// frame set used in the middle step
	private int frameIndex = 2;
	private Boss boss;
	private TiledStage context;
	private int step = 0;

	public AttackTask(Boss boss, TiledStage context) {
		this.boss = boss;
		this.context = context;
	}

	/**
	 * Each run advances one frame. A step ends when the last frame of its sequence is reached. The
	 * frame gates, above 1, 2 and 0, keep the early frames harmless.
	 */
	public final void run() {
		switch (step) {
		// step is the animation element of the sequence and frame the frame of the animation element
		case 0:
			// While the gate holds and the sprites overlap, the hero is hurt on every run, because
			// there is no once-only flag.
			boss.changeFrame((FrameSet) boss.frameList.elementAt(0)); // First frame set of the attack
		if (boss.collidesWithSprite(context.getPlayer().getSprite(), true)
				&& boss.getSprite().getFrame() > 1) {
			boss.faceAway(context.getPlayer());
			context.getPlayer().startHurt(10, context);
		}
		boss.getSprite().nextFrame();
		if (boss.getSprite().getFrame() == boss.getSprite().getFrameSequenceLength() - 1) {
			step = 1;
		}
			break;
		case 1:
			// Middle frame set of the attack
			boss.changeFrame((FrameSet) boss.frameList.elementAt(frameIndex));
		if (boss.collidesWithSprite(context.getPlayer().getSprite(), true)
				&& boss.getSprite().getFrame() > 2) {
			boss.faceAway(context.getPlayer());
			context.getPlayer().startHurt(10, context);
		}
		boss.getSprite().nextFrame();
		if (boss.getSprite().getFrame() == boss.getSprite().getFrameSequenceLength() - 1) {
			step = 2;
		}
			break;
		case 2:
			// Back to the first frame set, then hand control back to the boss
			boss.changeFrame((FrameSet) boss.frameList.elementAt(0));
		if (boss.collidesWithSprite(context.getPlayer().getSprite(), true)
				&& boss.getSprite().getFrame() > 0) {
			boss.faceAway(context.getPlayer());
			context.getPlayer().startHurt(10, context);
		}
		boss.getSprite().nextFrame();
		if (boss.getSprite().getFrame() == boss.getSprite().getFrameSequenceLength() - 1) {
			// This moves Boss.think from step 2 to 3, or from 7 to 8. The new step does not
			// schedule a task, so the timer reset cannot start a second one.
			boss.attackIndex++;
			boss.resetTimer();
			// Boss schedules this task every 120 ms, so it must cancel itself.
			this.cancel();
		}
			break;
		}
	}
}
