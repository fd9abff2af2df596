/*
 * A final canvas, visible only in its package, whose paint method draws nothing.
 */
package rennevex.sms;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

final class SmsCanvas extends Canvas {

    protected final void paint(Graphics g) {
    }
}
