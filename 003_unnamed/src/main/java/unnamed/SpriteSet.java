/*
 * Supplies the menu sprites, the character, enemy, boss and item images, and the tile layers of
 * each stage type. Most images go through one cache keyed by resource path, so repeated getters
 * share one Image until a release method clears it. Layers come two ways: ScrollingMap and MapBase
 * layers are built lazily by getters and then reused, while tower and EffectMap layers are rebuilt
 * by a create call, handed to the stage by the matching register or configure call, and dropped by
 * the matching release call. placeLayers positions MapBase layers from each stage's layers2 table.
 */
package unnamed;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

/**
 * The game's images and frame tables. Creating one loads nothing; each getter loads what it
 * returns.
 */
public class SpriteSet {

    /** The menu banner plays once through to its last frame. */
    public int[] bannerSequence = {0, 1};

    /**
     * Nothing is loaded here; each image or layer is made on the first call that asks for it.
     */
    public SpriteSet() {
    }

    /** The bar behind the main menu's option, 240x30 frames. */
    public Sprite createBanner() throws IOException {
        // Bypasses the cache, so each call loads a new Image; Sprite throws
        // IllegalArgumentException unless the image's width is a multiple of 240 and its height a
        // multiple of 30.
        return new Sprite(Image.createImage("/images/menu/banner.png"), 240, 30);
    }

    /** The animated arrows beside the main menu's option, 10x10 frames. */
    public Sprite createArrow() throws IOException {
        // Also uncached; a 30x20 sheet, for example, gives six 10x10 frames.
        return new Sprite(Image.createImage("/images/menu/arrow.png"), 10, 10);
    }

    // ------------------- Gameplay: images, frame tables, stage layers -------------------
    // Every sheet is a 3x3 grid of frames; its table plays frames 0 to 4. A square grid, because
    // MicroEmulator's pixel-level collision finds a frame's column with the sheet's row count.
    // The weapon overlays, which Hero.paint reads as one row, hold their five frames in a row.
    private static final int[] FIVE = {0, 1, 2, 3, 4};

