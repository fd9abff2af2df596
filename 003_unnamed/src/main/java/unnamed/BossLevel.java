/*
 * Builds the final stage and runs its flow. Placed enemies come first, then four waves released as
 * the way ahead is cleared. Past x 1680, pairs of random enemies spawn around the camera until
 * twelve have appeared. Past x 2007 the camera locks on the arena for the boss fight. update() and
 * onEnemyRemoved() share spawnCount, minX and spawnQueue to gate scrolling, and onStep() sets
 * finished, which also turns on the boss HUD.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import com.rennovel.mygame.game.CharacterFactory;
import com.rennovel.mygame.game.GameTimer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The boss level with the Boss, Armaggon. No stage follows it.
 *
 */
public final class BossLevel extends ScrollingMap {
	private Image avatarImage = Image.createImage("/images/boss/avatarBoss.png");
	private Image hpImage = Image.createImage("/images/enemieshp.png");
	/**
	 * The boss is also held in enemies; this field lets paintForeground() and isComplete() read
	 * its health and state directly.
	 */
	private Boss boss;
	/**
	 * Counts the random enemies added by update(). Reaching 12 ends that spawning and lets
	 * onEnemyRemoved() release waves past x 1600 again.
	 */
	private int spawnCount;
	public BossLevel(Hero hero, int playview, int centerX, int centerY) throws IOException {
		super(hero, playview, centerX, centerY);
		
		CharacterFactory cf = CharacterFactory.getInstance();
		
		// Enemies
		enemies.addElement(cf.createFootSoldier(529, 0, 90, 529));
		enemies.addElement(cf.createBrawler(440, 0, 90, 529));
		enemies.addElement(cf.createGuard(570, 0, 90, 529));
		enemies.addElement(cf.createMech(610, 0, 90, 529));
		
		enemies.addElement(cf.createStriker(937, 0, 60, 977));
		enemies.addElement(cf.createStriker(1000, 0, 60, 977));
		
		enemies.addElement(cf.createStriker(1188, 0, 60, 1188));
		enemies.addElement(cf.createFootSoldier(1128, 0, 60, 1188));
		enemies.addElement(cf.createMech(1210, 0, 50, 1188));
		
		enemies.addElement(cf.createMech(1864, 0, 70, 1824));
		enemies.addElement(cf.createStriker(1754, 0, 70, 1824));
		enemies.addElement(cf.createStriker(1864, 0, 70, 1844));
		enemies.addElement(cf.createBrawler(1904, 0, 70, 1844));
		
		// Boss
		enemies.addElement(boss = cf.createArmaggon(2064, 146));
		updateEnemies();
		
		sprites.addElement(cf.createHealthBar(660, 94));
		sprites.addElement(cf.createHealthBar(751, 94));
		sprites.addElement(cf.createHealthBar(875, 190));
		sprites.addElement(cf.createHealthBar(1091, 93));
		sprites.addElement(cf.createHealthBar(1463, 107));
		sprites.addElement(cf.createHealthBar(1541, 107));
		
		effects.addElement(cf.createCursor(2008, 200, 0));
		
		updateSprites();

		spawnQueue = new Vector();
		
		// onEnemyRemoved() releases the waves in this order. Each number becomes the wave's
		// scoreThreshold, which is compared against enemy depths.
		spawnQueue.addElement(new Wave(600));
		spawnQueue.addElement(new Wave(1030));
		spawnQueue.addElement(new Wave(1250));
		spawnQueue.addElement(new Wave(1994));
		
		mapLayer = cf.getMapLayer();

		scrollSpeed = 0;
		
		hero.setPosition(3, 20);
		setCamera(0, 0);
		
		insertLayer(hero.getSprite(), 0);
		
		// Building configuration
		cf.getArenaLowerLayer().setPosition(1928, 141);
		cf.getArenaLowerLayer().setVisible(true);
		addLayer(cf.getArenaLowerLayer());
		
		cf.getGateLowerLayer().setPosition(1684, 128);
		cf.getGateLowerLayer().setVisible(true);
		addLayer(cf.getGateLowerLayer());

		cf.getMapLayer().setPosition(0, 0);
		cf.getMapLayer().setVisible(true);
		addLayer(cf.getMapLayer());

		cf.getEntranceUpperLayer().setPosition(170, -18);
		cf.getEntranceUpperLayer().setVisible(true);
		addLayer(cf.getEntranceUpperLayer());

		cf.getCenterUpperLayer().setPosition(1354, -14);
		cf.getCenterUpperLayer().setVisible(true);
		addLayer(cf.getCenterUpperLayer());

		cf.getArenaUpperLayer().setPosition(2063, -13);
		cf.getArenaUpperLayer().setVisible(true);
		addLayer(cf.getArenaUpperLayer());

		cf.getGateUpperLayer().setPosition(1648, -13);
		cf.getGateUpperLayer().setVisible(true);
		addLayer(cf.getGateUpperLayer());

		cf.getHallUpperLayer().setPosition(463, -13);
		cf.getHallUpperLayer().setVisible(true);
		addLayer(cf.getHallUpperLayer());

		cf.getEntranceLayer().setPosition(4, 64);
		cf.getEntranceLayer().setVisible(true);
		addLayer(cf.getEntranceLayer());

		cf.getArenaEdgeLayer().setPosition(2087, -18);
		cf.getArenaEdgeLayer().setVisible(true);
		addLayer(cf.getArenaEdgeLayer());

		cf.getHallLowerLayer().setPosition(744, 141);
		cf.getHallLowerLayer().setVisible(true);
		addLayer(cf.getHallLowerLayer());

		cf.getEntranceLowerLayer().setPosition(307, 138);
		cf.getEntranceLowerLayer().setVisible(true);
		addLayer(cf.getEntranceLowerLayer());
		
		cf.getCenterLayer().setPosition(1184, 0);
		cf.getCenterLayer().setVisible(true);
		addLayer(cf.getCenterLayer());
		
		cf.getBackdropLayer().setPosition(0, 0);
		cf.getBackdropLayer().setVisible(true);
		addLayer(cf.getBackdropLayer());

	}

