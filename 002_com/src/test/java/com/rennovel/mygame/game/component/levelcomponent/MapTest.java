/*
 * Tests Map's board rules directly on boards laid out cell by cell: paths between two tiles,
 * removing a pair, finding an offered pair, the level shifts and reshuffling. board overwrites all
 * 64 cells of a fresh Map; 21 marks an empty cell and letters a to t are kinds 1 to 20. row and
 * column turn a grid line back into letters for comparison. The game MIDlet is started once in a
 * headless emulator before the tests.
 */
package com.rennovel.mygame.game.component.levelcomponent;

import static org.junit.Assert.*;

import java.io.IOException;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.Headless;

/** The board rules, on the 8x8 board of 14 px cells (layout 3). */
public class MapTest {

    @BeforeClass
    public static void startDevice() {
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "com.rennovel.mygame.game.MyMidlet"});
    }

    /** Lays out a board: '.' empty, 'a'..'t' kinds 1..20; rows and columns not given are empty. */
    private static Map board(String... lines) {
        Map map = new Map(3, 1);
        for (int r = 0; r < 8; r++) {
            for (int c = 0; c < 8; c++) {
                char ch = r < lines.length && c < lines[r].length() ? lines[r].charAt(c) : '.';
                // For example 'c' becomes kind 3 and '.' becomes 21, replacing whatever the
                // constructor put in the cell.
                map.cells[r][c] = ch == '.' ? 21 : ch - 'a' + 1;
            }
        }
        return map;
    }

    private static String row(Map map, int r) {
        String s = "";
        for (int c = 0; c < 8; c++) {
            // This is the inverse of board's mapping: 21 gives '.' and kind 3 gives 'c'.
            s += map.cells[r][c] == 21 ? '.' : (char) ('a' + map.cells[r][c] - 1);
        }
        return s;
    }

    private static String column(Map map, int c) {
        String s = "";
        for (int r = 0; r < 8; r++) {
            s += map.cells[r][c] == 21 ? '.' : (char) ('a' + map.cells[r][c] - 1);
        }
        return s;
    }

    @Test
    public void pathsWithNoOneAndTwoBends() throws IOException {
        // The first element is 1 for a straight row and 2 for a straight column. It is 3 for the
        // one-bend and outside paths, 4 for the two-bend path inside the board, and -1 when no
        // path is found. The other four are two x,y pixel points on the path, in 14 px steps:
        // column 3 is x 42, column 2 is x 28, and -14 lies above row 0.
        assertEquals(1, board("a..a").checkfeasible(0, 0, 3, 0, true)[0]);
        assertEquals(2, board("a", ".", "a").checkfeasible(0, 0, 0, 2, true)[0]);
        // one bend: along row 0, down column 3
        assertArrayEquals(new int[] {3, 0, 0, 42, 0}, board("a...", "t...", "...a").checkfeasible(0, 0, 3, 2, true));
        // two bends over the top edge, half a cell outside the board
        assertArrayEquals(new int[] {3, 0, -14, 42, -14}, board("atta", "tttt").checkfeasible(0, 0, 3, 0, true));
        // two bends inside: right, down column 2, right
        assertArrayEquals(new int[] {4, 28, 0, 28, 28},
                board("a..ttttt", "tt.ttttt", "tt.....a").checkfeasible(0, 0, 7, 2, true));
    }

    @Test
    public void blockedPathsAreRefused() throws IOException {
        Map map = board("ttt", "tat", "ttt", "", "", ".....a");
        // The a at column 1, row 1 is closed in on all four sides by t tiles.
        assertEquals(-1, map.checkfeasible(1, 1, 5, 5, true)[0]);
        // the only way takes three bends: right, down, right, down
        assertEquals(-1, board("tttt", "ta.t", "tt..", "ttta").checkfeasible(1, 1, 3, 3, true)[0]);
    }

    @Test
    public void removedPairLeavesEmptyCellsAndNoOtherPair() {
        Map map = board("a..a");
        // The offered pair comes as 0, then x,y of each tile: (0,0) and (42,0). removePair takes
        // row and then column for each tile, unlike checkfeasible's column and then row.
        assertArrayEquals(new int[] {0, 0, 0, 42, 0}, map.checkAvailable(-1));
        map.removePair(0, 0, 0, 3, 1);
        assertEquals(21, map.getPokemonCellType(0, 0));
        assertEquals(21, map.getPokemonCellType(0, 3));
        assertEquals(-1, map.checkAvailable(-1)[0]);
    }

    @Test
    public void levelShiftsMoveTheRemainingTiles() {
        Map map = board("ab", ".c", "d.");
        // Both columns, "a.d" and "bc.", are packed to the bottom with their order kept.
        // shiftupPosInColumn then packs column 0 back to the top.
        map.shiftdownPosInColumn(1, 0, 2, 1);
        assertEquals("......ad", column(map, 0));
        assertEquals("......bc", column(map, 1));
        map.shiftupPosInColumn(0, 0, 0, 1);
        assertEquals("ad......", column(map, 0));
        map = board("a.b.c");
        // "a.b.c" packs right to ".....abc" and then left to "abc.....".
        map.shiftrightPosInRow(0, 1, 0, 3);
        assertEquals(".....abc", row(map, 0));
        map.shiftleftPosInRow(0, 1, 0, 3);
        assertEquals("abc.....", row(map, 0));
        // Swapping columns 0 and 2 gives "cba", and swapping rows 0 and 3 moves that text to row
        // 3. The up-down flip sends row 3 to row 4 (7 - 3), and the left-right flip mirrors row 4.
        map.exchangePosInColumn(0, 2);
        assertEquals("cba.....", row(map, 0));
        map.exchangePosInRow(0, 3);
        assertEquals("cba.....", row(map, 3));
        map.reversePosUpDown();
        assertEquals("cba.....", row(map, 4));
        map.reversePosLeftRight();
        assertEquals(".....abc", row(map, 4));
    }

    @Test
    public void reshuffleFindsAPairAndKeepsTheTiles() throws IOException {
        // the two a are walled in by kinds that have no partner
        Map map = board("bcd", "eaf", "ghi", "", "", "....jkl", "....man", "....opq");
        // The a tiles are at row 1, column 1 and row 6, column 5; every other letter appears once,
        // so the board offers no pair.
        assertEquals(-1, map.checkAvailable(-1)[0]);
        String before = "";
        for (int r = 0; r < 8; r++) {
            before += row(map, r) + "/";
        }
        // make(1) reshuffles the board; the loop tries up to 1000 times until a pair is offered.
        for (int tries = 0; tries < 1000 && map.checkAvailable(-1)[0] == -1; tries++) {
            map.make(1);
        }
        assertEquals(0, map.checkAvailable(-1)[0]);
        String after = "";
        for (int r = 0; r < 8; r++) {
            after += row(map, r) + "/";
        }
        // With every letter turned into x, the equal strings show the same cells are filled.
        // Sorting the characters then shows the same kinds are present, each the same number of
        // times.
        assertEquals(before.replaceAll("[a-z]", "x"), after.replaceAll("[a-z]", "x"));
        char[] kindsBefore = before.toCharArray(), kindsAfter = after.toCharArray();
        Arrays.sort(kindsBefore);
        Arrays.sort(kindsAfter);
        assertArrayEquals(kindsBefore, kindsAfter);
    }
}
