/*
 * Renders text on a MIDP Graphics with a bitmap font read from the "fonts.pipo" resource. Strings
 * are first turned into byte indices into charTable, shifted by -127, with 127 for a newline.
 * drawString walks those indices, copies each glyph's rows from the lazily loaded fontData into
 * pixelBuffer, maps font values 1 and 2 to the two caller colours, and paints the result through
 * drawClippedRGB. Passing a null Graphics makes the same walk only measure, which is how
 * getLengString, stringWidth and the centring and word-wrap routines get widths. The font data,
 * the pixel buffers and dyWH are static and shared by every call.
 */
package com.rennovel.framework.tools;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class PiPoDesigner {

	/////////////////////////////////////////////PIPO
	private static byte fontData[] = null;

	/**
	 * A glyph's position in this table is its index into glyphStartRow, glyphRows and glyphWidth
	 * and its cell in the font sheet; space is not listed, so it falls to index charCount.
	 */
	private static final char[] charTable = { 'a', 'Ấ', 'ể', 'l', 'ơ', 'Ú', '2',
			':', 'ữ', 'á', 'Ầ', 'Ê', 'L', 'ớ', 'Ù', '3', ';', 'Ữ', 'à', 'Ậ',
			'Ế', 'm', 'ờ', 'Ụ', '4', '{', 'õ', 'ạ', 'Ẩ', 'Ề', 'M', 'ợ', 'Ủ',
			'5', '}', 'Õ', 'ả', 'b', 'Ệ', 'n', 'ở', 'ư', '6', '[', 'ỗ', 'A',
			'B', 'Ể', 'N', 'Ơ', 'ứ', '7', ']', 'Ỗ', 'Á', 'c', 'f', 'o', 'Ớ',
			'ừ', '8', '<', 'ỡ', 'À', 'C', 'F', 'ó', 'Ờ', 'ự', '9', '>', 'Ỡ',
			'Ạ', 'd', 'g', 'ò', 'Ợ', 'ử', '!', ',', 'ĩ', 'Ả', 'D', 'G', 'ọ',
			'Ở', 'Ư', '@', '.', 'Ĩ', 'ă', 'đ', 'h', 'ỏ', 'p', 'Ứ', '#', '|',
			'ỵ', 'ắ', 'Đ', 'H', 'O', 'P', 'Ừ', '$', '\\', 'ý', 'ằ', 'e', 'i',
			'Ó', 'q', 'Ự', '%', '`', 'ỳ', 'ặ', 'é', 'í', 'Ò', 'Q', 'Ử', '^', '~',
			'ỷ', 'ẳ', 'è', 'ì', 'Ọ', 'r', 'v', '&', 'ã', 'ỹ', 'Ă', 'ẹ', 'ị',
			'Ỏ', 'R', 'V', '*', 'Ã', 'Ỵ', 'Ắ', 'ẻ', 'ỉ', 'ô', 's', 'w', '(',
			'ẵ', 'Ý', 'Ằ', 'E', 'I', 'ố', 'S', 'W', ')', 'Ẵ', 'Ỳ', 'Ặ', 'É',
			'Í', 'ồ', 't', 'x', '-', 'ẫ', 'Ỷ', 'Ẳ', 'È', 'Ì', 'ộ', 'T', 'X',
			'_', 'Ẫ', 'Ỹ', 'â', 'Ẹ', 'Ị', 'ổ', 'u', 'y', '+', 'ẽ', 'È', 'ấ',
			'Ẻ', 'Ỉ', 'Ô', 'ú', 'Y', '=', 'Ẽ', 'È', 'ầ', 'ê', 'j', 'Ố', 'ù',
			'z', '\'', 'ễ', 'È', 'ậ', 'ế', 'J', 'Ồ', 'ụ', 'Z', '"', 'Ễ', 'È',
			'ẩ', 'ề', 'k', 'Ộ', 'ủ', '0', '?', 'ũ', 'È', 'Â', 'ệ', 'K', 'Ổ',
			'U', '1', '/', 'Ũ', 'È' };

	/**
	 * First pixel row of each glyph inside its 17-row cell; the glyph is drawn that many pixels
	 * below the line's y. An entry of 100 paired with -99 in glyphRows gives an end row of 1, so
	 * no row is copied, drawClippedRGB gets a negative height and paints nothing, and only the
	 * advance is applied.
	 */
	private static final int[] glyphStartRow = { 7, 2, 2, 5, 6, 2, 5, 6, 4, 4,
			2, 2, 5, 4, 2, 5, 6, 2, 4, 2, 2, 7, 4, 5, 5, 3, 4, 7, 0, 2, 5, 6,
			1, 5, 3, 2, 3, 5, 2, 7, 3, 6, 5, 4, 2, 5, 5, 0, 5, 4, 4, 5, 4, 0, 2,
			7, 5, 7, 2, 4, 5, 6, 4, 2, 5, 5, 4, 2, 6, 5, 6, 2, 5, 5, 7, 4, 4, 3,
			5, 12, 4, 1, 5, 5, 7, 1, 4, 100, 11, 2, 4, 4, 5, 3, 7, 2, 3, 3, 7,
			2, 5, 5, 5, 5, 2, 4, 3, 4, 2, 7, 5, 2, 7, 4, 3, 3, 4, 4, 4, 4, 2, 4,
			1, 7, 9, 3, 2, 4, 4, 5, 7, 7, 2, 4, 4, 2, 7, 5, 1, 5, 5, 7, 2, 5, 0,
			3, 3, 4, 7, 7, 5, 2, 2, 0, 5, 5, 4, 5, 5, 5, 0, 2, 2, 2, 2, 4, 5, 7,
			10, 2, 1, 0, 2, 2, 4, 5, 5, 12, 0, 2, 4, 5, 5, 2, 7, 7, 7, 4, 100,
			4, 1, 1, 2, 4, 5, 6, 2, 100, 4, 4, 5, 2, 4, 7, 0, 2, 100, 4, 4, 5, 2,
			7, 5, 0, 0, 100, 2, 4, 5, 2, 3, 5, 5, 4, 100, 2, 4, 5, 0, 5, 5, 3, 2,
			100 };

	/**
	 * Rows each glyph spans from its start row; start row plus this stays within 17, the height of
	 * pixelBuffer.
	 */
	private static final int[] glyphRows = { 8, 13, 13, 10, 9, 13, 10, 10, 11,
			11, 13, 13, 10, 11, 13, 10, 11, 13, 11, 15, 13, 8, 11, 12, 10, 14,
			11, 10, 15, 13, 10, 11, 14, 10, 14, 13, 12, 10, 15, 8, 12, 9, 10,
			13, 13, 10, 10, 15, 10, 11, 11, 10, 13, 15, 13, 8, 10, 8, 13, 11,
			10, 7, 11, 13, 10, 10, 11, 13, 11, 10, 7, 13, 12, 10, 10, 11, 13,
			12, 10, 5, 11, 14, 10, 10, 10, 14, 11, -99, 4, 13, 11, 11, 10, 12,
			10, 13, 13, 14, 10, 13, 10, 10, 10, 10, 13, 12, 12, 13, 13, 8, 10,
			13, 10, 13, 12, 4, 13, 13, 11, 11, 13, 11, 14, 8, 4, 14, 13, 11, 11,
			12, 8, 8, 13, 11, 13, 13, 10, 12, 14, 10, 10, 7, 13, 12, 15, 12, 12,
			11, 8, 8, 11, 13, 13, 15, 10, 10, 11, 10, 10, 11, 15, 13, 15, 13, 13,
			11, 10, 8, 3, 13, 14, 15, 13, 13, 13, 10, 10, 3, 15, 13, 11, 12, 12,
			13, 8, 10, 7, 11, -99, 11, 14, 14, 13, 11, 10, 7, 13, -99, 11, 11,
			12, 13, 11, 8, 5, 13, -99, 13, 11, 10, 13, 10, 10, 5, 15, -99, 13,
			11, 10, 15, 12, 11, 10, 11, -99, 13, 13, 10, 15, 10, 10, 12, 13, -99 };

	/**
	 * 16×16 grid used for index 87: 1 takes the background colour, 2 the text colour and 0 stays
	 * transparent, the reverse of the font sheet's colour roles.
	 */
	private static final byte[] patternData = {
			0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 1, 1, 2, 2, 2, 2, 2, 1, 1, 0, 0, 0,
			0, 0, 0, 1, 2, 2, 1, 1, 1, 1, 1, 2, 2, 1, 0, 0,
			0, 0, 1, 2, 1, 1, 0, 1, 1, 1, 0, 1, 1, 2, 1, 0,
			0, 1, 2, 1, 0, 1, 1, 2, 2, 2, 1, 2, 1, 2, 2, 1,
			0, 1, 2, 1, 1, 2, 2, 1, 1, 1, 2, 2, 1, 1, 2, 1,
			1, 2, 1, 0, 1, 2, 1, 0, 0, 0, 1, 2, 1, 1, 2, 1,
			1, 2, 1, 1, 2, 1, 0, 0, 0, 1, 2, 1, 0, 1, 2, 1,
			1, 2, 1, 1, 2, 1, 0, 0, 0, 1, 2, 1, 0, 1, 2, 1,
			1, 2, 1, 1, 2, 1, 0, 0, 0, 1, 2, 1, 1, 2, 1, 0,
			1, 2, 1, 0, 1, 2, 1, 1, 1, 2, 2, 1, 1, 2, 1, 0,
			0, 1, 2, 1, 0, 1, 2, 2, 2, 1, 2, 2, 2, 1, 1, 0,
			0, 1, 2, 1, 1, 0, 1, 1, 1, 0, 1, 1, 1, 1, 2, 1,
			0, 0, 1, 2, 2, 1, 1, 1, 1, 1, 1, 1, 2, 2, 1, 0,
			0, 0, 0, 1, 1, 2, 2, 2, 2, 2, 2, 2, 1, 1, 0, 0,
			0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 0, 0, 0, 0 };

	/**
	 * Reused ARGB output for that grid, refilled on every draw of index 87.
	 */
	private static int[] patternPixels = new int[16 * 16];

	/**
	 * Colours are ARGB; a text colour whose alpha is 0 narrows each glyph's advance by one pixel.
	 */
	public static final int COLOR_BLACK = 0xFF000000;

	public static final int COLOR_YELOW = 0xFFFFFF00;

	public static final int COLOR_PINK = 0xFFFF00FF;

	public static final int COLOR_RED = 0xFFFF0000;

	public static final int COLOR_GREEN = 0xFF00FF00;

	public static final int COLOR_BLUE = 0xFF0000FF;

	public static final int COLOR_WHITE = 0xFFFFFFFF;

	/**
	 * Also the value getIndex returns for any character not in the table, which drawString handles
	 * as a 3-pixel space.
	 */
	private static final int charCount = charTable.length;

	/**
	 * Advance and drawn width of each glyph in pixels; font glyphs fit the 11-pixel sheet cell,
	 * while index 87's 16 matches the pattern grid.
	 */
	private static final int[] glyphWidth = { 7, 8, 8, 4, 8, 8, 7, 3, 9, 7, 8,
			7, 7, 8, 8, 7, 3, 9, 7, 8, 8, 10, 8, 8, 8, 5, 8, 7, 8, 7, 11, 8, 8,
			7, 5, 8, 7, 8, 7, 8, 8, 9, 7, 4, 8, 8, 8, 8, 9, 8, 9, 7, 4, 8, 8, 6,
			6, 8, 8, 9, 7, 8, 8, 8, 8, 7, 8, 8, 9, 7, 8, 8, 8, 8, 8, 8, 8, 9, 4,
			4, 6, 8, 8, 8, 8, 8, 9, 16, 4, 6, 7, 9, 8, 8, 8, 9, 10, 3, 8, 7, 9,
			8, 8, 8, 9, 7, 7, 7, 7, 7, 4, 8, 8, 9, 11, 4, 7, 7, 7, 4, 8, 8, 9, 7,
			10, 7, 7, 7, 4, 8, 6, 7, 11, 7, 7, 8, 7, 4, 8, 8, 8, 7, 8, 8, 8, 7,
			4, 8, 6, 10, 5, 8, 8, 8, 7, 4, 8, 8, 10, 5, 8, 8, 8, 7, 4, 8, 5, 7,
			7, 7, 8, 8, 7, 4, 8, 8, 8, 8, 8, 8, 7, 7, 4, 8, 8, 7, 7, 7, 1, 8, 7,
			4, 8, 8, 8, 8, 7, 1, 7, 7, 5, 8, 8, 7, 3, 7, 1, 7, 8, 6, 8, 8, 9, 5,
			7, 1, 8, 7, 7, 8, 8, 7, 6, 8, 1, 8, 7, 8, 8, 8, 6, 7, 8, 1 };

	/**
	 * One glyph cell of 17 rows by 11 pixels; only rows from the glyph's start row on are refilled
	 * and drawn, so rows above it keep earlier values unseen.
	 */
	private static int[] pixelBuffer = new int[1 * 17 * 11];

	/**
	 * Set by the word-wrapping drawString: reset to 0 at entry, then set to a line's y as lines
	 * are finished.
	 */
	public static int dyWH = 0;

	/**
	 * Reads the whole font sheet into fontData with a single read sized by available(), then asks
	 * for garbage collection.
	 */
	private final static void loadFontData() {
		// callerClass caches the Class, so the name lookup runs only on the first load.
		InputStream is = (callerClass == null ? (callerClass = classForName("com.rennovel.framework.tools.PiPoDesigner"))
				: callerClass).getResourceAsStream("fonts.pipo");
		try {
			fontData = new byte[is.available()];
			is.read(fontData);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		Runtime.getRuntime().gc();
	}

	/**
	 * Width in pixels of the index range, got by running drawString with a null Graphics, which
	 * skips all painting; a newline restarts the count at 0, so the result is the last line's
	 * width.
	 */
	public final static int getLengString(byte[] strIndex, int stringColor,
			int backgroundColor, int index, int stringLength) {
		return drawString(null, 0, 0, strIndex, stringColor, backgroundColor,
				index, stringLength);
	}

	/**
	 * Draws stringLength indices starting at index; a 127 moves down 17 pixels and back to x.
	 * Returns the pen advance of the last line.
	 */
	public final static int drawString(Graphics g, int x, int y,
			byte[] strIndex, int stringColor, int backgroundColor, int index,
			int stringLength) {
		int drawX = 0; // startX
		int draw; // Draw one char
		int index_End = stringLength + index;
		// The sheet loads on first use, so any first call, even one that only measures, reads the
		// resource.
		if (fontData == null)
			loadFontData();
		for (int i = index; i < index_End; i++) {
			if (strIndex[i] == 127) {// NEW Line
				drawX = 0;
				y += 17;
				continue;
			}
			// Indices are stored shifted by -127, and adding 127 back gives the table position;
			// for example 'a', stored as -127, becomes 0.
			draw = x + drawX; // startX to draw
			/******** Start Draw *************/
			index = strIndex[i] + 127;
			if (index == charCount) {// Space: advance only, nothing drawn
				drawX += 3;
				continue;
			}
			/********* SPECIAL CHARACTER PATTERN ************/
			if (index == 87) {
				// Index 87 is painted from patternData rather than the font sheet, placed at y
				// with no start-row offset.
				if (g != null) {
					for (int r = 0; r < 16; r++) {
						for (int q = 0; q < 16; q++) {
							switch (patternData[(r << 4) + q]) {
							case 1:
								patternPixels[(r << 4) + q] = backgroundColor;
								break;
							case 2:
								patternPixels[(r << 4) + q] = stringColor;
								break;
							default:
								patternPixels[(r << 4) + q] = 0;
							}
						}
					}
					drawClippedRGB(g, patternPixels, 0, 16, draw, y, 16, 16);
				}
				if ((stringColor & 0xFF000000) == 0) // Transparent Color
					drawX += glyphWidth[index] - 1;
				else
					drawX += glyphWidth[index];
				continue;
			}
			/********* DRAW CHAR FOR gameMidlet ************/
			int acessFont = glyphStartRow[index] * 9 * 11 + (index / 9) * 11
					* 9 * 17 + (index % 9) * 11;
			// Calculate STARTING POINT & ENDING POINT
			int startrow = glyphStartRow[index];
			// acessFont points at the glyph's start row in the sheet. The sheet is 9 cells across
			// and each cell is 11 wide, so a pixel row is 99 bytes and a row of cells is 1683.
			// Index 10, with start row 2, starts at 2*99 + 1*1683 + 1*11 = 1892.
			int endrow = startrow + glyphRows[index];
			if (g != null)
				for (int p = startrow; p < endrow; p++) {// [row][col]
					for (int q = 0; q < glyphWidth[index]; q++) {// [row][col]
						// Font byte 0 stays transparent, 1 takes stringColor, 2 takes
						// backgroundColor, and any other value is also left transparent.
						switch (fontData[acessFont + q]) {
						case 0:
							pixelBuffer[(p * 11) + q] = 0;
							break;
						case 1:
							pixelBuffer[(p * 11) + q] = stringColor;
							break;
						case 2:
							pixelBuffer[(p * 11) + q] = backgroundColor;
							break;
						default:
							pixelBuffer[(p * 11) + q] = 0;
						}
					}
					// Steps to the same columns one pixel row down in the sheet.
					acessFont += 99;
				}
			if (g != null) {
				// Only the glyph's own rows and width are handed on: the source starts at its
				// start row in pixelBuffer and the target sits that many pixels below y.
				drawClippedRGB(g, pixelBuffer, glyphStartRow[index] * 11, 11, draw, y
						+ glyphStartRow[index], glyphWidth[index],
						glyphRows[index]);
			}
			if ((stringColor & 0xFF000000) == 0) // Transparent Color
				drawX += glyphWidth[index] - 1;
			else
				drawX += glyphWidth[index];
			/********* DRAW CHAR FOR gameMidlet ************/
		}
		// drawX does not include x, so the result is a width, not an end position.
		return drawX;
	}

	/**
	 * drawRGB within the clip, leaving fully transparent pixels unpainted, as a phone draws it;
	 * MicroEmulator writes straight into its screen image (a transparent pixel turns black) and
	 * throws for a glyph that reaches past the edge. So only runs of visible pixels are handed on.
	 */
	private static void drawClippedRGB(Graphics g, int[] rgb, int offset, int scan, int x, int y, int width,
			int height) {
		// The glyph rectangle is cut to the clip; when nothing overlaps, bottom ≤ top or right ≤
		// left and no row is visited.
		int left = Math.max(x, g.getClipX()), top = Math.max(y, g.getClipY());
		int right = Math.min(x + width, g.getClipX() + g.getClipWidth());
		int bottom = Math.min(y + height, g.getClipY() + g.getClipHeight());
		for (int row = top; row < bottom; row++)
			for (int col = left, start; col < right; col++) {
				// Moves col over a run of pixels with nonzero alpha; the outer loop's col++ then
				// steps past the transparent pixel that ended the run.
				for (start = col; col < right && (rgb[offset + (row - y) * scan + col - x] >>> 24) != 0; col++) {
				}
				// Each run goes out as one single-row drawRGB with alpha processing, so
				// clipped-off and transparent pixels are never passed on.
				if (col > start)
					g.drawRGB(rgb, offset + (row - y) * scan + start - x, scan, start, row, col - start, 1, true);
			}
	}

	/**
	 * Word-wraps within strLenght pixels and returns the width used on the last line. A word runs
	 * from after the previous delimiter up to the next space (charCount - 127) or newline (127),
	 * leading space included. It is drawn on the current line if it still fits, else at x one line
	 * (17 pixels) down.
	 */
	public final static int drawString(Graphics g, int x, int y,
			byte[] strIndex, int stringColor, int backgroundColor, int index,
			int stringLength, int strLenght) {

		int stringLong = 0;
		// tempIndex is the last index already consumed; the next word starts at tempIndex + 1.
		int tempIndex = index - 1;
		int index_End = stringLength + index;
		int j, subStringLength = 0;
		dyWH = 0;
		if (fontData == null)
			loadFontData();
		for (int i = index; i < index_End; i++) {
			// find index character ENTER or SPACE
			if (strIndex[i] == charCount - 127 || strIndex[i] == 127) {
				// if stringLong walk a string less than desire len
				j = tempIndex + 1;
				tempIndex = i - 1;
				subStringLength = getLengString(strIndex, stringColor,
						backgroundColor, j, tempIndex - j + 1);
				// With strLenght 40, stringLong 30 and a word 12 wide, 42 > 40, so the word moves
				// to the next line below.
				if ((subStringLength + stringLong) <= strLenght) {
					drawString(g, x + stringLong, y, strIndex, stringColor,
							backgroundColor, j, tempIndex - j + 1);
					// After a space the pen stays on the line and tempIndex stays at i - 1, so
					// that space begins the next word.
					if (strIndex[i] == (charCount - 127)) {
						stringLong += subStringLength;
						continue;
					}
					// A newline breaks the line, and tempIndex++ skips the newline itself.
					stringLong = 0;
					dyWH = y;
					y += 17;
					tempIndex++;
					continue;
				}// end if (stringLong <= strLenght)
				// The word does not fit, so it goes to a new line at x without its leading space.
				dyWH = y;
				y += 17;
				if (strIndex[j] == charCount - 127)
					j++;
				drawString(g, x, y, strIndex, stringColor, backgroundColor,
						j, tempIndex - j + 1);
				// stringLong takes the width measured with the leading space, even when that space
				// was not drawn.
				stringLong = subStringLength;
				// A newline after a wrapped word breaks the line a second time.
				if (strIndex[i] == 127) {
					stringLong = 0;
					dyWH = y;
					y += 17;
					tempIndex++;
				}
			}// end if ENTER or SPACE
		}// end for
		// A text ending in a space leaves tempIndex at index_End - 2, so no final word
		// remains.
		if (tempIndex != index_End - 2 || strIndex[index_End - 1] != charCount - 127) {
			// Handles the text after the last delimiter. After a trailing newline, j equals
			// index_End and the length is 0, so width 0 fits and nothing is drawn.
			j = tempIndex + 1;
			tempIndex = index_End - 1;
			subStringLength = getLengString(strIndex, stringColor,
					backgroundColor, j, tempIndex - j + 1);
			if ((subStringLength + stringLong) <= strLenght) {
				drawString(g, x + stringLong, y, strIndex, stringColor,
						backgroundColor, j, tempIndex - j + 1);
				stringLong += subStringLength;
				dyWH = y;
				return stringLong;
			}
			dyWH = y;
			y += 17;
			// The j < index_End check keeps an empty final piece from reading past the range.
			if (j < index_End && strIndex[j] == charCount - 127)
				j++;
			drawString(g, x, y, strIndex, stringColor, backgroundColor, j,
					tempIndex - j + 1);
			stringLong = subStringLength;
		}
		return stringLong;
	}

	/**
	 * Maps each character to its table position minus 127 and '\n' to 127; a character not in
	 * charTable becomes charCount - 127, which drawString treats as a space.
	 */
	public final static byte[] toByteIndex(String sText) {
		int nLength = sText.length();
		byte g[] = new byte[nLength];
		for (int i = 0; i < nLength; i++) {
			if(sText.charAt(i)!='\n')
			g[i] = (byte)(getIndex(sText.charAt(i)) - 127); 
			else
				g[i] = 127;
		}
		
		return g;
	}
	
	/**
	 * Centres on x by shifting left half the measured width; with integer division a width of 15
	 * starts at x - 7.
	 */
	public final static int drawCenterString(Graphics g, int x, int y, byte[] strIndex, 
			int stringColor,int backgroundColor, int index, int stringLength)
	{
		return drawString(g, x - getLengString(strIndex, stringColor,backgroundColor, index, stringLength) / 2, y, strIndex, 
				stringColor,backgroundColor, index, stringLength);
	}
	/**
	 * Linear search for the first match, so a character listed more than once maps to its earliest
	 * entry; returns charCount when nothing matches.
	 */
	public static final int getIndex(char letter) {
		int i;
		for (i = 0; i < charCount; i++)
			if (letter == charTable[i])
				break;
		return i;
	}
	
	//////////////////////// PiPo //////////////////////////////
	
	public static void drawCenterString(Graphics g, String sText, int backGroundColor, int surroundColor, int x, int y) {
		// The two colours fill font values 1 and 2, in that order.
		drawCenterString(g, x, y, toByteIndex(sText), backGroundColor, surroundColor, 0, sText.length());
	}

	public static void drawString(Graphics g, String sText, int backGroundColor, int surroundColor, int x, int y) {
		drawString(g, x, y, toByteIndex(sText), backGroundColor, surroundColor, 0, sText.length());
	}

	public static int drawString(Graphics g, String sText, int backGroundColor, int surroundColor, int x, int y,
			int lengChar, int lengLine) {
		// lengChar is passed on as the wrap width in pixels.
		return drawString(g, x, y, toByteIndex(sText), backGroundColor, surroundColor, 0, sText.length(), lengChar);
	}

	/**
	 * One colour for the text; the outline stays transparent.
	 */
	public static void drawString(Graphics g, String sText, int color, int x, int y) {
		drawString(g, sText, color, 0, x, y);
	}

	public final static void toBytesIndex(String sText, byte[] strIndex) {
		// strIndex must hold at least sText.length() bytes; only that many are written.
		System.arraycopy(toByteIndex(sText), 0, strIndex, 0, sText.length());
	}

	/**
	 * There is one font, so font is unused. Style 0x0a (selected) draws yellow text, any other
	 * style white, both with a black outline.
	 */
	public final static int drawCenterString(Graphics g, byte[] strIndex, int index, int stringLength, byte font,
			int style, int x, int y) {
		return drawCenterString(g, x, y, strIndex, style == 0x0a ? COLOR_YELOW : COLOR_WHITE, COLOR_BLACK, index,
				stringLength);
	}

	/**
	 * Word-wrapped within width pixels.
	 */
	public static int drawString(Graphics g, String sText, int backGroundColor, int surroundColor, int x, int y,
			int width) {
		return drawString(g, sText, backGroundColor, surroundColor, x, y, width, 0);
	}

	public static int stringWidth(String sText) {
		byte strIndex[] = toByteIndex(sText);
		// Colour 0 has zero alpha, so each glyph is counted one pixel narrower than its
		// glyphWidth.
		return getLengString(strIndex, 0, 0, 0, sText.length());
	}

	public static int stringWidth(String sText, int nbBegin, int s) {
		byte strIndex[] = toByteIndex(sText);
		// Converts the whole text but measures only s indices starting at nbBegin, with the same
		// one-pixel-narrower advance.
		return getLengString(strIndex, 0, 0, nbBegin, s);
	}

	/**
	 * Splits on chSplit and skips empty pieces between separators, but always adds the piece
	 * pending at the last character. For example, "a,b," gives "a", "b" and "", "a,,b" gives "a"
	 * and "b", and an empty text gives an empty array.
	 */
	public static String[] split(String sText, char chSplit) {
		Vector elements = new Vector();
		String sTemp = "";
		for (int i = 0; i < sText.length(); i++) {
			if (sText.charAt(i) != chSplit) {
				sTemp += sText.charAt(i);
			} else if (sTemp.length() > 0) {
				elements.addElement(sTemp);
				sTemp = "";
			}

			if (i == (sText.length() - 1)) {
				elements.addElement(sTemp);
				sTemp = "";
			}
		}
		String[] re = new String[elements.size()];
		for (int i = 0; i < re.length; i++) {
			re[i] = (String) elements.elementAt(i);
		}
		return re;
	}
	
	private static Class callerClass = null;
	/**
	 * Turns a missing class into NoClassDefFoundError, an unchecked error, so the resource lookup
	 * needs no checked handler.
	 */
	private static Class classForName(String className) {
		Class objclass;
		try {
			objclass = Class.forName(className);
		} catch (ClassNotFoundException nodef) {
			throw new NoClassDefFoundError(nodef.getMessage());
		}
		return objclass;
	}
}
