/*
 * Maps raw device key codes to one fixed set of codes. It builds a single instance when the class
 * loads. The constructor first works out the handset vendor from the microedition.platform
 * property, or else from which vendor classes can be loaded. It then chooses the raw codes of the
 * left, right and middle soft keys and the clear and extra keys for that vendor, asking a
 * CanvasPlus for key names where needed. adoptKeyCode compares each incoming code against those
 * stored values and against the digit and game-action mappings. Detection never throws, because
 * every failure falls back to a default code.
 */
package com.rennovel.framework.tools;

import com.alcatelonetouchx.CanvasPlus;

public final class KeyCodeAdapter {
    /**
     * adoptKeyCode returns these for detected special keys. They are negative, so they never collide
     * with the 200 to 254 codes it returns for other keys.
     */
    final static int
        KEY_SOFT_1        = -201,
        KEY_SOFT_2        = -202,
        KEY_SOFT_3        = -203,
        KEY_CLEAR         = -204,
        KEY_EXTRA         = -205,
        KEY_MENU_ANDROID  = -207;

    /**
     * Created eagerly during class initialization, so the detection below runs once and
     * getInstance never has to build anything.
     */
    private static final KeyCodeAdapter instance = new KeyCodeAdapter();
    /**
     * Field initializers run before the constructor body, so the canvas already exists when the
     * detect methods ask it for key names and game actions.
     */
    private final CanvasPlus canvas = new KeyCanvas();

    /**
     * Holds one of "nokia", "SE", "samsung", "motorola", "siemens", "LG" or "NA"; every detect*Key
     * method branches on it.
     */
    private String platform; 
    /**
     * Each of these raw codes is 0 where the chosen vendor branch reports no such key.
     */
    private int leftSoftKey;
    private int rightSoftKey;
    private int middleSoftKey;
    private int clearKey;
    private int extraKey;

    private KeyCodeAdapter() {
        // Must run before the other detect calls, because each of them reads this.platform and
        // would throw on null, which silently gives its fallback value.
        this.platform = detectPlatform();
        System.out.println("FlatForm Name: " + this.platform);
        this.leftSoftKey = detectLeftSoftKey();
        System.out.println("SOFTKEY_LEFT: " + this.leftSoftKey);
        this.rightSoftKey = detectRightSoftKey();
        this.middleSoftKey = detectMiddleSoftKey();
        this.clearKey = detectClearKey();
        this.extraKey = detectExtraKey();
    }
    
    /**
     * Trả về giá trị microedition.platform
	 * @return Trả về giá trị microedition.platform, hoặc "NA" nếu giá trị này rỗng
     */
    public static String getPlatform() {
        // Unlike detectPlatform, this reads the raw property with no vendor guessing, and it needs
        // no instance; both null and "" give "NA".
        String microedition_platform = System.getProperty("microedition.platform");
		if (microedition_platform != null && microedition_platform.length() > 0){
			return microedition_platform;
		}
        return "NA";
    }
    
    
    /**
     * @return "SE": Sony Ericsson. "nokia": Nokia. "LG": LG, "motorola": Motorola,
     * "samsung": Samsung, "siemens": Siemens, "NA": khong xac dinh duoc
     */
    private static String detectPlatform() {
        String microedition_platform;

        // If the property is null, indexOf throws a NullPointerException, which is swallowed here,
        // so detection moves on to probing classes.
        try {
            microedition_platform =  System.getProperty("microedition.platform");
            if (microedition_platform.indexOf("Nokia") != -1) {
                return "nokia";
            }

            if (microedition_platform.indexOf("SonyEricsson") != -1) {
                return  "SE";
            }
        }
        catch (Throwable t) { }

        // Class.forName throws when the class is absent, so the first class that loads decides the
        // vendor; the probe order is Samsung, then four Motorola classes, Siemens, then four LG
        // classes.
        try {
            //Xac nhan la he dieu hanh java8 cua Samsung
            Class.forName("com.samsung.util.Vibration");
            return "samsung";
        }
        catch (Throwable t) { }

        try {
            //Xac nhan la he dieu hanh java8 cua Motorola
            Class.forName("com.motorola.multimedia.Vibrator");
            return "motorola";
        }
        catch (Throwable t) { }

        try {
            //Xac nhan la he dieu hanh java8 cua Motorola
            Class.forName("com.motorola.graphics.j3d.Effect3D");
            return "motorola";
        }
        catch (Throwable t) { }

        try {
            //Xac nhan la he dieu hanh java8 cua Motorola
            Class.forName("com.motorola.multimedia.Lighting");
            return "motorola";
        }
        catch (Throwable t) { }

        try {
            //Xac nhan la he dieu hanh java8 cua Motorola
            Class.forName("com.motorola.multimedia.FunLight");
            return "motorola";
        }
        catch (Throwable t) { }

        try {
            //Xac nhan la he dieu hanh java8 cua Siemens
            Class.forName("com.siemens.mp.io.File");
            return "siemens";
        }
        catch (Throwable t) { }

        try {
            //Xac nhan la product of LG
            Class.forName("mmpp.media.MediaPlayer");
            return "LG";
        }
        catch (Throwable t) { }

        try {
            //Xac nhan la product of LG
            Class.forName("mmpp.phone.Phone");
            return "LG";
        }
        catch (Throwable t) { }

        try {
            //Xac nhan la product of LG
            Class.forName("mmpp.lang.MathFP");
            return "LG";
        }
        catch (Throwable t) { }

        try {
            //Xac nhan la product of LG
            Class.forName("mmpp.media.BackLight");
            return "LG";
        }
        catch (Throwable t) { }

        // Reached when the property named neither vendor and no probed class exists.
        return "NA";
        
    }//end detectPlatform

