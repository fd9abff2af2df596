package unnamed;

import com.rennovel.framework.tools.PiPoDesigner;

import com.alcatelonetouchx.CanvasPlus;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Extends CanvasPlus, but every method that edits or draws text is static and works on the static
 * fields, so one set of texts and cursors is shared by every caller in the program.
 */
public final class MultiTapInput extends CanvasPlus
{
    /**
     * Built once in the static block; drawPlain sets it on the Graphics before measuring and
     * drawing, while drawSecret and drawPin set only the color.
     */
    private static Font font;
    /**
     * Time in milliseconds of the last accepted press. A press of the same key within tapTimeout
     * of this time cycles the current character instead of adding a new one, and the value is
     * shared by all three texts.
     */
    private static long lastKeyTime;
    /**
     * Set by pressKey on every press that reaches the switch: true for target 4 and false for 0 to
     * 3. In multi-tap mode it makes a key add its own digit, and with the full keyboard it lets
     * only characters that isDigit accepts through.
     */
    private static boolean numericMode;

    static {
        // System face, plain style and small size, given by the MIDP Font constants 0, 0 and 8.
        MultiTapInput.font = Font.getFont(0, 0, 8);
        // Multi-tap characters for the keys 0-9, indexed by (key code - '0')
        MultiTapInput.lowerKeys = new char[][] {
            { ' ', '0' },
            { '.', ',', ';', '?', '1', '!', '\'', ':', ')', '(', '\"', '>', '<', '*' },
            { 'a', 'b', 'c', '2' },
            { 'd', 'e', 'f', '3' },
            { 'g', 'h', 'i', '4' },
            { 'j', 'k', 'l', '5' },
            { 'm', 'n', 'o', '6' },
            { 'p', 'q', 'r', 's', '7' },
            { 't', 'u', 'v', '8' },
            { 'w', 'x', 'y', 'z', '9' }
        };
        // Upper-case rows, used only for target 1. Each row here ends in its digit, so the last
        // tap of a cycle gives the number. Row 1 has 8 punctuation entries here against 14 in
        // lowerKeys, so a cycle on key 1 wraps sooner in upper case.
        MultiTapInput.upperKeys = new char[][] {
            { ' ', '0' },
            { '.', ',', '?', '!', '\'', '\"', ')', '1' },
            { 'A', 'B', 'C', '2' },
            { 'D', 'E', 'F', '3' },
            { 'G', 'H', 'I', '4' },
            { 'J', 'K', 'L', '5' },
            { 'M', 'N', 'O', '6' },
            { 'P', 'Q', 'R', 'S', '7' },
            { 'T', 'U', 'V', '8' },
            { 'W', 'X', 'Y', 'Z', '9' }
        };
        // Full keyboard: the character produced for each entry of keyCodes
        MultiTapInput.keyChars = new char[] { 'q', 'w', 'e', 'r', 't', 'y', 'u', 'i', 'o', 'p', 'a', 's', 'd', 'f', 'g', 'h', 'j', 'k', 'l', 'z', 'x', 'c', 'v', 'b', 'n', 'm', ',', '.', ' ', '@', '?', '\"', '(', ')', '1', '2', '3', '*', '+', '=', '4', '5', '6', '#', '-', '7', '8', '9', '0', ';', ':', '!', '|', '|', '|', '|', '|', '|' };
        // Codes matched against the pressed key when multiTapMode is false; entry i yields
        // keyChars[i], and both arrays hold 58 entries. Most codes equal their character's own
        // value, as 113 for 'q' or 49 for '1', while the last six all yield '|'. No code appears
        // twice, so each lookup loop adds at most one character per press.
        MultiTapInput.keyCodes = new int[] { 113, 119, 101, 114, 116, 121, 117, 105, 111, 112, 97, 115, 100, 102, 103, 104, 106, 107, 108, 122, 120, 99, 118, 98, 110, 109, 44, 46, 32, 64, 63, 34, 40, 41, 49, 50, 51, 42, 43, 61, 52, 53, 54, 35, 45, 55, 56, 57, 48, 59, 58, 33, 10, 47, -53, -55, -50, -54 };
        // Fields declared at the end of the class with their own initializers are assigned again
        // after this block, because static initializers run in textual order. Those values are the
        // same as here, so nothing changes. The key tables, keyChars, keyCodes and multiTapMode
        // have no initializer there, so the values set in this block are the ones that stay.
        MultiTapInput.plainText = "";
        MultiTapInput.secretText = "";
        MultiTapInput.secretMask = "";
        MultiTapInput.pinText = "";
        MultiTapInput.pinMask = "";
        // Default gap of 1000 ms between taps that still cycle; pressKey sets it again on each
        // press that gets past its filter.
        MultiTapInput.tapTimeout = 1000;
        // No previous key yet, so the first press is handled as a new character rather than a
        // repeat, unless its own code is -1.
        MultiTapInput.lastKey = -1;
        MultiTapInput.blinkCounter = 0;
        MultiTapInput.lastKeyTime = 0L;
        MultiTapInput.numericMode = false;
        // Multi-tap keypad input is the starting mode; with false, every handler uses the keyCodes
        // and keyChars lookup instead of the row tables.
        MultiTapInput.multiTapMode = true;
    }

    public static String getPlainText() {
        return MultiTapInput.plainText;
    }

    /**
     * Returns the real secret characters, not the mask that drawSecret shows.
     */
    public static String getSecretText() {
        return MultiTapInput.secretText;
    }

    /**
     * Returns the PIN as typed, with spaces already turned into '0' by handlePinKey.
     */
    public static String getPinText() {
        return MultiTapInput.pinText;
    }

    /**
     * cursorX is stored as given. The insert code in handleKey raises only a negative cursor to 0,
     * so callers keep it between 0 and text.length(). Being a byte, it holds at most 127.
     */
    public static void setPlainText(final String text, final int frameHeight, final byte cursorX) {
        MultiTapInput.plainText = text;
        MultiTapInput.plainCaretX = frameHeight;
        MultiTapInput.plainCursor = cursorX;
    }

    /**
     * Stores the text and rebuilds secretMask as one '*' per character, so "ab" gives "**". It
     * then stores the caret x and the cursor. A mask set here starts fully hidden, while typed
     * input first shows its new character in the mask.
     */
    public static void setSecretText(final String text, final int frameHeight, final byte cursorX) {
        MultiTapInput.secretText = text;
        final String s = text;
        MultiTapInput.secretMask = "";
        for (int i = 0; i < s.length(); ++i) {
            MultiTapInput.secretMask = String.valueOf(MultiTapInput.secretMask).concat("*");
        }
        MultiTapInput.secretCaretX = frameHeight;
        MultiTapInput.secretCursor = cursorX;
    }

    /**
     * Same as setSecretText for the PIN, with pinMask built as one '*' per character; frameHeight
     * is not stored, and drawPin computes no caret position.
     */
    public static void setPinText(final String text, final int frameHeight, final byte cursorX) {
        MultiTapInput.pinText = text;
        final String s = text;
        MultiTapInput.pinMask = "";
        for (int i = 0; i < s.length(); ++i) {
            MultiTapInput.pinMask = String.valueOf(MultiTapInput.pinMask).concat("*");
        }
        MultiTapInput.pinCursor = cursorX;
    }

