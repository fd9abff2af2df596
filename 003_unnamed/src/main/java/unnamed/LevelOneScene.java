package unnamed;

import java.io.IOException;
import java.util.Vector;

import com.rennovel.mygame.game.CharacterFactory;

/**
 * Level 1 gameplay scene.
 * Sets up enemies, layers and the spawn queue, checks the win
 * condition and builds Boss Stage 2.
 */
public final class LevelOneScene extends MapBase {
    /**
     * Constructs Level 1.
     *
     * @param hero player instance to use as controlled character
     * @param heroMaxHeight passed to the base scene
     * @param currentY passed to the base scene
     * @param groundLevel passed to the base scene
     */
    public LevelOneScene(Hero hero, int heroMaxHeight, int currentY, int groundLevel) throws IOException {
        super(hero, heroMaxHeight, currentY, groundLevel);
        
        CharacterFactory factory = CharacterFactory.getInstance();

        // 1. POPULATE ENEMIES
        enemies.addElement(factory.createFootSoldier(60, 189, 100, 143));
        enemies.addElement(factory.createStriker(160, 189, 100, 143));
        enemies.addElement(factory.createMech(100, 189, 100, 143));
        enemies.addElement(factory.createBrawler(200, 169, 100, 143));
        
        enemies.addElement(factory.createMech(500, 110, 90, 562));
        enemies.addElement(factory.createBrawler(610, 90, 90, 562));

        enemies.addElement(factory.createRoadie(810, 17, 100, 780));
        enemies.addElement(factory.createRoadie(810, 17, 100, 900));
        enemies.addElement(factory.createRoadie(1000, 17, 100, 900));
        
        enemies.addElement(factory.createStriker(1000, 110, 100, 1070));
        enemies.addElement(factory.createBrawler(1100, 90, 100, 1070));
        
        enemies.addElement(factory.createStriker(1350, 110, 100, 1330));
        enemies.addElement(factory.createGuard(1400, 90, 100, 1330));
        
        enemies.addElement(factory.createFootSoldier(1540, 190, 70, 1540));
        enemies.addElement(factory.createGuard(1700, 100, 70, 1700));
        enemies.addElement(factory.createBrawler(1850, 80, 70, 1800));

        // Load enemy and sprite resources
        updateEnemies();
        updateSprites();

        // 2. LAYERS2
        try {
            // An exception from any put skips the remaining layers, but construction still
            // continues.
            Anchor backgroundAnchor = new Anchor(0, 240);
            layers2.put(factory.getLevelOneBackgroundKey(), backgroundAnchor);
            
            Anchor mushroomAnchor = new Anchor(435, 160);
            layers2.put(factory.getEnemyKey(), mushroomAnchor);
            
            Anchor itemSpotAnchor = new Anchor(619, 66);
            layers2.put(factory.getItemKey(), itemSpotAnchor);
            
        } catch (Exception anchorException) {
            // Silently ignore errors while filling the layers
        }

        // 3. Spawn queue
        spawnQueue = new Vector();
        // A single wave at x = 1900, the map width. checkWin requires this queue to be empty.
        spawnQueue.addElement(new Wave(1900)); 

        // 4. Other base scene fields
        mapLayer = factory.getBackgroundKey();
        scrollSpeed = 0;
        
        // Initialize Hero
        player.setPosition(5, 150);
        insertLayer(player.getSprite(), 0);

        factory.initLevelOne(this);
        // limitX is handed on to BossStage2 in nextStage.
        limitX = 500;
        setCamera(0, 0);
    }
    
    /**
     * Checks if the player has won the level.
     * Win condition: spawn queue empty AND player passed x=1840.
     *
     * @return true if victory conditions met
     */
    public final boolean checkWin() {
        // Both conditions are required; passing x = 1840 with spawnQueue still queued does not win.
        if (spawnQueue.isEmpty() && player.getX() > 1840) { 
            return true;
        }
        return false;
    }
    
    /**
     * Returns the total map width for Level 1.
     *
     * @return map width in pixels (1900)
     */
    public final int getMapWidth() {
        return 1900; 
    }

    /**
     * Releases the level resources and builds Boss Stage 2 with the
     * current hero and viewWidth.
     *
     * @return new BossStage2 instance, or null if creation failed
     */
    public final TiledStage nextStage() {
        try {
            // References are dropped and gc is requested before BossStage2 is built, so this
            // level's data can be reclaimed while the next stage loads. Afterwards these fields
            // are null and the scene must not be updated or checked again. On IOException the
            // method returns null with the fields already cleared.
            mapLayer = null;
            layers2 = null;
            backImage = null;
            enemies = null;
            sprites = null;
            spawnQueue = null;
            Runtime.getRuntime().gc();
            return new BossStage2(player, viewWidth, viewHeight, limitX);
        } catch (IOException exception) {
            exception.printStackTrace();
            return null;
        }
    }
}
