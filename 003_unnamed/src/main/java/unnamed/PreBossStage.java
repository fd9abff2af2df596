/*
 * Builds the scrolling stage before the boss. The constructor places enemies, health bars, a
 * cursor effect and item icons with attached effects through the shared CharacterFactory, loads
 * the second map layer, positions the player and camera, and registers the stage. checkWin reports
 * when the enemies are cleared and the player stands at the far end. nextStage then drops this
 * stage's references, has the factory release the stage and builds a BossStage with the same
 * player.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.game.Sprite;

import com.rennovel.mygame.game.CharacterFactory;

final public class PreBossStage extends EffectMap 
{	
	public PreBossStage(Hero playerIn, int _viewW, int _viewH, int _pixelW) throws IOException 
	{
		super(playerIn, _viewW, _viewH, _pixelW);
		
		// Reference to the character factory.
		CharacterFactory factory = CharacterFactory.getInstance();
		
		// Register enemies.
		this.enemies.addElement(factory.createRoadie(300, 157, 100, 360));
		this.enemies.addElement(factory.createRoadie(290, 157, 100, 360));
		this.enemies.addElement(factory.createRoadie(400, 157, 170, 360));
		this.enemies.addElement(factory.createRoadie(500, 157, 170, 360));
		this.enemies.addElement(factory.createRobot(360, 157, 170, 360));
		this.enemies.addElement(factory.createStriker(650, 98, 70, 650));
		this.enemies.addElement(factory.createStriker(890, 98, 20, 890));
		this.enemies.addElement(factory.createMech(1230, 163, 70, 1230));
		this.enemies.addElement(factory.createBrawler(1700, 144, 100, 1745));
		this.enemies.addElement(factory.createStriker(1745, 164, 100, 1745));
		this.enemies.addElement(factory.createBrawler(1645, 144, 100, 1745));
		this.enemies.addElement(factory.createStriker(1800, 164, 100, 1745));
		
		this.updateEnemies();
		
		// Register health bars.
		this.sprites.addElement(factory.createHealthBar(1380, 150));
		this.sprites.addElement(factory.createHealthBar(1560, 150));
		this.sprites.addElement(factory.createHealthBar(1480, 85));
		
		// Register effects.
		this.effects.addElement(factory.createCursor(1065, 271, 2));
		
		this.updateSprites();
		
		// Register items.
		Sprite itemSprite = factory.createIconSprite(130, 278);
		SpikeSprite itemEffect = factory.createAttachedEffect(111, itemSprite);
		this.addSprite(itemSprite, itemEffect);
		
		itemSprite = factory.createIconSprite(1122, 278);
		itemEffect = factory.createAttachedEffect(79, itemSprite);
		this.addSprite(itemSprite, itemEffect);
		
		// Create the map layer used by this stage.
		this.mapLayer = factory.createMapLayer2();
		
		// Reset scroll offset.
		this.scrollSpeed = 0;
		
		// Set the player position and setup the scrolling sprite.
		this.player.setPosition(10, 200);
		this.insertLayer(this.player.getSprite(), 0);
		
		// Register stage with the factory.
		CharacterFactory.getInstance().registerStage(this);
		
		// Obtain the pixel height of the current stage.
		this.limitX = this.mapLayer.getCellHeight() * this.mapLayer.getRows();
		// Camera y is the map height minus the view height plus 100: a 400-pixel map and a
		// 240-pixel view give 260.
		this.setCamera(0, (this.mapLayer.getHeight() - this.viewHeight) + 100);
		
		// Single wave placed past the end of the map.
		this.spawnQueue = new Vector();
		// The new Vector replaces the inherited queue. Its single Wave has a threshold 10 past the
		// map width, for example 2010 for a 2000-pixel map.
		this.spawnQueue.addElement(new Wave(this.mapLayer.getWidth() + 10));
	}

	public final boolean checkWin() 
	{
		// All three conditions must hold: no enemies left, x past 1950 and y under 190. With the
		// enemies gone, x 1960 and y 189 return true, while y 190 returns false.
		if (this.enemies.isEmpty() && this.player.getX() > 1950 && this.player.getY() < 190) {
			return true;
		}
		return false;
	}

	public final TiledStage nextStage() 
	{
		BossStage nextStage = null;
		
		try {
			// Release stage.
			this.sprites2 = null;
			this.mapLayer = null;
			this.enemies = null;
			this.spawnQueue = null;
			
			// Release enemies.
			CharacterFactory.getInstance().releaseStage();
			// limitX, the cell height times the rows computed in the constructor, is passed as the
			// boss stage's last argument. An IOException is printed and the method returns null.
			nextStage = new BossStage(player, this.viewWidth, this.viewHeight, this.limitX);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return nextStage;
	}
}
