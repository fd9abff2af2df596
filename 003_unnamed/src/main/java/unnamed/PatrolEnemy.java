/*
 * Drives a patrolling enemy that leaps at the player. think moves it between states, and when it
 * touches the player from outside its patrol band it picks a random frame set and enters state 8.
 * collideWith then plays that jump, moving 3 pixels sideways and 3 vertically per call, dealing 10
 * damage once, and returning to state 4 at the animation's last index.
 */
package unnamed;

import com.rennovel.mygame.game.GameTimer;

public final class PatrolEnemy extends PatrolEnemy2 {
	/**
	 * Sideways step per call during a jump, set to plus or minus 3 toward the player.
	 */
	private int horizontalSpeed;

	public final void collideWith(Creature creature, TiledStage stage) {
		if (getSprite().collidesWith(creature.getSprite(), true)) {
			if (!hasFired) {
				// hasFired limits the damage to one hit per jump.
				creature.takeDamage(10, stage);
				hasFired = true;
			}
		}

		// rise during the first half of the animation, fall during the second
		sprite.setFrame(tick);
		// Example: with an 8-frame sequence, ticks 0 to 4 move up (screen y grows downward) and
		// ticks 5 onward move down.
		if (tick > sprite.getFrameSequenceLength() / 2) {
			sprite.move(horizontalSpeed, 3);
		} else {
			sprite.move(horizontalSpeed, -3);
		}

		// tick advances only on game frames divisible by scale, so scale 2 plays the animation at
		// half rate.
		if ((GameTimer.frameCounter % scale) == 0) {
			tick++;
		}
		// Ends one index before the sequence length; damage holds the index of the frameList entry
		// chosen for the jump.
		if (tick == ((FrameSet) frameList.elementAt(damage)).getSequence().length - 1) {
			state = 4;
			applyFrame(stage);

			tick = 0;
			scale = 2;

			hasFired = false;
			timer = 0;
		}
	}

	public final void think(TiledStage stage) {
		Hero player = stage.getPlayer();

		// An enemy more than 10 pixels below the map is reported removed, and the switch below
		// still runs for this call.
		if (getY() > stage.getMapHeight() + 10) {
			stage.onEnemyRemoved(this);
		}

		switch (state) {
		case 0: {
			// At or past the right edge of the band around depth the state becomes 0, and at or
			// past the left edge it becomes 1.
			if (getX() >= (depth + speed2)) {
				state = 0;
				resetTimer();
				return;
			}
			if (getX() <= (depth - speed2)) {
				state = 1;
				resetTimer();
				return;
			}
			// && binds tighter than ||, so reaching a timer of 10 also ends the walk.
			if (collidesWithPlayer(player) && !isPlayerInReach(player)
					|| timer == 10) {
				state = 4;
				return;
			}
			timer++;
		}
			break;
		case 1: {
			if (getX() >= (depth + speed2)) {
				state = 0;
				resetTimer();
				return;
			}
			if (getX() <= (depth - speed2)) {
				state = 1;
				resetTimer();
				return;
			}

			if (collidesWithPlayer(player) && !isPlayerInReach(player)
					|| timer == 10) {
				state = 4;
				return;
			}
			timer++;
		}
			break;
		case 3:
			if (!stage.canStandOn(this, detectRange)) {
				state = 4;
				return;
			}

			break;
		case 4: {
			if (stage.canStandOn(this, detectRange)) {
				state = 3;
				return;
			}

			if (wasHit) {
				state = 10;

				lastHitTime = GameTimer.frameCounter;
				return;
			}

			if (timer <= 20) {
				timer++;
				return;
			}

			if (getX() >= (depth + speed2)) {
				state = 0;
				resetTimer();
				return;
			}
			if (getX() <= (depth - speed2)) {
				state = 1;
				resetTimer();
				return;
			}

			// Because this test comes first, the jump below is reached only when the player
			// touches the enemy from outside its patrol band.
			if (isPlayerInReach(player)) {
				if (isTargetAhead(player)) {
					state = 1;
				} else {
					state = 0;
				}
				resetTimer();
				return;
			}

			if (collidesWithPlayer(player)) {
				if (isTargetAhead(player)) {
					horizontalSpeed = 3;
					velocityX = 3;
				} else {
					horizontalSpeed = -3;
					velocityX = -3;
				}

				if (horizontalSpeed < 0) {
					facingRight = false;
				} else {
					facingRight = true;
				}
				state = 8;
				tick = 0;
				// frameList must not be empty here, because nextInt(0) throws.
				damage = random.nextInt(frameList.size());
				changeFrame((FrameSet) frameList.elementAt(damage));
				resetTimer();
				return;
			}

			if (isPlayerInPatrolRange(player) && getX() <= player.getX()) {
				state = 1;
				resetTimer();
				return;
			} else if (isPlayerInPatrolRange(player)
					&& getX() > player.getX()) {
				state = 0;
				resetTimer();
				return;
			}

			int random = this.random.nextInt(2);
			if (random == 0) {
				state = 0;
			} else {
				state = 1;
			}
			resetTimer();
			return;
		}
		case 8:
			return;
		case 10: {
			// Returns to state 4 five game frames after the hit.
			if (GameTimer.frameCounter - lastHitTime >= 5) {
				state = 4;
				wasHit = false;
			}
		}
			break;
		}
	}
}