    /**
     * Draws plainText into a box whose left edge is x and which is width pixels wide, and sets
     * plainCaretX to the caret position. The whole text is shown when its width plus 10 px fits in
     * width. Otherwise either the start or the end is cut, depending on where the cursor is.
     */
    public static void drawPlain(final Graphics graphics, final int x, final int y, final int width, final int color) {
        // Color and font are set before the branches, so all three ways of drawing below use them.
        graphics.setColor(-1);
        graphics.setFont(MultiTapInput.font);
        // The text is cut when its width plus a 10 px margin exceeds width. With width 100, a 95
        // px text is cut (105 > 100), while a 90 px text fits exactly (100).
        if (PiPoDesigner.stringWidth(MultiTapInput.plainText) + 10 > width) {
            // The text before the cursor needs 17 px of room; past that, leading characters are
            // dropped so the cursor stays in view. With width = 100 and 95 px before the cursor, 95 +
            // 17 > 100. Characters are then removed from the front until the rest plus 10 px fits,
            // and the caret is pinned at x + 95.
            if (PiPoDesigner.stringWidth(MultiTapInput.plainText, 0, MultiTapInput.plainCursor) + 17 > width) {
                // start counts characters dropped from the front of the text; it rises one at a
                // time until the part from start to the cursor plus 10 px fits.
                int start = 0;
                while (true) {
                    String substring;
                    try {
                        substring = MultiTapInput.plainText.substring(start, MultiTapInput.plainCursor);
                    }
                    catch (StringIndexOutOfBoundsException ex) {
                        ex.printStackTrace();
                        continue;
                    }
                    if (PiPoDesigner.stringWidth(substring) + 10 <= width) {
                        MultiTapInput.plainCaretX = x + width - 5;
                        PiPoDesigner.drawString(graphics, substring, 0, -1, x + 4, y - 1);
                        return;
                    }
                    ++start;
                }
            }
            String visible;
            // Here the part before the cursor fits, so the end is cut instead. end starts one
            // short of the length and drops a character at a time until the prefix plus 10 px
            // fits, so with width 100 the kept prefix is at most 90 px wide.
            for (int end = MultiTapInput.plainText.length() - 1; PiPoDesigner.stringWidth(visible = MultiTapInput.plainText.substring(0, end)) + 10 > width; --end) {}
            // The caret goes 4 px past x plus the prefix width, at the end of the drawn text. For
            // a 90 px prefix at x = 0 it lands at 94.
            MultiTapInput.plainCaretX = x + 4 + PiPoDesigner.stringWidth(visible);
            PiPoDesigner.drawString(graphics, visible, 0, -1, x + 4, y - 1);
            return;
        }
        // The text is drawn from x + 5 with the caret 2 px past its end. Every branch rewrites
        // plainCaretX, so a value passed to setPlainText lasts only until the next drawPlain.
        MultiTapInput.plainCaretX = x + 5 + 2 + PiPoDesigner.stringWidth(MultiTapInput.plainText);
        PiPoDesigner.drawString(graphics, MultiTapInput.plainText, 0, -1, x + 5, y - 1);
    }

    /**
     * Same layout as drawPlain, but measured on secretMask with 17 px of margin in every test. The
     * scrolled case draws at x itself with the caret at x + width - 12. The trimmed case puts the
     * caret 3 px past the drawn text.
     */
    public static void drawSecret(final Graphics graphics, final int x, final int y, final int width, final int color) {
        graphics.setColor(-1);
        // Widths come from secretMask, not secretText, so the layout matches what is actually
        // drawn: asterisks plus any character not yet hidden.
        if (PiPoDesigner.stringWidth(MultiTapInput.secretMask) + 17 > width) {
            String beforeCursor;
            // With width 100, a 90 px mask before the cursor fails (90 + 17 = 107 > 100), so the
            // front is dropped and the caret is pinned at x + 88.
            if (PiPoDesigner.stringWidth(beforeCursor = MultiTapInput.secretMask.substring(0, MultiTapInput.secretCursor)) + 17 > width) {
                String visible;
                int start;
                // start grows until the mask part from start to secretCursor plus 17 px fits;
                // whatever lies after the cursor is not drawn in this branch.
                for (start = 0; PiPoDesigner.stringWidth(visible = MultiTapInput.secretMask.substring(start, MultiTapInput.secretCursor)) + 17 > width; ++start) {}
                MultiTapInput.secretCaretX = x + width - 12;
                PiPoDesigner.drawString(graphics, visible, 0, -1, x, y - 1);
            }
            else {
                String visible;
                // end starts at length - 1 and shrinks until the prefix plus 17 px fits. For width
                // 100 the prefix is at most 83 px, so at x = 0 the caret is at most 4 + 83 + 3 =
                // 90.
                for (int end = MultiTapInput.secretMask.length() - 1; PiPoDesigner.stringWidth(visible = MultiTapInput.secretMask.substring(0, end)) + 17 > width; --end) {}
                MultiTapInput.secretCaretX = x + 4 + PiPoDesigner.stringWidth(visible) + 3;
                PiPoDesigner.drawString(graphics, visible, 0, -1, x + 4, y - 1);
            }
        }
        else {
            // Fit case, placed as in drawPlain: the mask starts at x + 5 and the caret lies 2 px
            // past its end, so a 40 px mask at x = 0 puts the caret at 47.
            MultiTapInput.secretCaretX = x + 5 + 2 + PiPoDesigner.stringWidth(MultiTapInput.secretMask);
            PiPoDesigner.drawString(graphics, MultiTapInput.secretMask, 0, -1, x + 5, y - 1);
        }
        // Every third draw the whole mask is reset to '*', hiding a freshly typed character
        if (++MultiTapInput.blinkCounter == 3) {
            // The mask has already been drawn when this runs. Since every pressKey call zeroes
            // blinkCounter, a typed character shows in three draws and is starred from the fourth.
            // drawPin advances the same counter, so drawing both fields speeds this up.
            String stars = "";
            // An empty mask is left as it is, but the counter is still reset to 0 below.
            if (MultiTapInput.secretMask.length() > 0) {
                for (int i = 0; i < MultiTapInput.secretMask.length(); ++i) {
                    stars = String.valueOf(stars).concat(String.valueOf('*'));
                }
                MultiTapInput.secretMask = stars;
            }
            MultiTapInput.blinkCounter = 0;
        }
    }

    public static void drawPin(final Graphics graphics, final int x, final int y, final int width, final int color) {
        // Unlike the other two methods, the width tests use width itself with no margin, and the
        // text is drawn at y + 1 instead of y - 1.
        graphics.setColor(-1);
        if (PiPoDesigner.stringWidth(MultiTapInput.pinMask) > width) {
            MultiTapInput.pinMask.substring(0, MultiTapInput.pinCursor);
            if (PiPoDesigner.stringWidth(MultiTapInput.pinMask) > width) {
                String visible;
                int start;
                // Leading characters are dropped until the part before pinCursor fits in width.
                for (start = 0; PiPoDesigner.stringWidth(visible = MultiTapInput.pinMask.substring(start, MultiTapInput.pinCursor)) > width; ++start) {}
                // The scrolled part is drawn from x with no inset; no caret position is recorded
                // for the PIN in any branch.
                PiPoDesigner.drawString(graphics, visible, -16777216, -1, x, y + 1);
            }
            else {
                String visible;
                // end starts one short of the length and shrinks until the prefix fits in width;
                // that prefix is drawn from x + 4.
                for (int end = MultiTapInput.pinMask.length() - 1; PiPoDesigner.stringWidth(visible = MultiTapInput.pinMask.substring(0, end)) > width; --end) {}
                PiPoDesigner.stringWidth(visible);
                PiPoDesigner.drawString(graphics, visible, -16777216, -1, x + 4, y + 1);
            }
        }
        else {
            PiPoDesigner.stringWidth(MultiTapInput.pinMask);
            // Fit case: the whole mask is drawn from x + 5, as in the other two methods.
            PiPoDesigner.drawString(graphics, MultiTapInput.pinMask, -16777216, -1, x + 5, y + 1);
        }
        // Every third draw the whole mask is reset to '*', hiding a freshly typed character
        if (++MultiTapInput.blinkCounter == 3) {
            // As in drawSecret, a typed PIN character stays readable in the mask until this reset
            // replaces every character with '*'. The reset happens on the third draw after the
            // last press.
            String stars = "";
            if (MultiTapInput.pinMask.length() > 0) {
                for (int i = 0; i < MultiTapInput.pinMask.length(); ++i) {
                    stars = String.valueOf(stars).concat(String.valueOf('*'));
                }
                MultiTapInput.pinMask = stars;
            }
            MultiTapInput.blinkCounter = 0;
        }
    }

    // Removes the character before position; an out-of-range position yields an empty string
    private static String removeCharAt(final String text, final int position) {
        final String empty = "";
        String result;
        try {
            // Drops index position - 1. For "abcd" and position = 2 the head is "a" and the tail "cd", giving
            // "acd".
            final String head = String.valueOf(empty).concat(String.valueOf(text.substring(0, position - 1)));
            result = String.valueOf(head).concat(String.valueOf(text.substring(position)));
        }
        catch (StringIndexOutOfBoundsException ex) {
            // A position of 0 lands here, because substring(0, -1) throws, and so does any
            // position past the length. The backspace methods check for a cursor above 0 before
            // calling.
            result = "";
        }
        return result;
    }

