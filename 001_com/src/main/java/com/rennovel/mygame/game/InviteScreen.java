package com.rennovel.mygame.game;

import javax.microedition.lcdui.Graphics;

import unnamed.BaseScreen;
import unnamed.GameCanvasBase;

/**
 * The list of players to invite to my table, shown over TableScreen. Only
 * the members its callers use are here yet; the list itself comes with the issue "001 quiz
 * client: rooms, tables and quiz rounds".
 */
public final class InviteScreen extends BaseScreen {

    public boolean active;
    public ListItemView[] entries = new ListItemView[0];
    public int selectedIndex;
    public int page;
    public boolean pageChanged;
    public int columns;

    public InviteScreen(GameCanvasBase canvas) {
        super(canvas);
    }

    public final void showInvites(String payload) {
    }

    protected final void paint(Graphics g) {
    }

    public final void update() {
    }

    public final void render(Graphics g) {
    }

    public final void release() {
    }

    public final void moveUp() {
    }

    public final void moveDown() {
    }

    public final void moveRight() {
    }

    public final void moveLeft() {
    }

    public final void onFire() {
    }

    public final void onLeftSoftKey() {
    }

    public final void onRightSoftKey() {
        active = false;
    }

    public final void onKeyPressed(int keyCode) {
    }

    public final void pointerPressed(int x, int y) {
    }

    public final void pointerReleased(int x, int y) {
    }

    public final void pointerDragged(int x, int y) {
    }
}
