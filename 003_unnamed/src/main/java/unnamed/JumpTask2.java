/*
 * Runs on a timer and moves an enemy up along an arc, then down to the ground. It then slides the
 * enemy right until it passes x 330, when the task cancels itself and enrages the enemy.
 */
package unnamed;

import java.util.TimerTask;

/**
 * Moves an enemy along a jump arc, then slides it to the right, hurting the player once on contact.
 *
 */
final class JumpTask2 extends TimerTask {
	private int phase = 0;
	private EnemyUnit jumper;
	private int velocityX;
	private int velocityY;
	private TiledStage context;
	private boolean hasHit = false;

	public JumpTask2(EnemyUnit jumper, TiledStage context) {
		this.jumper = jumper;
		this.context = context;
		System.currentTimeMillis();
		velocityY = -2;
		// Spreads the travel toward x 15 over 24 steps; for example, starting from x 255 each step
		// moves -10.
		velocityX = -(jumper.getX() - 15) / 24;
	}

	public final void run() {
		jumper.getSprite().nextFrame();
		switch (phase) {
		case 0:
			jumper.getSprite().move(velocityX, velocityY);
			// velocityY grows by 2 each tick in the direction of travel. The rise speeds up until
			// y is under 50, and the fall speeds up until y is over 205.
			velocityY -= 2;

			if (jumper.getY() < 50) {
				phase = 1;
				velocityY = 2;
			}
			break;
		case 1:
			jumper.getSprite().move(velocityX, velocityY);
			velocityY += 2;

			if (jumper.getY() > 205) {
				phase = 2;
				jumper.onBlocked(true);
				jumper.changeFrame(((FrameSet) jumper.frameList.elementAt(0)));
				jumper.getSprite().setFrameSequence(
						new int[] { 4 });
			}
			break;
		case 2:
			jumper.getSprite().move(10, 0);
			if (jumper.getSprite()
					.collidesWith(context.getPlayer().getSprite(), true)
					&& !hasHit) {
				context.getPlayer().startHurt(10, context);
				hasHit = true;
			}
			if (jumper.getX() > 330) {
				this.cancel();
				jumper.enrage();
			}
			break;
		}
	}
}