    private static boolean isDigit(final char ch) {
        // Only the ten ASCII digits count; each call also prints its result to System.out.
        boolean result = false;
        if (ch == '0' || ch == '1' || ch == '2' || ch == '3' || ch == '4' || ch == '5' || ch == '6' || ch == '7' || ch == '8' || ch == '9') {
            result = true;
        }
        System.out.println("Check Number : " + result);
        return result;
    }

    // Enters a key press into the plain text; a repeated tap within the timeout replaces the last character with the key's next one
    private static void handleKey(final char[][] keys, final int keyCode) {
        // Same key as the last press: either a new character, if the timeout has passed, or the
        // next entry in the key's row, if not. A different key, or lastKey set to -1 by a target
        // change, goes to the final else branch.
        if (MultiTapInput.lastKey == keyCode) {
            // With tapTimeout 1000, a repeat 1200 ms after the last accepted press starts a fresh
            // character at tapIndex 0, while one 600 ms after it cycles.
            if (System.currentTimeMillis() - MultiTapInput.lastKeyTime > MultiTapInput.tapTimeout) {
                MultiTapInput.lastKeyTime = System.currentTimeMillis();
                MultiTapInput.tapIndex = 0;
                // A cursor at the end of the text appends; otherwise the new character is spliced
                // in at the cursor, between the head and the tail of the text.
                if (MultiTapInput.plainText.length() == MultiTapInput.plainCursor) {
                    if (MultiTapInput.multiTapMode) {
                        if (!MultiTapInput.numericMode) {
                            // The row is the key's digit and the column the tap count. Key '3'
                            // (51) at tapIndex 1 reads keys[3][1], 'e' in lowerKeys.
                            MultiTapInput.plainText = String.valueOf(MultiTapInput.plainText).concat(String.valueOf(keys[keyCode - 48][MultiTapInput.tapIndex]));
                        }
                        else {
                            // Numeric mode ignores the table and appends the digit itself. keyCode - 48
                            // is an int, so key '7' (55) adds "7".
                            MultiTapInput.plainText = String.valueOf(MultiTapInput.plainText).concat(String.valueOf(keyCode - 48));
                        }
                    }
                    else {
                        // With numericMode set, the matching keyChars entry is added only if
                        // isDigit accepts it, so a 'q' press for target 4 adds nothing.
                        for (int i = 0; i < MultiTapInput.keyCodes.length; ++i) {
                            if (keyCode == MultiTapInput.keyCodes[i]) {
                                if (!MultiTapInput.numericMode) {
                                    MultiTapInput.plainText = String.valueOf(MultiTapInput.plainText).concat(String.valueOf(MultiTapInput.keyChars[i]));
                                }
                                else if (isDigit(MultiTapInput.keyChars[i])) {
                                    MultiTapInput.plainText = String.valueOf(MultiTapInput.plainText).concat(String.valueOf(MultiTapInput.keyChars[i]));
                                }
                            }
                        }
                    }
                }
                else {
                    String empty = "";
                    // A cursor below 0 is raised to 0 here, so substring(0, plainCursor) gets a
                    // valid end.
                    if (MultiTapInput.plainCursor < 0) {
                        MultiTapInput.plainCursor = 0;
                    }
                    // The result is the text before the cursor, then the new character, then the
                    // rest. For "ac" with cursor 1 and 'b' typed this gives "abc" with the cursor
                    // at 2.
                    String textHead = String.valueOf(empty).concat(String.valueOf(MultiTapInput.plainText.substring(0, MultiTapInput.plainCursor)));
                    if (MultiTapInput.multiTapMode) {
                        if (!MultiTapInput.numericMode) {
                            textHead = String.valueOf(textHead).concat(String.valueOf(keys[keyCode - 48][MultiTapInput.tapIndex]));
                        }
                        else {
                            textHead = String.valueOf(textHead).concat(String.valueOf(keyCode - 48));
                        }
                    }
                    else {
                        for (int i = 0; i < MultiTapInput.keyCodes.length; ++i) {
                            if (keyCode == MultiTapInput.keyCodes[i]) {
                                if (!MultiTapInput.numericMode) {
                                    textHead = String.valueOf(textHead).concat(String.valueOf(MultiTapInput.keyChars[i]));
                                }
                                else if (isDigit(MultiTapInput.keyChars[i])) {
                                    textHead = String.valueOf(textHead).concat(String.valueOf(MultiTapInput.keyChars[i]));
                                }
                            }
                        }
                    }
                    MultiTapInput.plainText = String.valueOf(textHead).concat(String.valueOf(MultiTapInput.plainText.substring(MultiTapInput.plainCursor)));
                }
                // The cursor steps past the newly inserted character, so the next press inserts
                // after it.
                ++MultiTapInput.plainCursor;
                // Stamped after the insert, so the next repeat is timed from the end of this
                // press.
                MultiTapInput.lastKeyTime = System.currentTimeMillis();
            }
            else {
                // The && short-circuits, so with the full keyboard tapIndex is left alone and
                // keys is never indexed by keyCode - 48. For a letter code such as 113 that index would
                // be 65, far past the ten rows.
                if (MultiTapInput.multiTapMode && ++MultiTapInput.tapIndex == keys[keyCode - 48].length) {
                    // Key 2's row holds a, b, c and 2. A fifth quick tap makes tapIndex 4, which
                    // equals the row length and wraps to 0, giving 'a' again.
                    MultiTapInput.tapIndex = 0;
                }
                // In numeric mode and with the full keyboard a quick repeat does not cycle. The
                // previous character stays and another is added, so pressing 5 twice within the
                // timeout gives "55".
                if (MultiTapInput.multiTapMode && !MultiTapInput.numericMode) {
                    // In multi-tap letter entry the previous tap is replaced. removeCharAt drops
                    // the character before the cursor and the cursor steps back, so the insert
                    // below puts the next row entry in its place. Key 2 tapped three times gives
                    // 'a', then 'b' in its place, then 'c'.
                    MultiTapInput.plainText = removeCharAt(MultiTapInput.plainText, MultiTapInput.plainCursor);
                    --MultiTapInput.plainCursor;
                }
                // From here the insert is the same as for a fresh character, only at the cursor
                // left by the step above.
                if (MultiTapInput.plainText.length() == MultiTapInput.plainCursor) {
                    if (MultiTapInput.multiTapMode) {
                        if (!MultiTapInput.numericMode) {
                            MultiTapInput.plainText = String.valueOf(MultiTapInput.plainText).concat(String.valueOf(keys[keyCode - 48][MultiTapInput.tapIndex]));
                        }
                        else {
                            MultiTapInput.plainText = String.valueOf(MultiTapInput.plainText).concat(String.valueOf(keyCode - 48));
                        }
                    }
                    else {
                        for (int i = 0; i < MultiTapInput.keyCodes.length; ++i) {
                            if (keyCode == MultiTapInput.keyCodes[i]) {
                                if (!MultiTapInput.numericMode) {
                                    MultiTapInput.plainText = String.valueOf(MultiTapInput.plainText).concat(String.valueOf(MultiTapInput.keyChars[i]));
                                }
                                else if (isDigit(MultiTapInput.keyChars[i])) {
                                    MultiTapInput.plainText = String.valueOf(MultiTapInput.plainText).concat(String.valueOf(MultiTapInput.keyChars[i]));
                                }
                            }
                        }
                    }
                }
                else {
                    String empty = "";
                    if (MultiTapInput.plainCursor < 0) {
                        MultiTapInput.plainCursor = 0;
                    }
                    String textHead = String.valueOf(empty).concat(String.valueOf(MultiTapInput.plainText.substring(0, MultiTapInput.plainCursor)));
                    if (MultiTapInput.multiTapMode) {
                        if (!MultiTapInput.numericMode) {
                            textHead = String.valueOf(textHead).concat(String.valueOf(keys[keyCode - 48][MultiTapInput.tapIndex]));
                        }
                        else {
                            textHead = String.valueOf(textHead).concat(String.valueOf(keyCode - 48));
                        }
                    }
                    else {
                        for (int i = 0; i < MultiTapInput.keyCodes.length; ++i) {
                            if (keyCode == MultiTapInput.keyCodes[i]) {
                                if (!MultiTapInput.numericMode) {
                                    textHead = String.valueOf(textHead).concat(String.valueOf(MultiTapInput.keyChars[i]));
                                }
                                else if (isDigit(MultiTapInput.keyChars[i])) {
                                    textHead = String.valueOf(textHead).concat(String.valueOf(MultiTapInput.keyChars[i]));
                                }
                            }
                        }
                    }
                    MultiTapInput.plainText = String.valueOf(textHead).concat(String.valueOf(MultiTapInput.plainText.substring(MultiTapInput.plainCursor)));
                }
                ++MultiTapInput.plainCursor;
                MultiTapInput.lastKeyTime = System.currentTimeMillis();
            }
        }
        else {
            // A different key always starts at the first entry of its row, so pressing 2 and then
            // 3 quickly gives "ad" and not a replacement.
            MultiTapInput.tapIndex = 0;
            if (MultiTapInput.plainText.length() == MultiTapInput.plainCursor) {
                if (MultiTapInput.multiTapMode) {
                    if (!MultiTapInput.numericMode) {
                        MultiTapInput.plainText = String.valueOf(MultiTapInput.plainText).concat(String.valueOf(keys[keyCode - 48][MultiTapInput.tapIndex]));
                    }
                    else {
                        MultiTapInput.plainText = String.valueOf(MultiTapInput.plainText).concat(String.valueOf(keyCode - 48));
                    }
                }
                else {
                    for (int i = 0; i < MultiTapInput.keyCodes.length; ++i) {
                        if (keyCode == MultiTapInput.keyCodes[i]) {
                            if (!MultiTapInput.numericMode) {
                                MultiTapInput.plainText = String.valueOf(MultiTapInput.plainText).concat(String.valueOf(MultiTapInput.keyChars[i]));
                            }
                            else if (isDigit(MultiTapInput.keyChars[i])) {
                                MultiTapInput.plainText = String.valueOf(MultiTapInput.plainText).concat(String.valueOf(MultiTapInput.keyChars[i]));
                            }
                        }
                    }
                }
            }
            else {
                String empty = "";
                if (MultiTapInput.plainCursor < 0) {
                    MultiTapInput.plainCursor = 0;
                }
                String textHead = String.valueOf(empty).concat(String.valueOf(MultiTapInput.plainText.substring(0, MultiTapInput.plainCursor)));
                if (MultiTapInput.multiTapMode) {
                    if (!MultiTapInput.numericMode) {
                        textHead = String.valueOf(textHead).concat(String.valueOf(keys[keyCode - 48][MultiTapInput.tapIndex]));
                    }
                    else {
                        textHead = String.valueOf(textHead).concat(String.valueOf(keyCode - 48));
                    }
                }
                else {
                    for (int i = 0; i < MultiTapInput.keyCodes.length; ++i) {
                        if (keyCode == MultiTapInput.keyCodes[i]) {
                            if (!MultiTapInput.numericMode) {
                                textHead = String.valueOf(textHead).concat(String.valueOf(MultiTapInput.keyChars[i]));
                            }
                            else if (isDigit(MultiTapInput.keyChars[i])) {
                                textHead = String.valueOf(textHead).concat(String.valueOf(MultiTapInput.keyChars[i]));
                            }
                        }
                    }
                }
                MultiTapInput.plainText = String.valueOf(textHead).concat(String.valueOf(MultiTapInput.plainText.substring(MultiTapInput.plainCursor)));
            }
            ++MultiTapInput.plainCursor;
            MultiTapInput.lastKeyTime = System.currentTimeMillis();
        }
        // Recorded for every handled press, so the next press of the same code counts as a repeat.
        MultiTapInput.lastKey = keyCode;
    }
    
