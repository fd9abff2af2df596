/*
 * Sets up and runs the first stage. The constructor fills the enemy list, adds one effect, anchors
 * three map layers and queues three waves with rising thresholds (570, 950, 1184). It then places
 * the hero and sets the camera. Removing an enemy can clear the head wave, which starts a blink
 * and opens scrolling up to 1680. update() tops up a fight past x 760 with random enemies in pairs
 * until tick reaches 12. nextStage() drops this stage's collections before building the next
 * scene.
 */
package unnamed;

import java.io.IOException;

import com.rennovel.mygame.game.CharacterFactory;

public final class FirstStage extends MapBase {

    public FirstStage (final Hero hero, final int proxy, final int proxy2, final int proxy3) throws IOException {
        super (hero, proxy, proxy2, proxy3);
        final CharacterFactory f = CharacterFactory.getInstance ();
        enemies.addElement(f.createRoadie (500, 110, 100, 400));
        enemies.addElement(f.createRoadie (400, 110, 100, 400));
        enemies.addElement(f.createRoadie (400, 110, 100, 400));
        enemies.addElement(f.createRoadie (500, 110, 100, 400));
        enemies.addElement(f.createMech (200, 197, 70, 170));
        enemies.addElement(f.createBrawler (150, 177, 70, 170));
        enemies.addElement(f.createStriker (780, 30, 120, 780));
        enemies.addElement(f.createBrawler (850, 10, 120, 780));
        enemies.addElement(f.createStriker (890, 30, 120, 780));
        enemies.addElement(f.createBrawler (850, 10, 120, 780));
        updateEnemies ();
        effects.addElement (f.createCursor (649, 244, 2));
        try {
            // An exception from the factory or a put is swallowed, so the layers after it are
            // skipped but the constructor carries on.
            layers2.put (f.getStageOneMap (), new Anchor (0, 240));

            layers2.put (f.getCommonLayer (), new Anchor (226, 160));

            layers2.put (f.getStageOneLayer (), new Anchor (571, 79));
        } catch (final Exception ignored) {
        }
        // Waves are taken from the front only, so thresholds must be queued in ascending order.
        spawnQueue.addElement (new Wave (570));
        spawnQueue.addElement (new Wave (950));
        spawnQueue.addElement (new Wave (1184));
        mapLayer = f.getStageOneMap ();
        scrollSpeed = 0;
        hero.setPosition (10, 200);
        insertLayer (hero.getSprite (), 0);
        f.setupStageOne (this);
        // limitX is handed on unchanged to the scene built by nextStage().
        limitX = 500;
        setCamera (0, 0);
    }

    public final void onEnemyRemoved (final Enemy e) {
        enemies.removeElement (e);
        if (spawnQueue.isEmpty ()) {
            return;
        }
        // Only the head wave is checked. For example, with threshold 570 any remaining non-pickup
        // enemy whose getDepth() is below 570 keeps it queued.
        final Wave wave = (Wave) spawnQueue.elementAt (0);

        for (int i = 0; i < enemies.size (); i++) {
            final Enemy rb = (Enemy) enemies.elementAt (i);
            if (rb instanceof Pickup) continue;
            if (rb.getDepth () < wave.scoreThreshold) //Contains one or more enemies unhandled by wave (depth < score)
            {
                return;
            }
        }
        // Once spawning has used up its budget (tick 12 or more) and the stage isn't finished, the
        // lower bound set by update() is released.
        if (tick >= 12 && !finished) {
            minX = 0;
        }

        // While the player is still in the fight past x 700 and spawning continues, the bound is
        // released but the wave stays queued.
        if (tick < 12 && player.getX () > 700) {
            minX = 0;
            return;
        }

        // Popping the wave before opening scrolling means each wave is cleared only once.
        spawnQueue.removeElement (wave);
        blinking = true;
        final BlinkTask blinker = new BlinkTask (20, this);
        com.rennovel.mygame.game.GameTimer.timer.schedule (blinker, 0, 100);
        System.currentTimeMillis ();
        setScrollLimit (1680);
    }

    public final void update () {
        updateCamera ();
        onStep ();
        // Each call that finds fewer than two enemies spawns one enemy just left of the view and
        // one near its right edge, then adds 2 to tick. For example, cameraX 700 with viewWidth
        // 240 spawns at x 680 and 930.
        if (player.getX () > 760) {
            if (tick >= 12) {
                return;
            }
            minX = 700;
            if (getEnemies ().size () < 2) {
                try {
                    final Enemy en = com.rennovel.mygame.game.CharacterFactory.getInstance ().createRandomEnemy (cameraX - 20, player.getY (), 1000, player.getX ());
                    enemies.addElement (en);
                    insertLayer (en.getSprite (), 1);
                    
                    final Enemy en2 = com.rennovel.mygame.game.CharacterFactory.getInstance ().createRandomEnemy (cameraX + viewWidth - 10, player.getY (), 1000, player.getX ());
                    enemies.addElement (en2);
                    insertLayer (en2.getSprite (), 1);
                    tick += 2;
                } catch (final IOException e) {
                    e.printStackTrace ();
                }

            }
        }
    }

    public final int getMapWidth () {
        return 1680;
    }

    public final boolean checkWin () {
        return (player.getX () > 1060);
    }

    public final TiledStage nextStage () {
        LevelOneScene ret = null;
        try {
            // References are cleared before gc() so the old stage's data can be reclaimed before
            // the next scene allocates its own. On IOException the method returns null.
            mapLayer = null;
            layers2 = null;
            backImage = null;
            enemies = null;
            sprites = null;
            spawnQueue = null;
            Runtime.getRuntime ().gc ();
            ret = new LevelOneScene (player, viewWidth, viewHeight, limitX);
        } catch (final IOException e) {
            e.printStackTrace ();
        }
        return ret;
    }
}
