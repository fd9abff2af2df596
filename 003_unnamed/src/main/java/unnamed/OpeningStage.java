/*
 * First stage: the constructor fills enemies, health-bar sprites and a cursor effect from
 * CharacterFactory, puts the player near the bottom-left of the opening map and starts the camera
 * at the left edge. checkWin needs an empty enemy list and the player in the top-left exit corner.
 * nextStage drops the lists, releases this stage's registration and builds MiddleStage with the
 * same player.
 */
package unnamed;

import java.io.IOException;

import com.rennovel.mygame.game.CharacterFactory;

public final class OpeningStage extends BaseMap {
    public OpeningStage(Hero player, int x, int y, int z) {
        // The z argument is ignored; 0 is passed to the superclass instead.
        super(player, x, y, 0);

        CharacterFactory f = CharacterFactory.getInstance();

        enemies.addElement(f.createStriker(225, 1239, 50, 235));
        enemies.addElement(f.createFootSoldier(266, 1239, 50, 235));

        enemies.addElement(f.createBrawler(350, 1154, 60, 390));
        enemies.addElement(f.createGuard(420, 1154, 60, 390));

        enemies.addElement(f.createFootSoldier(300, 1076, 70, 360));
        enemies.addElement(f.createMech(400, 1076, 70, 360));

        enemies.addElement(f.createStriker(90, 873, 90, 90));
        enemies.addElement(f.createBrawler(90, 873, 90, 90));

        enemies.addElement(f.createRobot(200, 801, 100, 300));
        enemies.addElement(f.createFootSoldier(400, 801, 100, 300));

        enemies.addElement(f.createMech(80, 750, 50, 50));

        enemies.addElement(f.createFootSoldier(240, 709, 30, 270));

        enemies.addElement(f.createMech(235, 565, 20, 235));

        enemies.addElement(f.createFootSoldier(240, 400, 120, 285));
        enemies.addElement(f.createGuard(400, 380, 120, 285));
        enemies.addElement(f.createStriker(300, 400, 120, 285));
        enemies.addElement(f.createBrawler(200, 380, 120, 285));
        updateEnemies();

        sprites.addElement(f.createHealthBar(137, 1096));
        sprites.addElement(f.createHealthBar(4, 1032));
        effects.addElement(f.createCursor(10, 930, 2));
        updateSprites();

        mapLayer = f.createOpeningMap();
        scrollSpeed = 0;
        // The player starts at (23, 1237), inside the left-edge view that the camera opens on.
        this.player.setPosition(23, 1237);
        insertLayer(this.player.getSprite(), 0);
        // This registration is paired with releaseOpeningStage in nextStage.
        f.registerOpeningStage(this);

        limitX = mapLayer.getHeight() + 100;
        scrollLimit = getMapWidth();
        // x 0 keeps the left edge in view, and y = map height - view height + 100 shows the bottom
        // of the map.
        setCamera(0, mapLayer.getHeight() - viewHeight + 100);
    }

    public final boolean checkWin() {
        // The exit corner is x below 15 and y below 260. nearEnd is raised there even with enemies
        // left; for example, at (10, 250) with one enemy it is set and false is returned.
        if (player.getX() < 15 && player.getY() < 260) {
            nearEnd = true;
        }

        if (enemies.isEmpty() && player.getX() < 15 && player.getY() < 260) {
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
            CharacterFactory.getInstance().releaseOpeningStage();
            // The new stage gets viewWidth, viewHeight and limitX as x, y and z; an IOException
            // from its constructor yields null.
            return new MiddleStage(player, viewWidth, viewHeight, limitX);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
