/*
 * Runs the game's screen loop: a thread started in the constructor repeatedly updates and renders
 * the current BaseScreen, then flushes the canvas, pacing each pass to frameDelay milliseconds.
 * The current screen is held in listener, and setScreen swaps it under screenLock, so the loop
 * never updates or renders during a swap. Key and pointer events are translated and forwarded to
 * the same listener. stop() ends the loop at its next check.
 */
package unnamed;

import com.alcatelonetouchx.JavaMagicGameCanvas;
import com.rennovel.framework.tools.KeyCodeAdapter;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Base canvas with a fixed-delay game loop.
 */
public abstract class GameCanvasBase extends JavaMagicGameCanvas
        implements GameListener, Runnable {

    /**
     * Receives every update, render, key and pointer call. It must be set through setListener
     * before any setScreen call or input event, because those calls dereference it
     * unconditionally.
     */
    private BaseScreen listener;
    private final Object screenLock = new Object();
    private Thread gameThread;
    /**
     * Cleared by stop() and briefly inside setScreen; while it is false the loop skips update and
     * render but still flushes.
     */
    private boolean running;
    public boolean ready;
    /**
     * Target milliseconds per frame. It is public, so the pace can change at run time, and it also
     * drives the collection timer in run.
     */
    public int frameDelay;

    public GameCanvasBase() {
        super(false);
        this.setFullScreenMode(true);
        this.frameDelay = 50;
        // run() loops only while the executing thread is the one stored here, which is how stop()
        // ends it.
        this.gameThread = new Thread(this);
        this.gameThread.start();
        this.running = true;
    }

    public final int getScreenWidth() {
        return this.getWidth();
    }

    public final int getScreenHeight() {
        return this.getHeight();
    }

    public final int getFrameDelay() {
        return this.frameDelay;
    }

    public final boolean isReady() {
        return ready;
    }

    public void stop() {
        this.running = false;
        this.gameThread = null;
    }

    /**
     * The old screen is released and the new one gets one update before it is installed, so its
     * first rendered frame always follows an update.
     */
    public final void setScreen(BaseScreen screen) {
        synchronized (this.screenLock) {
            this.running = false;
            this.listener.release();
            this.listener = null;
            screen.update();
            this.listener = screen;
            this.running = true;
        }
    }

    public final void setListener(BaseScreen listener) {
        this.listener = listener;
    }

    /**
     * True only when the device reports both pointer presses and pointer motion; devices with
     * presses only return false.
     */
    public final boolean supportsPointer() {
        if (hasPointerEvents() && hasPointerMotionEvents()) {
            return true;
        }
        return false;
    }

    public void run() {
        int frameNum = 0;
        Graphics graphics = this.getGraphics();
        Thread currentThread = Thread.currentThread();

        // The loop exits after stop() nulls gameThread; the check runs once per pass, so the
        // current pass finishes first.
        while (currentThread == this.gameThread) {
            long frameStart = System.currentTimeMillis();

            // Nothing is updated or drawn while the canvas is hidden, but the pacing below still
            // applies, so a hidden canvas idles at one pass per frameDelay.
            if (this.isShown()) {
                frame: {
                    try {
                        // The flush stays outside the lock: it waits for the event thread, which
                        // may be waiting in setScreen.
                        synchronized (this.screenLock) {
                        if (this.running) {
                            try {
                                // A NullPointerException thrown by update is only printed; the
                                // frame is still rendered and flushed.
                                this.listener.update();
                            } catch (NullPointerException error) {
                                error.printStackTrace();
                            }
                        }

                        if (this.running) {
                            graphics.setColor(0x000000);
                            // The canvas is cleared to black every frame, so a screen's render
                            // must repaint everything it wants visible.
                            graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
                            try {
                                this.listener.render(graphics);
                            } catch (NullPointerException error) {
                                error.printStackTrace();
                                // a frame that failed to render is not flushed
                                break frame;
                            }
                        }
                        }

                        graphics.setColor(0xFF0000);
                        this.flushGraphics();
                    } catch (Exception error) {
                        error.printStackTrace();
                    }
                }

                // This counts nominal milliseconds, not measured time. With frameDelay 50 it
                // reaches 5000 after 100 shown frames; a collection is then requested and the
                // counter restarts.
                frameNum += this.frameDelay;
                if (frameNum >= 5000) {
                    Runtime.getRuntime().gc();
                    frameNum = 0;
                }
            }

            long deltaTime = System.currentTimeMillis() - frameStart;

            // Sleeps only for the rest of the frame budget: a 12 ms pass with frameDelay 50 waits
            // 38 ms, while a pass of 50 ms or more only yields.
            if (deltaTime < this.frameDelay) {
                synchronized (this) {
                    try {
                        this.wait(this.frameDelay - deltaTime);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                }
            } else {
                Thread.yield();
            }
        }
    }

    protected void keyPressee(int keyCode) {
        // KeyCodeAdapter normalises the raw code and the adapted value selects the action, but the
        // raw code is what reaches onKeyPressed.
        switch (KeyCodeAdapter.getInstance().adoptKeyCode(keyCode)) {
            case -203:
                // With multi-tap mode off, a raw code listed in MultiTapInput.keyCodes goes to
                // onKeyPressed instead of the mapped action. Every case below repeats this check
                // before its own action.
                if (!MultiTapInput.multiTapMode) {
                    for (int i = 0; i < MultiTapInput.keyCodes.length; ++i) {
                        if (keyCode == MultiTapInput.keyCodes[i]) {
                            this.listener.onKeyPressed(keyCode);
                            return;
                        }
                    }
                }
                this.listener.onFire();
                break;
            case -202:
                if (!MultiTapInput.multiTapMode) {
                    for (int i = 0; i < MultiTapInput.keyCodes.length; ++i) {
                        if (keyCode == MultiTapInput.keyCodes[i]) {
                            this.listener.onKeyPressed(keyCode);
                            return;
                        }
                    }
                }
                this.listener.onRightSoftKey();
                break;
            case -201:
                if (!MultiTapInput.multiTapMode) {
                    for (int i = 0; i < MultiTapInput.keyCodes.length; ++i) {
                        if (keyCode == MultiTapInput.keyCodes[i]) {
                            this.listener.onKeyPressed(keyCode);
                            return;
                        }
                    }
                }
                this.listener.onLeftSoftKey();
                break;
            case 221:
                if (!MultiTapInput.multiTapMode) {
                    for (int i = 0; i < MultiTapInput.keyCodes.length; ++i) {
                        if (keyCode == MultiTapInput.keyCodes[i]) {
                            this.listener.onKeyPressed(keyCode);
                            return;
                        }
                    }
                }
                this.listener.moveUp();
                break;
            case 222:
                if (!MultiTapInput.multiTapMode) {
                    for (int i = 0; i < MultiTapInput.keyCodes.length; ++i) {
                        if (keyCode == MultiTapInput.keyCodes[i]) {
                            this.listener.onKeyPressed(keyCode);
                            return;
                        }
                    }
                }
                this.listener.moveDown();
                break;
            case 223:
                if (!MultiTapInput.multiTapMode) {
                    for (int i = 0; i < MultiTapInput.keyCodes.length; ++i) {
                        if (keyCode == MultiTapInput.keyCodes[i]) {
                            this.listener.onKeyPressed(keyCode);
                            return;
                        }
                    }
                }
                this.listener.moveLeft();
                break;
            case 224:
                if (!MultiTapInput.multiTapMode) {
                    for (int i = 0; i < MultiTapInput.keyCodes.length; ++i) {
                        if (keyCode == MultiTapInput.keyCodes[i]) {
                            this.listener.onKeyPressed(keyCode);
                            return;
                        }
                    }
                }
                this.listener.moveRight();
                break;
            case 225:
                if (!MultiTapInput.multiTapMode) {
                    for (int i = 0; i < MultiTapInput.keyCodes.length; ++i) {
                        if (keyCode == MultiTapInput.keyCodes[i]) {
                            this.listener.onKeyPressed(keyCode);
                            return;
                        }
                    }
                }
                // Adapted code 225 leads to onFire, the same action as -203.
                this.listener.onFire();
                break;
            default:
                // Any adapted code without a case passes the raw code to onKeyPressed.
                this.listener.onKeyPressed(keyCode);
                break;
        }
    }

    protected void keyRepeatee(int keyCode) {
        switch (this.getGameAction(keyCode)) {
            case Canvas.UP:
                break;
            case Canvas.DOWN:
                break;
            case Canvas.LEFT:
                break;
            case Canvas.RIGHT:
                break;
            default:
                break;
        }
    }

    protected void keyReleasee(int keyCode) {
        switch (this.getGameAction(keyCode)) {
            case Canvas.UP:
                break;
            case Canvas.DOWN:
                break;
            case Canvas.LEFT:
                break;
            case Canvas.RIGHT:
                break;
            default:
                break;
        }
    }

    /**
     * Each pointer event goes first to the superclass handler and then to the current screen with
     * the same coordinates.
     */
    protected void pointerPressed(int x, int y) {
        super.pointerPressed(x, y);
        this.listener.pointerPressed(x, y);
    }

    protected void pointerReleased(int x, int y) {
        super.pointerReleased(x, y);
        this.listener.pointerReleased(x, y);
    }

    protected void pointerDragged(int x, int y) {
        super.pointerDragged(x, y);
        this.listener.pointerDragged(x, y);
    }
}
