/*
 * Runs a fixed-rate loop on its own thread over a full-screen GameCanvas, painting the current
 * Screen and passing key events to it. Other code asks for a new screen through attach or
 * setScreen, and the loop swaps it in after the current frame, disposing the old screen and
 * forcing a garbage collection. Subclasses supply the first screen by overriding initScreen, which
 * the constructor calls before starting the thread.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

import com.rennovel.framework.tools.KeyCodeAdapter;

public abstract class GameLoopCanvas extends GameCanvas implements Runnable, Holder {
	private Screen currentScreen;
	/**
	 * Pending screen from attach, cleared after a swap.
	 */
	private Screen nextScreen;
	private Thread loopThread;
	private boolean initialized;
	/**
	 * Target frame length in milliseconds, so 50 gives about 20 frames per second.
	 */
	private int frameDelay;

	public GameLoopCanvas() {
		super(false);
		setFullScreenMode(true);

		frameDelay = 50;

		// Runs before the thread starts, so an override must return a usable screen; the base
		// version returns currentScreen, which is still null here.
		currentScreen = initScreen();

		new MediaControl();

		loopThread = new Thread(this);
		loopThread.start();

		// Set only after the thread has started, so the loop's earliest passes may skip init();
		// from then on init() runs before every paint.
		initialized = true;
	}

	public Screen initScreen() {
		nextScreen = currentScreen;
		return currentScreen;
	}

	public final int getWidth2() {
		return getWidth();
	}

	public final int getHeight2() {
		return getHeight();
	}

	public final void attach(Screen screen) {
		nextScreen = screen;
	}

	public final void setScreen(Screen screen) {
		attach(screen);
	}

	public void run() {
		int gcCounter = 0;
		Graphics g = getGraphics();

		Thread currentThread = Thread.currentThread();
		// The loop stops once loopThread refers to another thread.
		while (currentThread == loopThread) {
			long elapsedTime = System.currentTimeMillis();

			if (isShown()) {
				try {
					if (initialized) {
						currentScreen.init();
					}
					currentScreen.paint(g);
					
					flushGraphics();
				} catch (Exception e) {
					e.printStackTrace();
				}

				// collect garbage roughly every five seconds of drawn frames
				gcCounter += frameDelay;
				// The counter adds the nominal 50 ms per drawn frame rather than measured time, so
				// a collection happens every 100 drawn frames.
				if (gcCounter >= 5000) {
					java.lang.Runtime.getRuntime().gc();
					gcCounter = 0;
				}
			}

			// switch to a screen requested through attach()
			if (nextScreen != null) {
				// A swap happens only for a different screen; after initScreen, nextScreen equals
				// currentScreen and stays set without effect.
				if (nextScreen != currentScreen) {
					currentScreen.dispose();
					currentScreen = nextScreen;
					nextScreen = null;

					java.lang.Runtime.getRuntime().gc();
				}
			}

			elapsedTime = System.currentTimeMillis() - elapsedTime;
			
			// Sleeps for the rest of the frame: a frame that took 20 ms waits 30 more, and one
			// that took 50 or more only yields.
			if (elapsedTime < frameDelay) {
				synchronized (this) {
					try {
						wait(frameDelay - elapsedTime);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			} else {
				Thread.yield();
			}
		}
	}

	protected void keyPressed(int keyCode) {
		// codes as returned by KeyCodeAdapter
		int key = KeyCodeAdapter.getInstance().adoptKeyCode(keyCode);

		// Codes -203 and 225 both fire; any other code passes the raw keyCode, not the adapted
		// one, to handleKey.
		switch (key) {
		case -203:
			currentScreen.fire();
			break;
		case -202:
			currentScreen.softKeyRight();
			break;
		case -201:
			currentScreen.softKeyLeft();
			break;
		case 221:
			currentScreen.up();
			break;
		case 222:
			currentScreen.down();
			break;
		case 223:
			currentScreen.left();
			break;
		case 224:
			currentScreen.right();
			break;
		case 225:
			currentScreen.fire();
			break;
		default:
			currentScreen.handleKey(keyCode);
			break;
		}
	}

	protected void keyRepeated(int keyCode) {
		KeyCodeAdapter.getInstance().adoptKeyCode(keyCode);

		int gameAction = getGameAction(keyCode);
		switch (gameAction) {
		case Canvas.UP:
			break;
		case Canvas.RIGHT:
			break;
		case Canvas.LEFT:
			break;
		case Canvas.DOWN:
			break;
		}
	}

	protected void keyReleased(int keyCode) {
		KeyCodeAdapter.getInstance().adoptKeyCode(keyCode);

		int gameAction = getGameAction(keyCode);
		// Releases use the canvas game action rather than the adapter's code, and other keys go to
		// handleKeyReleased unadapted.
		switch (gameAction) {
		case Canvas.UP:
			currentScreen.releaseUp();
			break;
		case Canvas.RIGHT:
			currentScreen.releaseRight();
			break;
		case Canvas.LEFT:
			currentScreen.releaseLeft();
			break;
		case Canvas.DOWN:
			currentScreen.releaseDown();
			break;
		case Canvas.FIRE:
			currentScreen.releaseFire();
			break;
		default:
			currentScreen.handleKeyReleased(keyCode);
			break;
		}
	}

	protected void pointerPressed(int x, int y) {
		super.pointerPressed(x, y);
	}

	protected void pointerReleased(int x, int y) {
		super.pointerReleased(x, y);
	}

	protected void pointerDragged(int x, int y) {
		super.pointerDragged(x, y);
	}
}
