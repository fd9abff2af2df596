/*
 * Draws and drives a two-language start menu on a MIDP canvas, and shows the text of incoming
 * wireless messages. paint picks the layout: on screens wider than 160 pixels it crops a centred
 * 240x320 region of a background image and draws the items through PiPoDesigner, otherwise it
 * draws a dotted frame and plain text. Key presses, mapped through KeyCodeAdapter, move the shared
 * selected and scroll indices or toggle the language, then request a repaint that reads those same
 * fields. When isMenu is false, paint shows the message field, which notifyIncomingMessage fills
 * from text or binary payloads.
 */
package com.rennovel.framework.tools;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.wireless.messaging.BinaryMessage;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

public class RennovelCanvas
        extends Canvas
        implements MessageListener {

    private Timer timer;
    private TimerTask timerTask;
    /**
     * Chooses the screen: true draws the menu and false draws the received message text; this
     * class only reads it.
     */
    public boolean isMenu = true;
    /**
     * Index of the highlighted item; the keys keep it between 0 and menu.length - 1 and wrap it at
     * both ends.
     */
    private int selected = 0;
    /**
     * 0 selects the English labels and any other value the Vietnamese ones; it starts at 1, so the
     * menu opens in Vietnamese.
     */
    private int language = 1;
    /**
     * First item drawn; both draw loops read menu[scroll] through menu[scroll + 3], so with four
     * labels it must stay 0.
     */
    private int scroll = 0;
    int full = 0;
    int point = 0;
    int phase;
    int frame;
    public String[] menu;
    /**
     * Each list holds four labels; index 2 names the other language, so it reads as the switch
     * that selecting it performs.
     */
    public String[] menuViet = {
        "B\u1eaeT \u0110\u1ea6U", "T\u1eaeT \u00c2M THANH", "ENGLISH", "THO\u00c1T"
    };
    public String[] menuEnglish = {
        "START GAME", "SOUND ON", "TI\u1ebeNG VI\u1ec6T", "EXIT"
    };
    private Font largeFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
    private Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
    private String message = "no Message";
    private byte[] buffer;
    public static int DELAY_DEFAULT = 100;
    /**
     * Style code passed to PiPoDesigner.drawCenterString: 0x0a for the selected item, 0x01 for the
     * others.
     */
    private int textStyle;
    /**
     * Loaded on the first wide-screen paint and reused on later frames.
     */
    private Image menuImage = null;

    /**
     * Creates no timer and leaves the full-screen mode unchanged.
     */
    public RennovelCanvas() {
    }

    /**
     * Direction codes for gradientBox; they are mutable statics, and drawMenuSmall sets them back
     * to 1 and 0 on every call.
     */
    public static int VERTICAL = 1;
    public static int HORIZONTAL = 0;

    /**
     * Starts an AnimationTask at once and repeats it every 100 ms on the Timer thread; the midlet
     * argument is not stored.
     */
    public RennovelCanvas(MIDlet midlet, boolean isFullScreen) {
        setFullScreenMode(isFullScreen);
        timer = new Timer();
        timerTask = new AnimationTask(this);
        timer.schedule(timerTask, 0, 100);
    }

    protected void paint(Graphics g) {

        g.setColor(0, 0, 0);
        g.fillRect(0, 0, getWidth(), getHeight());

        // Paint area clamped to at most 240x320, the size of the region cut from the background
        // image.
        int chpw = getWidth();
        int chph = getHeight();
        if (getWidth() > 240) {
            chpw = 240;
        }
        if (getHeight() > 320) {
            chph = 320;
        }

        if (isMenu) {
            if ((getWidth() > 160)) {
                if (menuImage == null) {
                    try {
                        // Drawing menu image
                        menuImage = Image.createImage("/menu.png");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Copies the centre of the image and centres it on screen: a width of 320 gives
                // chpw 240, source x 0 and destination x 40, while a width of 176 gives source x
                // 32 and destination x 0.
                g.drawRegion(menuImage, (240 - chpw) / 2, (320 - chph) / 2, chpw, chph, 0,
                        (Math.abs(getWidth() - Math.min(getWidth(), 240)) / 2),
                        (Math.abs(getHeight() - Math.min(getHeight(), 320)) / 2), 0);

                drawMenu(g, getWidth() / 2, (getHeight() - largeFont.getHeight() * 3) / 2);
            } else {
                // Narrow screens skip the image and start the items so a block of four large-font
                // rows is centred.
                drawMenuSmall(g, getWidth() / 2, (getHeight() - largeFont.getHeight() * 4) / 2);
            }
        } else {
            g.setColor(255, 255, 255);
            // White text near the left edge at half height, anchored by its top-left corner.
            g.drawString(message, getWidth() / (29), getHeight() / 2, 0);
        }

    }

    public void drawMenuSmall(Graphics g, int x, int y) {

        VERTICAL = 1;
        HORIZONTAL = 0;
        g.setColor(0xffffff);

        // Draws a double dotted frame of 2x2 yellow squares every 3 px around a box seven
        // large-font rows tall, centred vertically; the outer row is solid and the inner row has
        // dots only on even steps.
        g.setColor(255, 225, 00);
        for (int i = 1; i <= getWidth() / 4 + 1; i++) {
            for (int j = 1; j <= 2; j++) {
                if ((j == 1) || (i % 2 == 0)) {
                    g.fillRect(i * 3 - 1 + getWidth() / (8), j *
                            3 + (getHeight() - 7 * largeFont.getHeight()) / 2 - 4, 2, 2);
                }
                if ((j == 2) || (i % 2 == 0)) {
                    g.fillRect(i * 3 - 1 + getWidth() / (8), j *
                            3 + (getHeight() + 7 * largeFont.getHeight()) / 2 - 4, 2, 2);
                }
            }
        }
        // Left and right sides of the same frame; the right side sits about three quarters of the
        // width to the right of the left side.
        for (int i = 1; i <= 2; i++) {
            for (int j = 1; j <= (7 * largeFont.getHeight() / 3) + 1; j++) {
                if ((i == 1) || (j % 2 == 0)) {
                    g.fillRect(i * 3 - 1 + getWidth() / (8), j * 3 +
                            (getHeight() - 7 * largeFont.getHeight()) / 2 - 4, 2, 2);
                }
                if ((i == 2) || (j % 2 == 0)) {
                    g.fillRect(i * 3 - 1 + getWidth() / 4 * 3 + getWidth() / (8) - 2 * 3 + 3, j * 3 +
                            (getHeight() - 7 * largeFont.getHeight()) / 2 - 4, 2, 2);
                }
            }
        }

        if (language == 0) {
            menu = menuEnglish;
        } else {
            menu = menuViet;
        }
        g.setFont(smallFont);
        // The selected item is white and the others are red; each label is centred on x, and rows
        // are spaced 57/56 of the large font height even though the text uses the small font.
        for (int i = scroll; i < scroll + 4; i++) {
            if (selected == i) {
                g.setColor(0xffffff);
                textStyle = 0;

            } else {
                g.setColor(0xff0000);
                textStyle = -1;
            }
            // Always true when called from paint, which uses this method only when the width is
            // 160 or less.
            if (getWidth() <= 160) {
                g.drawString(menu[i], x - smallFont.stringWidth(menu[i]) / 2, y + (i - scroll) * (largeFont.getHeight() * 57 / 56), 0);
            }
        }
    }

    public void drawMenu(Graphics g, int x, int y) {
        if (language == 0) {
            menu = menuEnglish;
        } else {
            menu = menuViet;
        }
        g.setFont(smallFont);
        // Rows are spaced a fixed 20 px, starting 6 px above y, and each is centred at half the
        // screen width.
        for (int i = scroll; i < scroll + 4; i++) {
            if (selected == i) {
                textStyle = 0x0a;
            } else {
                textStyle = 0x01;
            }
            buffer = new byte[menu[i].length()];
            PiPoDesigner.toBytesIndex(menu[i], buffer);
            PiPoDesigner.drawCenterString(g, buffer, 0, menu[i].length(), (byte) 0, textStyle, getWidth() / 2, (y - 6) + (i - scroll) * 20);
        }
        // Requests garbage collection after each menu draw, which can reclaim the per-item
        // buffers.
        Runtime rt = Runtime.getRuntime();
        rt.gc();
    }

    public static void gradientBox(Graphics g, int color1, int color2, int x, int y, int w, int h, int gradDirection) {
        int gradLength = gradDirection == VERTICAL ? h : w;
        for (int i = 0; i < gradLength; i++) {
            // weight of color1 falls from the full length to zero along the box
            int g2 = gradLength * (gradLength - 1 - i) / (gradLength - 1);
            // For a gradLength of 5 and i of 2, g2 = 5*2/4 = 2 and g1 = 3, so the line is 2/5
            // color1 and 3/5 color2; i 0 gives pure color1 and i 4 gives pure color2.
            int g1 = gradLength - g2;
            g.setColor(
                    (((color1 >> 16 & 0xff) * g2 + (color2 >> 16 & 0xff) * g1) / gradLength << 16)
                    | (((color1 >> 8 & 0xff) * g2 + (color2 >> 8 & 0xff) * g1) / gradLength << 8)
                    | ((color1 & 0xff) * g2 + (color2 & 0xff) * g1) / gradLength);

            // VERTICAL stacks horizontal lines down the height; any other value steps vertical
            // lines across the width.
            if (gradDirection == VERTICAL) {
                g.drawLine(x, y + i, x + w - 1, y + i);
            } else {
                g.drawLine(x + i, y, x + i, y + h - 1);
            }
        }
    }

    protected void keyPressed(int keyCode) {
        // Codes not listed here do nothing and request no repaint; every handled case repaints so
        // the new selection or language is shown.
        switch (KeyCodeAdapter.getInstance().adoptKeyCode(keyCode)) {
            case 202:

                upKey();
                repaint();
                break;
            case -201:

                menuLeftKey();
                repaint();
                break;
            case -202:

                menuRightKey();
                repaint();
                break;
            case 208:

                downKey();
                repaint();
                break;
            case 223:
                repaint();
                break;
            case 224:
                repaint();
                break;
            // Fires the selected item, as does 225 below, just as 221 and 222 repeat the up and
            // down moves.
            case 205:
            case -203:
                fireKey();
                repaint();
                break;

            case 221:
                upKey();
                repaint();
                break;
            case 222:
                downKey();
                repaint();
                break;
            case 225:
                fireKey();
                repaint();
                break;
        }
    }

    public void upKey() {

        // Moving above the first visible row scrolls up by one; from item 0 it wraps to the last
        // item with the last four shown, which leaves scroll at 0 for four labels.
        if ((selected > 0)) {
            if (scroll == selected) {
                scroll--;
            }
            selected--;

        } else {
            selected = menu.length - 1;
            scroll = menu.length - 4;
        }
    }

    public void downKey() {

        // After the last item it wraps to the top; the scroll test fires only once selected sits
        // four rows below scroll.
        if (selected < menu.length - 1) {
            if (selected == scroll + 4) {
                scroll++;
            }
            selected++;

        } else {
            selected = 0;
            scroll = 0;
        }
    }

    public void fireKey() {

        // Only item 2 acts: it flips language between 0 and 1, then falls through to the break in
        // case 3; the other indices do nothing.
        if (isMenu) {
            switch (selected) {
                case 0:

                    break;
                case 1:

                    break;
                default:
                    break;
                case 2:

                    if (language == 0) {
                        language = 1;
                    } else {
                        language = 0;
                    }
                case 3:

                    break;

                case 4:

                    break;
                case 5:

                    break;
                case 6:

                    break;

                case 7:

                    break;

            }
        }

    }

    public void menuLeftKey() {
    }

    public void menuRightKey() {
    }

    /**
     * Called by the messaging layer for a new message; it calls receive and stores the payload for
     * the message screen, but does not request a repaint.
     */
    public void notifyIncomingMessage(javax.wireless.messaging.MessageConnection msgconn) {
        Message msg = null;
        try {
            msg = msgconn.receive();
        } catch (Exception e) {
            // When receive fails, the error text is kept and msg stays null, so neither branch
            // below replaces it.
            message = e.toString();
            System.out.println("processMessage.receive " + e);
        }

        if (msg instanceof TextMessage) {
            message = ((TextMessage) msg).getPayloadText();
        } else if (msg instanceof BinaryMessage) {
            BinaryMessage filemsg = (BinaryMessage) msg;
            // Binary payloads are decoded with the platform default character encoding.
            message = new String(filemsg.getPayloadData());
        }
    }
}
