/*
 * Holds an id, a label and the avatar image that GameSpriteFactory builds for the given index.
 */
package com.rennovel.mygame.game;

import javax.microedition.lcdui.Image;

/**
 * Labelled image entry for the inbox list.
 */
public final class ImageEntry {

    String label;
    int id;
    Image icon;  

    public ImageEntry(SocialScreen box, int id, int index, String label) {
        this.id = id;
        icon = GameSpriteFactory.createAvatarImage(index);
        this.label = label;
    }
}