    /**
     * Every field set to FIVE holds the same array object, so writing an element through one table
     * changes every table that shares it.
     */
    public int[] leonardoWalkFrames = FIVE, leonardoPoseFrames = FIVE, leonardoPoseAltFrames = FIVE,
            leonardoStandFrames = FIVE, leonardoSitFrames = FIVE, leonardoHitFrames = FIVE,
            leonardoAttack5Frames = FIVE, leonardoJumpFrames = FIVE, leonardoDropFrames = FIVE,
            leonardoSkillFrames = FIVE, leonardoAttack1Frames = FIVE, leonardoAttack2Frames = FIVE,
            leonardoAttack3Frames = FIVE, leonardoAttack4Frames = FIVE;
    /**
     * Each character gets the same set of tables as Leonardo, without the alternate pose table.
     */
    public int[] michelangeloWalkFrames = FIVE, michelangeloPoseFrames = FIVE, michelangeloStandFrames = FIVE,
            michelangeloSitFrames = FIVE, michelangeloHitFrames = FIVE, michelangeloAttack5Frames = FIVE,
            michelangeloJumpFrames = FIVE, michelangeloDropFrames = FIVE, michelangeloSkillFrames = FIVE,
            michelangeloAttack1Frames = FIVE, michelangeloAttack2Frames = FIVE, michelangeloAttack3Frames = FIVE,
            michelangeloAttack4Frames = FIVE;
    public int[] raphaelWalkFrames = FIVE, raphaelPoseFrames = FIVE, raphaelStandFrames = FIVE,
            raphaelSitFrames = FIVE, raphaelHitFrames = FIVE, raphaelAttack5Frames = FIVE,
            raphaelJumpFrames = FIVE, raphaelDropFrames = FIVE, raphaelSkillFrames = FIVE,
            raphaelAttack1Frames = FIVE, raphaelAttack2Frames = FIVE, raphaelAttack3Frames = FIVE,
            raphaelAttack4Frames = FIVE;
    /**
     * flashFrames sits with Donatello's tables but drives the shared flash image loaded by
     * prepareHero.
     */
    public int[] donatelloWalkFrames = FIVE, donatelloPoseFrames = FIVE, donatelloStandFrames = FIVE,
            donatelloSitFrames = FIVE, donatelloHitFrames = FIVE, donatelloAttack5Frames = FIVE,
            donatelloJumpFrames = FIVE, donatelloDropFrames = FIVE, donatelloSkillFrames = FIVE,
            donatelloAttack1Frames = FIVE, donatelloAttack2Frames = FIVE, donatelloAttack3Frames = FIVE,
            donatelloAttack4Frames = FIVE, flashFrames = FIVE;
    /**
     * Plain enemies have walk, stand, drop, hit and attack tables; the shooting kinds add a shoot
     * table.
     */
    public int[] footWalkFrames = FIVE, footStandFrames = FIVE, footDropFrames = FIVE, footHitFrames = FIVE,
            footAttackFrames = FIVE;
    public int[] roadieWalkFrames = FIVE, roadieStandFrames = FIVE, roadieDropFrames = FIVE,
            roadieHitFrames = FIVE, roadieAttackFrames = FIVE;
    public int[] strikerWalkFrames = FIVE, strikerStandFrames = FIVE, strikerDropFrames = FIVE,
            strikerHitFrames = FIVE, strikerShootFrames = FIVE, strikerAttackFrames = FIVE;
    public int[] brawlerWalkFrames = FIVE, brawlerStandFrames = FIVE, brawlerDropFrames = FIVE,
            brawlerHitFrames = FIVE, brawlerAttackFrames = FIVE;
    public int[] guardWalkFrames = FIVE, guardStandFrames = FIVE, guardDropFrames = FIVE,
            guardHitFrames = FIVE, guardAttackFrames = FIVE;
    public int[] mechWalkFrames = FIVE, mechStandFrames = FIVE, mechDropFrames = FIVE, mechHitFrames = FIVE,
            mechShootFrames = FIVE;
    /**
     * The robot adds beam and effect tables to a shooter's set.
     */
    public int[] robotWalkFrames = FIVE, robotStandFrames = FIVE, robotDropFrames = FIVE,
            robotHitFrames = FIVE, robotShootFrames = FIVE, robotBeamFrames = FIVE, robotEffectFrames = FIVE;
    /**
     * Bosses carry several attack tables each, one per attack.
     */
    public int[] armaggonWalkFrames = FIVE, armaggonStandFrames = FIVE, armaggonDropFrames = FIVE,
            armaggonHitFrames = FIVE, armaggonAttack1Frames = FIVE, armaggonAttack2Frames = FIVE,
            armaggonAttack3Frames = FIVE;
    /**
     * triceratronAttack1Frames is the one table with its own array and only four frames, 0 to 3,
     * so it never shows the grid's fifth frame.
     */
    public int[] triceratronWalkFrames = FIVE, triceratronStandFrames = FIVE, triceratronDropFrames = FIVE,
            triceratronHitFrames = FIVE, triceratronAttack1Frames = {0, 1, 2, 3}, triceratronAttack2Frames = FIVE,
            triceratronAttack3Frames = FIVE;
    public int[] shredderWalkFrames = FIVE, shredderStandFrames = FIVE, shredderDropFrames = FIVE,
            shredderHitFrames = FIVE, shredderAttack1Frames = FIVE, shredderAttack2Frames = FIVE,
            shredderAttack3Frames = FIVE, shredderAttack4Frames = FIVE, shredderEffectFrames = FIVE;
    /**
     * The metal turtle is the only sheet set with die and bang tables.
     */
    public int[] metalTurtleWalkFrames = FIVE, metalTurtleStandFrames = FIVE, metalTurtleDieFrames = FIVE,
            metalTurtleBangFrames = FIVE, metalTurtleHitFrames = FIVE, metalTurtleAttack1Frames = FIVE,
            metalTurtleAttack2Frames = FIVE, metalTurtleAttack3Frames = FIVE, metalTurtleBulletFrames = FIVE;
    /**
     * Item and health-bar tables share FIVE like the rest.
     */
    public int[] pickupFrames = FIVE, healthBarFrames = FIVE, healthBarBlinkFrames = FIVE;
    public int[] topSequence = FIVE, bottomSequence = FIVE;

    /**
     * Maps a resource path to its loaded Image; entries stay until one of the release methods
     * clears the whole table.
     */
    private Hashtable images = new Hashtable();

