/*
 * Tests chapter 4's car road, where moving up the road lowers the car's y. The road is first
 * reached through the real menus from a save at chapter 4. A second LevelScreen is then built
 * directly and stepped by calling update() once per tick. Helpers read and write the screen's
 * private player, enemies, boss, health and backgroundLayer fields by reflection. climbFrom clears
 * the tile map, sets a few cells at the car and returns one tick's vertical move. Methods run in
 * name order and share the static climb screen, so cells and enemy positions left by one test stay
 * unless a later test clears or moves them.
 */
package com.rennovel.mygame.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Chapter 4, the car climb: reached from the game's start behind the activation, then its road
 * rules on a second climb driven tick by tick, its road cleared and its car placed by hand.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ClimbTest {

    static GameMidlet game;
    /**
     * The directly built screen used from b_ on; road() creates it on first use and h_ replaces
     * it.
     */
    static LevelScreen climb;

    @BeforeClass
    public static void start() throws Exception {
        game = Phone.start();
        // The save is in the store before any screen is passed, so the menu and character screens
        // that follow see chapter 4 with the unlock flag set.
        Phone.save(game, 4, 0, 1, 100);
    }

    @Test
    public void a_continuingChapterFourLoadsTheClimbAndTheCarSteersAndClimbs() throws Exception {
        Phone.waitFor(SoundOptionScreen.class);
        Phone.press('6');
        Phone.press('5');
        Phone.waitFor(MenuScreen.class);
        Phone.press('5');
        Phone.waitFor(CharacterSelectScreen.class);
        Phone.press('5');
        Phone.press('5');
        Phone.press('5');
        LevelScreen shown = Phone.waitFor(LevelScreen.class);
        Sprite car = (Sprite) get(shown, "player");
        int x = car.getX(), y = car.getY();
        Phone.display().keyPressed('6');
        Thread.sleep(300);
        Phone.display().keyReleased('6');
        // Holding '6' for 300 ms must both move the car right and lower its y, i.e. climb.
        assertTrue(car.getX() > x);
        assertTrue(car.getY() < y);
    }

    @Test
    public void b_slowTilesCutTheClimbToAThirdAndPassableOnesDoNot() throws Exception {
        // With tile 0 or 10 under the car, one tick moves it 10 px up; tile 1 gives 3 px, about a
        // third.
        assertEquals(-10, climbFrom(0));
        assertEquals(-3, climbFrom(1));
        assertEquals(-10, climbFrom(10));
    }

    @Test
    public void c_aSolidTileOrACarAheadStopsTheClimb() throws Exception {
        // The middle cell stays 0 but row 92 above holds tile 5, and the car does not move at all.
        assertEquals(0, climbFrom(0, 5));
        Sprite enemy = (Sprite) ((Vector) get(climb, "enemies")).elementAt(0);
        // At (80, 2940) the enemy sits 50 px straight above the car's (80, 2990); moving it to (0,
        // 0) afterwards keeps it from blocking later tests.
        enemy.setPosition(80, 2940);
        assertEquals(0, climbFrom(0));
        enemy.setPosition(0, 0);
    }

    @Test
    public void d_theCarPushesABlockUpAndAwayAndSlowsToAnEighth() throws Exception {
        // Tile 4 at column 2, row 93 ends up at column 1, row 92 after one tick, and the car moves
        // 1 px against the free 10 px.
        assertEquals(-1, climbFrom(0, 0, 4));
        assertEquals(0, road().getCell(2, 93));
        assertEquals(4, road().getCell(1, 92));
    }

    @Test
    public void e_aCarPushesABlockOnlyIntoAnEmptyCell() throws Exception {
        Sprite enemy = (Sprite) ((Vector) get(climb, "enemies")).elementAt(0);
        clearRoad();
        // The car is parked at x 200 by step() so only the enemy meets the block; tile 5 fills the
        // cell diagonally up-left of it.
        road().setCell(2, 100, 4);
        road().setCell(1, 99, 5);
        enemy.setPosition(80, 3200);
        step(200, 2990);
        // The block leaves (2, 100) but the occupied cell (1, 99) still holds 5.
        assertEquals(0, road().getCell(2, 100));
        assertEquals(5, road().getCell(1, 99));
        // Second case: the block at (3, 100) with tile 5 directly above; the enemy now at x 90
        // must leave that 5 in place.
        road().setCell(3, 100, 4);
        road().setCell(3, 99, 5);
        enemy.setPosition(90, 3200);
        step(200, 2990);
        assertEquals(5, road().getCell(3, 99));
        enemy.setPosition(0, 0);
    }

    @Test
    public void f_aBoostDoublesTheClimbAndACoinRepairsATenth() throws Exception {
        clearRoad();
        // One tick at a set spot first, so the next update's move is measured on its own.
        step(30, 7863);
        Sprite car = (Sprite) get(climb, "player");
        climb.keyPressed('5');
        int y = car.getY();
        climb.update();
        // With '5' pressed the tick moves the car 20 px, twice the free 10 px of b_.
        assertEquals(-20, car.getY() - y);
        step(80, 13733);
        set("health", 500);
        // Health is set to 500 just above; one '7' press raises it to 600, and a second press at
        // 600 leaves it there.
        climb.keyPressed('7');
        assertEquals(600, get(climb, "health"));
        climb.keyPressed('7');
        assertEquals(600, get(climb, "health"));
    }

    @Test
    public void g_reachingTheTopLeadsToChapterFivesCharacterScreen() throws Exception {
        clearRoad();
        // The car is put at y 330 on a cleared road; the next update ends the climb and the game
        // shows the character screen for chapter 5.
        step(80, 330);
        climb.update();
        CharacterSelectScreen next = Phone.waitFor(CharacterSelectScreen.class);
        assertEquals(5, Phone.get(next, CharacterSelectScreen.class, "stage"));
    }

    @Test
    public void h_losingAllHealthToTheBossEndsTheGame() throws Exception {
        // A fresh screen, so this test does not run on the one g_ carried to the top.
        climb = new LevelScreen(game);
        set("health", 30);
        // The boss is placed on the car's own position.
        Sprite car = (Sprite) get(climb, "player");
        ((Sprite) get(climb, "boss")).setPosition(car.getX(), car.getY());
        // Up to 10 ticks 120 ms apart, stopping early once the game over screen is up; waitFor
        // then allows more time for the switch.
        for (int i = 0; i < 10 && !(Phone.screen() instanceof GameOverScreen); i++) {
            climb.update();
            Thread.sleep(120);
        }
        Phone.waitFor(GameOverScreen.class);
    }

    /** How far one tick moves the car up, its top in row 93 under the given tiles (middle, row above, top left). */
    private static int climbFrom(int... cells) throws Exception {
        // cells[0] goes to (3, 93) and, when there is one argument, also to (3, 92); a third
        // argument goes to (2, 93). The result is negative when the car moves up.
        clearRoad();
        road().setCell(3, 93, cells[0]);
        road().setCell(3, 92, cells.length > 1 ? cells[1] : cells[0]);
        if (cells.length > 2) {
            road().setCell(2, 93, cells[2]);
        }
        Sprite car = (Sprite) get(climb, "player");
        car.setPosition(80, 2990);
        climb.update();
        return car.getY() - 2990;
    }

    private static void step(int x, int y) throws Exception {
        ((Sprite) get(climb, "player")).setPosition(x, y);
        climb.update();
    }

    private static TiledLayer road() throws Exception {
        // Lazy creation: whichever test first touches the road gets a screen built straight from
        // game.
        if (climb == null) {
            climb = new LevelScreen(game);
        }
        return (TiledLayer) get(climb, "backgroundLayer");
    }

    private static void clearRoad() throws Exception {
        // Fills every cell with tile 0, which b_ shows lets the car climb at full speed.
        road().fillCells(0, 0, road().getColumns(), road().getRows(), 0);
    }

    private static Object get(Object o, String name) throws Exception {
        return Phone.get(o, LevelScreen.class, name);
    }

    private static void set(String name, int value) throws Exception {
        // Writes an int field on the shared climb screen only.
        Field f = LevelScreen.class.getDeclaredField(name);
        f.setAccessible(true);
        f.setInt(climb, value);
    }
}
