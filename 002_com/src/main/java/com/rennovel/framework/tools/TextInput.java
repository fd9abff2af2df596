/*
 * Collects a username, a password and a repeated password from key presses and draws each into a
 * fixed-width box, all through static state that every caller shares. selectKey is the entry point
 * for each press: it filters the key code, sets the multi-tap timeout, and clears the repeat state
 * when the target field changes. It then sends name fields to handleKey and runs copies of the
 * same insert-at-cursor logic for the two password fields, each field keeping its own cursor. With
 * keyPad set, quick repeats of one digit cycle through a row of lowerKeys or upperKeys; otherwise
 * keyCodes and keyChars map each code to one character. The draw methods are called per frame:
 * they scroll long text around the cursor, store a cursor x in the dx fields, and turn a freshly
 * typed password character into '*' after three draws.
 */
package com.rennovel.framework.tools;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Giải quyết input keyboard button.
 */
public final class TextInput extends Canvas {

    /**
     * The getters return the typed plain text; password and rePassword never hold stars, which
     * live only in mask and reMask.
     */
    public static String getUserName() {
        return username;
    }

    public static String getPassword() {
        return password;
    }

    public static String getRePassword() {
        return rePassword;
    }

    /**
     * Replaces the text and cursor without checking that pointerUser lies within
     * 0..username.length(); the insert and delete paths call substring at pointerUser, so callers
     * must keep it in range, for example username.length() to put the cursor at the end.
     */
    public static void setUsername(String username, int dxUsername, byte pointerUser) {
        TextInput.username = username;
        TextInput.dxUsername = dxUsername;
        TextInput.pointerUser = pointerUser;
    }

    /**
     * Goes through setMask, so a preset password is fully starred at once, unlike one typed key by
     * key. dxPassword and pointerPass are stored as given, with the same 0..length rule as
     * setUsername.
     */
    public static void setPassword(String password, int dxPassword, byte pointerPass) {
        TextInput.password = password;
        setMask(password);
        TextInput.dxPassword = dxPassword;
        TextInput.pointerPass = pointerPass;
    }