	/**
	 * On enemy removed, check to spawn a new wave if conditions are met
	 */
	public final void onEnemyRemoved(Enemy enemy) {
		enemies.removeElement(enemy);
		if (spawnQueue.isEmpty())
			return;
		
		// Spawn a new wave only when no enemy other than pickups is left before the wave's threshold
		Wave W = (Wave)spawnQueue.elementAt(0);
		// Any remaining enemy that is not a Pickup and has a depth below the front wave's
		// threshold holds the wave back. For example, an enemy with getDepth() 529 blocks the wave
		// at 600 until that enemy is removed.
		for (int i = 0; i < enemies.size(); i++) {
			enemy = (Enemy) enemies.elementAt(i);
			if (!(enemy instanceof Pickup) && enemy.getDepth() < W.scoreThreshold) {
				return;
			}
		}
		
		// Once the extra enemies have spawned, release the left boundary
		if (spawnCount >= 12 && !finished)
			minX = 0;
		
		// Past x 1600 the wave waits until the extra enemies have spawned
		if (spawnCount < 12 && player.getX() > 1600)
			return;
		
		// Only the front wave is taken per call, so each enemy removal releases at most one wave,
		// and each release reopens scrolling to the full map width.
		spawnQueue.removeElement(W);
		
		// Announce the new wave
		blinking = true;
		BlinkTask B = new BlinkTask(20, this);
		GameTimer.timer.schedule(B, 0L, 100L);
		System.currentTimeMillis();
		
		setScrollLimit(getMapWidth());
	}
	
	/**
	 * Past x 1680 pairs of enemies keep spawning on both sides of the camera until 12 have spawned.
	 */
	public final void update() {
		updateCamera();
		onStep();
		// Past x 1680, minX is held at 1660. Whenever fewer than two enemies remain, a new pair
		// spawns 10 px outside each side of the view at the player's height. spawnCount rises by 2
		// per pair, so at most six pairs spawn. A failed load prints the error and leaves
		// spawnCount unchanged, so the next update tries again.
		if (player.getX() > 1680) {
			if (spawnCount >= 12)
				return;
			minX = 1660;
			if (getEnemies().size() < 2) {
				try {
					Enemy e1 = CharacterFactory.getInstance().createRandomEnemy(cameraX - 10, player.getY(), 1000, player.getX());
					enemies.addElement(e1);
					insertLayer(e1.getSprite(), 1);
					
					Enemy e2 = CharacterFactory.getInstance().createRandomEnemy(cameraX + viewWidth + 10, player.getY(), 1000, player.getX());
					enemies.addElement(e2);
					insertLayer(e2.getSprite(), 1);
					spawnCount += 2;
				} catch (IOException ex) {
					ex.printStackTrace();
				}
				
			}
		}
	}

	public final void onStep() {
		// Runs only the first time the player passes x 2007. It fixes the left limit and the
		// camera at the arena start and sets scrollLimit high. finished then turns on the boss HUD
		// and stops onEnemyRemoved() from resetting minX.
		if (!finished && player.getX() > 2007) {

			// Lock the camera on the boss arena
			scrollLimit = 99999;
			minX = 2007;
			setCamera(minX, 0);
			finished = true;
		}
	}

	public final void paintForeground(Graphics g) {
		super.paintForeground(g);
		
		// The HP bar is cut from hpImage in proportion to health. For example, with 350 of 700
		// health and a 60 px wide image, 30 px are drawn, right-aligned 36 px from the view edge
		// under the avatar. Nothing is drawn at zero health or less.
		if (finished) {
			// Draw the Armaggon avatar
			g.drawRegion(avatarImage, 0, 0, 31, avatarImage.getHeight(), 0, viewWidth - 2, 25, Graphics.TOP | Graphics.RIGHT);
			// Draw the Armaggon HP bar
			if (boss.getHealth() > 0)
				g.drawRegion(hpImage, 0, 0, (int)(((double)boss.getHealth() / boss.getMaxHealth()) * hpImage.getWidth()),
						hpImage.getHeight(), 0, viewWidth - 31 - 5, 20 + avatarImage.getHeight(), Graphics.TOP | Graphics.RIGHT);
		}
	}
	
	/**
	 * Always false; the level ends through isComplete() instead.
	 */
	public final boolean checkWin() { return false; }

	/**
	 * The completion of the level is decided based on the Boss' state- when the boss dies.
	 *
	 */
	public final boolean isComplete() {
		// Once the boss reaches state 17, the level drops its references and has the factory
		// release its resources. After this returns true the fields are null, so the level must
		// not be updated, painted or asked again.
		if (boss.getState() == 17) {
			avatarImage = hpImage = null;
			topTileSet = null;
			bottomTileSet = null;
			topSprites = null;
			bottomSprites = null;
			enemies = null;
			sprites = null;
			spawnQueue = null;
			boss = null;
			player = null;
			CharacterFactory.getInstance().releaseResources();
			Runtime.getRuntime().gc();
			return true;
		}
		
		return false;
	}

	// there are no other levels to play after finishing the boss level
	public final TiledStage nextStage() { return null; }
}
