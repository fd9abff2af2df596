/*
 * Second stage: the constructor fills enemies, health-bar sprites and a cursor effect from
 * CharacterFactory, puts the player at (400, 1220) on the middle map and starts the camera at its
 * lower right. checkWin needs an empty enemy list and the player in the top-left exit corner.
 * nextStage drops this stage's lists, releases its CharacterFactory registration and builds
 * BossStage3 around the same player.
 */
package unnamed;

import java.io.IOException;

import com.rennovel.mygame.game.CharacterFactory;

public final class MiddleStage extends BaseMap {
    public MiddleStage(Hero player, int x, int y, int z) throws IOException {
        super(player, x, y, z);

        CharacterFactory f = CharacterFactory.getInstance();

        enemies.addElement(f.createFootSoldier(200, 1223, 100, 280));
        enemies.addElement(f.createBrawler(340, 1203, 100, 280));
        enemies.addElement(f.createStriker(50, 1173, 40, 50));
        enemies.addElement(f.createBrawler(110, 1072, 100, 200));
        enemies.addElement(f.createGuard(110, 1072, 100, 100));
        enemies.addElement(f.createFootSoldier(290, 971, 110, 200));
        enemies.addElement(f.createMech(290, 971, 110, 350));
        enemies.addElement(f.createMech(70, 886, 70, 70));
        enemies.addElement(f.createStriker(240, 565, 30, 240));
        // These two robots get identical arguments, so they start on the same spot.
        enemies.addElement(f.createRobot(270, 456, 60, 270));
        enemies.addElement(f.createRobot(270, 456, 60, 270));
        enemies.addElement(f.createFootSoldier(415, 340, 20, 415));
        enemies.addElement(f.createFootSoldier(360, 252, 60, 300));
        enemies.addElement(f.createGuard(360, 252, 60, 400));
        // Called once the list is complete, as updateSprites is after the sprite and effect lists
        // are filled.
        updateEnemies();

        sprites.addElement(f.createHealthBar(170, 851));
        sprites.addElement(f.createHealthBar(123, 288));
        sprites.addElement(f.createHealthBar(316, 783));
        effects.addElement(f.createCursor(442, 712, 2));
        updateSprites();

        mapLayer = f.createMiddleMap();
        scrollSpeed = 0;
        this.player.setPosition(400, 1220);
        insertLayer(this.player.getSprite(), 0);
        // This registration is paired with releaseMiddleStage in nextStage.
        f.registerMiddleStage(this);

        limitX = mapLayer.getHeight() + 100;
        scrollLimit = getMapWidth();
        // The camera starts at the bottom-right corner, with y = map height - view height + 100.
        setCamera(mapLayer.getWidth() - viewWidth, mapLayer.getHeight() - viewHeight + 100);
    }

    public final boolean checkWin() {
        // nearEnd is raised in the exit corner even while enemies remain, and cleared only on the
        // winning call. For example, at (10, 260) with two enemies left it sets nearEnd and
        // returns false; once the list is empty it clears nearEnd and returns true.
        if (player.getX() < 15 && player.getY() < 270) {
            nearEnd = true;
        }

        if (enemies.isEmpty() && player.getX() < 15 && player.getY() < 270) {
            nearEnd = false;
            return true;
        }
        return false;
    }

    public final TiledStage nextStage() {
        try {
            enemies = null;
            sprites = null;
            spawnQueue = null;
            CharacterFactory.getInstance().releaseMiddleStage();
            // viewWidth, viewHeight and limitX become the boss stage's x, y and z; an IOException
            // from its image loading yields null.
            return new BossStage3(player, viewWidth, viewHeight, limitX);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