    /**
     * Builds one '*' per character of temp, so "abc" gives "***". Only mask is rebuilt; reMask is
     * never set here.
     */
    public static void setMask(String temp) {
        mask = "";
        for (int i = 0; i < temp.length(); i++) {
            mask += "*";
        }
    }
    /**
     * Font dùng để vẽ trường username.
     */
    private static Font font = Font.getFont(0, 0, 8);
    /**
     * Ký tự tương ứng với bàn phím chữ thường.
     */
    private static char[][] lowerKeys = {{' ', '0'}, {'.', ',', ';', '?', '1', '!', '\'', ':', ')', '(', '\"', '>', '<', '*', }, {'a', 'b', 'c', '2',}, {'d', 'e', 'f', '3',}, {'g', 'h', 'i', '4',}, {'j', 'k', 'l', '5',}, {'m', 'n', 'o', '6',}, {'p', 'q', 'r', 's', '7',}, {'t', 'u', 'v', '8',}, {'w', 'x', 'y', 'z', '9',},};
    /**
     * Ký tự tương ứng với bàn phím chữ hoa.
     */
    private static char[][] upperKeys = {{' ', '0',}, {'.', ',', '?', '!', '\'', '\"', ')', '1',}, {'A', 'B', 'C', '2',}, {'D', 'E', 'F', '3',}, {'G', 'H', 'I', '4',}, {'J', 'K', 'L', '5',}, {'M', 'N', 'O', '6',}, {'P', 'Q', 'R', 'S', '7',}, {'T', 'U', 'V', '8',}, {'W', 'X', 'Y', 'Z', '9',},};
    /**
     * Định nghĩa các phím chữ và số được gõ thông qua bàn phím qwerty, UnusedInKey Int.
     */
    private static char[] keyChars = {'q', 'w', 'e', 'r', 't', 'y', 'u', 'i', 'o', 'p', 'a', 's', 'd', 'f', 'g', 'h', 'j', 'k', 'l', 'z', 'x', 'c', 'v', 'b', 'n', 'm', ',', '.', ' ',
        '@', '?', '\"', '(', ')', '1', '2', '3', '*', '+', '=', '4', '5', '6', '#', '-', '7', '8', '9', '0', ';', ':', '!', '|', '|', '|', '|', '|', '|',};
    /**
     * Code của các phím chữ và số, được gõ thông qua bàn phím qwerty, UnusedInKey với key là "|".
     */
    private static int[] keyCodes = {113, 119, 101, 114, 116, 121, 117, 105, 111, 112, 97, 115, 100, 102, 103, 104, 106, 107, 108, 122, 120, 99, 118, 98, 110, 109, 44, 46, 32,
        64, 63, 34, 40, 41, 49, 50, 51, 42, 43, 61, 52, 53, 54, 35, 45, 55, 56, 57, 48, 59, 58, 33, 10, 47, -53, -55, -50, -54};
    /**
     * Tên username, Password, RePassword mà người dùng nhập vào.
     */
    private static String username = "", password = "", mask = "", rePassword = "", reMask = "";
    /**
     * Vị trí xuất hiện con trỏ của trường Username, Password, RePassword.
     */
    public static byte pointerUser = 0, pointerPass = 0;
    /**
     * Cursor of the repeated-password field. Like pointerUser and pointerPass it is a byte, so it
     * holds positions from -128 to 127.
     */
    private static byte pointerRePass = 0;
    public static int model = 1;
    /**
     * Vị trí xuất hiện khung text trường Username, Password, RePass.
     */
    public static int dxUsername, dxPassword, dxRepassword;
    /**
     * Phím được nhấn lần trước.
     */
    private static int lastKey = -1;
    /**
     * Field that received the previous key press.
     */
    private static int lastField = -1;
    /**
     * Chỉ mục của cycle..
     */
    private static int cycleIndex;
    /**
     * key timeout. ngay sau khi nhấn 1 phím, nếu 1 phím được nhấn lần nữa trước khi các phím timeout thì ký tự tiếp theo trong cycle text sẽ xuất hiện.
     */
    private static int keyTimeout = 1000;
    /**
     * Kiểu viết thường.
     */
    public static final byte LOWER_TYPE = 0;
    /**
     * Kiểu viết hoa.
     */
    public static final byte UPPER_TYPE = 1;
    /**
     * The two password types always use lowerKeys, so the keypad cannot type capitals into them.
     * selectKey treats each of the two as its own field when it decides whether a press continues
     * a multi-tap cycle.
     */
    public static final byte PASSWORD_TYPE = 2;
    public static final byte REPASSWORD_TYPE = 3;
    /**
     * Bộ đém cho mask re.
     */
    private static int maskCounter = 0;
    /**
     * true: digit codes pick a row of lowerKeys or upperKeys by keyCode - '0', and quick repeats
     * cycle along it. false: each code is looked up once in keyCodes, the matching keyChars entry
     * is inserted, and repeats never cycle.
     */
    public static boolean keyPad = true;
    /**
     * Thời gian.
     */
    private static long lastKeyTime;

    /**
     * Draws username and leaves the cursor x in dxUsername, using one of three layouts. If the
     * whole text fits with 10 pixels to spare, it is drawn whole. If it does not, but the part up
     * to the cursor fits with 17 to spare, the longest prefix that fits is drawn. Otherwise the
     * text ending at the cursor is drawn, trimmed from the left. height is not read.
     */
    public static void drawText(Graphics g, int x, int y, int width, int height, int color) {
        g.setColor(color);
        g.setFont(font);
        String tmp;
        if ((PiPoDesigner.stringWidth(username) + 10 > width)) {
            // The test uses PiPoDesigner's measure of username from 0 to pointerUser, so the
            // cursor position, not the full length, decides whether the start of the text can stay
            // in view.
            if (PiPoDesigner.stringWidth(username, 0, pointerUser) + 17 <= width) {
                // Walks i down from length - 1, so tmp ends as the longest prefix whose width plus
                // 10 fits. The body is empty because the condition both assigns tmp and tests it.
                for (int i = username.length() - 1; PiPoDesigner.stringWidth(tmp = username.substring(0, i)) + 10 > width; i--) {
                }
                dxUsername = x + 4 + PiPoDesigner.stringWidth(tmp);
                PiPoDesigner.drawString(g, tmp, color, x + 4, y + 1);
            } else {
                // Walks i up from 0, dropping leading characters until username[i..pointerUser)
                // plus 10 fits. The character just left of the cursor therefore stays visible.
                for (int i = 0; PiPoDesigner.stringWidth(tmp = username.substring(i, pointerUser)) + 10 > width; i++) {
                }
                // The shown text ends at the cursor, so the cursor is placed near the box's right
                // side rather than measured from the text.
                dxUsername = x + width - 5;
                PiPoDesigner.drawString(g, tmp, color, x + 4, y + 1);
            }
        } else {
            // Text fits: the cursor goes 2 pixels past the text, which is drawn at x + 5.
            dxUsername = x + 5 + 2 + PiPoDesigner.stringWidth(username);
            PiPoDesigner.drawString(g, username, color, x + 5, y + 1);
        }
    }

