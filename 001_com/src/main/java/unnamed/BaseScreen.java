package unnamed;

import com.alcatelonetouchx.CanvasPlus;

import javax.microedition.lcdui.Graphics;

/**
 * A screen that GameCanvasBase runs: each frame it calls update and render, and it hands on the
 * keys and pointer events. A screen is never shown itself; its size is the canvas's.
 */
public abstract class BaseScreen extends CanvasPlus {

    public GameCanvasBase canvas;
    public int screenWidth;
    public int screenHeight;
    public int frameDelta;

    public BaseScreen(GameCanvasBase canvas) {
        this.canvas = canvas;
        this.screenWidth = canvas.getScreenWidth();
        this.screenHeight = canvas.getScreenHeight();
        this.frameDelta = canvas.frameDelay;
    }

    public int getWidth() {
        return screenWidth;
    }

    public int getHeight() {
        return screenHeight;
    }

    public abstract void update();

    public abstract void render(Graphics g);

    public abstract void release();

    public abstract void moveUp();

    public abstract void moveDown();

    public abstract void moveRight();

    public abstract void moveLeft();

    public abstract void onFire();

    public abstract void onLeftSoftKey();

    public abstract void onRightSoftKey();

    public abstract void onKeyPressed(int keyCode);

    public abstract void pointerPressed(int x, int y);

    public abstract void pointerReleased(int x, int y);

    public abstract void pointerDragged(int x, int y);
}
