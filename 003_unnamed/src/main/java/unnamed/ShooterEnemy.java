/*
 * A 900-health enemy that does nothing until stage.isFinished() returns true, then keeps choosing
 * at random among a close swing, a 20-pixel lunge and a projectile launched through ShotTask. In
 * state 4, think picks the attack and its trigger distance, states 0 and 1 wait until the player
 * is that close, and updateState then plays the chosen attack. After four attacks, counted in
 * shotCount, it rests longer before choosing again.
 */
package unnamed;

import com.rennovel.mygame.game.GameTimer;

public final class ShooterEnemy extends RangedEnemy {
	/**
	 * FrameSet handed to each ShotTask.
	 */
	private FrameSet projectileType;
	private int attackMode;
	private int attackRange;
	private boolean fired;
	/**
	 * Attacks since the last rest; finished swings and launched shots both add to it.
	 */
	private int shotCount;

	private long stateStartTime;

	public ShooterEnemy() {
		this.attackMode = 0;
		this.maxHealth = 900;
		this.health = this.maxHealth;
	}

	public final void setProjectileType(final FrameSet type) {
		projectileType = type;
	}

	public final void updateAnimation(final TiledStage stage) {
		// Game frames since the last hit choose the phase: under 10 and under 20 loop frame sets 9
		// and 17 with the game clock, under 30 hide the sprite, and under 50 set state 17.
		int age = GameTimer.frameCounter - lastHitTime;
		if (age < 10) {
			changeFrame((FrameSet) frames.get(new Integer(9)));
			sprite.setFrame(GameTimer.frameCounter % sprite.getFrameSequenceLength());
			return;
		}
		if (age < 20) {
			changeFrame((FrameSet) frames.get(new Integer(17)));
			sprite.setFrame(GameTimer.frameCounter % sprite.getFrameSequenceLength());
			return;
		}
		if (age < 30) {
			this.sprite.setVisible(false);
			return;
		}
		if (age < 50) {
			state = 17;
		}
	}

	public final void fireAttack(final Creature target, final TiledStage stage) {
		// Overrides the scale 4 set in updateState, so tick advances on every call.
		scale = 1;
		int cacheTick = tick;

		if (tick < sprite.getFrameSequenceLength()) {
			sprite.setFrame(cacheTick);
		}

		if ((GameTimer.frameCounter % scale) == 0) {
			tick++;
		}

		// launch the projectile once the animation has played through
		if (tick == sprite.getFrameSequenceLength()) {
			ShotTask shotTask = new ShotTask(projectileType, this, stage,
					(Hero) target);
			GameTimer.timer.schedule(shotTask, 0, 50);

			// Pushes tick past the sequence length so the launch above happens only once per
			// attack.
			tick++;

			fired = true;
			shotCount++;
		}
	}

	private void meleeAttack(final Creature target, final TiledStage stage) {
		Hero player = (Hero) target;

		if (this.getSprite().collidesWith(target.getSprite(), true)) {
			if (!hasFired) {
				// Turns away from the player before hurting them, and hasFired keeps it to one hit
				// per swing.
				faceAway(player);
				player.startHurt(10, stage);
				hasFired = true;
			}
		}

		sprite.setFrame(tick);

		if ((GameTimer.frameCounter % scale) == 0) {
			tick++;
		}

		if (tick == ((FrameSet) frameList.elementAt(damage)).getSequence().length) {
			state = 4;
			applyFrame(stage);

			tick = 0;
			scale = 2;

			hasFired = false;
			timer = 0;

			// A finished swing sets fired and counts toward the four-attack rest.
			fired = true;
			shotCount++;

			return;
		}
	}

	public final void updateState(final TiledStage stage) {
		super.updateState(stage);

		switch (state) {
		case 32:
			scale = 4;
			fireAttack(stage.getPlayer(), stage);
			break;
		case 30:
			scale = 4;
			meleeAttack(stage.getPlayer(), stage);
			break;
		case 31:
			// The lunge plays at scale 3, faster than the scale 4 swing.
			scale = 3;
			meleeAttack(stage.getPlayer(), stage);
			break;
		}
	}

	public final void think(final TiledStage stage) {
		if (!stage.isFinished()) {
			return;
		}

		speed = 7;
		Hero player = stage.getPlayer();

		switch (state) {
		case 0:
		case 1:
			scale = 1;

			// Outside x 1700 to 2100 the state is set to 4, but these checks do not return, so
			// later branches still run in this call.
			if (getX() < 1700) {
				fired = false;
				state = 4;
			}

			if (getX() > 2100) {
				fired = false;
				state = 4;
			}

			if (fired) {
				// timer is 0 once an attack has started, so the first call after firing goes back
				// to state 4.
				if (timer >= 0) {
					fired = false;
					state = 4;
				}
				timer++;
				return;
			}
			// Example: mode 1 uses range 100, so a player 80 pixels away triggers the lunge.
			if (Math.abs(player.getX() - getX()) < attackRange) {
				switch (attackMode) {
				case 0:
					state = 30;
					changeFrame((FrameSet) frameList.elementAt(0));
					break;
				case 1:
					state = 31;

					if (facingRight) {
						sprite.move(20, 0);
					} else {
						sprite.move(-20, 0);
					}

					changeFrame((FrameSet) frameList.elementAt(1));
					break;
				case 2:
					state = 32;
					changeFrame((FrameSet) frameList.elementAt(2));
					break;
				default:
					state = 4;
				}

				timer = 0;

				return;
			}

			timer++;
			return;
		case 4:
			if (stage.canStandOn(this, detectRange)) {
				state = 3;
				return;
			}

			if (wasHit) {
				state = 10;

				stateStartTime = System.currentTimeMillis();
				return;
			}

			if (timer <= 5) {
				timer++;
				return;
			}

			// rest for a while after four attacks
			if (shotCount >= 4) {
				shotCount = 0;
				// Example: from -30 the wait above returns 36 times before the next choice,
				// against 16 times from the usual -10.
				timer = -30;
				return;
			}

			// frameList needs at least three entries, because the modes use indices 0, 1 and 2.
			attackMode = random.nextInt(3);
			switch (attackMode) {
			case 0:
				attackRange = 30;
				timer = -10;
				break;
			case 1:
				attackRange = 100;
				timer = -10;
				break;
			case 2:
				attackRange = 1000;
				timer = -10;
				break;
			}

			if (isTargetAhead(player)) {
				state = 1;
			} else {
				state = 0;
			}
			return;
		case 10:
			// This pause uses wall-clock time, 200 ms after the hit, unlike the frame-counted
			// pauses in the other enemies.
			if ((System.currentTimeMillis() - stateStartTime) > 200) {
				state = 4;
				wasHit = false;
			}
		}
	}

	public final void reset() {
		state = 4;
		tick = 0;
		scale = 1;
	}
}
