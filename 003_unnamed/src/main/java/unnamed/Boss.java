/*
 * Runs the boss through an eight-step attack cycle. think() picks a state from attackIndex and
 * timer, updateState() plays the charge and close-strike states, and AttackTask plays the timed
 * strike. Whichever part finishes a step advances attackIndex and clears timer and tick. At zero
 * health the boss waits one second in state 9 and then enters state 17, which
 * BossLevel.isComplete() checks.
 */
package unnamed;

import com.rennovel.mygame.game.GameTimer;

/**
 * Most of the AI and attack behavior of the Boss, Armaggon is encapsulated within this class.
 *
 */
public final class Boss extends PatrolEnemy2 {
	protected int attackIndex;
	private long phaseStartTime;

	public Boss() {
		maxHealth = health = 700;
	}

	public final void takeDamage(int amount, TiledStage game) {
		super.takeDamage(amount, game);
		// Each hit taken while in state 9 restarts the one-second wait, because phaseStartTime is
		// set whenever the state is 9.
		if (health <= 0) {
			state = 9;
		}
		
		if (state == 9) {
			phaseStartTime = System.currentTimeMillis();
		}
	}

	public final void updateAnimation(TiledStage game) {
		applyFrame(game);
		if (GameTimer.frameCounter - lastHitTime % 10 >= 0) {
			getSprite().setFrame(4);
		}
	}

	/**
	 * Charges 10 px per call, staying between x 1970 and 2284, and shows frame tick of frame set
	 * 1. tick advances every third frameCounter, and hasFired limits the hit to once per charge,
	 * from frame 3 on. At the last frame attackIndex moves on; for example, 8 becomes (8+1)%9 = 0,
	 * which think() resets to 1.
	 */
	private void moveAndStrike(boolean forward, Creature enemy, TiledStage game) {
		scale = 3;
		Hero enemyC = (Hero) enemy;
		if (sprite.collidesWith(enemy.getSprite(), true) && !hasFired && tick > 2) {
			faceAway(enemyC);
			enemyC.startHurt(10, game);
			hasFired = true;
		}
		
		sprite.setFrame(tick);
		if (forward) {
			if (getX() < 2284)
				sprite.move(10, 0);
		} else if (getX() > 1970)
			sprite.move(-10, 0);

		if (GameTimer.frameCounter % scale == 0)
			tick++;

		if (tick == ((FrameSet) frameList.elementAt(1)).getSequence().length) {
			attackIndex = (attackIndex + 1) % 9;
			applyFrame(game);
			timer = 0;
			tick = 0;
			hasFired = false;
			if (forward) {
				// Reset the direction according to the direction of the attack
				facingRight = true;
			} else {
				facingRight = false;
			}
		}
	}

	public final void updateState(TiledStage game) {
		super.updateState(game);
		Creature enemy = game.getPlayer();
		
		switch (state) {
		case 31:
			facingRight = true;
			moveAndStrike(true, enemy, game);
			break;
		case 34:
			facingRight = false;
			moveAndStrike(false, enemy, game);
			break;
		// Close strike chosen in think() step 4. It follows the moveAndStrike pattern on frame set
		// 2, but the boss does not move and tick advances only every seventh frameCounter.
		case 35:
			changeFrame((FrameSet) frameList.elementAt(2));
			scale = 7;
			Hero enemyC = (Hero) enemy;
			if (sprite.collidesWith(enemy.getSprite(), true) && !hasFired && tick > 0) {
				faceAway(enemyC);
				enemyC.startHurt(10, game);

				hasFired = true;
			}
			
			sprite.setFrame(tick);
			
			if (GameTimer.frameCounter % scale == 0)
				tick++;

			if (tick == ((FrameSet) frameList.elementAt(2)).getSequence().length) {
				attackIndex = (attackIndex + 1) % 9;
				applyFrame(game);
				timer = 0;
				tick = 0;
				hasFired = false;
			}
			break;
		}
	}

	// Chooses the next step of the attack cycle
	public final void think(TiledStage game) {
		// The cycle does nothing until the stage reports that it is finished.
		if (!game.isFinished())
			return;
		
		Hero player = game.getPlayer();
		if (state == 9){
			if (System.currentTimeMillis() - phaseStartTime > 1000)
				state = 17;
			return;
		}
		
		if (attackIndex <= 0 || attackIndex > 8) {
			attackIndex = 1;
			timer = 0;
		}

		switch (attackIndex) {
		case 1:
			if (timer < 50) {
				timer++;
				state = 4;
				facingRight = true;
			} else {
				attackIndex = 2;
				timer = 0;
			}
			break;
		case 2:
			state = 30;
			// timer acts as a guard so the strike task is scheduled only once. AttackTask later
			// raises attackIndex and calls resetTimer() when its animation ends.
			if (timer == 0) {
				AttackTask ft = new AttackTask(this, game);
				GameTimer.timer.schedule(ft, 0, 120);
				timer = 1;
			}
			break;
		case 3:
			changeFrame((FrameSet) frameList.elementAt(1));
			state = 31;
			break;
		case 4:
			// While state is 35 neither branch runs, so the close strike holds this step until its
			// state changes. Otherwise, for 20 updates, the boss reacts to a player who is within
			// 20 px vertically and 800 px horizontally.
			if (timer < 20 && state != 35) {
				timer++;
				if (Math.abs(player.getY() - getY()) < 20
						&& Math.abs(player.getX() - getX()) < 800) {
					if (Math.abs(player.getX() - getX()) < 20) {
						state = 35;
					} else if (isTargetAhead(player)) {
						state = 1;
						moveWithCollision(-speed, 0, game);
					} else {
						state = 0;
						moveWithCollision(-speed, 0, game);
					}
				} else if (Math.abs(getX() - 2214) < 20)
					state = 0;
				else {
					state = 4;
				}
			} else if (state != 35) {
				attackIndex = 5;
				timer = 0;
			}
			break;
		case 5:
			if (getX() >= 2294) {
				attackIndex = 6;
				facingRight = false;
			} else {
				state = 1;

			}
			break;
		case 6:
			if (timer < 20) {
				timer++;
				facingRight = false;
				state = 4;
			} else {
				attackIndex = 7;
				timer = 0;
			}
			break;
		case 7:
			state = 30;
			if (timer == 0) {
				AttackTask ft = new AttackTask(this, game);
				GameTimer.timer.schedule(ft, 0, 120);
				timer = 1;
			}
			break;
		case 8:
			state = 34;
			changeFrame((FrameSet) frameList.elementAt(1));
			break;
		}
	}

	public final void resetTimer() {
		timer = 0;
		tick = 0;
	}
}
