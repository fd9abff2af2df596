package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

/**
 This class is for rendering text
 */
public class TextRenderer {

    /** Raw font glyph data */
    private static byte[] fontData = null;

    /** Map of characters to font table indices */
    private static final char[] charTable = {'a', '\u1ea4', '\u1ec3', 'l', '\u01a1', '\u00da', '2', ':', '\u1eef', '\u00e1',
            '\u1ea6', '\u00ca', 'L', '\u1edb', '\u00d9', '3', ';', '\u1eee', '\u00e0', '\u1eac', '\u1ebe', 'm',
            '\u1edd', '\u1ee4', '4', '{', '\u00f5', '\u1ea1', '\u1ea8', '\u1ec0', 'M', '\u1ee3', '\u1ee6', '5', '}',
            '\u00d5', '\u1ea3', 'b', '\u1ec6', 'n', '\u1edf', '\u01b0', '6', '[', '\u1ed7', 'A', 'B', '\u1ec2', 'N',
            '\u01a0', '\u1ee9', '7', ']', '\u1ed6', '\u00c1', 'c', 'f', 'o', '\u1eda', '\u1eeb', '8', '<', '\u1ee1',
            '\u00c0', 'C', 'F', '\u00f3', '\u1edc', '\u1ef1', '9', '>', '\u1ee0', '\u1ea0', 'd', 'g', '\u00f2',
            '\u1ee2', '\u1eed', '!', ',', '\u0129', '\u1ea2', 'D', 'G', '\u1ecd', '\u1ede', '\u01af', '@', '.',
            '\u0128', '\u0103', '\u0111', 'h', '\u1ecf', 'p', '\u1ee8', '#', '|', '\u1ef5', '\u1eaf', '\u0110', 'H',
            'O', 'P', '\u1eea', '$', '\\', '\u00fd', '\u1eb1', 'e', 'i', '\u00d3', 'q', '\u1ef0', '%', '`', '\u1ef3',
            '\u1eb7', '\u00e9', '\u00ed', '\u00d2', 'Q', '\u1eec', '^', '~', '\u1ef7', '\u1eb3', '\u00e8', '\u00ec',
            '\u1ecc', 'r', 'v', '&', '\u00e3', '\u1ef9', '\u0102', '\u1eb9', '\u1ecb', '\u1ece', 'R', 'V', '*',
            '\u00c3', '\u1ef4', '\u1eae', '\u1ebb', '\u1ec9', '\u00f4', 's', 'w', '(', '\u1eb5', '\u00dd', '\u1eb0',
            'E', 'I', '\u1ed1', 'S', 'W', ')', '\u1eb4', '\u1ef2', '\u1eb6', '\u00c9', '\u00cd', '\u1ed3', 't', 'x',
            '-', '\u1eab', '\u1ef6', '\u1eb2', '\u00c8', '\u00cc', '\u1ed9', 'T', 'X', '_', '\u1eaa', '\u1ef8',
            '\u00e2', '\u1eb8', '\u1eca', '\u1ed5', 'u', 'y', '+', '\u1ebd', '\u00c8', '\u1ea5', '\u1eba', '\u1ec8',
            '\u00d4', '\u00fa', 'Y', '=', '\u1ebc', '\u00c8', '\u1ea7', '\u00ea', 'j', '\u1ed0', '\u00f9', 'z', '\'',
            '\u1ec5', '\u00c8', '\u1ead', '\u1ebf', 'J', '\u1ed2', '\u1ee5', 'Z', '"', '\u1ec4', '\u00c8', '\u1ea9',
            '\u1ec1', 'k', '\u1ed8', '\u1ee7', '0', '?', '\u0169', '\u00c8', '\u00c2', '\u1ec7', 'K', '\u1ed4', 'U',
            '1', '/', '\u0168', '\u00c8'};

