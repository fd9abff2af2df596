package com.rennovel.framework.tools;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.TiledLayer;

/**
 * Builds the guide's example boards: a 4x4 layer per screen layout over that layout's board tiles
 * (the game's /src/WxH/pokemon.png, tile 21 blank), with the board's cell size.
 */
public class GameDesign {

	public TiledLayer getGuide320x240() throws IOException {
		return getGuide("320x240", 22);
	}

	public TiledLayer getGuide240x320() throws IOException {
		return getGuide("240x320", 24);
	}

	public TiledLayer getGuide172x220() throws IOException {
		return getGuide("172x220", 20);
	}

	public TiledLayer getGuide128x160() throws IOException {
		return getGuide("128x160", 14);
	}

	private TiledLayer getGuide(String folder, int cell) throws IOException {
		return new TiledLayer(4, 4, Image.createImage("/src/" + folder + "/pokemon.png"), cell, cell);
	}
}