    /**
     * On Motorola, names containing both SOFT and 1 win over names containing SOFT and LEFT, and
     * the codes are tried in the order -21, 21, -20. For example, if -21 is named "Soft Left" and
     * 21 is named "Soft 1", the first check fails on the missing 1 and the second returns 21. A
     * code the canvas rejects leaves its name empty, so it can never match.
     */
    private int detectLeftSoftKey() {
        try {
            if (this.platform.equals("motorola")) {
                //Neu la he dieu hanh java8 cua motorola tra ve phim soft left

                String name1 = "";
                String name2 = "";
                String name3 = "";

                try {
                    name1 = this.canvas.getKeyName(-21).toUpperCase();
                }
                catch (IllegalArgumentException iex) { }

                try {
                    name2 = this.canvas.getKeyName(21).toUpperCase();
                }
                catch (IllegalArgumentException iex) { }

                try {
                    name3 = this.canvas.getKeyName(-20).toUpperCase();
                }
                catch (IllegalArgumentException iex) { }

                //Xac dinh tu ten cua phim
                //Dieu nay co the thay doi tu may nay sang may khac
                if (name1.indexOf("SOFT") >= 0 && name1.indexOf("1") >= 0) {
                    return -21;
                }

                if (name2.indexOf("SOFT") >= 0 && name2.indexOf("1") >= 0) {
                    return 21;
                }

                if (name3.indexOf("SOFT") >= 0 && name3.indexOf("1") >= 0) {
                    return -20;
                }

                if (name1.indexOf("SOFT") >= 0 && name1.indexOf("LEFT") >= 0) {
                    return -21;
                }

                if (name2.indexOf("SOFT") >= 0 && name2.indexOf("LEFT") >= 0) {
                    return 21;
                }

                if (name3.indexOf("SOFT") >= 0 && name3.indexOf("LEFT") >= 0) {
                    return -20;
                }

                // No name matched, so Motorola falls back to -21.
                return -21;
            }
            else if (this.platform.equals("nokia")) {
                return -6;
            }
            else if (this.platform.equals("samsung")) {
                return -6;
            }
            else if (this.platform.equals("siemens")) {
                // Siemens is the only vendor here whose left soft key is not -6.
                return -1;
            }
            else if (this.platform.equals("SE")) {
                return -6;
            }
            return -6;
        }
        catch (Throwable th) {
        }

        // Reached only when something above throws, for example a null key name reaching
        // toUpperCase.
        return -6;
    }//end detectLeftSoftKey

