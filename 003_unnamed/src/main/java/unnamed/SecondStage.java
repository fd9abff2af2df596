/*
 * Sets up and runs the second stage. The constructor places seventeen enemies, one effect and four
 * anchored layers, and queues waves at 1095, 1550 and 2000. It then places the hero and camera. As
 * in FirstStage, removing the last enemy below the head wave's threshold pops that wave, starts a
 * blink and opens scrolling to the map width. Past x 1300, update() spawns random enemies in
 * pairs, clamped to the region between 1220 and 1500, until tick reaches 12. nextStage() clears
 * this stage's collections and builds a FirstStage.
 */
package unnamed;

import java.io.IOException;

import com.rennovel.mygame.game.CharacterFactory;

public final class SecondStage extends MapBase {

    public SecondStage (final unnamed.Hero hero, final int proxy, final int proxy2, final int proxy3) throws IOException {
        super (hero, proxy, proxy2, proxy3);
        final CharacterFactory f = CharacterFactory.getInstance ();


        // Arguments follow the same pattern as FirstStage. The last value of each group of enemies
        // often repeats, for example 700 for the roadies and 935 for the pair near x 835.
        enemies.addElement(f.createRoadie (600, 45, 150, 700));
        enemies.addElement(f.createRoadie (650, 45, 150, 700));
        enemies.addElement(f.createRoadie (700, 45, 200, 700));
        enemies.addElement(f.createRoadie (800, 45, 150, 700));
        enemies.addElement(f.createMech (140, 176, 90, 200));
        enemies.addElement(f.createBrawler (250, 156, 90, 180));



        enemies.addElement(f.createRobot (400, 118, 100, 400));

        enemies.addElement(f.createFootSoldier (635, 205, 100, 635));
        enemies.addElement(f.createStriker (700, 205, 100, 595));
        enemies.addElement(f.createBrawler (550, 205, 80, 605));


        enemies.addElement(f.createFootSoldier (835, 120, 100, 935));
        enemies.addElement(f.createBrawler (1000, 100, 100, 935));
        enemies.addElement(f.createStriker (1200, 100, 100, 1250));

        enemies.addElement(f.createBrawler (1300, 100, 100, 1250));

        enemies.addElement(f.createFootSoldier (1350, 100, 100, 1300));
        enemies.addElement(f.createStriker (1400, 100, 100, 1350));
        enemies.addElement(f.createBrawler (1450, 100, 100, 1350));

        updateEnemies ();


        effects.addElement (f.createCursor (485, 241, 2));
        // Called after the effect is added, unlike FirstStage, which calls only updateEnemies().
        updateSprites ();
        // Any exception from the factory or a put is swallowed, so later layers are skipped but
        // the stage is still built.
        try {
            layers2.put (f.getStageTwoMap (), new Anchor (0, 240));

            layers2.put (f.getStageTwoLayer (), new Anchor (289, 165));

            layers2.put (f.getCommonLayer (), new Anchor (486, 92));

            layers2.put (f.getStageTwoExtraLayer (), new Anchor (1152, 156));
        } catch (final Exception ignored) {
        }
        spawnQueue.addElement (new Wave (1095));
        spawnQueue.addElement (new Wave (1550));
        spawnQueue.addElement (new Wave (2000));
        mapLayer = f.getStageTwoMap ();
        scrollSpeed = 0;
        hero.setPosition (10, 200);
        insertLayer (hero.getSprite (), 0);
        f.setupStageTwo (this);
        limitX = 500;
        setCamera (0, 0);
    }

    public final void onEnemyRemoved (final Enemy e) {
        enemies.removeElement (e);
        if (spawnQueue.isEmpty ()) {
            return;
        }
        final Wave wave = (Wave) spawnQueue.elementAt (0);

        // The wave stays queued while any non-pickup enemy has getDepth() below its threshold, for
        // example an enemy at depth 1000 against threshold 1095.
        for (int i = 0; i < enemies.size (); i++) {
            final Enemy rb = (Enemy) enemies.elementAt (i);
            if (rb instanceof Pickup) continue;
            if (rb.getDepth () < wave.scoreThreshold) //Contains one or more enemies unhandled by wave (depth < score)
            {
                return;
            }
        }
        // Unlike FirstStage, minX is released here without checking finished.
        if (tick >= 12) {
            minX = 0;
        }

        // While spawning is still active and the player is past 1150, the wave stays queued.
        // Unlike FirstStage, minX is not touched.
        if (tick < 12 && player.getX () > 1150) {
            return;
        }

        spawnQueue.removeElement (wave);
        blinking = true;
        final BlinkTask blinker = new BlinkTask (20, this);
        com.rennovel.mygame.game.GameTimer.timer.schedule (blinker, 0, 100);
        System.currentTimeMillis ();
        setScrollLimit (getMapWidth ());
    }

    public final void update () {
        updateCamera ();
        onStep ();
        if (player.getX () > 1300) {
            if (tick >= 12) {
                return;
            }
            if (getEnemies ().size () < 2) {
                try {
                    int leftX, rightX;

                    // The left spawn point is cameraX − 20 but no less than 1220. For example,
                    // cameraX 1200 gives 1180, which is raised to 1220.
                    if (cameraX - 20 < 1220) {
                        leftX = 1220;
                    } else {
                        leftX = cameraX - 20;
                    }
                    // Unlike FirstStage, the spawn y is cameraY rather than the player's y.
                    final Enemy en = com.rennovel.mygame.game.CharacterFactory.getInstance ().createRandomEnemy (leftX, cameraY, 1000, player.getX ());
                    enemies.addElement (en);
                    insertLayer (en.getSprite (), 1);

                    // The right spawn point is cameraX + viewWidth + 20 but no more than 1500. For
                    // example, cameraX 1200 with viewWidth 240 gives 1460, which is kept.
                    if (cameraX + viewWidth + 20 > 1500) {
                        rightX = 1500;
                    } else {
                        rightX = cameraX + viewWidth + 20;
                    }

                    final Enemy en2 = com.rennovel.mygame.game.CharacterFactory.getInstance ().createRandomEnemy (rightX, cameraY, 1000, player.getX ());
                    enemies.addElement (en2);
                    insertLayer (en2.getSprite (), 1);
                    // Each pair adds 2, so the spawning stops once tick reaches 12.
                    tick += 2;
                } catch (final IOException e) {
                    e.printStackTrace ();
                }

            }
        }
    }

    public final boolean checkWin () {
        // The win needs both conditions: x past 1620 and y below 180 on screen, that is, a larger
        // y.
        return (player.getX () > 1620 && player.getY () > 180);
    }

    public final TiledStage nextStage () {
        FirstStage ret = null;
        try {
            // References are cleared before gc() so this stage's data can be reclaimed before the
            // FirstStage allocates its own. On IOException the method returns null.
            mapLayer = null;
            layers2 = null;
            backImage = null;
            enemies = null;
            sprites = null;
            spawnQueue = null;
            Runtime.getRuntime ().gc ();
            ret = new FirstStage (player, viewWidth, viewHeight, limitX);
        } catch (final IOException e) {
            e.printStackTrace ();
        }
        return ret;
    }
}
