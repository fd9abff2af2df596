package com.rennovel.mygame.game;

import javax.microedition.lcdui.Graphics;

import com.rennovel.framework.tools.PiPoDesigner;

import unnamed.BaseScreen;
import unnamed.GameCanvasBase;

/**
 * The top-up ("Nạp tiền") screen: coins are bought by a premium SMS. It is shown over Room and
 * Table while visible, or on its own from HomeScreen. Status 0 asks, 1 waits for the SMS and the
 * server's answer (88 or 61), 2 shows message.
 */
public final class LogoutScreen extends BaseScreen {

    public boolean visible;
    public String message = "";
    public int status;

    private final PiPoOnline app;
    private final SmsSender sender;

    public LogoutScreen(GameCanvasBase canvas) {
        super(canvas);
        app = ((GameSession) canvas).app;
        sender = new SmsSender(this);
    }

    /** After a confirmed payment (88 SUCCESS): the balance is drawn from myPlayer each frame, so nothing is cached. */
    public final void refresh() {
    }

    protected final void paint(Graphics g) {
    }

    public final void update() {
    }

    public final void render(Graphics g) {
        g.setColor(0, 0x33, 0x4d);
        g.fillRoundRect(20, getHeight() / 3, getWidth() - 40, getHeight() / 3, 10, 10);
        g.setColor(18, 87, 104);
        g.drawRoundRect(20, getHeight() / 3, getWidth() - 40, getHeight() / 3, 10, 10);
        String text = status == 0 ? "Nhắn tin để nạp xu vào tài khoản" : status == 1 ? "Đang gửi tin ..." : message;
        PiPoDesigner.drawString(g, text, 0, -1, 25, getHeight() / 3 + 5, getWidth() - 50);
        PiPoDesigner.drawString(g, "Tiền: " + app.myPlayer.money, -16777216, -256, 25, 2 * getHeight() / 3 - 40);
        if (status != 1) {
            PiPoDesigner.drawString(g, status == 0 ? "Đồng ý" : "OK", -16777216, -1, 25, 2 * getHeight() / 3 - 20);
        }
        PiPoDesigner.drawString(g, "Thoát", -16777216, -1, getWidth() - 25 - PiPoDesigner.stringWidth("Thoát"), 2 * getHeight() / 3 - 20);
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
        onLeftSoftKey();
    }

    /**
     * Sends the top-up SMS to the service number the master gave (reply 67), its text built as the
     * activation SMS's is: no reply keeps a text of its own for the top-up.
     */
    public final void onLeftSoftKey() {
        if (status == 0) {
            status = 1;
            sender.send(app.smsManger.serverUrl, app.smsManger.prefix + " " + app.myPlayer.posX + app.smsManger.refCode);
        } else if (status == 2) {
            onRightSoftKey();
        }
    }

    /** Closes the overlay, or goes back to the main menu when shown on its own. */
    public final void onRightSoftKey() {
        status = 0;
        if (visible) {
            visible = false;
        } else {
            canvas.setScreen(new HomeScreen(canvas));
        }
    }

    public final void onKeyPressed(int keyCode) {
    }

    public final void pointerPressed(int x, int y) {
    }

    public final void pointerReleased(int x, int y) {
        if (y > 2 * getHeight() / 3 - 40) {
            if (x < getWidth() / 2) {
                onLeftSoftKey();
            } else {
                onRightSoftKey();
            }
        }
    }

    public final void pointerDragged(int x, int y) {
    }
}
