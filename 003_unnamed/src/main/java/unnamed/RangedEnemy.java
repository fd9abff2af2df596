/*
 * Base for enemies with a melee swing and a ranged attack. think walks between bounds around depth
 * in states 0 and 1, follows canStandOn through states 3 and 4, waits out hits in state 10, and
 * from state 4 picks melee (state 8) or ranged (state 16). updateState drives state 16 through
 * fireAttack, which plays a random FrameSet from attacks and then sends the shared attackSprite
 * toward the player with a MoveTask. collideWith plays the melee swing, and both attacks end back
 * in state 4 with tick 0 and scale 2.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.game.Sprite;

import com.rennovel.mygame.game.GameTimer;

public class RangedEnemy extends Enemy {
	/**
	 * Half-width of the zone isPlayerInRange checks.
	 */
	private int range;
	/**
	 * think calls nextInt on this vector's size when it chooses a ranged attack, which throws if
	 * the vector is empty.
	 */
	protected Vector attacks;
	/**
	 * Per-step travel passed to MoveTask, negated when the target is behind.
	 */
	private int power;
	Sprite attackSprite;

	public final void setPower(int power) {
		this.power = power;
	}

	public final void addAttack(FrameSet attack) {
		attacks.addElement(attack);
	}

	public final void setRange(int range) {
		this.range = range;
	}

	public final void setAttackSprite(Sprite sprite) {
		attackSprite = sprite;
	}

	public RangedEnemy() {
		scale = 4;
		timer = 0;

		scale = 2;

		// Starts at a full 50 health; ShooterEnemy raises both values afterward.
		this.maxHealth = 50;
		this.health = this.maxHealth;

		attacks = new Vector();
	}

	public void updateState(TiledStage stage) {
		super.updateState(stage);

		switch (state) {
		case 16:
			// Scale 4 slows the ranged animation to one frame step per four game frames.
			scale = 4;
			fireAttack(stage.getPlayer(), stage);
			break;
		}
	}

	public final boolean collidesWithPlayer(Hero player) {
		if (getSprite().collidesWith(player.getSprite(), true)) {
			return true;
		}

		return false;
	}

	public final boolean isPlayerInRange(final Hero player) {
		int minX = getX() - range;
		int maxX = getX() + range + 10;

		// Open interval: with x 500 and range 100 the player must be strictly between 400 and 610,
		// since the extra 10 widens only the right side.
		if (minX < player.getX() && maxX > player.getX()) {
			return true;
		}

		return false;
	}

	public final boolean isPlayerInReach(final Hero player) {
		// Uses the patrol centre depth rather than the current position, with both ends of the
		// band excluded.
		int minX = depth - speed2;
		int maxX = depth + speed2;

		if (minX < player.getX() && maxX > player.getX()) {
			return true;
		}

		return false;
	}

	public void think(final TiledStage stage) {
		Hero player = stage.getPlayer();

		switch (state) {
		case 0:
			if (wasHit) {
				state = 10;

				lastHitTime = GameTimer.frameCounter;
				return;
			}

			// Looks one step to the left at three quarters of the sprite's height, and if that
			// point is passable the walk turns to state 1.
			if (stage.isPassable(getX() - speed, getY() + getSpriteHeight()
					* 3 / 4)) {
				state = 1;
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

			// timer counts calls during the walk, and ten of them or touching the player sends the
			// enemy to state 4 with timer zeroed.
			if (collidesWithPlayer(player) || timer == 10) {
				timer = 0;
				state = 4;
				return;
			}

			timer++;
			break;
		case 1:
			if (wasHit) {
				state = 10;

				lastHitTime = GameTimer.frameCounter;
				return;
			}

			if (stage.isPassable(getX() + getSpriteWidth() + speed, getY()
					+ getSpriteHeight() * 3 / 4)) {
				state = 0;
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

			if (collidesWithPlayer(player) || timer == 10) {
				timer = 0;
				state = 4;
				return;
			}

			timer++;
			break;
		case 3:
			if (wasHit) {
				state = 10;

				lastHitTime = GameTimer.frameCounter;
				return;
			}

			if (!stage.canStandOn(this, detectRange)) {
				state = 4;
				return;
			}

			break;
		case 4:
			if (stage.canStandOn(this, detectRange)) {
				state = 3;
				return;
			}

			if (wasHit) {
				state = 10;

				lastHitTime = GameTimer.frameCounter;
				return;
			}

			// From timer 0, this returns for 21 calls before the 22nd call reaches the decision
			// below.
			if (timer <= 20) {
				timer++;
				return;
			}

			if (getX() >= (depth + speed2)) {
				state = 0;
				resetTimer();
				return;
			} else if (getX() <= (depth - speed2)) {
				state = 1;
				resetTimer();
				return;
			} else if (collidesWithPlayer(player) && frameList.size() > 0) {
				if (isTargetAhead(player))
					facingRight = true;
				else
					facingRight = false;
				state = 8;
				tick = 0;
				damage = random.nextInt(frameList.size());
				damage = random.nextInt(frameList.size());
				changeFrame((FrameSet) frameList.elementAt(damage));
				resetTimer();
				return;
			} else if (isPlayerInRange(player)) {
				if (isTargetAhead(player))
					facingRight = true;
				else
					facingRight = false;
				state = 16;
				tick = 0;
				damage = random.nextInt(attacks.size());
				changeFrame((FrameSet) attacks.elementAt(damage));
				resetTimer();
				return;
			} else if (isPlayerInReach(player) && getX() <= player.getX()) {
				state = 1;
				resetTimer();
				return;
			} else if (isPlayerInReach(player) && getX() > player.getX()) {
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
		case 10:
			// Leaves the hit pause seven game frames after lastHitTime.
			if (GameTimer.frameCounter - lastHitTime >= 7) {
				state = 4;
				wasHit = false;
			}
		}
	}

	public void fireAttack(final Creature target, final TiledStage stage) {
		sprite.setFrame(tick);

		if ((GameTimer.frameCounter % scale) == 0) {
			tick++;
		}

		// at the end of the attack animation, launch the attack sprite toward the target
		if (tick == ((FrameSet) attacks.elementAt(damage)).getSequence().length) {
			// The same attackSprite is reused for every launch, placed 2 pixels below the enemy's
			// y.
			attackSprite.setPosition(getX(), getY() + 2);

			int power = this.power;
			facingRight = true;
			if (!isTargetAhead((Hero) target)) {
				power = -power;
				facingRight = false;
			}

			MoveTask moveTask = new MoveTask(attackSprite, stage, power,
					(Hero) target);
			// MoveTask runs every 50 ms on the shared GameTimer, starting immediately.
			GameTimer.timer.schedule(moveTask, 0, 50);

			state = 4;
			applyFrame(stage);

			tick = 0;
			scale = 2;

			hasFired = false;
		}
	}

	public final void collideWith(Creature creature, TiledStage stage) {
		// hasFired allows one 10-point hit per swing and is cleared when the swing ends.
		if (collidesWithSprite(creature.getSprite(), true)) {
			if (!hasFired) {
				creature.takeDamage(10, stage);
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
		}
	}
}