    /**
     * Uses the same three layouts as drawText, but on mask with a 17-pixel margin in every test.
     * The strings are drawn with colour 0, while color only reaches g.setColor. After drawing it
     * advances the star countdown.
     */
    public static void drawPass(Graphics g, int x, int y, int width, int height, int color) {
        g.setColor(color);
        String tmp;
        if ((PiPoDesigner.stringWidth(mask) + 17 > width)) {
            // Here the scroll test measures only the part before pointerPass. If that part is too
            // wide, the text scrolls so the cursor stays in view.
            if (PiPoDesigner.stringWidth(tmp = mask.substring(0, pointerPass)) + 17 > width) {
                for (int i = 0; PiPoDesigner.stringWidth(tmp = mask.substring(i, pointerPass)) + 17 > width; i++) {
                }
                dxPassword = x + width - 12;
                // The scrolled text is drawn at x itself, not at x + 4 as in the other layouts.
                PiPoDesigner.drawString(g, tmp, 0, x, y + 1);
            } else {
                // Longest prefix of mask that fits with the 17-pixel margin, found by walking i
                // down from the end.
                for (int i = mask.length() - 1; PiPoDesigner.stringWidth(tmp = mask.substring(0, i)) + 17 > width; i--) {
                }
                dxPassword = x + 4 + PiPoDesigner.stringWidth(tmp) + 3;
                PiPoDesigner.drawString(g, tmp, 0, x + 4, y + 1);
            }
        } else {
            dxPassword = x + 5 + 2 + PiPoDesigner.stringWidth(mask);
            PiPoDesigner.drawString(g, mask, 0, x + 5, y + 1);
        }
        // Counts draws since the last key press, which selectKey resets to 0. On the third draw
        // the mask is drawn first and then rebuilt as all stars, so a clear character typed into
        // the password shows for three draws. The counter is shared with drawRePass, so drawing
        // both fields each frame advances it twice per frame.
        maskCounter++;
        if (maskCounter == 3) {
            String str = "";
            // An empty mask stays empty, but the counter is still set back to 0.
            if (mask.length() > 0) {
                for (int i = 0; i < mask.length(); i++) {
                    str += '*';
                }
                mask = str;
            }
            maskCounter = 0;
        }

    }

    /**
     * Same layouts applied to reMask and pointerRePass. No margin is added in the width tests
     * here, and the cursor x goes to dxRepassword.
     */
    public static void drawRePass(Graphics g, int x, int y, int width, int height, int color) {
        g.setColor(color);
        String tmp;
        if ((PiPoDesigner.stringWidth(reMask) > width)) {
            tmp = reMask.substring(0, pointerRePass);
            if (PiPoDesigner.stringWidth(tmp) > width) {
                // Drops leading characters until reMask[i..pointerRePass) fits the full width,
                // keeping the cursor end visible.
                for (int i = 0; PiPoDesigner.stringWidth(tmp = reMask.substring(i, pointerRePass)) > width; i++) {
                }
                dxRepassword = x + width - 12;
                PiPoDesigner.drawString(g, tmp, 0, x, y + 1);
            } else {
                for (int i = reMask.length() - 1; PiPoDesigner.stringWidth(tmp = reMask.substring(0, i)) > width; i--) {
                }
                dxRepassword = x + 4 + PiPoDesigner.stringWidth(tmp) + 3;
                PiPoDesigner.drawString(g, tmp, 0, x + 4, y + 1);
            }
        } else {
            dxRepassword = x + 5 + 2 + PiPoDesigner.stringWidth(reMask);
            PiPoDesigner.drawString(g, reMask, 0, x + 5, y + 1);
        }
        // Shares maskCounter with drawPass; on the third counted draw reMask becomes all stars of
        // its current length.
        maskCounter++;
        if (maskCounter == 3) {
            String str = "";
            if (reMask.length() > 0) {
                for (int i = 0; i < reMask.length(); i++) {
                    str += '*';
                }
                reMask = str;
            }
            maskCounter = 0;
        }
    }