    /**
     * Deletes the character just before the cursor and moves the cursor back one, so "abc" with
     * cursor 3 becomes "ab" with cursor 2. With the cursor at the start the text is left alone.
     */
    public static void backspacePlain() {
        if (MultiTapInput.plainCursor > 0) {
            MultiTapInput.plainText = removeCharAt(MultiTapInput.plainText, MultiTapInput.plainCursor);
            --MultiTapInput.plainCursor;
        }
    }
    
    /**
     * Text and mask lose the character at the same index, so they keep the same length and stay
     * aligned with secretCursor.
     */
    public static void backspaceSecret() {
        if (MultiTapInput.secretCursor > 0) {
            MultiTapInput.secretText = removeCharAt(MultiTapInput.secretText, MultiTapInput.secretCursor);
            MultiTapInput.secretMask = removeCharAt(MultiTapInput.secretMask, MultiTapInput.secretCursor);
            --MultiTapInput.secretCursor;
        }
    }
    
    /**
     * Same as backspaceSecret, for the PIN text, its mask and pinCursor.
     */
    public static void backspacePin() {
        if (MultiTapInput.pinCursor > 0) {
            MultiTapInput.pinText = removeCharAt(MultiTapInput.pinText, MultiTapInput.pinCursor);
            MultiTapInput.pinMask = removeCharAt(MultiTapInput.pinMask, MultiTapInput.pinCursor);
            --MultiTapInput.pinCursor;
        }
    }
    