    /** First drawn row of each glyph in its font cell */
    private static final int[] glyphStartRows = {7, 2, 2, 5, 6, 2, 5, 6, 4, 4, 2, 2, 5, 4, 2, 5, 6, 2, 4, 2, 2, 7, 4, 5, 5, 3, 4,
            7, 0, 2, 5, 6, 1, 5, 3, 2, 3, 5, 2, 7, 3, 6, 5, 4, 2, 5, 5, 0, 5, 4, 4, 5, 4, 0, 2, 7, 5, 7, 2, 4, 5, 6, 4,
            2, 5, 5, 4, 2, 6, 5, 6, 2, 5, 5, 7, 4, 4, 3, 5, 12, 4, 1, 5, 5, 7, 1, 4, 100, 11, 2, 4, 4, 5, 3, 7, 2, 3, 3,
            7, 2, 5, 5, 5, 5, 2, 4, 3, 4, 2, 7, 5, 2, 7, 4, 3, 3, 4, 4, 4, 4, 2, 4, 1, 7, 9, 3, 2, 4, 4, 5, 7, 7, 2, 4,
            4, 2, 7, 5, 1, 5, 5, 7, 2, 5, 0, 3, 3, 4, 7, 7, 5, 2, 2, 0, 5, 5, 4, 5, 5, 5, 0, 2, 2, 2, 2, 4, 5, 7, 10, 2,
            1, 0, 2, 2, 4, 5, 5, 12, 0, 2, 4, 5, 5, 2, 7, 7, 7, 4, 100, 4, 1, 1, 2, 4, 5, 6, 2, 100, 4, 4, 5, 2, 4, 7,
            0, 2, 100, 4, 4, 5, 2, 7, 5, 0, 0, 100, 2, 4, 5, 2, 3, 5, 5, 4, 100, 2, 4, 5, 0, 5, 5, 3, 2, 100};

    /** Height of each glyph in pixels */
    private static final int[] glyphHeights = {8, 13, 13, 10, 9, 13, 10, 10, 11, 11, 13, 13, 10, 11, 13, 10, 11, 13, 11, 15, 13, 8,
            11, 12, 10, 14, 11, 10, 15, 13, 10, 11, 14, 10, 14, 13, 12, 10, 15, 8, 12, 9, 10, 13, 13, 10, 10, 15, 10,
            11, 11, 10, 13, 15, 13, 8, 10, 8, 13, 11, 10, 7, 11, 13, 10, 10, 11, 13, 11, 10, 7, 13, 12, 10, 10, 11, 13,
            12, 10, 5, 11, 14, 10, 10, 10, 14, 11, -99, 4, 13, 11, 11, 10, 12, 10, 13, 13, 14, 10, 13, 10, 10, 10, 10,
            13, 12, 12, 13, 13, 8, 10, 13, 10, 13, 12, 4, 13, 13, 11, 11, 13, 11, 14, 8, 4, 14, 13, 11, 11, 12, 8, 8,
            13, 11, 13, 13, 10, 12, 14, 10, 10, 7, 13, 12, 15, 12, 12, 11, 8, 8, 11, 13, 13, 15, 10, 10, 11, 10, 10, 11,
            15, 13, 15, 13, 13, 11, 10, 8, 3, 13, 14, 15, 13, 13, 13, 10, 10, 3, 15, 13, 11, 12, 12, 13, 8, 10, 7, 11,
            -99, 11, 14, 14, 13, 11, 10, 7, 13, -99, 11, 11, 12, 13, 11, 8, 5, 13, -99, 13, 11, 10, 13, 10, 10, 5, 15,
            -99, 13, 11, 10, 15, 12, 11, 10, 11, -99, 13, 13, 10, 15, 10, 10, 12, 13, -99};

    /** Color indices of the 16x16 special glyph */
    private static final byte[] colorMask = {0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 2, 2, 2, 2, 2,
            1, 1, 0, 0, 0, 0, 0, 0, 1, 2, 2, 1, 1, 1, 1, 1, 2, 2, 1, 0, 0, 0, 0, 1, 2, 1, 1, 0, 1, 1, 1, 0, 1, 1, 2, 1,
            0, 0, 1, 2, 1, 0, 1, 1, 2, 2, 2, 1, 2, 1, 2, 2, 1, 0, 1, 2, 1, 1, 2, 2, 1, 1, 1, 2, 2, 1, 1, 2, 1, 1, 2, 1,
            0, 1, 2, 1, 0, 0, 0, 1, 2, 1, 1, 2, 1, 1, 2, 1, 1, 2, 1, 0, 0, 0, 1, 2, 1, 0, 1, 2, 1, 1, 2, 1, 1, 2, 1, 0,
            0, 0, 1, 2, 1, 0, 1, 2, 1, 1, 2, 1, 1, 2, 1, 0, 0, 0, 1, 2, 1, 1, 2, 1, 0, 1, 2, 1, 0, 1, 2, 1, 1, 1, 2, 2,
            1, 1, 2, 1, 0, 0, 1, 2, 1, 0, 1, 2, 2, 2, 1, 2, 2, 2, 1, 1, 0, 0, 1, 2, 1, 1, 0, 1, 1, 1, 0, 1, 1, 1, 1, 2,
            1, 0, 0, 1, 2, 2, 1, 1, 1, 1, 1, 1, 1, 2, 2, 1, 0, 0, 0, 0, 1, 1, 2, 2, 2, 2, 2, 2, 2, 1, 1, 0, 0, 0, 0, 0,
            0, 0, 1, 1, 1, 1, 1, 1, 1, 0, 0, 0, 0};