    /** Loads an image once; the release methods below let the cache go. */
    private Image image(String name) {
        // A hit returns the cached Image without touching the resource.
        Image img = (Image) images.get(name);
        if (img == null) {
            try {
                // On IOException the trace is printed, nothing is cached and null is returned, so
                // the next call for the same path tries the load again.
                img = Image.createImage(name);
                images.put(name, img);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return img;
    }

    public void prepareHero() throws IOException {
        // Loads eagerly and outside image(), so a missing file throws to the caller instead of
        // returning null; it also replaces any flash image already cached.
        images.put("/images/characters/flashimg.png", Image.createImage("/images/characters/flashimg.png"));
    }

    /**
     * All the character getters go through the cache, so two calls for the same sheet return the
     * same Image.
     */
    public Image leonardoWalkImage() { return image("/images/characters/leonardowalkimg.png"); }
    public Image leonardoWalkWeaponImage() { return image("/images/characters/leonardoweaponwalk.png"); }
    public Image leonardoPoseImage() { return image("/images/characters/leonardoposeimg.png"); }
    public Image leonardoJumpImage() { return image("/images/characters/leonardojumpimg.png"); }
    public Image michelangeloWalkImage() { return image("/images/characters/michelangelo/michelangelowalkimg.png"); }
    public Image michelangeloPoseImage() { return image("/images/characters/michelangelo/michelangeloposeimg.png"); }
    public Image michelangeloJumpImage() { return image("/images/characters/michelangelo/michelangelojumpimg.png"); }
    public Image michelangeloSkillWeaponImage() { return image("/images/characters/michelangelo/michelangeloskillweaponimg.png"); }
    public Image raphaelWalkImage() { return image("/images/characters/raphael/raphaelwalkimg.png"); }
    public Image raphaelWalkWeaponImage() { return image("/images/characters/raphael/raphaelwalkweaponimg.png"); }
    public Image raphaelPoseImage() { return image("/images/characters/raphael/raphaelposeimg.png"); }
    public Image raphaelJumpImage() { return image("/images/characters/raphael/raphaeljumpimg.png"); }
    public Image donatelloWalkImage() { return image("/images/characters/donatello/donatellowalkimg.png"); }
    public Image donatelloWalkWeaponImage() { return image("/images/characters/donatello/donatellowalkweaponimg.png"); }
    public Image donatelloPoseImage() { return image("/images/characters/donatello/donatelloposeimg.png"); }
    public Image donatelloJumpImage() { return image("/images/characters/donatello/donatellojumpimg.png"); }
    /**
     * Returns what prepareHero cached; after a release cleared the cache, image() reloads it from
     * the same path.
     */
    public Image flashImage() { return image("/images/characters/flashimg.png"); }

    /** The special attack's overlay, placed and animated by Hero. */
    public Sprite heroEffect() {
        // The overlay's five frames sit in one row: a 200x40 image gives 40x40 frames.
        Image img = image("/images/characters/skilleffectimg.png");
        // If the load failed, img is null and getWidth throws a NullPointerException here.
        return new Sprite(img, img.getWidth() / 5, img.getHeight());
    }

    /**
     * Enemy sheets are cached the same way as the characters'.
     */
    public Image footWalkImage() { return image("/images/enemies/footwalkimg.png"); }
    public Image footStandImage() { return image("/images/enemies/footstandimg.png"); }
    public Image footDropImage() { return image("/images/enemies/footdropimg.png"); }
    public Image footHitImage() { return image("/images/enemies/foothitimg.png"); }
    public Image footAttackImage() { return image("/images/enemies/footattackimg.png"); }
    public Image roadieWalkImage() { return image("/images/enemies/roadiewalkimg.png"); }
    public Image roadieStandImage() { return image("/images/enemies/roadiestandimg.png"); }
    public Image roadieDropImage() { return image("/images/enemies/roadiedropimg.png"); }
    public Image roadieHitImage() { return image("/images/enemies/roadiehitimg.png"); }
    public Image roadieAttackImage() { return image("/images/enemies/roadieattackimg.png"); }
    public Image strikerWalkImage() { return image("/images/enemies/strikerwalkimg.png"); }
    public Image strikerStandImage() { return image("/images/enemies/strikerstandimg.png"); }
    public Image strikerDropImage() { return image("/images/enemies/strikerdropimg.png"); }
    public Image strikerHitImage() { return image("/images/enemies/strikerhitimg.png"); }
    public Image strikerShootImage() { return image("/images/enemies/strikershootimg.png"); }
    public Image strikerAttackImage() { return image("/images/enemies/strikerattackimg.png"); }
    /**
     * Bullet images have no frame table in this class.
     */
    public Image strikerBulletImage() { return image("/images/enemies/strikerbulletimg.png"); }
    public Image brawlerWalkImage() { return image("/images/enemies/brawlerwalkimg.png"); }
    public Image brawlerStandImage() { return image("/images/enemies/brawlerstandimg.png"); }
    public Image brawlerDropImage() { return image("/images/enemies/brawlerdropimg.png"); }
    public Image brawlerHitImage() { return image("/images/enemies/brawlerhitimg.png"); }
    public Image brawlerAttackImage() { return image("/images/enemies/brawlerattackimg.png"); }
    public Image guardWalkImage() { return image("/images/enemies/guardwalkimg.png"); }
    public Image guardStandImage() { return image("/images/enemies/guardstandimg.png"); }
    public Image guardDropImage() { return image("/images/enemies/guarddropimg.png"); }
    public Image guardHitImage() { return image("/images/enemies/guardhitimg.png"); }
    public Image guardAttackImage() { return image("/images/enemies/guardattackimg.png"); }
    public Image mechWalkImage() { return image("/images/enemies/mechwalkimg.png"); }
    public Image mechStandImage() { return image("/images/enemies/mechstandimg.png"); }
    public Image mechDropImage() { return image("/images/enemies/mechdropimg.png"); }
    public Image mechHitImage() { return image("/images/enemies/mechhitimg.png"); }
    public Image mechShootImage() { return image("/images/enemies/mechshootimg.png"); }
    public Image mechBulletImage() { return image("/images/enemies/mechbulletimg.png"); }
    public Image robotWalkImage() { return image("/images/enemies/robotwalkimg.png"); }
    public Image robotStandImage() { return image("/images/enemies/robotstandimg.png"); }
    public Image robotDropImage() { return image("/images/enemies/robotdropimg.png"); }
    public Image robotHitImage() { return image("/images/enemies/robothitimg.png"); }
    public Image robotShootImage() { return image("/images/enemies/robotshootimg.png"); }
    public Image robotBeamImage() { return image("/images/enemies/robotbeamimg.png"); }
    public Image robotEffectImage() { return image("/images/enemies/roboteffectimg.png"); }
    /**
     * Only each boss's walk sheet has a getter here.
     */
    public Image armaggonWalkImage() { return image("/images/boss/armaggon/armaggonWalkimg.png"); }
    public Image triceratronWalkImage() { return image("/images/boss/triceratron/triceratronWalkimg.png"); }
    public Image shredderWalkImage() { return image("/images/boss/Shredder/ShredderWalkimg.png"); }
    public Image metalTurtleWalkImage() { return image("/images/boss/MetalTurtle/MetalTurtleWalkimg.png"); }

    /**
     * healthBarImage and healthBarBlinkImage read the mine images, the two sheets behind
     * healthBarFrames and healthBarBlinkFrames.
     */
    public Image pickupImage() { return image("/images/items/pickupimg.png"); }
    public Image healthBarImage() { return image("/images/items/mineimg.png"); }
    public Image healthBarBlinkImage() { return image("/images/items/mineblinkimg.png"); }
    public Image iconImage() { return image("/images/items/iconimg.png"); }
    public Image spikeTipImage() { return image("/images/items/spiketipimg.png"); }
    /**
     * The strip getters are plain cached images, not layers.
     */
    public Image shortHorizontalStrip() { return image("/images/items/hshortimg.png"); }
    public Image mediumHorizontalStrip() { return image("/images/items/hmediumimg.png"); }
    public Image longHorizontalStrip() { return image("/images/items/hlongimg.png"); }
    public Image shortVerticalStrip() { return image("/images/items/vshortimg.png"); }
    public Image longVerticalStrip() { return image("/images/items/vlongimg.png"); }

    public Image getSpriteImage() throws IOException {
        // Uncached and declared to throw, unlike the getters above: each call loads a fresh Image.
        return Image.createImage("/images/items/hitflashimg.png");
    }

    /** The spike trap: two frames, retracted and out. */
    public Sprite spikeImage() {
        // Retracted and out frames sit side by side: a 32x16 image gives two 16x16 frames.
        Image img = image("/images/items/spikeimg.png");
        // As in heroEffect, a failed load leaves img null and getWidth throws.
        return new Sprite(img, img.getWidth() / 2, img.getHeight());
    }

    /**
     * Both tile images come from the cache, so a release method makes the next call reload them.
     */
    public Image getTopTileImage() { return image("/images/map/toptileimg.png"); }
    public Image getBottomTileImage() { return image("/images/map/bottomtileimg.png"); }

    // Tile maps: 8 px cells of /images/map/tiles.png. Cell 2 is solid on every stage, cell 1
    // is decor (empty for the collision rules of the ScrollingMap, MapBase and BaseMap stages).
    private TiledLayer mapLayer, mapLayerTwo, treeLeft, treeRight, bushRight, bushMiddle, bushLeft, flower,
            flowerRight, cloud, rock, cactus, sign, overlay, arenaLower, arenaUpper, arenaEdge;
    /**
     * MapBase keys, built once by their getters; no release method in this class clears them.
     */
    private TiledLayer stageOneMap, stageTwoMap, commonLayer, stageOneLayer, stageTwoLayer, stageTwoExtraLayer,
            levelOneBackground, enemyKey, itemKey, backgroundKey, overlayKey, mainLayer, backLayer, frontLayer,
            hudLayer;
    /**
     * Each field holds the layer its create method last built, read by the matching register or
     * configure call.
     */
    private TiledLayer openingMap, middleMap, bossMap, caveMap, bridgeMap, mapLayer2, bossMapLayer;

    /** A layer of cols x rows cells, the rows from solidFrom down filled with cell 2. */
    private TiledLayer map(int cols, int rows, int solidFrom) {
        // Every stage layer draws from the one cached tiles.png sheet in 8 px cells.
        TiledLayer layer = new TiledLayer(cols, rows, image("/images/map/tiles.png"), 8, 8);
        // fillCells takes rows - solidFrom rows, so map(290, 30, 27) fills rows 27 to 29 and
        // map(210, 2, 0) fills both rows; solidFrom above rows would make the count negative and
        // MIDP throws IllegalArgumentException.
        layer.fillCells(0, solidFrom, cols, rows - solidFrom, 2);
        return layer;
    }

    /** A decor piece: cell 1 only. */
    private TiledLayer decor() {
        // 4x4 cells of 8 px make each decor piece 32x32 px.
        TiledLayer layer = new TiledLayer(4, 4, image("/images/map/tiles.png"), 8, 8);
        layer.fillCells(0, 0, 4, 4, 1);
        return layer;
    }

    /** A vertical stage: full-width floors of one row every 64 px, from y 272 to 1296. */
    private TiledLayer tower() {
        // 60 x 164 cells of 8 px is 480 x 1312 px; rows 162 and 163 form the solid bottom at y
        // 1296.
        TiledLayer layer = map(60, 164, 162);
        // Rows 34, 42, ..., 154 give sixteen one-row floors at y 272 to 1232, each 8 rows (64 px)
        // apart.
        for (int row = 34; row < 162; row += 8) {
            layer.fillCells(0, row, 60, 1, 2);
        }
        return layer;
    }

    // ScrollingMap stages (chapter 1): 240 px high, ground from y 216.
    public TiledLayer getMapLayer() { return mapLayer == null ? mapLayer = map(290, 30, 27) : mapLayer; }
    /**
     * Made on the first call and returned again on later calls until releaseResources nulls the
     * field; mapLayer is 2320 px wide, mapLayerTwo 2000 px.
     */
    public TiledLayer getMapLayerTwo() { return mapLayerTwo == null ? mapLayerTwo = map(250, 30, 27) : mapLayerTwo; }
    /**
     * Every decor getter builds its own 4x4 layer, so the pieces are separate objects with
     * identical cells.
     */
    public TiledLayer getTreeLeft() { return treeLeft == null ? treeLeft = decor() : treeLeft; }
    public TiledLayer getTreeRight() { return treeRight == null ? treeRight = decor() : treeRight; }
    public TiledLayer getBushRight() { return bushRight == null ? bushRight = decor() : bushRight; }
    public TiledLayer getBushMiddle() { return bushMiddle == null ? bushMiddle = decor() : bushMiddle; }
    public TiledLayer getBushLeft() { return bushLeft == null ? bushLeft = decor() : bushLeft; }
    public TiledLayer getFlower() { return flower == null ? flower = decor() : flower; }
    public TiledLayer getFlowerRight() { return flowerRight == null ? flowerRight = decor() : flowerRight; }
    public TiledLayer getCloud() { return cloud == null ? cloud = decor() : cloud; }
    public TiledLayer getRock() { return rock == null ? rock = decor() : rock; }
    public TiledLayer getCactus() { return cactus == null ? cactus = decor() : cactus; }
    public TiledLayer getSign() { return sign == null ? sign = decor() : sign; }
    public TiledLayer getOverlay() { return overlay == null ? overlay = decor() : overlay; }
    // BossLevel shows StageTwoScene's decor under its own names, plus three arena copies.
    public TiledLayer getGateLowerLayer() { return getCactus(); }
    public TiledLayer getEntranceUpperLayer() { return getTreeLeft(); }
    public TiledLayer getCenterUpperLayer() { return getTreeRight(); }
    public TiledLayer getGateUpperLayer() { return getBushLeft(); }
    public TiledLayer getHallUpperLayer() { return getBushMiddle(); }
    public TiledLayer getHallLowerLayer() { return getRock(); }
    public TiledLayer getEntranceLowerLayer() { return getCloud(); }
    public TiledLayer getCenterLayer() { return getSign(); }
    public TiledLayer getBackdropLayer() { return getOverlay(); }
    public TiledLayer getEntranceLayer() { return getFlower(); }
    /**
     * The three arena layers are separate objects, not aliases.
     */
    public TiledLayer getArenaLowerLayer() { return arenaLower == null ? arenaLower = decor() : arenaLower; }
    public TiledLayer getArenaUpperLayer() { return arenaUpper == null ? arenaUpper = decor() : arenaUpper; }
    public TiledLayer getArenaEdgeLayer() { return arenaEdge == null ? arenaEdge = decor() : arenaEdge; }

    public void releaseResources() {
        // Nulls only the ScrollingMap decor, the ground layers and the arena layers; MapBase keys
        // and tower or EffectMap layers are left.
        mapLayer = mapLayerTwo = treeLeft = treeRight = bushRight = bushMiddle = bushLeft = flower = null;
        flowerRight = cloud = rock = cactus = sign = overlay = arenaLower = arenaUpper = arenaEdge = null;
        // Clearing the cache drops only this table's references; sprites and layers already
        // holding an Image keep it, and the next getter call loads a new copy.
        images.clear();
    }

    public void releaseCache() {
        // Same work as releaseResources.
        releaseResources();
    }

    // MapBase stages (chapter 3): the grounds sit at y 240 (BossStage2: 225), the other keys
    // are one-row ledges; the stage's layers2 holds where each goes.
    public TiledLayer getStageOneMap() { return stageOneMap == null ? stageOneMap = map(210, 2, 0) : stageOneMap; }
    public TiledLayer getStageTwoMap() { return stageTwoMap == null ? stageTwoMap = map(250, 2, 0) : stageTwoMap; }
    /**
     * map(12, 1, 0) is a one-row solid ledge 96 px wide; every ledge key has this size.
     */
    public TiledLayer getCommonLayer() { return commonLayer == null ? commonLayer = map(12, 1, 0) : commonLayer; }
    public TiledLayer getStageOneLayer() { return stageOneLayer == null ? stageOneLayer = map(12, 1, 0) : stageOneLayer; }
    public TiledLayer getStageTwoLayer() { return stageTwoLayer == null ? stageTwoLayer = map(12, 1, 0) : stageTwoLayer; }
    public TiledLayer getStageTwoExtraLayer() { return stageTwoExtraLayer == null ? stageTwoExtraLayer = map(12, 1, 0) : stageTwoExtraLayer; }
    public TiledLayer getLevelOneBackgroundKey() { return levelOneBackground == null ? levelOneBackground = map(238, 2, 0) : levelOneBackground; }
    public TiledLayer getEnemyKey() { return enemyKey == null ? enemyKey = map(12, 1, 0) : enemyKey; }
    public TiledLayer getItemKey() { return itemKey == null ? itemKey = map(12, 1, 0) : itemKey; }
    public TiledLayer getBackgroundKey() { return backgroundKey == null ? backgroundKey = map(148, 2, 0) : backgroundKey; }
    public TiledLayer getOverlayKey() { return overlayKey == null ? overlayKey = map(12, 1, 0) : overlayKey; }
    public TiledLayer mainLayerKey() { return mainLayer == null ? mainLayer = map(12, 1, 0) : mainLayer; }
    /**
     * The widest key: 272 cells, 2176 px, four solid rows deep.
     */
    public TiledLayer backLayerKey() { return backLayer == null ? backLayer = map(272, 4, 0) : backLayer; }
    public TiledLayer frontLayerKey() { return frontLayer == null ? frontLayer = map(12, 1, 0) : frontLayer; }
    public TiledLayer hudLayerKey() { return hudLayer == null ? hudLayer = map(12, 1, 0) : hudLayer; }

    /** Puts each layer of the stage's layers2 where its Anchor says and adds it to the stage. */
    private void placeLayers(MapBase stage) {
        // Keys come out in Hashtable order, not insertion order, so the layers are added to the
        // stage in no fixed order.
        Enumeration keys = stage.layers2.keys();
        while (keys.hasMoreElements()) {
            TiledLayer layer = (TiledLayer) keys.nextElement();
            // The casts expect TiledLayer keys and Anchor values; any other type in layers2 throws
            // ClassCastException.
            Anchor anchor = (Anchor) stage.layers2.get(layer);
            // Position is set before the layer goes on the stage, from the Anchor paired with it.
            layer.setPosition(anchor.x, anchor.y);
            stage.addLayer(layer);
        }
    }

    /**
     * All five setup methods do the same placement; only the stage type each accepts differs.
     */
    public void setupStageOne(FirstStage stage) { placeLayers(stage); }
    public void setupStageTwo(SecondStage stage) { placeLayers(stage); }
    public void initLevelOne(LevelOneScene stage) { placeLayers(stage); }
    public void initLevelTwo(LevelTwoScene stage) { placeLayers(stage); }
    public void registerListener(BossStage2 stage) { placeLayers(stage); }

    // BaseMap stages (chapter 2): 480 x 1312 towers. EffectMap stages (chapter 5): 320 px high,
    // ground from y 240 (BossStage: 288).
    public TiledLayer createOpeningMap() { return openingMap = tower(); }
    public TiledLayer createMiddleMap() { return middleMap = tower(); }
    public TiledLayer createBossMap() { return bossMap = tower(); }
    /**
     * 260 cells is 2080 px wide; 40 rows of 8 px is 320 px high, solid from row 30 (y 240).
     */
    public TiledLayer createCaveMap() { return caveMap = map(260, 40, 30); }
    public TiledLayer createBridgeMap() { return bridgeMap = map(288, 40, 30); }
    public TiledLayer createMapLayer2() { return mapLayer2 = map(260, 40, 30); }
    /**
     * 330 x 40 cells is 2640 x 320 px, solid from row 36, which puts BossStage's ground at y 288.
     */
    public TiledLayer createMapLayer() { return bossMapLayer = map(330, 40, 36); }

    /**
     * Adds whatever the matching create call stored, so that call must come first; before it, or
     * after the matching release, the field is null.
     */
    public void registerOpeningStage(OpeningStage stage) { stage.addLayer(openingMap); }
    public void registerMiddleStage(MiddleStage stage) { stage.addLayer(middleMap); }
    public void registerBossStage(BossStage3 stage) { stage.addLayer(bossMap); }
    public void configureCave(CaveLevel stage) { stage.addLayer(caveMap); }
    public void configureBridge(BridgeLevel stage) { stage.addLayer(bridgeMap); }
    public void registerStage(PreBossStage stage) { stage.addLayer(mapLayer2); }
    public void registerBoss(BossStage stage) { stage.addLayer(bossMapLayer); }

    /**
     * Each release also clears the whole image cache, so images other screens still ask for are
     * reloaded on their next getter call.
     */
    public void releaseOpeningStage() { openingMap = null; images.clear(); }
    public void releaseMiddleStage() { middleMap = null; images.clear(); }
    public void releaseBossStage() { bossMap = null; images.clear(); }
    public void clearCaveCache() { caveMap = null; images.clear(); }
    public void clearBridgeCache() { bridgeMap = null; images.clear(); }
    public void releaseStage() { mapLayer2 = null; images.clear(); }
    public void releaseEnemies() { bossMapLayer = null; images.clear(); }
}
