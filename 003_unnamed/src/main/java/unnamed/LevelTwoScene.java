package unnamed;

import java.io.IOException;
import java.util.Vector;

import com.rennovel.mygame.game.CharacterFactory;

/**
 * Level 2 gameplay scene.
 * Sets up enemies, layers and the spawn queue, checks the win
 * condition and builds SecondStage on completion.
 */
public final class LevelTwoScene extends MapBase {
    
    /**
     * Constructs Level 2.
     *
     * @param hero player instance to use as controlled character
     * @param heroMaxHeight passed to the base scene
     * @param currentY passed to the base scene
     * @param groundLevel unused; the base scene gets 0
     */
    public LevelTwoScene(Hero hero, int heroMaxHeight, int currentY, int groundLevel) {
        // groundLevel is not forwarded; the base scene always receives 0.
        super(hero, heroMaxHeight, currentY, 0);
        
        CharacterFactory factory = CharacterFactory.getInstance();

        // 1. POPULATE ENEMIES
        enemies.addElement(factory.createRoadie(130, 195, 60, 100));
        enemies.addElement(factory.createRoadie(110, 195, 60, 120));
        enemies.addElement(factory.createRoadie(100, 195, 60, 160));
        enemies.addElement(factory.createRoadie(220, 195, 60, 160));
        enemies.addElement(factory.createMech(200, 100, 90, 284));
        enemies.addElement(factory.createBrawler(380, 100, 90, 314));
        enemies.addElement(factory.createMech(462, 195, 65, 462));
        enemies.addElement(factory.createSpecialEffect(743, 215, 2));
        enemies.addElement(factory.createStriker(780, 120, 100, 820));
        enemies.addElement(factory.createBrawler(850, 100, 100, 820));
        enemies.addElement(factory.createStriker(890, 120, 100, 970));
        enemies.addElement(factory.createBrawler(1020, 100, 100, 970));

        // Load resources
        updateEnemies();

        // 2. LAYERS2
        try {
            // Background
            Anchor backgroundAnchor = new Anchor(0, 240);
            // An exception from either put skips the remaining layer, but construction still
            // continues.
            layers2.put(factory.getBackgroundKey(), backgroundAnchor);
            
            // Overlay
            Anchor overlayAnchor = new Anchor(187, 169);
            layers2.put(factory.getOverlayKey(), overlayAnchor);
            
        } catch (Exception anchorException) {
            // Silently ignore errors while filling the layers
        }

        // 3. Spawn queue
        spawnQueue = new Vector();
        // checkWin requires this queue to be empty as well as x past 1130.
        spawnQueue.addElement(new Wave(2000)); 

        // 4. Other base scene fields
        mapLayer = factory.getBackgroundKey();
        scrollSpeed = 0;
        
        // Initialize Hero
        hero.setPosition(10, 20);
        insertLayer(hero.getSprite(), 0);

        factory.initLevelTwo(this);
        // limitX is handed on to SecondStage in nextStage.
        limitX = 500;
        setCamera(0, 0);
    }
    
    /**
     * Checks if the player has won the level.
     * Win condition: spawn queue empty AND player passed x=1130.
     *
     * @return true if victory conditions met
     */
    public final boolean checkWin() {
        if (spawnQueue.isEmpty() && player.getX() > 1130) { 
            return true;
        }
        return false;
    }
    
    /**
     * Returns the total map width for Level 2.
     *
     * @return map width in pixels (1184)
     */
    public final int getMapWidth() {
        return 1184; 
    }

    /**
     * Releases the level resources and builds SecondStage with the
     * current hero and viewWidth.
     *
     * @return new SecondStage instance, or null if creation failed
     */
    public final TiledStage nextStage() {
        try {
            // References are dropped and gc is requested before SecondStage is built. Afterwards
            // the scene must not be used again. On IOException the method returns null with the
            // fields already cleared.
            mapLayer = null;
            layers2 = null;
            backImage = null;
            enemies = null;
            sprites = null;
            spawnQueue = null;
            Runtime.getRuntime().gc();
            return new SecondStage(player, viewWidth, viewHeight, limitX);
        } catch (IOException exception) {
            exception.printStackTrace();
            return null;
        }
    }
}