    /** Temporary buffer for rendering a glyph tile */
    private static int[] pixelBuffer = new int[16 * 11 + 11];

    /** Table of character widths in pixels */
    private static final int[] glyphWidths = {7, 8, 8, 4, 8, 8, 7, 3, 9, 7, 8, 7, 7, 8, 8, 7, 3, 9, 7, 8, 8, 10, 8, 8, 8, 5, 8, 7,
            8, 7, 11, 8, 8, 7, 5, 8, 7, 8, 7, 8, 8, 9, 7, 4, 8, 8, 8, 8, 9, 8, 9, 7, 4, 8, 8, 6, 6, 8, 8, 9, 7, 8, 8, 8,
            8, 7, 8, 8, 9, 7, 8, 8, 8, 8, 8, 8, 8, 9, 4, 4, 6, 8, 8, 8, 8, 8, 9, 16, 4, 6, 7, 9, 8, 8, 8, 9, 10, 3, 8,
            7, 9, 8, 8, 8, 9, 7, 7, 7, 7, 7, 4, 8, 8, 9, 11, 4, 7, 7, 7, 4, 8, 8, 9, 7, 10, 7, 7, 7, 4, 8, 6, 7, 11, 7,
            7, 8, 7, 4, 8, 8, 8, 7, 8, 8, 8, 7, 4, 8, 6, 10, 5, 8, 8, 8, 7, 4, 8, 8, 10, 5, 8, 8, 8, 7, 4, 8, 5, 7, 7,
            7, 8, 8, 7, 4, 8, 8, 8, 8, 8, 8, 7, 7, 4, 8, 8, 7, 7, 7, 1, 8, 7, 4, 8, 8, 8, 8, 7, 1, 7, 7, 5, 8, 8, 7, 3,
            7, 1, 7, 8, 6, 8, 8, 9, 5, 7, 1, 8, 7, 7, 8, 8, 7, 6, 8, 1, 8, 7, 8, 8, 8, 6, 7, 8, 1};

    /** Total number of defined characters */
    private static final int charCount = TextRenderer.charTable.length;
    
    /** Pixel buffer for the 16x16 special glyph */
    private static int[] cellBuffer = new int[16 * 16];

    /** Resource loading class reference */
    private static Class rendererClass;
    
    /**
     * Loads the font bitmap resource from the game JAR into memory.
     */
    private static final void loadFontData() {
        // The Class object is looked up once and cached in rendererClass. The leading slash makes the
        // resource path absolute within the JAR.
        InputStream fontStream = (rendererClass == null ? (rendererClass = loadClass("unnamed.TextRenderer")) : rendererClass).getResourceAsStream("/images/fonts.pipo");
        try {
            // fontData is assigned before reading, so after an IOException it stays non-null and
            // later calls never retry the load. If the resource is absent the stream is null, and
            // the NullPointerException is not caught here.
            fontData = new byte[fontStream.available()];
            fontStream.read(fontData);
            fontStream.close();
        } catch (IOException error) {
            error.printStackTrace();
        }
        Runtime.getRuntime().gc();
    }
    
    /**
     * Returns the pixel width of the given byte sequence when rendered.
     *
     * @param msg     encoded character indices
     * @param fgColor text fill color
     * @param bgColor text shadow/outline color
     * @param start   index of first character
     * @param length  number of characters to measure
     * @return total width in pixels
     */
    private static int measureBytes(byte[] msg, int fgColor, int bgColor, int start, int length) {
        return drawGlyphs(null, 0, 0, msg, fgColor, bgColor, start, length);
    }
    
