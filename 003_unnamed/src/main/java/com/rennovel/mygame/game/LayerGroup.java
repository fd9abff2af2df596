/*
 * Wraps the layer view so each layer added through addLayer is also listed as foreground or
 * background. The other calls are forwarded to the base view unchanged.
 */
package com.rennovel.mygame.game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Layer;

import unnamed.LayerView;

public final class LayerGroup extends LayerView {

    /**
     * Filled only by addLayer. insert and remove change the base view alone, so these lists do not
     * follow them.
     */
    public Vector foregroundLayers = new Vector();
    public Vector backgroundLayers = new Vector();

    /**
     * Adds to the base view first, then to exactly one of the two lists chosen by the flag.
     */
    public final void addLayer(Layer layer, boolean isForegroundLayer) {
        super.addLayer(layer);
        if (isForegroundLayer) {
            this.foregroundLayers.addElement(layer);
        } else {
            this.backgroundLayers.addElement(layer);
        }
    }

    /** LayerManager's names for the base view's insertLayer, removeLayer, paintLayers and setViewport. */
    public final void insert(Layer layer, int index) {
        insertLayer(layer, index);
    }

    public final void remove(Layer layer) {
        removeLayer(layer);
    }

    public final void paint(Graphics graphics, int x, int y) {
        paintLayers(graphics, x, y);
    }

    public final void setViewWindow(int x, int y, int width, int height) {
        setViewport(x, y, width, height);
    }
}
