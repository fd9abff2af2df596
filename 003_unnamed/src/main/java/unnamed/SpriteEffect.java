package unnamed;

import com.rennovel.mygame.game.GameTimer;

import javax.microedition.lcdui.game.Sprite;

/**
 * A ranged enemy whose attack plays a second animation on top of the original before the projectile is launched.
 *
 */
public final class SpriteEffect extends RangedEnemy {
	private FrameSet source;
	private Sprite animationSpr;

	// Before use, the frames of the second animation for drawing on top of the original should be set up here
	public final void setFrames(FrameSet frames) {
		animationSpr = new Sprite(frames.getImage(), frames.getCellHeight(),
				frames.getCellWidth());
		animationSpr.setFrameSequence(frames.getSequence());
	}

	public final void setSource(FrameSet fs) {
		source = fs;
	}

	/**
	 * Take main length L and overlay length A. The overlay is inserted when tick reaches L - 1,
	 * and tick then jumps to L. Overlay frames 0 to A - 1 follow, and the projectile fires at tick
	 * L + A. For L 5 and A 3, that is at tick 8.
	 */
	public final void fireAttack(Creature enemy, TiledStage game) {
		scale = 1;
		int temp = tick;
		if (tick < sprite.getFrameSequenceLength())
			sprite.setFrame(temp);

		if (GameTimer.frameCounter % scale == 0)
			tick++;

		if (tick == sprite.getFrameSequenceLength() - 1) {
			tick++;
			// dynamically position the animation according to the main one
			if (facingRight) {
				// The overlay sits just past the front edge of the main sprite: 3 px inside on the
				// right, or 15 px to the left.
				animationSpr.setPosition(getX() + getSpriteWidth() - 3,
						getY() + 2);
			} else {
				animationSpr.setPosition(getX() - 15, getY() + 2);

			}
			game.insertLayer(animationSpr, 0);
		}
		
		if (tick >= sprite.getFrameSequenceLength() && animationSpr.getFrameSequenceLength() > tick - sprite.getFrameSequenceLength())
			animationSpr.setFrame(tick - sprite.getFrameSequenceLength());
		
		// add the projectile right after the animation plays
		if (tick == sprite.getFrameSequenceLength()
				+ animationSpr.getFrameSequenceLength()) {
			game.removeLayer(animationSpr);
			ProjectileTask pt = new ProjectileTask(source, this, game, (Hero) enemy);
			GameTimer.timer.schedule(pt, 0, 50);
			// Back to state 4 with tick 0, so the next attack starts from the first main frame.
			state = 4;
			tick = 0;
			scale = 1;
		}
	}

	public final void updateAnimation(TiledStage game) {
		super.updateAnimation(game);
		// The overlay is removed here so that an interrupted attack leaves no overlay behind.
		game.removeLayer(animationSpr);
	}
}
