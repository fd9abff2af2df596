/*
 * Shows a tutorial grid of animated tiles centered on the screen and steps it through five
 * patterns. The constructor loads a layer sized for one of four screen types, gives every cell its
 * own animated tile and moves to step 1. nextGuide clears the grid to tile 21 and lays out the
 * next pattern. draw paints the layer, then the red guide line for the current step. The patterns
 * reach row 3 and column 3, so the layer needs at least four rows and four columns.
 */
package com.rennovel.mygame.game;

import com.rennovel.framework.tools.GameDesign;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.TiledLayer;

public class GuideScreen {
	private GameDesign design;
	private TiledLayer layer;
	private LayerManager layerManager;
	private int guideStep;
	private int[][] tiles;
	private int offsetX;
	private int offsetY;
	
	public GuideScreen(int screentype, int screenWidth, int screenHeight) {
		design = new GameDesign();
		
		// screentype 0 to 3 selects the layout for 320x240, 240x320, 172x220 or 128x160 screens.
		// Any other value leaves layer unset.
		switch (screentype) {
		case 0:
			try {
				layer = design.getGuide320x240();
			} catch (IOException e) {
				
				e.printStackTrace();
			}
			break;
		case 1:
			try {
				layer = design.getGuide240x320();
			} catch (IOException e) {
				
				e.printStackTrace();
			}
			break;
		case 2:
			try {
				layer = design.getGuide172x220();
			} catch (IOException e) {
				
				e.printStackTrace();
			}
			break;
		case 3:
			try {
				layer = design.getGuide128x160();
			} catch (IOException e) {
				
				e.printStackTrace();
			}
			break;
		}
		
		layerManager = new LayerManager();
		layerManager.append(layer);
		
		// Each cell gets its own animated tile, so its image can be changed alone through
		// setAnimatedTile. tiles[row][col] keeps the negative index returned for that cell.
		tiles = new int[layer.getRows()][layer.getColumns()];
		
		for (int row = 0; row < layer.getRows(); row++)  {
			for (int col = 0; col < layer.getColumns(); col++)  {
				tiles[row][col] = layer.createAnimatedTile(1);
				layer.setCell(col, row, tiles[row][col]);
			}
		}
		
		// Centers the layer. For example, a 240-wide screen and a 160-wide layer give offsetX =
		// (240 - 160) / 2 = 40.
		offsetX = (screenWidth - layer.getWidth()) / 2;
		offsetY = (screenHeight - layer.getHeight()) / 2;
		
		resetTiles();
		
		guideStep = 0;
		nextGuide();
	}
	
	private void resetTiles() {
		if (layer != null) {
			for (int row = 0; row < layer.getRows(); row++)  {
				for (int col = 0; col < layer.getColumns(); col++)  {
					layer.setAnimatedTile(tiles[row][col], 21);
				}
			}
		}
	}
	
	/**
	 * x and y are unused; the layer is always drawn at the centering offsets. A cell's center is
	 * its offset plus half a cell, so 7 * cellWidth / 2 is the center of column 3.
	 */
	public void draw(Graphics g, int x, int y) {
		layerManager.paint(g, offsetX, offsetY);
		
		g.setColor(0xffff0000);
		
		if (guideStep == 1) {
			g.drawLine(offsetX + layer.getCellWidth() / 2, offsetY + layer.getCellHeight() / 2, 
					offsetX + 7 * layer.getCellWidth() / 2, offsetY + layer.getCellHeight() / 2);
		}
		else if (guideStep == 2) {
			g.drawLine(offsetX + layer.getCellWidth() / 2, offsetY + layer.getCellHeight() / 2, 
					offsetX + layer.getCellWidth() / 2, offsetY + 7 * layer.getCellHeight() / 2);
		}
		else if (guideStep == 3) {
			// The step 3 line leaves the grid and runs half a cell above row 0, linking column 0
			// to column 3.
			g.drawLine(offsetX + layer.getCellWidth() / 2, offsetY + layer.getCellHeight() / 2, 
					offsetX + layer.getCellWidth() / 2, offsetY - layer.getCellHeight() / 2);
			g.drawLine(offsetX + layer.getCellWidth() / 2, offsetY - layer.getCellHeight() / 2, 
					offsetX + 7 * layer.getCellWidth() / 2, offsetY - layer.getCellHeight() / 2);
			g.drawLine(offsetX + 7 * layer.getCellWidth() / 2, offsetY + layer.getCellHeight() / 2, 
					offsetX + 7 * layer.getCellWidth() / 2, offsetY - layer.getCellHeight() / 2);
		}
		else if (guideStep == 4) {
			// The step 4 line mirrors step 3 on the left side, running half a cell left of column
			// 0 from row 0 to row 3.
			g.drawLine(offsetX + layer.getCellWidth() / 2, offsetY + layer.getCellHeight() / 2, 
					offsetX - layer.getCellWidth() / 2, offsetY + layer.getCellHeight() / 2);
			g.drawLine(offsetX - layer.getCellWidth() / 2, offsetY + layer.getCellHeight() / 2, 
					offsetX - layer.getCellWidth() / 2, offsetY + 7 * layer.getCellHeight() / 2);
			g.drawLine(offsetX - layer.getCellWidth() / 2, offsetY + 7 * layer.getCellHeight() / 2, 
					offsetX + layer.getCellWidth() / 2, offsetY + 7 * layer.getCellHeight() / 2);
		}
		else if (guideStep == 5) {
			// The step 5 line goes from cell (0,0) right to column 1, down to row 2, then right to
			// column 3.
			g.drawLine(offsetX + layer.getCellWidth() / 2, offsetY + layer.getCellHeight() / 2, 
					offsetX + 3 * layer.getCellWidth() / 2, offsetY + layer.getCellHeight() / 2);
			g.drawLine(offsetX + 3 * layer.getCellWidth() / 2, offsetY + layer.getCellHeight() / 2, 
					offsetX + 3 * layer.getCellWidth() / 2, offsetY + 5 * layer.getCellHeight() / 2);
			g.drawLine(offsetX + 3 * layer.getCellWidth() / 2, offsetY + 5 * layer.getCellHeight() / 2, 
					offsetX + 7 * layer.getCellWidth() / 2, offsetY + 5 * layer.getCellHeight() / 2);
		}
	}
	
