package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import com.rennovel.mygame.game.CharacterFactory;
import com.rennovel.mygame.game.GameTimer;

/**
 * Final stage: checkWin never reports a win, and nextStage returns null. Completion is signalled
 * only through isComplete, once the boss reaches state 17.
 */
final public class BossStage extends EffectMap 
{
	private Enemy boss;         // Reference to level boss.
	private Image avatar;       // Avatar of boss.
	private Image healthBar;    // Healthbar for boss's health.

	public BossStage(Hero playerIn, int _viewW, int _viewH, int _pixelW) throws IOException
	{
		super(playerIn, _viewW, _viewH, _pixelW);
		
		// Load the stage's images.
		this.avatar = Image.createImage("/images/boss/avatarBoss.png");
		this.healthBar = Image.createImage("/images/enemieshp.png");
		
		// Reference to the character factory.
		CharacterFactory factory = CharacterFactory.getInstance();
		
		// Register enemies.
		this.enemies.addElement(factory.createRobot(564, 160, 70, 564));
		this.enemies.addElement(factory.createMech(1100, 160, 60, 1040));
		this.enemies.addElement(factory.createBrawler(1000, 140, 60, 1040));
		this.enemies.addElement(factory.createStriker(1340, 103, 60, 1410));
		this.enemies.addElement(factory.createBrawler(1490, 83, 60, 1410));
		this.enemies.addElement(factory.createStriker(1410, 103, 60, 1410));
		this.enemies.addElement(factory.createGuard(1840, 146, 60, 1800));
		this.enemies.addElement(factory.createMech(1750, 166, 60, 1800));
		
		// Create boss character.
		this.enemies.addElement(this.boss = factory.createShredder(2400, 210));
		
		this.updateEnemies();
		
		// Register items.
		Sprite itemSprite = factory.createIconSprite(134, 214);
		SpikeSprite itemEffect = factory.createAttachedEffect(48, itemSprite);
		this.addSprite(itemSprite, itemEffect);
		
		itemSprite = factory.createIconSprite(326, 214);
		itemEffect = factory.createAttachedEffect(48, itemSprite);
		this.addSprite(itemSprite, itemEffect);
		
		itemSprite = factory.createIconSprite(1045, 214);
		itemEffect = factory.createAttachedEffect(79, itemSprite);
		this.addSprite(itemSprite, itemEffect);
		
		itemSprite = factory.createIconSprite(1806, 214);
		itemEffect = factory.createAttachedEffect(95, itemSprite);
		this.addSprite(itemSprite, itemEffect);
		
		// Setup spawnQueue for this stage.
		this.spawnQueue.addElement(new Wave(1530));
		this.spawnQueue.addElement(new Wave(1890));
		
		// Create the map layer used by this stage.
		this.mapLayer = factory.createMapLayer();
		
		// Reset scroll offset.
		this.scrollSpeed = 0;
		
		// Set the player position and setup the scrolling sprite.
		this.player.setPosition(10, 230);
		this.insertLayer(this.player.getSprite(), 0);
		
		// Register stage with the factory.
		CharacterFactory.getInstance().registerBoss(this);
		
		// Obtain the pixel height of the current stage.
		this.limitX = this.mapLayer.getCellHeight() * this.mapLayer.getRows();
        
        // Setup viewport.
		this.setViewport(0, (this.mapLayer.getHeight() - this.viewHeight) + 100, this.viewWidth, this.viewHeight);
	}

	public final boolean isComplete() 
	{
		// Every stage reference except the boss is dropped, so no method that uses player, enemies
		// or spawnQueue may run after this returns true.
		if (this.boss.getState() == 17) {
			// Release stage.
			this.sprites2 = null;
			this.mapLayer = null;
			this.enemies = null;
			this.spawnQueue = null;
			this.player = null;
			this.avatar = null;
			this.healthBar = null;
			
			// Release enemies.
			CharacterFactory.getInstance().releaseEnemies();
			return true;
		}
		return false;
	}

	public final boolean checkWin() 
	{
		return false;
	}

