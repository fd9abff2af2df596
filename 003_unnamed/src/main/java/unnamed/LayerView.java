/*
 * Keeps an ordered list of MIDP layers and paints them through a movable viewport. setViewport
 * picks the world rectangle to show, and paintLayers maps its top-left corner onto a screen point,
 * clips to it and draws every visible layer from the end of the list to the front, so index 0 ends
 * up on top. Every method other than the constructor locks the instance, so list edits and
 * painting from different threads do not interleave.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Layer;

public class LayerView {
    private Vector layers;
    private int viewX;
    private int viewY;
    private int viewportWidth;
    private int viewportHeight;

    public LayerView() {
        this.layers = new Vector();
        this.viewY = 0;
        this.viewX = 0;
        // MAX_VALUE extents mean no extra clipping until setViewport is called.
        this.viewportHeight = Integer.MAX_VALUE;
        this.viewportWidth = Integer.MAX_VALUE;
    }

    /**
     * No duplicate check: a layer added twice is painted twice, and removeLayer drops only its
     * first copy.
     */
    public void addLayer(Layer layer) {
        synchronized (this) {
            if (layer == null) {
                throw new NullPointerException();
            }
            this.layers.addElement(layer);
        }
    }

    public void insertLayer(Layer layer, int index) {
        synchronized (this) {
            if (layer == null) {
                throw new NullPointerException();
            }
            this.layers.insertElementAt(layer, index);
        }
    }

    public void removeLayer(Layer layer) {
        synchronized (this) {
            if (layer == null) {
                throw new NullPointerException();
            }
            this.layers.removeElement(layer);
        }
    }

    public final void setViewport(int viewX, int viewY, int viewportWidth, int viewportHeight) {
        synchronized (this) {
            if (viewportWidth < 0 || viewportHeight < 0) {
                throw new IllegalArgumentException();
            }
            this.viewX = viewX;
            this.viewY = viewY;
            this.viewportWidth = viewportWidth;
            this.viewportHeight = viewportHeight;
        }
    }

    public final void paintLayers(Graphics graphics, int screenX, int screenY) {
        synchronized (this) {
            if (graphics == null) {
                throw new NullPointerException();
            }
            final int clipX = graphics.getClipX();
            final int clipY = graphics.getClipY();
            final int clipWidth = graphics.getClipWidth();
            final int clipHeight = graphics.getClipHeight();
            // Shifts world point (viewX, viewY) onto (screenX, screenY); e.g. view (100, 0) drawn
            // at screen (0, 60) translates by (-100, 60).
            graphics.translate(screenX - viewX, screenY - viewY);
            graphics.clipRect(viewX, viewY, viewportWidth, viewportHeight);
            for (int i = layers.size(); --i >= 0;) {
                final Layer layer = (Layer) layers.elementAt(i);
                if (layer.isVisible()) {
                    layer.paint(graphics);
                }
            }
            // Translation is cumulative, so it is undone before the clip saved in screen
            // coordinates is restored.
            graphics.translate(-screenX + viewX, -screenY + viewY);
            graphics.setClip(clipX, clipY, clipWidth, clipHeight);
        }
    }
}
