package com.rennovel.mygame.game;

import java.util.Vector;

import javax.microedition.lcdui.game.Layer;

import unnamed.LayerView;

/**
 * Adds each layer to the base view and also to exactly one of the two lists. Adding the same layer
 * twice records it twice.
 */
public final class LayerGroup extends LayerView {

    public Vector foregroundLayers = new Vector();
    public Vector backgroundLayers = new Vector();

    public final void addLayer(Layer layer, boolean isForegroundLayer) {
        super.addLayer(layer);
        if (isForegroundLayer) {
            this.foregroundLayers.addElement(layer);
        } else {
            this.backgroundLayers.addElement(layer);
        }
    }
}