	/**
	 * Steps 1 to 5 set a pattern and return true. Any later call returns false and keeps the last
	 * pattern, while guideStep keeps growing.
	 */
	public boolean nextGuide() {
		boolean isShow = true;
		
		guideStep++;
		if (guideStep == 1) {
			resetTiles();
			// Tile 1 marks the two endpoint cells, here row 0 columns 0 and 3, which the step 1
			// line in draw joins.
			layer.setAnimatedTile(tiles[0][0], 1);
			layer.setAnimatedTile(tiles[0][3], 1);
			layer.setAnimatedTile(tiles[1][1], 2);
			layer.setAnimatedTile(tiles[1][2], 4);
			layer.setAnimatedTile(tiles[2][1], 6);
			layer.setAnimatedTile(tiles[2][2], 5);
		}
		else if (guideStep == 2) {
			resetTiles();
			layer.setAnimatedTile(tiles[0][0], 1);
			layer.setAnimatedTile(tiles[3][0], 1);
			layer.setAnimatedTile(tiles[1][1], 2);
			layer.setAnimatedTile(tiles[1][2], 4);
			layer.setAnimatedTile(tiles[2][1], 6);
			layer.setAnimatedTile(tiles[2][2], 5);
		}
		else if (guideStep == 3) {
			resetTiles();
			layer.setAnimatedTile(tiles[0][0], 1);
			layer.setAnimatedTile(tiles[0][1], 2);
			layer.setAnimatedTile(tiles[0][2], 3);
			layer.setAnimatedTile(tiles[0][3], 1);
			layer.setAnimatedTile(tiles[1][0], 4);
			layer.setAnimatedTile(tiles[1][1], 3);
			layer.setAnimatedTile(tiles[1][2], 7);
			layer.setAnimatedTile(tiles[1][3], 9);
		}
		else if (guideStep == 4) {
			resetTiles();
			layer.setAnimatedTile(tiles[0][0], 1);
			layer.setAnimatedTile(tiles[1][0], 2);
			layer.setAnimatedTile(tiles[2][0], 3);
			layer.setAnimatedTile(tiles[3][0], 1);
			layer.setAnimatedTile(tiles[0][1], 4);
			layer.setAnimatedTile(tiles[1][1], 3);
			layer.setAnimatedTile(tiles[2][1], 7);
			layer.setAnimatedTile(tiles[3][1], 9);
		}
		else if (guideStep == 5) {
			resetTiles();
			layer.setAnimatedTile(tiles[0][0], 1);
			layer.setAnimatedTile(tiles[1][0], 2);
			layer.setAnimatedTile(tiles[2][0], 3);
			layer.setAnimatedTile(tiles[1][2], 5);
			layer.setAnimatedTile(tiles[0][3], 7);
			layer.setAnimatedTile(tiles[1][3], 9);
			layer.setAnimatedTile(tiles[2][3], 1);
		}
		else {
			isShow = false;
		}
		
		return isShow;
	}
	
	public TiledLayer getGuide() {
		return layer;
	}
}