    /**
     * On Motorola, this tests the names of 21, -22 and 22: first for SOFT with 2, then for SOFT
     * with RIGHT, in the order -22, 21, 22. It returns the code written in the matching branch, or
     * -7 if no branch matches.
     */
    private int detectRightSoftKey() {
        try {
            if (this.platform.equals("motorola")) {
          //neu la he dieu hanh java8 cua Motorala tra ve phim soft right
                String name1 = "";
                String name2 = "";
                String name3 = "";

                try {
                    name1 = this.canvas.getKeyName(21).toUpperCase();
                }
                catch (IllegalArgumentException iex) { }

                try {
                    name2 = this.canvas.getKeyName(-22).toUpperCase();
                }
                catch (IllegalArgumentException iex) { }

                try {
                    name3 = this.canvas.getKeyName(22).toUpperCase();
                }
                catch (IllegalArgumentException iex) { }

                //Xac dinh tu ten cua phim
                //Dieu nay co the thay doi tu may nay sang may khac
                if (name2.indexOf("SOFT") >= 0 && name2.indexOf("2") >= 0) {
                    return -22;
                }

                if (name1.indexOf("SOFT") >= 0 && name1.indexOf("2") >= 0) {
                    return -22;
                }

                if (name3.indexOf("SOFT") >= 0 && name3.indexOf("2") >= 0) {
                    return 22;
                }

                if (name2.indexOf("SOFT") >= 0 && name2.indexOf("RIGHT") >= 0) {
                    return -21;
                }

                if (name1.indexOf("SOFT") >= 0 && name1.indexOf("RIGHT") >= 0) {
                    return 22;
                }

                if (name3.indexOf("SOFT") >= 0 && name3.indexOf("RIGHT") >= 0) {
                    return -22;
                }

                return -7;
            }
            else if (this.platform.equals("nokia")) {
                return -7;
            }
            else if (this.platform.equals("samsung")) {
                return -7;
            }
            else if (this.platform.equals("siemens")) {
    // neu la he dieu hanh java8 cua Siemens tra ve phim soft right
                String key = this.canvas.getKeyName(-4).toUpperCase();
                if (key.indexOf("SOFT") >= 0) {
                    if (key.indexOf("4") >= 0) {
                        return -4;
                    }

                    if (key.indexOf("RIGHT") >= 0) {
                        return -4;
                    }
                }

                return -7;
            }
            else if (this.platform.equals("SE")) {
                return -7;
            }
            else if (this.platform.equals("NA")) {

                // Scans -125 to 125 and skips 0. Every exit from this loop gives -7, including the
                // outer catch of an exception thrown by getKeyName.
                for (int i = -125; i <= 125; i++) {
                    if (i == 0) {
                        continue;
                    }
                    String key = this.canvas.getKeyName(i).toUpperCase();

                    if (key.indexOf("SOFT") >= 0) {
                        if (key.indexOf("2") >= 0) {
                            return -7;
                        }

                        if (key.indexOf("4") >= 0) {
                            return -7;
                        }

                        if (key.indexOf("RIGHT") >= 0) {
                            return -7;
                        }
                    }
                }

                return -7;
            }
            // LG also lands here and gets -7.
            return -7;
        }
        catch (Throwable th) {
        }

        return -7;
    }//end detectRightSoftKey

    /**
     * Gives -23 on Motorola and -5 on Nokia, but only when that code's name contains SOFT. It
     * gives -10 on Sony Ericsson and 0 elsewhere, including when an exception is thrown.
     */
    private int detectMiddleSoftKey() {
        try {
            if (this.platform.equals("motorola")) {
                String key = this.canvas.getKeyName(-23).toUpperCase();
                if (key.indexOf("SOFT") >= 0) {
                    return -23;
                }

                return 0;
            }
            else if (this.platform.equals("nokia")) {
                String key = this.canvas.getKeyName(-5).toUpperCase();
                if (key.indexOf("SOFT") >= 0) {
                    return -5;
                }
                return 0;
            }
            else if (this.platform.equals("samsung")) {
                return 0;
            }
            else if (this.platform.equals("siemens")) {
                return 0;
            }
            else if (this.platform.equals("SE")) {
                return -10;
            }

        }
        catch (Throwable th) {
        }

        return 0;
    }//end detectMiddleSoftKey

