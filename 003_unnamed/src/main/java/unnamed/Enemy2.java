/*
 * Plays one frame set once as a short-lived hazard. On each animation update it hurts the player
 * by 40, only once, on bounding-box overlap. On the last frame it hides the sprite and sets state
 * 17. think() and collideWith() are empty, so it acts only through updateAnimation().
 */
package unnamed;

/**
 * An enemy that plays its frames once, hurts the player on contact and then disappears.
 *
 */
public class Enemy2 extends Enemy {
	private FrameSet frames2;

	public Enemy2(FrameSet frames2) {
		this.frames2 = frames2;
		hasFired = false;
		detectRange = -10;
	}

	public final void updateAnimation(TiledStage game) {
		changeFrame(frames2);
		Hero player = game.getPlayer();
		if (sprite.collidesWith(game.getPlayer().getSprite(), false)
				&& !hasFired) {
			player.startHurt(40, game);
			hasFired = true;
		}
		advanceAnimation();
		if (frames2.getSequence().length - 1 == sprite.getFrame()) {
			sprite.setVisible(false);
			state = 17;
		}

	}

	public final void setPosition(int x, int y) {
		super.setPosition(x, y);
		getX();
		getX();
		getSpriteWidth();
		getY();
		getY();
		getSpriteHeight();
	}

	public final void collideWith(Creature enemy, TiledStage game) {
	}

	public void think(TiledStage game) {

	}
}
