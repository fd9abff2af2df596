package unnamed;

import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.game.Sprite;

/**
 * Shows a hit effect as three sprites next to the attacking enemy and stuns the Hero on contact.
 *
 */
final class HitEffectTask extends TimerTask {
	private TiledStage context;
	private Hero target;
	private int frameCounter;
	// the hit effect is instantiated 3 times; the three Sprites are placed side by side
	// next to the attacker when the task is created.
	private Vector sprites;
	private EnemyController hitBox;

	/**
	 * The three sprites lie side by side next to the attacker. For x 100, sprite width 40 and
	 * effect width 20, facing right gives 135, 155 and 175, and facing left gives 85, 65 and 45.
	 */
	public HitEffectTask(FrameSet base, EnemyController hitBox, TiledStage context, Hero target) {
		this.context = context;
		this.target = target;
		this.hitBox = hitBox;
		Sprite base2 = new Sprite(base.getImage(), base.getCellHeight(),
				base.getCellWidth());
		sprites = new Vector();
		
		sprites.addElement(new Sprite(base2));
		sprites.addElement(new Sprite(base2));
		sprites.addElement(new Sprite(base2));
		
		for (int i = 0; i < sprites.size(); i++) {
			Sprite temp = ((Sprite) sprites.elementAt(i));
			
			// position according to the attacker's position
			if (hitBox.isFacingRight())
				temp.setPosition(hitBox.getX() - 5 + hitBox.getSpriteWidth()
						+ i * temp.getWidth(), hitBox.getY() + 6);
			else
				temp.setPosition(hitBox.getX() + 5 - (i + 1)
						* temp.getWidth(), hitBox.getY() + 6);
			context.insertLayer(temp, 0);
		}
		frameCounter = 0;
	}

	public final void run() {
		for (int i = 0; i < sprites.size(); i++) {
			Sprite temp = ((Sprite) sprites.elementAt(i));
			// The stun is applied on every run while a sprite overlaps the hero, not just once.
			if (temp.collidesWith(context.getPlayer().getSprite(), false)) {
				// Turns the Hero according to the original attacker
				if (hitBox.isTargetAhead(target))
					context.getPlayer().setFacingRight(false);
				else
					context.getPlayer().setFacingRight(true);
				context.getPlayer().takeHitStun(2);
			}
			temp.nextFrame();
		}
		// The check comes before the increment, so the effect runs 21 times. The last run still
		// stuns and animates before the sprites are removed.
		if (frameCounter >= 20) {
			hitBox.resetState();
			for (int i = 0; i < sprites.size(); i++) {
				Sprite temp = ((Sprite) sprites.elementAt(i));
				context.removeLayer(temp);
			}
			this.cancel();
			System.gc();
		}
		frameCounter++;
	}
}