    /**
     * Renders a sequence of bitmap glyphs onto the graphics context.
     * Handles line breaks (newline = byte 127); glyph index 87 is drawn
     * from the built-in 16x16 mask.
     *
     * @param g       target graphics (null for measurement only)
     * @param xStart  starting x coordinate
     * @param yStart  starting y coordinate
     * @param msg     encoded character indices
     * @param fgColor primary fill color
     * @param bgColor secondary stroke color
     * @param start   index of first character
     * @param length  number of characters to process
     * @return width of the last line in pixels
     */
    private static int drawGlyphs(Graphics g, int xStart, int yStart, byte[] msg, int fgColor, int bgColor, int start, int length) {
        // totalWidth is the x offset within the current line and restarts at 0 on each newline, so
        // the return value is the width of the last line only. pixelBuffer and cellBuffer are
        // static and shared by every call, so rendering must not run on two threads at once.
        int totalWidth = 0;
        int index;
        int end = start + length;
        // The font is loaded lazily on first use, even when only measuring.
        if (TextRenderer.fontData == null) {
            TextRenderer.loadFontData();
        }
        int offset = start;
        // Reads msg[start] through msg[start + length - 1]; a length of 0 draws nothing and
        // returns 0.
        while (offset < end) {
            if (msg[offset] != 127) {
                // Reverses encodeText: a value v maps to table index v + 127, so -127 is index 0
                // and charCount - 127 is the missing-character marker.
                index = msg[offset] + 127;
                // characters missing from the table advance by 3 pixels
                int advance = 3;
                // Any other index must be below charCount; glyphStartRows, glyphHeights and
                // glyphWidths are indexed in parallel with charTable.
                if (index != TextRenderer.charCount) {
                    // glyph 87 is drawn from the built-in 16x16 mask
                    if (index == 87) {
                        if (g != null) {
                            int row = 0;
                            while (row < 16) {
                                int col = 0;
                                while (col < 16) {
                                    // colorMask holds 256 entries, row-major with 16 per row (row
                                    // << 4 is row * 16). Here 1 takes bgColor and 2 takes fgColor,
                                    // the reverse of the font data mapping below; 0 becomes a
                                    // fully transparent pixel.
                                    switch (TextRenderer.colorMask[(row << 4) + col]) {
                                        case 1:
                                            TextRenderer.cellBuffer[(row << 4) + col] = bgColor;
                                            break;
                                        default:
                                            TextRenderer.cellBuffer[(row << 4) + col] = 0;
                                            break;
                                        case 2:
                                            TextRenderer.cellBuffer[(row << 4) + col] = fgColor;
                                    }
                                    col = col + 1;
                                }
                                row = row + 1;
                            }
                            // processAlpha is true, so zero pixels leave the background visible.
                            // The advance still comes from glyphWidths[87], which is 16 to match
                            // the cell, and index 87 is the '@' entry of charTable.
                            g.drawRGB(TextRenderer.cellBuffer, 0, 16, xStart + totalWidth, yStart, 16, 16, true);
                        }
                    } else {
                        // regular glyph: copy its rows from the font data
                        int cellRow = TextRenderer.glyphStartRows[index];
                        // cellStyle is one past the last drawn row. Start row plus height must not
                        // exceed 17, the row count of a cell and of pixelBuffer (187 = 17 * 11).
                        int cellStyle = cellRow + TextRenderer.glyphHeights[index];
                        
                        // fontData is a grid nine cells wide, each cell 11 pixels wide and 17 rows
                        // tall with one byte per pixel. A pixel row is therefore 99 bytes, and a
                        // band of nine cells is 17 * 99 = 1683 bytes. Example: index 10 with start
                        // row 2 gives 1683 + 11 + 198 = 1892.
                        int fontOffset = index / 9 * 9 * 187 + index % 9 * 11 + cellRow * 9 * 11;
                        if (g != null) {
                            for (int r = TextRenderer.glyphStartRows[index]; r < cellStyle; r++) {
                                for (int c = 0; c < TextRenderer.glyphWidths[index]; c++) {
                                    // Byte 1 takes fgColor, 2 takes bgColor, and anything else
                                    // becomes transparent 0. Only columns below the glyph width
                                    // are written, and drawRGB reads no further than that.
                                    switch (TextRenderer.fontData[fontOffset + c]) {
                                        case 1:
                                            TextRenderer.pixelBuffer[r * 11 + c] = fgColor;
                                            break;
                                        case 2:
                                            TextRenderer.pixelBuffer[r * 11 + c] = bgColor;
                                            break;
                                        default:
                                            TextRenderer.pixelBuffer[r * 11 + c] = 0;
                                    }
                                }
                                // Steps down one pixel row of the whole grid (9 cells * 11 bytes).
                                fontOffset += 99;
                            }
                        }
                        // Reading starts at the glyph's start row in pixelBuffer with scan length
                        // 11, and the target y is shifted by the same row. So only rows written in
                        // this call are read, and the glyph keeps its vertical place within the
                        // 17-row cell.
                        if (g != null) {
                            // draw the character
                            g.drawRGB(TextRenderer.pixelBuffer, TextRenderer.glyphStartRows[index] * 11, 11, xStart + totalWidth, yStart + TextRenderer.glyphStartRows[index], TextRenderer.glyphWidths[index], TextRenderer.glyphHeights[index], true);
                        }
                    }
                    // one pixel tighter when the fill color has zero alpha
                    if ((fgColor & 0xFF000000) == 0) {
                        advance = TextRenderer.glyphWidths[index] - 1;
                    } else {
                        advance = TextRenderer.glyphWidths[index];
                    }
                }
                totalWidth = totalWidth + advance;
            } else {
                // if newline is found then update the coordinates
                yStart += 17;
                // The 17-pixel line step matches the cell height.
                totalWidth = 0;
            }
            offset++;
        }
        return totalWidth;
    }

