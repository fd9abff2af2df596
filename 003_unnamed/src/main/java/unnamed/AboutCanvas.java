/*
 * Paints a static about screen: it fills the whole canvas with the background colour, then draws
 * one heading either through PiPoDesigner or through the default font, chosen by view width. Each
 * paint call ends by cancelling the timer and requesting garbage collection, so every repaint
 * repeats those two calls.
 */
package unnamed;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import com.rennovel.framework.tools.PiPoDesigner;

public final class AboutCanvas extends Canvas implements Runnable {

    // Background and text colours as red, green and blue.
    private final int[] backColors = {0, 0, 0};
    private final int[] textColors = {255, 255, 255};
    private final Timer timer = new Timer();

    protected final void paint(Graphics g) {
        // Views at least 200 px wide use PiPoDesigner's text. Narrower ones centre the text
        // horizontally using the font width.
        if (this.getWidth() >= 200) {
            g.setColor(this.backColors[0], this.backColors[1], this.backColors[2]);
            g.fillRect(0, 0, this.getWidth(), this.getHeight());
            // The 10-byte buffer is filled from "About Us" by toBytesIndex before drawCenterString
            // receives it, with width / 2 - 30 and height / 3 as its position arguments.
            byte[] buffer = new byte[10];
            PiPoDesigner.toBytesIndex("About Us", buffer);
            PiPoDesigner.drawCenterString(g, buffer, 0, 10, (byte) 0, 2, this.getWidth() / 2 - 30, this.getHeight() / 3);
        } else {
            g.setColor(this.backColors[0], this.backColors[1], this.backColors[2]);
            g.fillRect(0, 0, this.getWidth(), this.getHeight());
            // Under MIDP a null font selects the default font, so the stringWidth call below
            // measures with the same font that draws.
            g.setFont(null);
            g.setColor(this.textColors[0], this.textColors[1], this.textColors[2]);
            // Centring example: on a 176 px view with the string measured at 60 px, x = (176 - 60)
            // / 2 = 58; anchor 0 is treated as top-left.
            g.drawString("Introduction", (this.getWidth() - g.getFont().stringWidth("Introduction")) / 2, this.getHeight() / 3, 0);
        }

        this.timer.cancel();
        Runtime.getRuntime().gc();
    }

    public final void run() {
    }
}
