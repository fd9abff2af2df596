package unnamed;

/**
 * An Enemy2 that switches to state 9 when it touches the Hero.
 *
 */
public final class FlyingEnemy extends Enemy2 {

	public FlyingEnemy(FrameSet frameSet) {
		super(frameSet);
		detectRange = -10;
	}

	public final void think(TiledStage game) {
		super.think(game);
		// State 9 is set again on every think call while the sprites overlap.
		if (sprite.collidesWith(game.getPlayer().getSprite(), true))
			state = 9;
	}
}