    // Enters a key press into the pin text and its mask; spaces are entered as "0"
    private static void handlePinKey(final char[][] keys, final int keyCode) {
        // Same timing rules as handleKey, but numericMode is not read here. Since target 3 passes
        // lowerKeys, letters can enter the PIN: tapping 2 twice quickly gives 'b'.
        if (MultiTapInput.lastKey == keyCode) {
            if (System.currentTimeMillis() - MultiTapInput.lastKeyTime > MultiTapInput.tapTimeout) {
                MultiTapInput.lastKeyTime = System.currentTimeMillis();
                MultiTapInput.tapIndex = 0;
                if (MultiTapInput.pinText.length() == MultiTapInput.pinCursor) {
                    if (MultiTapInput.multiTapMode) {
                        // A ' ' entry is stored as "0" in text and mask alike. Row 0 holds ' ' and
                        // '0', so key 0 enters "0" at every step of its cycle.
                        if (keys[keyCode - 48][MultiTapInput.tapIndex] != ' ') {
                            MultiTapInput.pinText = String.valueOf(MultiTapInput.pinText).concat(String.valueOf(keys[keyCode - 48][MultiTapInput.tapIndex]));
                            // The mask gets the real character, not '*'; the blink reset in
                            // drawPin turns it into '*' later.
                            MultiTapInput.pinMask = String.valueOf(MultiTapInput.pinMask).concat(String.valueOf(keys[keyCode - 48][MultiTapInput.tapIndex]));
                        }
                        else {
                            MultiTapInput.pinText = String.valueOf(MultiTapInput.pinText).concat("0");
                            MultiTapInput.pinMask = String.valueOf(MultiTapInput.pinMask).concat("0");
                        }
                    }
                    else {
                        // With the full keyboard the space key (code 32) likewise gives "0".
                        for (int i = 0; i < MultiTapInput.keyCodes.length; ++i) {
                            if (keyCode == MultiTapInput.keyCodes[i]) {
                                if (MultiTapInput.keyChars[i] != ' ') {
                                    MultiTapInput.pinText = String.valueOf(MultiTapInput.pinText).concat(String.valueOf(MultiTapInput.keyChars[i]));
                                    MultiTapInput.pinMask = String.valueOf(MultiTapInput.pinMask).concat(String.valueOf(MultiTapInput.keyChars[i]));
                                }
                                else {
                                    MultiTapInput.pinText = String.valueOf(MultiTapInput.pinText).concat("0");
                                    MultiTapInput.pinMask = String.valueOf(MultiTapInput.pinMask).concat("0");
                                }
                            }
                        }
                    }
                }
                else {
                    String empty = "";
                    // A cursor past the end is pulled back to the length; the byte cast keeps the
                    // value only for lengths up to 127.
                    if (MultiTapInput.pinCursor > MultiTapInput.pinText.length()) {
                        MultiTapInput.pinCursor = (byte)MultiTapInput.pinText.length();
                    }
                    // The new character is spliced into the text here and into the mask below at
                    // the same cursor, so both strings grow by one at the same index.
                    String textHead = String.valueOf(empty).concat(String.valueOf(MultiTapInput.pinText.substring(0, MultiTapInput.pinCursor)));
                    if (MultiTapInput.multiTapMode) {
                        if (keys[keyCode - 48][MultiTapInput.tapIndex] != ' ') {
                            textHead = String.valueOf(textHead).concat(String.valueOf(keys[keyCode - 48][MultiTapInput.tapIndex]));
                        }
                        else {
                            textHead = String.valueOf(textHead).concat("0");
                        }
                    }
                    else {
                        for (int i = 0; i < MultiTapInput.keyCodes.length; ++i) {
                            if (keyCode == MultiTapInput.keyCodes[i]) {
                                if (MultiTapInput.keyChars[i] != ' ') {
                                    textHead = String.valueOf(textHead).concat(String.valueOf(MultiTapInput.keyChars[i]));
                                }
                                else {
                                    textHead = String.valueOf(textHead).concat("0");
                                }
                            }
                        }
                    }
                    MultiTapInput.pinText = String.valueOf(textHead).concat(String.valueOf(MultiTapInput.pinText.substring(MultiTapInput.pinCursor)));
                    String maskHead = "";
                    // The mask receives the same character as the text, not '*', so the two
                    // strings stay equal until the blink reset.
                    maskHead = String.valueOf(maskHead).concat(String.valueOf(MultiTapInput.pinMask.substring(0, MultiTapInput.pinCursor)));
                    if (MultiTapInput.multiTapMode) {
                        if (keys[keyCode - 48][MultiTapInput.tapIndex] != ' ') {
                            maskHead = String.valueOf(maskHead).concat(String.valueOf(keys[keyCode - 48][MultiTapInput.tapIndex]));
                        }
                        else {
                            maskHead = String.valueOf(maskHead).concat("0");
                        }
                    }
                    else {
                        for (int i = 0; i < MultiTapInput.keyCodes.length; ++i) {
                            if (keyCode == MultiTapInput.keyCodes[i]) {
                                if (MultiTapInput.keyChars[i] != ' ') {
                                    maskHead = String.valueOf(maskHead).concat(String.valueOf(MultiTapInput.keyChars[i]));
                                }
                                else {
                                    maskHead = String.valueOf(maskHead).concat("0");
                                }
                            }
                        }
                    }
                    MultiTapInput.pinMask = String.valueOf(maskHead).concat(String.valueOf(MultiTapInput.pinMask.substring(MultiTapInput.pinCursor)));
                }
                ++MultiTapInput.pinCursor;
                MultiTapInput.lastKeyTime = System.currentTimeMillis();
            }
            else {
                // tapIndex advances only in multi-tap mode and wraps at the row's length. Row 1 of
                // lowerKeys has 14 entries, so its 15th quick tap starts over at '.'.
                if (MultiTapInput.multiTapMode && ++MultiTapInput.tapIndex == keys[keyCode - 48].length) {
                    MultiTapInput.tapIndex = 0;
                }
                // In multi-tap mode the previous tap's character is removed from text and mask at
                // the same position, so both keep equal length. The full keyboard keeps it.
                if (MultiTapInput.multiTapMode) {
                    MultiTapInput.pinText = removeCharAt(MultiTapInput.pinText, MultiTapInput.pinCursor);
                    MultiTapInput.pinMask = removeCharAt(MultiTapInput.pinMask, MultiTapInput.pinCursor);
                    --MultiTapInput.pinCursor;
                }
                if (MultiTapInput.pinText.length() == MultiTapInput.pinCursor) {
                    if (MultiTapInput.multiTapMode) {
                        if (keys[keyCode - 48][MultiTapInput.tapIndex] != ' ') {
                            MultiTapInput.pinText = String.valueOf(MultiTapInput.pinText).concat(String.valueOf(keys[keyCode - 48][MultiTapInput.tapIndex]));
                            MultiTapInput.pinMask = String.valueOf(MultiTapInput.pinMask).concat(String.valueOf(keys[keyCode - 48][MultiTapInput.tapIndex]));
                        }
                        else {
                            MultiTapInput.pinText = String.valueOf(MultiTapInput.pinText).concat("0");
                            MultiTapInput.pinMask = String.valueOf(MultiTapInput.pinMask).concat("0");
                        }
                    }
                    else {
                        for (int i = 0; i < MultiTapInput.keyCodes.length; ++i) {
                            if (keyCode == MultiTapInput.keyCodes[i]) {
                                if (MultiTapInput.keyChars[i] != ' ') {
                                    MultiTapInput.pinText = String.valueOf(MultiTapInput.pinText).concat(String.valueOf(MultiTapInput.keyChars[i]));
                                    MultiTapInput.pinMask = String.valueOf(MultiTapInput.pinMask).concat(String.valueOf(MultiTapInput.keyChars[i]));
                                }
                                else {
                                    MultiTapInput.pinText = String.valueOf(MultiTapInput.pinText).concat("0");
                                    MultiTapInput.pinMask = String.valueOf(MultiTapInput.pinMask).concat("0");
                                }
                            }
                        }
                    }
                }
                else {
                    String empty = "";
                    if (MultiTapInput.pinCursor > MultiTapInput.pinText.length()) {
                        MultiTapInput.pinCursor = (byte)MultiTapInput.pinText.length();
                    }
                    String textHead = String.valueOf(empty).concat(String.valueOf(MultiTapInput.pinText.substring(0, MultiTapInput.pinCursor)));
                    if (MultiTapInput.multiTapMode) {
                        if (keys[keyCode - 48][MultiTapInput.tapIndex] != ' ') {
                            textHead = String.valueOf(textHead).concat(String.valueOf(keys[keyCode - 48][MultiTapInput.tapIndex]));
                        }
                        else {
                            textHead = String.valueOf(textHead).concat("0");
                        }
                    }
                    else {
                        for (int i = 0; i < MultiTapInput.keyCodes.length; ++i) {
                            if (keyCode == MultiTapInput.keyCodes[i]) {
                                if (MultiTapInput.keyChars[i] != ' ') {
                                    textHead = String.valueOf(textHead).concat(String.valueOf(MultiTapInput.keyChars[i]));
                                }
                                else {
                                    textHead = String.valueOf(textHead).concat("0");
                                }
                            }
                        }
                    }
                    MultiTapInput.pinText = String.valueOf(textHead).concat(String.valueOf(MultiTapInput.pinText.substring(MultiTapInput.pinCursor)));
                    String maskHead = "";
                    maskHead = String.valueOf(maskHead).concat(String.valueOf(MultiTapInput.pinMask.substring(0, MultiTapInput.pinCursor)));
                    if (MultiTapInput.multiTapMode) {
                        if (keys[keyCode - 48][MultiTapInput.tapIndex] != ' ') {
                            maskHead = String.valueOf(maskHead).concat(String.valueOf(keys[keyCode - 48][MultiTapInput.tapIndex]));
                        }
                        else {
                            maskHead = String.valueOf(maskHead).concat("0");
                        }
                    }
                    else {
                        for (int i = 0; i < MultiTapInput.keyCodes.length; ++i) {
                            if (keyCode == MultiTapInput.keyCodes[i]) {
                                if (MultiTapInput.keyChars[i] != ' ') {
                                    maskHead = String.valueOf(maskHead).concat(String.valueOf(MultiTapInput.keyChars[i]));
                                }
                                else {
                                    maskHead = String.valueOf(maskHead).concat("0");
                                }
                            }
                        }
                    }
                    MultiTapInput.pinMask = String.valueOf(maskHead).concat(String.valueOf(MultiTapInput.pinMask.substring(MultiTapInput.pinCursor)));
                }
                ++MultiTapInput.pinCursor;
                MultiTapInput.lastKeyTime = System.currentTimeMillis();
            }
        }
        else {
            // A new key starts at tapIndex 0. Because pressKey clears lastKey on a target change,
            // the first press after switching to the PIN always lands here.
            MultiTapInput.tapIndex = 0;
            if (MultiTapInput.pinText.length() == MultiTapInput.pinCursor) {
                if (MultiTapInput.multiTapMode) {
                    if (keys[keyCode - 48][MultiTapInput.tapIndex] != ' ') {
                        MultiTapInput.pinText = String.valueOf(MultiTapInput.pinText).concat(String.valueOf(keys[keyCode - 48][MultiTapInput.tapIndex]));
                        MultiTapInput.pinMask = String.valueOf(MultiTapInput.pinMask).concat(String.valueOf(keys[keyCode - 48][MultiTapInput.tapIndex]));
                    }
                    else {
                        MultiTapInput.pinText = String.valueOf(MultiTapInput.pinText).concat("0");
                        MultiTapInput.pinMask = String.valueOf(MultiTapInput.pinMask).concat("0");
                    }
                }
                else {
                    for (int i = 0; i < MultiTapInput.keyCodes.length; ++i) {
                        if (keyCode == MultiTapInput.keyCodes[i]) {
                            if (MultiTapInput.keyChars[i] != ' ') {
                                MultiTapInput.pinText = String.valueOf(MultiTapInput.pinText).concat(String.valueOf(MultiTapInput.keyChars[i]));
                                MultiTapInput.pinMask = String.valueOf(MultiTapInput.pinMask).concat(String.valueOf(MultiTapInput.keyChars[i]));
                            }
                            else {
                                MultiTapInput.pinText = String.valueOf(MultiTapInput.pinText).concat("0");
                                MultiTapInput.pinMask = String.valueOf(MultiTapInput.pinMask).concat("0");
                            }
                        }
                    }
                }
            }
            else {
                String empty = "";
                if (MultiTapInput.pinCursor > MultiTapInput.pinText.length()) {
                    MultiTapInput.pinCursor = (byte)MultiTapInput.pinText.length();
                }
                String textHead = String.valueOf(empty).concat(String.valueOf(MultiTapInput.pinText.substring(0, MultiTapInput.pinCursor)));
                if (MultiTapInput.multiTapMode) {
                    if (keys[keyCode - 48][MultiTapInput.tapIndex] != ' ') {
                        textHead = String.valueOf(textHead).concat(String.valueOf(keys[keyCode - 48][MultiTapInput.tapIndex]));
                    }
                    else {
                        textHead = String.valueOf(textHead).concat("0");
                    }
                }
                else {
                    for (int i = 0; i < MultiTapInput.keyCodes.length; ++i) {
                        if (keyCode == MultiTapInput.keyCodes[i]) {
                            if (MultiTapInput.keyChars[i] != ' ') {
                                textHead = String.valueOf(textHead).concat(String.valueOf(MultiTapInput.keyChars[i]));
                            }
                            else {
                                textHead = String.valueOf(textHead).concat("0");
                            }
                        }
                    }
                }
                MultiTapInput.pinText = String.valueOf(textHead).concat(String.valueOf(MultiTapInput.pinText.substring(MultiTapInput.pinCursor)));
                String maskHead = "";
                maskHead = String.valueOf(maskHead).concat(String.valueOf(MultiTapInput.pinMask.substring(0, MultiTapInput.pinCursor)));
                if (MultiTapInput.multiTapMode) {
                    if (keys[keyCode - 48][MultiTapInput.tapIndex] != ' ') {
                        maskHead = String.valueOf(maskHead).concat(String.valueOf(keys[keyCode - 48][MultiTapInput.tapIndex]));
                    }
                    else {
                        maskHead = String.valueOf(maskHead).concat("0");
                    }
                }
                else {
                    for (int i = 0; i < MultiTapInput.keyCodes.length; ++i) {
                        if (keyCode == MultiTapInput.keyCodes[i]) {
                            if (MultiTapInput.keyChars[i] != ' ') {
                                maskHead = String.valueOf(maskHead).concat(String.valueOf(MultiTapInput.keyChars[i]));
                            }
                            else {
                                maskHead = String.valueOf(maskHead).concat("0");
                            }
                        }
                    }
                }
                MultiTapInput.pinMask = String.valueOf(maskHead).concat(String.valueOf(MultiTapInput.pinMask.substring(MultiTapInput.pinCursor)));
            }
            ++MultiTapInput.pinCursor;
            MultiTapInput.lastKeyTime = System.currentTimeMillis();
        }
        MultiTapInput.lastKey = keyCode;
    }
    
