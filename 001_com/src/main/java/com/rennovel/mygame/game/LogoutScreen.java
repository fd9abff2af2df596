package com.rennovel.mygame.game;

import javax.microedition.lcdui.Graphics;

import unnamed.BaseScreen;
import unnamed.GameCanvasBase;

/**
 * The top-up ("Nạp tiền") screen, shown over Room and Table or on its own from HomeScreen. Only
 * the members its callers use are here yet; the top-up itself comes with the issue "001 quiz
 * client: main menu, inbox, friends, rankings, shop, profile, top-up".
 */
public final class LogoutScreen extends BaseScreen {

    public boolean visible;
    public String message = "";
    public int status;

    public LogoutScreen(GameCanvasBase canvas) {
        super(canvas);
    }

    public final void refresh() {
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
        visible = false;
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