    /**
     * Draws the text word by word, moving 17 pixels down whenever a word
     * would pass maxWidth. Words end at newlines and at characters missing
     * from the table. The start argument is not used.
     *
     * @return x offset reached on the last line
     */
    private static int drawBytesWrapped(Graphics g, int xStart, int yStart, byte[] msg, int fgColor, int bgColor, int start, int length, int maxWidth) {
        // currentLineX is the x offset on the current line. lastValidCharIdx is the last index
        // already assigned to a chunk, and the next chunk starts right after it.
        int currentLineX = 0;
        int lastValidCharIdx = -1;
        int totalStringLen = length;
        if (TextRenderer.fontData == null) {
            TextRenderer.loadFontData();
        }
        // Scanning always begins at msg[0] and covers length bytes.
        int charIdx = 0;
        while (charIdx < totalStringLen) {
            // A space is not in charTable, so it encodes to charCount - 127 and serves as the word
            // break, as does a newline (127).
            if (msg[charIdx] == TextRenderer.charCount - 127 || msg[charIdx] == 127) {
                int chunkStartIdx = lastValidCharIdx + 1;
                // The chunk ends before the break, but lastValidCharIdx ends there too, so the
                // next chunk begins with this break character. A word on the same line thus
                // carries its leading gap, which is 3 pixels for a missing character.
                int chunkEndIdx = charIdx - 1;
                lastValidCharIdx = chunkEndIdx;
                int chunkWidth = measureBytes(msg, fgColor, bgColor, chunkStartIdx, chunkEndIdx - chunkStartIdx + 1);
                // An exact fit at maxWidth still counts as fitting.
                if (chunkWidth + currentLineX <= maxWidth) {
                    // the word fits on the current line
                    drawGlyphs(g, xStart + currentLineX, yStart, msg, fgColor, bgColor, chunkStartIdx, chunkEndIdx - chunkStartIdx + 1);
                    if (msg[charIdx] == TextRenderer.charCount - 127) {
                        currentLineX += chunkWidth;
                    } else {
                        currentLineX = 0;
                        yStart += 17; // Move to the next line
                        // Skips the newline byte so the next chunk does not start with it.
                        lastValidCharIdx++;
                    }
                } else {
                    yStart += 17;
                    // Drops the leading break so the new line does not start with a gap.
                    // currentLineX still counts the full measured width, including the break.
                    if (msg[chunkStartIdx] == TextRenderer.charCount - 127) {
                        chunkStartIdx += 1;
                    }
                    drawGlyphs(g, xStart, yStart, msg, fgColor, bgColor, chunkStartIdx, chunkEndIdx - chunkStartIdx + 1);
                    currentLineX = chunkWidth;
                    // A newline after the wrapped word starts the next line, as it does after a
                    // word that fits.
                    if (msg[charIdx] == 127) {
                        currentLineX = 0;
                        yStart += 17;
                        lastValidCharIdx++;
                    }
                }
            }
            charIdx++;
        }
        // If the text ends with a break, lastValidCharIdx is length - 2 and only that break
        // remains, so nothing more is drawn.
        if (lastValidCharIdx != totalStringLen - 2 || (msg[totalStringLen - 1] != TextRenderer.charCount - 127 && msg[totalStringLen - 1] != 127)) {
            int finalChunkStartIdx = lastValidCharIdx + 1;
            int finalChunkEndIdx = totalStringLen - 1;
            int finalChunkWidth = measureBytes(msg, fgColor, bgColor, finalChunkStartIdx, finalChunkEndIdx - finalChunkStartIdx + 1);
            if (finalChunkWidth + currentLineX <= maxWidth) {
                drawGlyphs(g, xStart + currentLineX, yStart, msg, fgColor, bgColor, finalChunkStartIdx, finalChunkEndIdx - finalChunkStartIdx + 1);
                currentLineX += finalChunkWidth;
            } else {
                yStart += 17;
                if (finalChunkStartIdx < totalStringLen && msg[finalChunkStartIdx] == TextRenderer.charCount - 127) {
                    finalChunkStartIdx += 1;
                }
                drawGlyphs(g, xStart, yStart, msg, fgColor, bgColor, finalChunkStartIdx, finalChunkEndIdx - finalChunkStartIdx + 1);
                currentLineX = finalChunkWidth;
            }
        }
        return currentLineX;
    }
    