    /**
     * Drops the character at index i - 1, the one just left of a cursor at i: removeCharAt("abc",
     * 2) gives "a" + "c" = "ac". It needs 1 <= i <= str.length(), since substring throws
     * StringIndexOutOfBoundsException outside that range.
     */
    private static String removeCharAt(String str, int i) {
        String save = new StringBuffer("").append(str.substring(0, i - 1)).toString();
        save = new StringBuffer(save).append(str.substring(i)).toString();
        return save;
    }

    /**
     * Returns the character a key press adds at the current cycle step, or "" for an unknown
     * qwerty code.
     */
    private static String keyText(char[][] keys, int keyCode) {
        // Keypad mode picks the row by digit, so '5' gives row 5, and the column by the current
        // cycleIndex. Callers set cycleIndex to 0 before calling, so the result has length 1.
        if (keyPad) {
            return String.valueOf(keys[keyCode - '0'][cycleIndex]);
        }
        // Qwerty mode: keyCodes and keyChars are parallel arrays of equal length, so code 97 maps
        // to 'a'. The first match is returned. An unlisted code such as 65 yields "", which
        // callers use to move the cursor by 0.
        for (int i = 0; i < keyCodes.length; i++) {
            if (keyCode == keyCodes[i]) {
                return String.valueOf(keyChars[i]);
            }
        }
        return "";
    }

    /**
     * Xử lý phím nhấn cho trường username.
     */
    private static void handleKey(char[][] keys, int keyCode) {
        // A press counts as a repeat of the last key only in keypad mode; qwerty presses always
        // take the insert branch below.
        if (keyPad && lastKey == keyCode) {
            // Same key, but slower than keyTimeout: a new character is started at cycle position 0
            // instead of changing the previous one. Pressing '2' twice 1.2 seconds apart types
            // "aa".
            if (System.currentTimeMillis() - lastKeyTime > keyTimeout) {
                lastKeyTime = System.currentTimeMillis();
                cycleIndex = 0;
                // With the cursor at the end the character is appended; otherwise it is spliced in
                // at pointerUser.
                if (username.length() == pointerUser) {
                    if (keyPad) {
                        username += keys[keyCode - '0'][cycleIndex];
                    } else {
                        for (int i = 0; i < keyCodes.length; i++) {
                            if (keyCode == keyCodes[i]) {
                                username += keyChars[i];
                            }
                        }
                    }
                } else {
                    // Joins the text before the cursor, the new character, and then the rest of
                    // username from pointerUser.
                    String save = new StringBuffer("").append(username.substring(0, pointerUser)).toString();

                    if (keyPad) {
                        save += keys[keyCode - '0'][cycleIndex];
                    } else {
                        for (int i = 0; i < keyCodes.length; i++) {
                            if (keyCode == keyCodes[i]) {
                                save += keyChars[i];
                            }
                        }
                    }
                    username = save + username.substring(pointerUser);
                }
                pointerUser++;
                lastKeyTime = System.currentTimeMillis();
            } else {
                // Within the timeout, the press steps to the next character of the row and wraps
                // at its length. Row 2 of lowerKeys is a, b, c, 2, so five quick presses of '2'
                // give a, b, c, 2 and then a again.
                cycleIndex++;
                if (cycleIndex == keys[keyCode - '0'].length) {
                    cycleIndex = 0;
                }
                // Removes the character this key typed last, just left of the cursor, and puts the
                // next one in its place, so the cursor ends where it started.
                username = removeCharAt(username, pointerUser);
                pointerUser--;
                if (username.length() == pointerUser) {
                    username += keys[keyCode - '0'][cycleIndex];
                } else {
                    String save = new StringBuffer("").append(username.substring(0, pointerUser)).toString();
                    if (keyPad) {
                        save += keys[keyCode - '0'][cycleIndex];
                    } else {
                        for (int i = 0; i < keyCodes.length; i++) {
                            if (keyCode == keyCodes[i]) {
                                save += keyChars[i];
                            }
                        }
                    }
                    username = save + username.substring(pointerUser);
                }
                pointerUser++;
                lastKeyTime = System.currentTimeMillis();
            }
        } else {
            // A different key, the first press, or qwerty mode: the row's first character, or the
            // qwerty mapping, is inserted at the cursor.
            cycleIndex = 0;
            if (username.length() == pointerUser) {
                if (keyPad) {
                    username += keys[keyCode - '0'][cycleIndex];
                } else {
                    // The loop does not stop at the first match; each index whose code matches
                    // appends its character.
                    for (int i = 0; i < keyCodes.length; i++) {
                        if (keyCode == keyCodes[i]) {
                            username += keyChars[i];
                        }
                    }
                }
            } else {
                String save = new StringBuffer("").append(username.substring(0, pointerUser)).toString();
                if (keyPad) {
                    save += keys[keyCode - '0'][cycleIndex];
                } else {
                    for (int i = 0; i < keyCodes.length; i++) {
                        if (keyCode == keyCodes[i]) {
                            save += keyChars[i];
                        }
                    }
                }
                username = save + username.substring(pointerUser);
            }
            // Advances by the length keyText reports: 1 normally, or 0 for an unlisted qwerty
            // code, where username is also left unchanged.
            pointerUser += keyText(keys, keyCode).length();
            lastKeyTime = System.currentTimeMillis();
        }
        // Remembered so the next press can be recognised as a repeat; selectKey sets it to -1 when
        // the field changes.
        lastKey = keyCode;
    }

