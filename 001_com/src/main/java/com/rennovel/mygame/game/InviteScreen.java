package com.rennovel.mygame.game;

import javax.microedition.lcdui.Graphics;

import com.rennovel.framework.tools.PiPoDesigner;

import unnamed.BaseScreen;
import unnamed.GameCanvasBase;

/**
 * The list of players to invite to my table, shown over TableScreen: one page of names from reply
 * 54 ("name&name..."; reply 55 gives the count of all, GameConfig.screenIndex). Up and down choose
 * a row, left and right turn the page (TableScreen then asks for it with 054RQ##page), fire
 * invites the chosen player (TableScreen), the right soft key closes the list.
 */
public final class InviteScreen extends BaseScreen {

    public boolean active;
    public ListItemView[] entries = new ListItemView[0];
    public int selectedIndex;
    public int page;
    public boolean pageChanged;
    public int columns;
    private int pageSize;

    public InviteScreen(GameCanvasBase canvas) {
        super(canvas);
    }

    public final void showInvites(String payload) {
        String[] names = PiPoDesigner.split(payload, '&');
        entries = new ListItemView[names.length];
        if (names.length > pageSize) {
            pageSize = names.length;
        }
        for (int i = 0; i < names.length; i++) {
            entries[i] = new ListItemView(this, GameSpriteFactory.createRoomSelectSprite(), names[i], i, page * names.length + i);
            entries[i].setPosition(screenWidth / 2 - entries[i].width / 2, 40 + i * (entries[i].sprite.getHeight() + 2));
        }
        selectedIndex = 0;
        pageChanged = false;
        active = true;
    }

    protected final void paint(Graphics g) {
    }

    public final void update() {
    }

    public final void render(Graphics g) {
        PiPoDesigner.drawCenterString(g, "M\u1eddi ng\u01b0\u1eddi ch\u01a1i", 0xFF000000, 0xFFFFFFFF, screenWidth / 2, 15);
        for (int i = 0; i < entries.length; i++) {
            entries[i].sprite.setFrame(i == selectedIndex ? 1 : 0);
            entries[i].paint(g);
        }
    }

    public final void release() {
    }

    public final void moveUp() {
        if (selectedIndex > 0) {
            selectedIndex--;
        }
    }

    public final void moveDown() {
        if (selectedIndex < entries.length - 1) {
            selectedIndex++;
        }
    }

    public final void moveRight() {
        pageChanged = entries.length > 0 && entries.length >= pageSize && (page + 1) * entries.length < GameConfig.screenIndex;
        if (pageChanged) {
            page++;
        }
    }

    public final void moveLeft() {
        pageChanged = page > 0;
        if (pageChanged) {
            page--;
        }
    }

    public final void onFire() {
    }

    public final void onLeftSoftKey() {
    }

    public final void onRightSoftKey() {
        active = false;
        page = 0;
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
