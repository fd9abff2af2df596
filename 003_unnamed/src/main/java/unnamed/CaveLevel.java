/*
 * Builds the cave stage: the constructor places fixed enemies, four icon sprites with attached
 * effects, the map, the player and the camera, and queues a single wave at 2000. checkWin needs
 * that wave gone from spawnQueue and the player past x 1940. nextStage releases the level's data
 * and the cave cache and builds BridgeLevel.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.game.Sprite;

import com.rennovel.mygame.game.CharacterFactory;

public final class CaveLevel extends EffectMap {
	public CaveLevel(Hero hero, int viewWidth, int viewHeight, int limitX) throws IOException {
		// Passes 0 to the superclass instead of the limitX argument; the field is set later from
		// the map's size.
		super(hero, viewWidth, viewHeight, 0);

		CharacterFactory factory = CharacterFactory.getInstance();

		enemies.addElement(factory.createRobot(461, 161, 70, 461));

		enemies.addElement(factory.createRobot(700, 94, 70, 649));
		enemies.addElement(factory.createStriker(600, 94, 50, 619));

		enemies.addElement(factory.createMech(1234, 160, 80, 1234));
		enemies.addElement(factory.createBrawler(1200, 140, 80, 1234));

		enemies.addElement(factory.createStriker(1600, 114, 100, 1653));
		enemies.addElement(factory.createBrawler(1700, 94, 100, 1653));
		enemies.addElement(factory.createStriker(1653, 114, 100, 1653));

		updateEnemies();

		final Sprite effectOwner = factory.createIconSprite(130, 278);
		addSprite(effectOwner,
				factory.createAttachedEffect(111, effectOwner));

		final Sprite effectOwner2 = factory.createIconSprite(326, 152);
		addSprite(effectOwner2,
				factory.createAttachedEffect(48, effectOwner2));

		final Sprite effectOwner3 = factory.createIconSprite(1108, 278);
		addSprite(effectOwner3,
				factory.createAttachedEffect(79, effectOwner3));

		final Sprite effectOwner4 = factory.createIconSprite(1894, 214);
		addSprite(effectOwner4,
				factory.createAttachedEffect(95, effectOwner4));

		// Replaces the superclass's spawnQueue with a fresh vector holding the one wave.
		spawnQueue = new Vector<Wave>();
		spawnQueue.addElement(new Wave(2000));

		mapLayer = factory.createCaveMap();
		scrollSpeed = 0;
		this.player.setPosition(10, 200);

		insertLayer(this.player.getSprite(), 0);

		factory.configureCave(this);

		this.limitX = mapLayer.getCellHeight() * mapLayer.getRows();

		setCamera(0, mapLayer.getHeight() - this.viewHeight + 100);
	}

	public final boolean isComplete() {
		return false;
	}

	public final boolean checkWin() {
		// Both conditions are needed: a player past x 1940 with the wave still queued does not
		// win.
		if (spawnQueue.isEmpty() && player.getX() > 1940) {
			return true;
		}
		
		return false;
	}

	public final TiledStage nextStage() {
		BridgeLevel next = null;
		try {
			// The player, view size and limitX carry over into BridgeLevel; on IOException the
			// trace is printed and null is returned.
			this.sprites2 = null;
			this.mapLayer = null;
			this.enemies = null;
			this.spawnQueue = null;

			CharacterFactory.getInstance().clearCaveCache();
			next = new BridgeLevel(player, viewWidth, viewHeight, limitX);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return next;
	}
}