    /**
     * Deletes the character left of the cursor and moves the cursor back one. It checks only for
     * empty text, so when text is present pointerUser must be at least 1 for removeCharAt.
     */
    public static void delText() {
        if (username.length() > 0) {
            username = removeCharAt(username,pointerUser);
            pointerUser--;
        }
    }

    /**
     * Removes the same index from password and mask, so the two keep equal lengths for drawPass,
     * which measures mask using pointerPass.
     */
    public static void delPass() {
        if (password.length() > 0) {
            password = removeCharAt(password,pointerPass);
            mask = removeCharAt(mask,pointerPass);
            pointerPass--;
        }
    }

    /**
     * Same paired removal for rePassword and reMask at pointerRePass.
     */
    public static void delRePass() {
        if (rePassword.length() > 0) {
            rePassword = removeCharAt(rePassword,pointerRePass);
            reMask = removeCharAt(reMask,pointerRePass);
            pointerRePass--;
        }
    }

    /**
     * Handles one key press for the field chosen by textType. An unlisted textType reaches
     * default, after keyTimeout, the field tracking and maskCounter have already been updated.
     */
    public static void selectKey(int keyCode, int textType) {
        // Codes below '0' are ignored, which includes every negative key code. Qwerty mode keeps
        // the punctuation codes from ' ' up that its table lists.
        if (keyCode < '0' && (keyPad || keyCode < ' ' || keyText(lowerKeys, keyCode).length() == 0)) {
            return;
        }
        // '1' gets 1500 ms to cycle and every other key 1000 ms. The value is set before the
        // repeat test, so it governs this press, timed from the previous press.
        if (keyCode == '1') {
            keyTimeout = 1500;
        } else {
            keyTimeout = 1000;
        }
        // A key pressed in another field never continues the previous field's cycle. Both name
        // types edit the same field.
        int field = textType == UPPER_TYPE ? LOWER_TYPE : textType;
        if (field != lastField) {
            lastKey = -1;
            lastField = field;
        }
        // Restarts the star countdown, so whatever is typed into a password field now shows in
        // clear for three draws.
        maskCounter = 0;
        switch (textType) {
            case LOWER_TYPE:
                handleKey(lowerKeys, keyCode);
                return;

            case UPPER_TYPE:
                handleKey(upperKeys, keyCode);
                return;

            // Copies handleKey's logic but acts on password and mask together. mask receives the
            // clear character, not '*', and drawPass stars it later.
            case PASSWORD_TYPE:
                char[][] keys = lowerKeys;
                // Same repeat test and timing as handleKey, using pointerPass as the cursor.
                if (keyPad && lastKey == keyCode) {
                    if (System.currentTimeMillis() - lastKeyTime > keyTimeout) {
                        lastKeyTime = System.currentTimeMillis();
                        cycleIndex = 0;
                        if (password.length() == pointerPass) {
                            if (keyPad) {
                                password += keys[keyCode - '0'][cycleIndex];
                                mask += keys[keyCode - '0'][cycleIndex];
                            } else {
                                for (int i = 0; i < keyCodes.length; i++) {
                                    if (keyCode == keyCodes[i]) {
                                        password += keyChars[i];
                                        mask += keyChars[i];
                                    }
                                }
                            }
                        } else {
                            // Splices the character into password and then, separately, into mask
                            // at the same index, so the two stay aligned.
                            String save = new StringBuffer("").append(password.substring(0, pointerPass)).toString();
                            if (keyPad) {
                                save += keys[keyCode - '0'][cycleIndex];
                            } else {
                                for (int i = 0; i < keyCodes.length; i++) {
                                    if (keyCode == keyCodes[i]) {
                                        save += keyChars[i];
                                    }
                                }
                            }
                            password = save + password.substring(pointerPass);
                            save = new StringBuffer("").append(mask.substring(0, pointerPass)).toString();
                            if (keyPad) {
                                save += keys[keyCode - '0'][cycleIndex];
                            } else {
                                for (int i = 0; i < keyCodes.length; i++) {
                                    if (keyCode == keyCodes[i]) {
                                        save += keyChars[i];
                                    }
                                }
                            }
                            mask = save + mask.substring(pointerPass);
                        }
                        pointerPass++;
                        lastKeyTime = System.currentTimeMillis();
                    } else {
                        // A quick repeat takes the next character of the row and replaces the one
                        // left of pointerPass in both strings, leaving the cursor where it was.
                        cycleIndex++;
                        if (cycleIndex == keys[keyCode - '0'].length) {
                            cycleIndex = 0;
                        }
                        password = removeCharAt(password, pointerPass);
                        mask = removeCharAt(mask, pointerPass);
                        pointerPass--;
                        if (password.length() == pointerPass) {
                            if (keyPad) {
                                password += keys[keyCode - '0'][cycleIndex];
                                mask += keys[keyCode - '0'][cycleIndex];
                            } else {
                                for (int i = 0; i < keyCodes.length; i++) {
                                    if (keyCode == keyCodes[i]) {
                                        password += keyChars[i];
                                        mask += keyChars[i];
                                    }
                                }
                            }
                        } else {
                            String save = new StringBuffer("").append(password.substring(0, pointerPass)).toString();
                            if (keyPad) {
                                save += keys[keyCode - '0'][cycleIndex];
                            } else {
                                for (int i = 0; i < keyCodes.length; i++) {
                                    if (keyCode == keyCodes[i]) {
                                        save += keyChars[i];
                                    }
                                }
                            }
                            password = save + password.substring(pointerPass);
                            save = new StringBuffer("").append(mask.substring(0, pointerPass)).toString();
                            if (keyPad) {
                                save += keys[keyCode - '0'][cycleIndex];
                            } else {
                                for (int i = 0; i < keyCodes.length; i++) {
                                    if (keyCode == keyCodes[i]) {
                                        save += keyChars[i];
                                    }
                                }
                            }
                            mask = save + mask.substring(pointerPass);
                        }
                        pointerPass++;
                        lastKeyTime = System.currentTimeMillis();
                    }
                } else {
                    // Insert branch. pointerPass moves by keyText's length, so an unlisted qwerty
                    // code leaves both strings and the cursor unchanged.
                    cycleIndex = 0;
                    if (password.length() == pointerPass) {
                        if (keyPad) {
                            password += keys[keyCode - '0'][cycleIndex];
                            mask += keys[keyCode - '0'][cycleIndex];
                        } else {
                            for (int i = 0; i < keyCodes.length; i++) {
                                if (keyCode == keyCodes[i]) {
                                    password += keyChars[i];
                                    mask += keyChars[i];
                                }
                            }
                        }
                    } else {
                        String save = new StringBuffer("").append(password.substring(0, pointerPass)).toString();
                        if (keyPad) {
                            save += keys[keyCode - '0'][cycleIndex];
                        } else {
                            for (int i = 0; i < keyCodes.length; i++) {
                                if (keyCode == keyCodes[i]) {
                                    save += keyChars[i];
                                }
                            }
                        }
                        password = save + password.substring(pointerPass);
                        save = new StringBuffer("").append(mask.substring(0, pointerPass)).toString();
                        if (keyPad) {
                            save += keys[keyCode - '0'][cycleIndex];
                        } else {
                            for (int i = 0; i < keyCodes.length; i++) {
                                if (keyCode == keyCodes[i]) {
                                    save += keyChars[i];
                                }
                            }
                        }
                        mask = save + mask.substring(pointerPass);
                    }
                    pointerPass += keyText(keys, keyCode).length();
                    lastKeyTime = System.currentTimeMillis();
                }
                lastKey = keyCode;
                return;

            // Same flow for rePassword and reMask on pointerRePass. The repeat branches index the
            // keypad row directly, while the insert branch goes through keyText, so qwerty codes
            // also work here.
            case REPASSWORD_TYPE:
                keys = lowerKeys;
                if (keyPad && lastKey == keyCode) {
                    if (System.currentTimeMillis() - lastKeyTime > keyTimeout) {
                        lastKeyTime = System.currentTimeMillis();
                        cycleIndex = 0;
                        if (rePassword.length() == pointerRePass) {

                            rePassword += keys[keyCode - '0'][cycleIndex];
                            reMask += keys[keyCode - '0'][cycleIndex];

                        } else {
                            String save = new StringBuffer("").append(rePassword.substring(0, pointerRePass)).toString();
                            save += keys[keyCode - '0'][cycleIndex];
                            rePassword = save + rePassword.substring(pointerRePass);

                            save = new StringBuffer("").append(reMask.substring(0, pointerRePass)).toString();
                            save += keys[keyCode - '0'][cycleIndex];
                            reMask = save + reMask.substring(pointerRePass);
                        }
                        pointerRePass++;
                        lastKeyTime = System.currentTimeMillis();
                    } else {
                        cycleIndex++;
                        if (cycleIndex == keys[keyCode - '0'].length) {
                            cycleIndex = 0;
                        }
                        rePassword = removeCharAt(rePassword, pointerRePass);
                        reMask = removeCharAt(reMask, pointerRePass);
                        pointerRePass--;
                        if (rePassword.length() == pointerRePass) {

                            rePassword += keys[keyCode - '0'][cycleIndex];
                            reMask += keys[keyCode - '0'][cycleIndex];

                        } else {
                            String save = new StringBuffer("").append(rePassword.substring(0, pointerRePass)).toString();
                            save += keys[keyCode - '0'][cycleIndex];
                            rePassword = save + rePassword.substring(pointerRePass);
                            save = new StringBuffer("").append(reMask.substring(0, pointerRePass)).toString();
                            save += keys[keyCode - '0'][cycleIndex];
                            reMask = save + reMask.substring(pointerRePass);
                        }

                        pointerRePass++;
                        lastKeyTime = System.currentTimeMillis();
                    }
                } else {
                    // keyText runs for each string with cycleIndex already 0, so rePassword and
                    // reMask receive the same character.
                    cycleIndex = 0;
                    if (rePassword.length() == pointerRePass) {

                        rePassword += keyText(keys, keyCode);
                        reMask += keyText(keys, keyCode);

                    } else {
                        String save = new StringBuffer("").append(rePassword.substring(0, pointerRePass)).toString();
                        save += keyText(keys, keyCode);
                        rePassword = save + rePassword.substring(pointerRePass);
                        save = new StringBuffer("").append(reMask.substring(0, pointerRePass)).toString();
                        save += keyText(keys, keyCode);
                        reMask = save + reMask.substring(pointerRePass);
                    }
                    pointerRePass += keyText(keys, keyCode).length();
                    lastKeyTime = System.currentTimeMillis();
                }
                // Stored as lastKey like the other fields; the field check in selectKey stops it
                // from continuing a cycle in the password field.
                lastKey = keyCode;
                return;
            default:
        }
    }

    /**
     * Canvas requires paint. This one draws nothing; the fields are drawn by the static draw
     * methods on a Graphics supplied by their caller.
     */
    protected final void paint(Graphics g) {
    }

    /**
     * Clears the five strings and the three cursors. lastKey, lastField, cycleIndex, maskCounter,
     * keyPad and the dx positions keep their values.
     */
    public static void reset() {
        pointerUser = pointerPass = pointerRePass = 0;
        password = mask = username = reMask = rePassword = "";
    }
}
