/*
 * Builds the bridge stage: the constructor places a fixed set of factory-made enemies, two icon
 * sprites with attached effects, the map, the player and the camera, and queues three waves. As
 * enemies are removed, onEnemyRemoved retires the front wave once no non-pickup enemy has a depth
 * below its threshold, then starts a blink and widens the scroll limit. Once the player passes x
 * 1280, update spawns pairs of random enemies until tick reaches 12. nextStage drops the level's
 * collections before building PreBossStage.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.game.Sprite;

import com.rennovel.mygame.game.CharacterFactory;
import com.rennovel.mygame.game.GameTimer;

/**
 * Enemies are cleared in spawnQueue taken from spawnQueue in order. Finishing this level leads to
 * PreBossStage.
 */
public final class BridgeLevel extends EffectMap {
	/**
	 * The limitX argument goes to the superclass but is overwritten below from the map's cell
	 * height and row count.
	 */
	public BridgeLevel(Hero player, int viewWidth, int viewHeight, int limitX) throws IOException {
		super(player, viewWidth, viewHeight, limitX);

		CharacterFactory factory = CharacterFactory.getInstance();

		enemies.addElement(factory.createRobot(210, 97, 100, 300));
		enemies.addElement(factory.createStriker(400, 97, 100, 300));

		enemies.addElement(factory.createRobot(500, 97, 100, 600));
		enemies.addElement(factory.createBrawler(700, 77, 100, 600));

		enemies.addElement(factory.createMech(770, 160, 100, 870));
		enemies.addElement(factory.createBrawler(900, 140, 100, 870));

		enemies.addElement(factory.createFootSoldier(900, 160, 100, 1000));
		enemies.addElement(factory.createStriker(1200, 100, 150, 1330));
		enemies.addElement(factory.createBrawler(1300, 80, 150, 1330));
		enemies.addElement(factory.createStriker(1400, 100, 150, 1330));

		enemies.addElement(factory.createMech(1612, 165, 70, 1612));

		enemies.addElement(factory.createStriker(1800, 168, 70, 1800));

		enemies.addElement(factory.createMech(2000, 165, 70, 2000));

		updateEnemies();

		final Sprite effectOwner = factory.createIconSprite(130, 213);
		addSprite(effectOwner,
				factory.createAttachedEffect(46, effectOwner));

		final Sprite effectOwner2 = factory.createIconSprite(974, 214);
		addSprite(effectOwner2,
				factory.createAttachedEffect(78, effectOwner2));

		mapLayer = factory.createBridgeMap();
		scrollSpeed = 0;
		this.player.setPosition(10, 200);

		insertLayer(this.player.getSprite(), 0);

		factory.configureBridge(this);

		this.limitX = mapLayer.getCellHeight() * mapLayer.getRows();

		int viewX = 0;
		// Places the view 100 pixels lower than where its bottom edge would meet the map's bottom;
		// with a 320-high map and a 240-high view, y is 180.
		int viewY = mapLayer.getHeight() - this.viewHeight + 100;
		setCamera(viewX, viewY);

		// Thresholds are compared against enemy depth in onEnemyRemoved; the last one, just past
		// the map's width, stays queued while any non-pickup enemy with a depth inside the map is
		// left.
		spawnQueue.addElement(new Wave(1160));
		spawnQueue.addElement(new Wave(1460));
		spawnQueue.addElement(new Wave(mapLayer.getWidth() + 10));
	}

	public final void onEnemyRemoved(final Enemy enemy) {
		enemies.removeElement(enemy);
		if (spawnQueue.isEmpty()) {
			return;
		}
		
		Wave wave;
		wave = (Wave) spawnQueue.elementAt(0);

		// the wave is cleared only when no enemy (pickups aside) is left before its threshold
		for (int i = 0; i < enemies.size(); i++) {
			Enemy enemy2 = (Enemy) enemies.elementAt(i);
			if (enemy2 instanceof Pickup) {
				continue;
			}

			// Example: for wave 1160, a remaining enemy of depth 1000 keeps the wave queued, while
			// enemies of depth 1330 do not.
			if (enemy2.getDepth() < wave.scoreThreshold) {
				return;
			}
		}

		// Once update's spawning phase has pushed tick to 12, minX goes back to 0, undoing the
		// 1200 that update set.
		if (tick >= 12) {
			minX = 0;
		}

		// While spawning is still running and the player is past x 1100, the wave stays queued, so
		// the scroll limit is not widened mid-fight.
		if (tick < 12 && this.player.getX() > 1100) {
			return;
		}

		spawnQueue.removeElement(wave);

		blinking = true;
		BlinkTask blinkTask = new BlinkTask(20, this);
		// BlinkTask runs on the shared GameTimer every 100 ms, starting immediately.
		GameTimer.timer.schedule(blinkTask, 0, 100);

		System.currentTimeMillis();
		setScrollLimit(getMapWidth());
	}

	public final void update() {
		super.update();

		// Each spawn round adds 2 to tick, so from 0 the phase ends after six rounds and twelve
		// enemies; spawning happens only while fewer than four enemies are listed, so the list
		// tops out at five.
		if (player.getX() > 1280) {
			if (tick >= 12) {
				return;
			}

			minX = 1200;

			// keep spawning enemies on both sides of the view
			if (getEnemies().size() < 4) {
				try {
					// One enemy appears 30 pixels left of the view and one 10 pixels past its
					// right edge, both at the player's y, with the player's x passed along.
					Enemy enemy = CharacterFactory.getInstance()
							.createRandomEnemy(cameraX - 30, player.getY(),
									1000, player.getX());
					enemies.addElement(enemy);
					insertLayer(enemy.getSprite(), 1);

					enemy = CharacterFactory.getInstance()
							.createRandomEnemy(cameraX + viewWidth + 10,
									player.getY(), 1000, player.getX());
					enemies.addElement(enemy);
					insertLayer(enemy.getSprite(), 1);

					tick += 2;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public final boolean checkWin() {
		// Both bounds are strict, and because screen y grows downward, y above 150 means the lower
		// part of the map.
		if (player.getX() > 2180 && player.getY() > 150) {
			return true;
		}
		
		return false;
	}

	public final TiledStage nextStage() {
		PreBossStage next = null;
		try {
			// Releases the level's collections and the bridge cache before building the next
			// stage; on IOException the trace is printed and null is returned.
			this.sprites2 = null;
			this.mapLayer = null;
			this.enemies = null;
			this.spawnQueue = null;

			CharacterFactory.getInstance().clearBridgeCache();
			next = new PreBossStage(player, viewWidth, viewHeight, limitX);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return next;
	}
}