    /**
     * keyCode is the key code and target selects the target text and mode.
     */
    public static void pressKey(int keyCode, final int target) {
        // In multi-tap mode only codes from '0' (48) up reach the handlers. '*' (42), '#' (35) and
        // negative codes return here before tapTimeout, blinkCounter or lastKey change. Codes
        // above '9' (57) are not filtered, while the multi-tap paths index the ten-row key tables
        // by keyCode - 48. With the full keyboard every code passes, including space (32).
        if (MultiTapInput.multiTapMode && keyCode < 48) {
            return;
        }
        // Key 1 has the longest rows (14 marks in lowerKeys) and gets 1500 ms between taps. Any
        // other code sets 1000 again, so each press that gets past the filter uses the timeout of
        // its own key.
        if (keyCode == 49) {
            MultiTapInput.tapTimeout = 1500;
        }
        else {
            MultiTapInput.tapTimeout = 1000;
        }
        // Zeroing here restarts the mask blink, so a newly typed secret or PIN character stays
        // visible for the next few draws.
        MultiTapInput.blinkCounter = 0;
        // A press on another text never continues the previous text's cycle; 0 and 1 both edit
        // plainText.
        if ((target == 1 ? 0 : target) != MultiTapInput.lastTarget) {
            // Clearing lastKey makes the next handler take its new-key branch. For example, 5
            // pressed for target 2 and then quickly for target 3 adds a fresh character to the PIN
            // rather than cycling.
            MultiTapInput.lastKey = -1;
            MultiTapInput.lastTarget = (target == 1 ? 0 : target);
        }
        // target picks the text: 0 plain lowercase, 1 plain uppercase, 2 secret, 3 pin, 4 plain
        // digits. Any other value leaves all texts unchanged, though tapTimeout and blinkCounter
        // were already updated above.
        switch (target) {
            case 0: {
                MultiTapInput.numericMode = false;
                handleKey(MultiTapInput.lowerKeys, keyCode);
                break;
            }
            case 1: {
                MultiTapInput.numericMode = false;
                handleKey(MultiTapInput.upperKeys, keyCode);
                break;
            }
            case 2: {
                MultiTapInput.numericMode = false;
                // Secret entry is coded inline here. It follows the same steps as handlePinKey on
                // secretText, secretMask and secretCursor, always over lowerKeys, and adds a clamp
                // of a negative cursor in the quick-repeat insert.
                final char[][] keys = MultiTapInput.lowerKeys;
                if (MultiTapInput.lastKey == keyCode) {
                    if (System.currentTimeMillis() - MultiTapInput.lastKeyTime > MultiTapInput.tapTimeout) {
                        MultiTapInput.lastKeyTime = System.currentTimeMillis();
                        MultiTapInput.tapIndex = 0;
                        if (MultiTapInput.secretText.length() == MultiTapInput.secretCursor) {
                            if (MultiTapInput.multiTapMode) {
                                // Space becomes "0" as in the PIN, so no typed secret contains '
                                // ', whether it comes from key 0 or from the space key.
                                if (keys[keyCode - 48][MultiTapInput.tapIndex] != ' ') {
                                    MultiTapInput.secretText = String.valueOf(MultiTapInput.secretText).concat(String.valueOf(keys[keyCode - 48][MultiTapInput.tapIndex]));
                                    MultiTapInput.secretMask = String.valueOf(MultiTapInput.secretMask).concat(String.valueOf(keys[keyCode - 48][MultiTapInput.tapIndex]));
                                }
                                else {
                                    MultiTapInput.secretText = String.valueOf(MultiTapInput.secretText).concat("0");
                                    MultiTapInput.secretMask = String.valueOf(MultiTapInput.secretMask).concat("0");
                                }
                            }
                            else {
                                for (int i = 0; i < MultiTapInput.keyCodes.length; ++i) {
                                    if (keyCode == MultiTapInput.keyCodes[i]) {
                                        if (MultiTapInput.keyChars[i] != ' ') {
                                            MultiTapInput.secretText = String.valueOf(MultiTapInput.secretText).concat(String.valueOf(MultiTapInput.keyChars[i]));
                                            MultiTapInput.secretMask = String.valueOf(MultiTapInput.secretMask).concat(String.valueOf(MultiTapInput.keyChars[i]));
                                        }
                                        else {
                                            MultiTapInput.secretText = String.valueOf(MultiTapInput.secretText).concat("0");
                                            MultiTapInput.secretMask = String.valueOf(MultiTapInput.secretMask).concat("0");
                                        }
                                    }
                                }
                            }
                        }
                        else {
                            String empty = "";
                            if (MultiTapInput.secretCursor > MultiTapInput.secretText.length()) {
                                MultiTapInput.secretCursor = (byte)MultiTapInput.secretText.length();
                            }
                            String textHead = String.valueOf(empty).concat(String.valueOf(MultiTapInput.secretText.substring(0, MultiTapInput.secretCursor)));
                            if (MultiTapInput.multiTapMode) {
                                if (keys[keyCode - 48][MultiTapInput.tapIndex] != ' ') {
                                    textHead = String.valueOf(textHead).concat(String.valueOf(keys[keyCode - 48][MultiTapInput.tapIndex]));
                                }
                                else {
                                    textHead = String.valueOf(textHead).concat("0");
                                }
                            }
                            else {
                                for (int i = 0; i < MultiTapInput.keyCodes.length; ++i) {
                                    if (keyCode == MultiTapInput.keyCodes[i]) {
                                        if (MultiTapInput.keyChars[i] != ' ') {
                                            textHead = String.valueOf(textHead).concat(String.valueOf(MultiTapInput.keyChars[i]));
                                        }
                                        else {
                                            textHead = String.valueOf(textHead).concat("0");
                                        }
                                    }
                                }
                            }
                            MultiTapInput.secretText = String.valueOf(textHead).concat(String.valueOf(MultiTapInput.secretText.substring(MultiTapInput.secretCursor)));
                            String maskHead = "";
                            maskHead = String.valueOf(maskHead).concat(String.valueOf(MultiTapInput.secretMask.substring(0, MultiTapInput.secretCursor)));
                            if (MultiTapInput.multiTapMode) {
                                if (keys[keyCode - 48][MultiTapInput.tapIndex] != ' ') {
                                    maskHead = String.valueOf(maskHead).concat(String.valueOf(keys[keyCode - 48][MultiTapInput.tapIndex]));
                                }
                                else {
                                    maskHead = String.valueOf(maskHead).concat("0");
                                }
                            }
                            else {
                                for (int i = 0; i < MultiTapInput.keyCodes.length; ++i) {
                                    if (keyCode == MultiTapInput.keyCodes[i]) {
                                        if (MultiTapInput.keyChars[i] != ' ') {
                                            maskHead = String.valueOf(maskHead).concat(String.valueOf(MultiTapInput.keyChars[i]));
                                        }
                                        else {
                                            maskHead = String.valueOf(maskHead).concat("0");
                                        }
                                    }
                                }
                            }
                            MultiTapInput.secretMask = String.valueOf(maskHead).concat(String.valueOf(MultiTapInput.secretMask.substring(MultiTapInput.secretCursor)));
                        }
                        ++MultiTapInput.secretCursor;
                        MultiTapInput.lastKeyTime = System.currentTimeMillis();
                    }
                    else {
                        if (MultiTapInput.multiTapMode && ++MultiTapInput.tapIndex == keys[keyCode - 48].length) {
                            MultiTapInput.tapIndex = 0;
                        }
                        // Multi-tap replaces the previous tap's character in text and mask
                        // together; the full keyboard keeps it and adds another.
                        if (MultiTapInput.multiTapMode) {
                            MultiTapInput.secretText = removeCharAt(MultiTapInput.secretText, MultiTapInput.secretCursor);
                            MultiTapInput.secretMask = removeCharAt(MultiTapInput.secretMask, MultiTapInput.secretCursor);
                            --MultiTapInput.secretCursor;
                        }
                        if (MultiTapInput.secretText.length() == MultiTapInput.secretCursor) {
                            if (MultiTapInput.multiTapMode) {
                                if (keys[keyCode - 48][MultiTapInput.tapIndex] != ' ') {
                                    MultiTapInput.secretText = String.valueOf(MultiTapInput.secretText).concat(String.valueOf(keys[keyCode - 48][MultiTapInput.tapIndex]));
                                    MultiTapInput.secretMask = String.valueOf(MultiTapInput.secretMask).concat(String.valueOf(keys[keyCode - 48][MultiTapInput.tapIndex]));
                                }
                                else {
                                    MultiTapInput.secretText = String.valueOf(MultiTapInput.secretText).concat("0");
                                    MultiTapInput.secretMask = String.valueOf(MultiTapInput.secretMask).concat("0");
                                }
                            }
                            else {
                                for (int i = 0; i < MultiTapInput.keyCodes.length; ++i) {
                                    if (keyCode == MultiTapInput.keyCodes[i]) {
                                        if (MultiTapInput.keyChars[i] != ' ') {
                                            MultiTapInput.secretText = String.valueOf(MultiTapInput.secretText).concat(String.valueOf(MultiTapInput.keyChars[i]));
                                            MultiTapInput.secretMask = String.valueOf(MultiTapInput.secretMask).concat(String.valueOf(MultiTapInput.keyChars[i]));
                                        }
                                        else {
                                            MultiTapInput.secretText = String.valueOf(MultiTapInput.secretText).concat("0");
                                            MultiTapInput.secretMask = String.valueOf(MultiTapInput.secretMask).concat("0");
                                        }
                                    }
                                }
                            }
                        }
                        else {
                            String empty = "";
                            // After the step back above, the cursor is clamped into the range 0 to
                            // length, so both substring calls below get valid bounds.
                            if (MultiTapInput.secretCursor < 0) {
                                MultiTapInput.secretCursor = 0;
                            }
                            if (MultiTapInput.secretCursor > MultiTapInput.secretText.length()) {
                                MultiTapInput.secretCursor = (byte)MultiTapInput.secretText.length();
                            }
                            String textHead = String.valueOf(empty).concat(String.valueOf(MultiTapInput.secretText.substring(0, MultiTapInput.secretCursor)));
                            if (MultiTapInput.multiTapMode) {
                                if (keys[keyCode - 48][MultiTapInput.tapIndex] != ' ') {
                                    textHead = String.valueOf(textHead).concat(String.valueOf(keys[keyCode - 48][MultiTapInput.tapIndex]));
                                }
                                else {
                                    textHead = String.valueOf(textHead).concat("0");
                                }
                            }
                            else {
                                for (int i = 0; i < MultiTapInput.keyCodes.length; ++i) {
                                    if (keyCode == MultiTapInput.keyCodes[i]) {
                                        if (MultiTapInput.keyChars[i] != ' ') {
                                            textHead = String.valueOf(textHead).concat(String.valueOf(MultiTapInput.keyChars[i]));
                                        }
                                        else {
                                            textHead = String.valueOf(textHead).concat("0");
                                        }
                                    }
                                }
                            }
                            MultiTapInput.secretText = String.valueOf(textHead).concat(String.valueOf(MultiTapInput.secretText.substring(MultiTapInput.secretCursor)));
                            String maskHead = "";
                            maskHead = String.valueOf(maskHead).concat(String.valueOf(MultiTapInput.secretMask.substring(0, MultiTapInput.secretCursor)));
                            if (MultiTapInput.multiTapMode) {
                                if (keys[keyCode - 48][MultiTapInput.tapIndex] != ' ') {
                                    maskHead = String.valueOf(maskHead).concat(String.valueOf(keys[keyCode - 48][MultiTapInput.tapIndex]));
                                }
                                else {
                                    maskHead = String.valueOf(maskHead).concat("0");
                                }
                            }
                            else {
                                for (int i = 0; i < MultiTapInput.keyCodes.length; ++i) {
                                    if (keyCode == MultiTapInput.keyCodes[i]) {
                                        if (MultiTapInput.keyChars[i] != ' ') {
                                            maskHead = String.valueOf(maskHead).concat(String.valueOf(MultiTapInput.keyChars[i]));
                                        }
                                        else {
                                            maskHead = String.valueOf(maskHead).concat("0");
                                        }
                                    }
                                }
                            }
                            MultiTapInput.secretMask = String.valueOf(maskHead).concat(String.valueOf(MultiTapInput.secretMask.substring(MultiTapInput.secretCursor)));
                        }
                        ++MultiTapInput.secretCursor;
                        MultiTapInput.lastKeyTime = System.currentTimeMillis();
                    }
                }
                else {
                    // New key for the secret: a fresh character at tapIndex 0, so key 4 adds 'g'
                    // to both text and mask.
                    MultiTapInput.tapIndex = 0;
                    if (MultiTapInput.secretText.length() == MultiTapInput.secretCursor) {
                        if (MultiTapInput.multiTapMode) {
                            if (keys[keyCode - 48][MultiTapInput.tapIndex] != ' ') {
                                MultiTapInput.secretText = String.valueOf(MultiTapInput.secretText).concat(String.valueOf(keys[keyCode - 48][MultiTapInput.tapIndex]));
                                MultiTapInput.secretMask = String.valueOf(MultiTapInput.secretMask).concat(String.valueOf(keys[keyCode - 48][MultiTapInput.tapIndex]));
                            }
                            else {
                                MultiTapInput.secretText = String.valueOf(MultiTapInput.secretText).concat("0");
                                MultiTapInput.secretMask = String.valueOf(MultiTapInput.secretMask).concat("0");
                            }
                        }
                        else {
                            for (int i = 0; i < MultiTapInput.keyCodes.length; ++i) {
                                if (keyCode == MultiTapInput.keyCodes[i]) {
                                    if (MultiTapInput.keyChars[i] != ' ') {
                                        MultiTapInput.secretText = String.valueOf(MultiTapInput.secretText).concat(String.valueOf(MultiTapInput.keyChars[i]));
                                        MultiTapInput.secretMask = String.valueOf(MultiTapInput.secretMask).concat(String.valueOf(MultiTapInput.keyChars[i]));
                                    }
                                    else {
                                        MultiTapInput.secretText = String.valueOf(MultiTapInput.secretText).concat("0");
                                        MultiTapInput.secretMask = String.valueOf(MultiTapInput.secretMask).concat("0");
                                    }
                                }
                            }
                        }
                    }
                    else {
                        String empty = "";
                        if (MultiTapInput.secretCursor > MultiTapInput.secretText.length()) {
                            MultiTapInput.secretCursor = (byte)MultiTapInput.secretText.length();
                        }
                        String textHead = String.valueOf(empty).concat(String.valueOf(MultiTapInput.secretText.substring(0, MultiTapInput.secretCursor)));
                        if (MultiTapInput.multiTapMode) {
                            if (keys[keyCode - 48][MultiTapInput.tapIndex] != ' ') {
                                textHead = String.valueOf(textHead).concat(String.valueOf(keys[keyCode - 48][MultiTapInput.tapIndex]));
                            }
                            else {
                                textHead = String.valueOf(textHead).concat("0");
                            }
                        }
                        else {
                            for (int i = 0; i < MultiTapInput.keyCodes.length; ++i) {
                                if (keyCode == MultiTapInput.keyCodes[i]) {
                                    if (MultiTapInput.keyChars[i] != ' ') {
                                        textHead = String.valueOf(textHead).concat(String.valueOf(MultiTapInput.keyChars[i]));
                                    }
                                    else {
                                        textHead = String.valueOf(textHead).concat("0");
                                    }
                                }
                            }
                        }
                        MultiTapInput.secretText = String.valueOf(textHead).concat(String.valueOf(MultiTapInput.secretText.substring(MultiTapInput.secretCursor)));
                        String maskHead = "";
                        maskHead = String.valueOf(maskHead).concat(String.valueOf(MultiTapInput.secretMask.substring(0, MultiTapInput.secretCursor)));
                        if (MultiTapInput.multiTapMode) {
                            if (keys[keyCode - 48][MultiTapInput.tapIndex] != ' ') {
                                maskHead = String.valueOf(maskHead).concat(String.valueOf(keys[keyCode - 48][MultiTapInput.tapIndex]));
                            }
                            else {
                                maskHead = String.valueOf(maskHead).concat("0");
                            }
                        }
                        else {
                            for (int i = 0; i < MultiTapInput.keyCodes.length; ++i) {
                                if (keyCode == MultiTapInput.keyCodes[i]) {
                                    if (MultiTapInput.keyChars[i] != ' ') {
                                        maskHead = String.valueOf(maskHead).concat(String.valueOf(MultiTapInput.keyChars[i]));
                                    }
                                    else {
                                        maskHead = String.valueOf(maskHead).concat("0");
                                    }
                                }
                            }
                        }
                        MultiTapInput.secretMask = String.valueOf(maskHead).concat(String.valueOf(MultiTapInput.secretMask.substring(MultiTapInput.secretCursor)));
                    }
                    ++MultiTapInput.secretCursor;
                    MultiTapInput.lastKeyTime = System.currentTimeMillis();
                }
                // Set after the secret edit, as at the end of handleKey and handlePinKey, so a
                // quick second press of this key cycles.
                MultiTapInput.lastKey = keyCode;
                break;
            }
            case 3: {
                MultiTapInput.numericMode = false;
                handlePinKey(MultiTapInput.lowerKeys, keyCode);
                break;
            }
            case 4: {
                // Digits-only plain entry: handleKey then adds keyCode - 48 as a number in
                // multi-tap mode, or only digit characters with the full keyboard.
                MultiTapInput.numericMode = true;
                handleKey(MultiTapInput.lowerKeys, keyCode);
                break;
            }
        }
    }
    