    /**
     * Encodes a string into indices used by the custom font renderer.
     * Newlines become 127; characters missing from the table become charCount - 127.
     *
     * @param raw input text
     * @return array of internal font indices
     */
    private static byte[] encodeText(String raw) {
        // Produces one byte per char, so the result length equals raw.length() and callers pass
        // text.length() as the count. An empty string yields an empty array.
        int len = raw.length();
        byte[] encoded = new byte[len];
        int i = 0;
        while (i < len) {
            if (raw.charAt(i) != '\n') {
                byte charOffset = 0;
                char currentChar = raw.charAt(i);
                for (int tableIndex = 0; tableIndex < TextRenderer.charCount && currentChar != TextRenderer.charTable[tableIndex]; tableIndex++) {
                    // The byte wraps past 127, but the cast below works modulo 256, so the encoded
                    // value is unaffected.
                    charOffset = (byte) (charOffset + 1);
                }
                // Index i becomes i - 127. Results stay below 127, and so never collide with the
                // newline marker, only while charTable has fewer than 254 entries (charCount - 127
                // < 127).
                encoded[i] = (byte) (charOffset - 127);
            } else {
                encoded[i] = 127;
            }
            i++;
        }
        return encoded;
    }
    
    /**
     * Convenience: draws plain text at the specified position.
     *
     * @param g     graphics target
     * @param text  string to render
     * @param font  unused
     * @param color unused
     * @param x     left coordinate
     * @param y     top coordinate
     */
    public static void drawText(Graphics g, String text, int font, int color, int x, int y) {
        // Fill is opaque black and the second color is opaque white, so every glyph advances its
        // full width.
        TextRenderer.drawGlyphs(g, x, y, TextRenderer.encodeText(text), 0xFF000000, 0xFFFFFFFF, 0, text.length());
    }
    
    /**
     * Draws word-wrapped text within a bounded width, starting at x = 20.
     *
     * @param g        graphics target
     * @param text     string to display
     * @param font     unused
     * @param color    unused
     * @param ignoredX ignored starting x
     * @param y        starting y coordinate
     * @param maxWidth maximum line width in pixels
     * @return x offset reached on the last line
     */
    public static int drawTextWrapped(Graphics g, String text, int font, int color, int ignoredX, int y, int maxWidth) {
        // The x argument is ignored and every line starts at x = 20.
        return TextRenderer.drawBytesWrapped(g, 20, y, TextRenderer.encodeText(text), 0xFF000000, 0xFFFFFFFF, 0, text.length(), maxWidth);
    }
    
    /**
     * Class loader helper used for loading the font resource.
     *
     * @param className fully qualified class name
     * @return resolved Class instance
     * @throws NoClassDefFoundError if class is missing
     */
    private static Class loadClass(String className) {
        Class clazz;
        try {
            clazz = Class.forName(className);
        } catch (ClassNotFoundException e) {
            // Rethrown as an Error so callers need not handle the checked exception.
            throw new NoClassDefFoundError(e.getMessage());
        }
        return clazz;
    }
}
