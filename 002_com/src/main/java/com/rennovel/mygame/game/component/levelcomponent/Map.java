package com.rennovel.mygame.game.component.levelcomponent;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.TiledLayer;

/**
 * The board: rows x columns cells, each holding a pokemon kind 1..20 (also its tile number in the
 * image) or 21 for an empty cell. A path between two cells may run over empty cells and over one
 * row or column outside the board. Returned positions are pixels from the board's top-left.
 */
public class Map {

	private static final int EMPTY = 21;
	private static final int KINDS = 20;

	private int rows;
	private int columns;
	private int cellWidth;
	private int cellHeight;
	int[][] cells; // [row][column]
	private int goalCount;
	private int countCell;
	private Random random = new Random();

	private TiledLayer layer;
	private TiledLayer tmpLayer;
	private LayerManager layermanager = new LayerManager();
	private LayerManager tmplayermanager = new LayerManager();
	private LayerManager foregroundlayermanager = new LayerManager();

	public Map(int type, int level) {
		String folder;
		switch (type) {
		case 0:
			folder = "320x240";
			rows = 8;
			columns = 12;
			cellWidth = cellHeight = 22;
			break;
		case 1:
			folder = "240x320";
			rows = 10;
			columns = 8;
			cellWidth = cellHeight = 24;
			break;
		case 2:
			folder = "172x220";
			rows = 9;
			columns = 8;
			cellWidth = cellHeight = 20;
			break;
		default:
			folder = "128x160";
			rows = 8;
			columns = 8;
			cellWidth = cellHeight = 14;
		}
		// Every kind comes in pairs, then the board is shuffled.
		cells = new int[rows][columns];
		for (int i = 0; i < rows * columns; i++) {
			cells[i / columns][i % columns] = (i / 2) % KINDS + 1;
		}
		shuffle();
		try {
			Image image = Image.createImage("/src/" + folder + "/pokemon.png");
			layer = new TiledLayer(columns, rows, image, cellWidth, cellHeight);
			tmpLayer = new TiledLayer(columns, rows, image, cellWidth, cellHeight);
			TiledLayer base = new TiledLayer(columns, rows, image, cellWidth, cellHeight);
			base.fillCells(0, 0, columns, rows, EMPTY);
			layermanager.append(layer);
			tmplayermanager.append(tmpLayer);
			foregroundlayermanager.append(base);
			refresh();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public int getRows() {
		return rows;
	}

	public int getColumns() {
		return columns;
	}

	public int getCellWidth() {
		return cellWidth;
	}

	public int getCellHeight() {
		return cellHeight;
	}

	public int getGoalCount() {
		return goalCount;
	}

	public void setGoalCount(int goalCount) {
		this.goalCount = goalCount;
	}

	public int getCountCell() {
		return countCell;
	}

	public LayerManager getLayermanager() {
		return layermanager;
	}

	public LayerManager getTmplayermanager() {
		return tmplayermanager;
	}

	public LayerManager getForegroundlayermanager() {
		return foregroundlayermanager;
	}

	public int getPokemonCellType(int row, int col) {
		return cells[row][col];
	}

	/**
	 * Shows one more cell on the temporary layer (the board build-up at a level's start).
	 */
	public void dynamicTheme() {
		if (countCell < rows * columns) {
			int row = countCell / columns;
			int col = countCell % columns;
			if (tmpLayer != null) {
				tmpLayer.setCell(col, row, cells[row][col]);
			}
			countCell++;
		}
	}

	public void removePair(int row1, int col1, int row2, int col2, int type) {
		cells[row1][col1] = EMPTY;
		cells[row2][col2] = EMPTY;
		refresh();
	}

	/**
	 * Reshuffles the remaining cells when no pair can be joined.
	 */
	public void make(int level) throws IOException {
		shuffle();
		refresh();
	}

	/**
	 * Finds a pair that can be joined: [0] = 0 if there is one, else -1; [1..4] = x1, y1, x2, y2.
	 */
	public int[] checkAvailable(int hintX) {
		int n = rows * columns;
		for (int i = 0; i < n; i++) {
			int r1 = i / columns, c1 = i % columns;
			if (cells[r1][c1] == EMPTY) {
				continue;
			}
			for (int j = i + 1; j < n; j++) {
				int r2 = j / columns, c2 = j % columns;
				if (cells[r2][c2] == cells[r1][c1] && findPath(c1, r1, c2, r2)[0] > 0) {
					return new int[] { 0, c1 * cellWidth, r1 * cellHeight, c2 * cellWidth, r2 * cellHeight };
				}
			}
		}
		return new int[] { -1, -1, -1, -1, -1 };
	}

	/**
	 * Looks for a path with at most two bends from cell (col1,row1) to cell (col2,row2). [0] = 1 one
	 * row, 2 one column, 3 vertical-horizontal-vertical, 4 horizontal-vertical-horizontal, -1 none;
	 * [1..4] = the two corners midX, midY, endX, endY.
	 */
	public int[] checkfeasible(int col1, int row1, int col2, int row2, boolean show) throws IOException {
		return findPath(col1, row1, col2, row2);
	}

	private int[] findPath(int col1, int row1, int col2, int row2) {
		int[] result = { -1, 0, 0, 0, 0 };
		// Both end cells count as empty during the search.
		int[] ends = { col1, row1, col2, row2 };
		int best = Integer.MAX_VALUE;
		if (row1 == row2 && clear(ends, col1, row1, col2, row2)) {
			result[0] = 1;
		} else if (col1 == col2 && clear(ends, col1, row1, col2, row2)) {
			result[0] = 2;
		} else {
			// vertical - horizontal - vertical through row k
			for (int k = -1; k <= rows; k++) {
				int length = Math.abs(row1 - k) + Math.abs(row2 - k);
				if (length < best && clear(ends, col1, row1, col1, k) && clear(ends, col1, k, col2, k) && clear(ends, col2, k, col2, row2)) {
					best = length;
					set(result, 3, col1, k, col2, k);
				}
			}
			// horizontal - vertical - horizontal through column k
			for (int k = -1; k <= columns; k++) {
				int length = Math.abs(col1 - k) + Math.abs(col2 - k);
				if (length < best && clear(ends, col1, row1, k, row1) && clear(ends, k, row1, k, row2) && clear(ends, k, row2, col2, row2)) {
					best = length;
					set(result, 4, k, row1, k, row2);
				}
			}
		}
		return result;
	}

	private void set(int[] result, int type, int midCol, int midRow, int endCol, int endRow) {
		result[0] = type;
		result[1] = midCol * cellWidth;
		result[2] = midRow * cellHeight;
		result[3] = endCol * cellWidth;
		result[4] = endRow * cellHeight;
	}

	/**
	 * Every cell on the straight segment, both ends included, is empty, outside the board or one of
	 * the path's two ends.
	 */
	private boolean clear(int[] ends, int col1, int row1, int col2, int row2) {
		int dc = col2 > col1 ? 1 : (col2 < col1 ? -1 : 0);
		int dr = row2 > row1 ? 1 : (row2 < row1 ? -1 : 0);
		for (int c = col1, r = row1;; c += dc, r += dr) {
			if (r >= 0 && r < rows && c >= 0 && c < columns && cells[r][c] != EMPTY
					&& !(c == ends[0] && r == ends[1]) && !(c == ends[2] && r == ends[3])) {
				return false;
			}
			if (c == col2 && r == row2) {
				return true;
			}
		}
	}

	// The cells of the two columns just cleared fall down into the gaps.
	public void shiftdownPosInColumn(int row1, int col1, int row2, int col2) {
		gather(col1, rows - 1, 0, -1);
		gather(col2, rows - 1, 0, -1);
		refresh();
	}

	public void shiftupPosInColumn(int row1, int col1, int row2, int col2) {
		gather(col1, 0, 0, 1);
		gather(col2, 0, 0, 1);
		refresh();
	}

	public void shiftrightPosInRow(int row1, int col1, int row2, int col2) {
		gather(row1, columns - 1, -1, 0);
		gather(row2, columns - 1, -1, 0);
		refresh();
	}

	public void shiftleftPosInRow(int row1, int col1, int row2, int col2) {
		gather(row1, 0, 1, 0);
		gather(row2, 0, 1, 0);
		refresh();
	}

	/**
	 * Packs the tiles of one column (dc == 0, line = column) or one row (dr == 0, line = row)
	 * towards start, walking in direction (dc, dr).
	 */
	private void gather(int line, int start, int dc, int dr) {
		int length = dc == 0 ? rows : columns;
		int to = start;
		for (int from = start; from >= 0 && from < length; from += dc + dr) {
			int kind = dc == 0 ? cells[from][line] : cells[line][from];
			if (kind != EMPTY) {
				if (dc == 0) {
					cells[from][line] = EMPTY;
					cells[to][line] = kind;
				} else {
					cells[line][from] = EMPTY;
					cells[line][to] = kind;
				}
				to += dc + dr;
			}
		}
	}

	public void exchangePosInColumn(int col1, int col2) {
		for (int r = 0; r < rows; r++) {
			int kind = cells[r][col1];
			cells[r][col1] = cells[r][col2];
			cells[r][col2] = kind;
		}
		refresh();
	}

	public void exchangePosInRow(int row1, int row2) {
		int[] row = cells[row1];
		cells[row1] = cells[row2];
		cells[row2] = row;
		refresh();
	}

	public void reversePosUpDown() {
		for (int r = 0; r < rows / 2; r++) {
			exchangePosInRow(r, rows - 1 - r);
		}
	}

	public void reversePosLeftRight() {
		for (int c = 0; c < columns / 2; c++) {
			exchangePosInColumn(c, columns - 1 - c);
		}
	}

	/**
	 * Shuffles the remaining kinds among the cells that are not empty.
	 */
	private void shuffle() {
		int n = rows * columns;
		for (int i = n - 1; i > 0; i--) {
			int j = random.nextInt(i + 1);
			int r1 = i / columns, c1 = i % columns, r2 = j / columns, c2 = j % columns;
			if (cells[r1][c1] != EMPTY && cells[r2][c2] != EMPTY) {
				int kind = cells[r1][c1];
				cells[r1][c1] = cells[r2][c2];
				cells[r2][c2] = kind;
			}
		}
	}

	private void refresh() {
		if (layer != null) {
			for (int r = 0; r < rows; r++) {
				for (int c = 0; c < columns; c++) {
					layer.setCell(c, r, cells[r][c]);
					if (r * columns + c < countCell) {
						tmpLayer.setCell(c, r, cells[r][c]); // cells the build-up already shows
					}
				}
			}
		}
	}
}