	/**
	 * Only the head of spawnQueue is examined, so spawnQueue trigger strictly in order. A wave is held
	 * while any non-Pickup enemy has depth below its threshold, and also while fewer than 12 spawn
	 * ticks have passed with the player past x 1600.
	 */
	public final void onEnemyRemoved(Enemy removed) 
	{
		this.enemies.removeElement(removed);
		
		// Are there spawning enemies?
		if (this.spawnQueue.isEmpty()) {
			return;
		}
		
		// Obtain the information for the latest spawn.
		Wave wave = (Wave) this.spawnQueue.elementAt(0);
		Enemy enemy;
		
		// We check that there are no enemies that need to be defeated
		// before the spawn can be finished.
		for (int i = 0; i < this.enemies.size(); i++) {
			enemy = (Enemy) this.enemies.elementAt(i);
			
			// Pickups are skipped.
			if (enemy instanceof Pickup) {
				continue;
			}
			
			// Are there enemies below the wave treshold?
			// Then remain stopped until they are all defeated.
			if (enemy.getDepth() < wave.scoreThreshold) {
				this.minX = 0;
				return;
			}
		}
		
		// Six spawned pairs raise tick to 12. After that, the left scroll bound is released unless
		// the boss area has already been reached.
		if (this.tick >= 12 && !this.finished) {
			this.minX = 0;
		}
		
		if (this.tick < 12 && this.player.getX() > 1600) {
			return;
		}
		
		// Trigger wave.
		this.spawnQueue.removeElement(wave);
		this.blinking = true;
		
		// Start timer instance.
		BlinkTask task = new BlinkTask(20, this);
		// The blink task starts immediately and repeats every 100 ms.
		GameTimer.timer.schedule(task, 0L, 100L);
		System.currentTimeMillis();
		
		// Set new scroll bounds.
		this.setScrollLimit(this.getMapWidth());
	}

	/**
	 * Past x 1560 and until tick reaches 12, the left bound is pinned at 1540. Whenever fewer than
	 * three enemies remain, a pair spawns, one 20 px left of the camera and one 10 px beyond its
	 * right edge.
	 */
	public final void update() 
	{
		super.update();
		if (this.player.getX() > 1560) {
			if (this.tick >= 12) {
				return;
			}
			
			this.minX = 1540;
			if (this.getEnemies().size() < 3) {
				try {
					// Enemies spawn just off screen.
					Enemy roadie = CharacterFactory.getInstance().createRandomEnemy(cameraX - 20, player.getY(), 155, player.getX());
					enemies.addElement(roadie);
					insertLayer(roadie.getSprite(), 1);
					
					roadie = CharacterFactory.getInstance().createRandomEnemy(cameraX + viewWidth + 10, player.getY(), 155, player.getX());
					enemies.addElement(roadie);
					insertLayer(roadie.getSprite(), 1);
					// Each pair adds 2, so at most six pairs spawn. If the second creation fails,
					// the first enemy stays but tick does not advance.
					this.tick += 2;
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	public final void onStep() 
	{
		// Runs once: past x 2115 the camera is locked at that left edge, the right limit is
		// effectively removed, and finished enables the boss display.
		if (!this.finished && this.player.getX() > 2115) {
			this.scrollLimit = 99999;
			this.minX = 2115;
			this.setCamera(this.minX, 0);
			this.finished = true;
		}
	}

	public final void paintForeground(Graphics ctx) 
	{
		super.paintForeground(ctx);
		
		if (this.finished) {
			// Display boss avatar.
			ctx.drawRegion(this.avatar, 62, 0, 31, this.avatar.getHeight(), 0, this.viewWidth - 2, 25, Graphics.RIGHT | Graphics.TOP);
			
			// Only display the healthbar if the boss is alive.
			if (this.boss.getHealth() > 0) {
				// Display the health bar for the boss directly under his avatar.
				int width = (int) (((double) this.boss.getHealth() / (double) this.boss.getMaxHealth()) * this.healthBar.getWidth());
				ctx.drawRegion(this.healthBar, 0, 0, width, this.healthBar.getHeight(), 0, (this.viewWidth - 31) - 5, 20 + this.avatar.getHeight(), Graphics.RIGHT | Graphics.TOP);
			}
		}
	}

	public final TiledStage nextStage()
	{
		return null;
	}
}