    /**
     * Draws nothing itself; text is drawn only when a caller passes a Graphics to the static draw
     * methods.
     */
    protected final void paint(final Graphics graphics) {
    }
    
    /**
     * Text for targets 0, 1 and 4. It is public, so it can also be read or replaced directly,
     * without going through setPlainText.
     */
    public static String plainText = "";
    /**
     * Real secret characters, with any typed space stored as '0'.
     */
    public static String secretText = "";
    /**
     * Same length as secretText and edited at the same index. It holds each typed character until
     * the blink reset in drawSecret replaces it with '*'.
     */
    private static String secretMask = "";
    /**
     * PIN as typed, with spaces stored as '0'.
     */
    public static String pinText = "";
    /**
     * Same length as pinText and edited at the same index; drawPin draws this string and stars it
     * on the blink reset.
     */
    private static String pinMask = "";
    /**
     * Insertion index into plainText, kept between 0 and its length. As a byte it holds at most
     * 127, and one more increment wraps it to -128.
     */
    public static byte plainCursor = 0;
    /**
     * Insertion index shared by secretText and secretMask; both strings are split at this index on
     * every insert and delete.
     */
    public static byte secretCursor = 0;
    /**
     * Insertion index shared by pinText and pinMask, split at the same index in both.
     */
    private static byte pinCursor = 0;
    /**
     * Written by drawPlain on every call; public, so the value can be read from outside this
     * class.
     */
    public static int plainCaretX;
    /**
     * Written by drawSecret on every call, measured on the mask.
     */
    public static int secretCaretX;
    /**
     * Code of the last handled press, compared with the next one to tell a repeat from a new key;
     * set to -1 whenever the target changes.
     */
    private static int lastKey = -1;
    /**
     * Target of the previous press, with 1 counted as 0.
     */
    private static int lastTarget = -1;
    /**
     * Rows for targets 0, 2, 3 and 4, indexed by keyCode - 48.
     */
    private static char[][] lowerKeys;
    /**
     * Rows for target 1 only.
     */
    private static char[][] upperKeys;
    /**
     * Position within the current key's row. Together with lastKey and lastKeyTime it is shared by
     * all three texts; pressKey starts a new cycle when the text changes.
     */
    private static int tapIndex;
    /**
     * Longest gap in milliseconds between two taps of one key that still counts as cycling.
     */
    private static int tapTimeout = 1000;
    /**
     * Draw count since the last press, shared by drawSecret and drawPin; the mask is starred when
     * it reaches 3.
     */
    private static int blinkCounter = 0;
    /**
     * Characters for the full keyboard, parallel to keyCodes.
     */
    public static char[] keyChars;
    public static int[] keyCodes;
    /**
     * True: digit keys cycle through the rows of lowerKeys or upperKeys. False: each code maps
     * once through keyCodes to keyChars. No code in this class changes it after the static block.
     */
    public static boolean multiTapMode;
}