    /**
     * Nokia and Sony Ericsson get -8 whatever the key name says. Samsung gets -8 only when the
     * name contains CLEAR. Other vendors get 0. An exception gives -8, unlike the normal fallback
     * of 0.
     */
    private int detectClearKey() {
        try {
            if (this.platform.equals("motorola")) {
                return 0;
            }
            else if (this.platform.equals("nokia")) {
                String key = this.canvas.getKeyName(-8).toUpperCase();
                if (key.indexOf("CLEAR") >= 0) {
                    return -8;
                }
                return -8;
            }
            else if (this.platform.equals("samsung")) {
                String key = this.canvas.getKeyName(-8).toUpperCase();
                if (key.indexOf("CLEAR") >= 0) {
                    return -8;
                }
                return 0;
            }
            else if (this.platform.equals("siemens")) {
                return 0;
            }
            else if (this.platform.equals("SE")) {
                String key = this.canvas.getKeyName(-8).toUpperCase();
                if (key.indexOf("CLEAR") >= 0) {
                    return -8;
                }

                key = this.canvas.getKeyName(-8).toUpperCase();
                if (key.indexOf("C") >= 0) {
                    return -8;
                }

                return -8;
            }
            return 0;
        }
        catch (Throwable th) {
        }

        return -8;
    }//end detectClearKey

    /**
     * Only Sony Ericsson has an extra key, at -11; all other paths give 0.
     */
    private int detectExtraKey() {
        try {
            if (this.platform.equals("motorola")) {
                return 0;
            }
            else if (this.platform.equals("nokia")) {
                return 0;
            }
            else if (this.platform.equals("samsung")) {
                return 0;
            }
            else if (this.platform.equals("siemens")) {
                return 0;
            }
            else if (this.platform.equals("SE")) {
                return -11;
            }
        }
        catch (Throwable th) {
        }

        return 0;
    }//end detectExtraKey

    /**
     * Digit, star and hash codes are checked first, by their character values. For example, a
     * keycode of 53 ('5') returns 205, and '#' returns 211. The detected keys are then compared in
     * the order left, right, clear, extra, middle, so the first equal field wins. For example,
     * with clearKey and middleSoftKey both 0, a keycode of 0 returns KEY_CLEAR.
     */
    public int adoptKeyCode(int keycode) {
        switch (keycode) {
        case '0':
            return 200;

        case '1':
            return 201;

        case '2':
            return 202;

        case '3':
            return 203;

        case '4':
            return 204;

        case '5':
            return 205;

        case '6':
            return 206;

        case '7':
            return 207;

        case '8':
            return 208;

        case '9':
            return 209;

        case '*':
            return 212;

        case '#':
            return 211;
        }

        if (keycode == this.leftSoftKey) {
            return KEY_SOFT_1;
        }

        if (keycode == this.rightSoftKey) {
            return KEY_SOFT_2;
        }

        if (keycode == this.clearKey) {
            return KEY_CLEAR;
        }

        if (keycode == this.extraKey) {
            return KEY_EXTRA;
        }

        if (keycode == this.middleSoftKey) {
            return KEY_SOFT_3;
        }
        
        // -50 maps to the menu constant only when none of the detected keys already claimed that
        // code.
        if (keycode == -50) {
        	return KEY_MENU_ANDROID;
        }
        
        // game action: 1 = UP, 6 = DOWN, 2 = LEFT, 5 = RIGHT, 8 = FIRE
        try {
            // getGameAction throws IllegalArgumentException for codes the canvas does not know;
            // that is swallowed, so such keys end up as 254. For example, a key whose game action
            // is 5 returns 224.
            int ga = this.canvas.getGameAction(keycode);

            if (ga == 1) {
                return 221;
            }
            else if (ga == 6) {
                return 222;
            }
            else if (ga == 2) {
                return 223;
            }
            else if (ga == 5) {
                return 224;
            }
            else if (ga == 8) {
                return 225;
            }
        }
        catch (IllegalArgumentException iex) { }

        // Catch-all for keys with no mapping, including keys whose game action is not one of the
        // five handled above.
        return 254;
    }//end adoptKeyCode

    /**
     * Always returns the instance built during class initialization, so all callers share one set
     * of detected key codes.
     */
    public static KeyCodeAdapter getInstance() {
        return KeyCodeAdapter.instance;
    }
}
