/*
 * Base class for the screens: it copies the holder's size once at construction and turns each
 * input slot into calls on empty hooks, so a subclass overrides only the hooks it needs. Press
 * slots reach three hooks in a fixed order, release slots one each, and init is the route to
 * update.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * One screen shown by a Holder. GameLoopCanvas calls the slots init (every frame), paint, dispose
 * and the key slots; each slot hands on to the names the screens implement (selectPrevious,
 * onUp, upPressed, ...), which are empty here.
 */
public abstract class Screen {
	protected Holder holder;
	protected int width;
	protected int height;

	public Screen(Holder holder) {
		this.holder = holder;
		// Read only here, so a screen keeps the size it was built with.
		width = holder.getWidth2();
		height = holder.getHeight2();
	}

	public abstract void update();

	public abstract void paint(Graphics g);

	/**
	 * A subclass that overrides init without calling update loses its per-frame update, since this
	 * slot is how update is reached.
	 */
	public void init() {
		update();
	}

	public void dispose() {
		release();
	}

	/**
	 * A screen that overrides several of these hooks gets all of them on one press, in this order;
	 * down, left, right, fire and the soft keys follow the same pattern.
	 */
	public void up() {
		selectPrevious();
		onUp();
		upPressed();
	}

	public void down() {
		selectNext();
		onDown();
		downPressed();
	}

	public void left() {
		moveLeft();
		onLeft();
		leftPressed();
	}

	public void right() {
		moveRight();
		onRight();
		rightPressed();
	}

	public void fire() {
		activateSelection();
		onFire();
		firePressed();
	}

	public void softKeyLeft() {
		leftSoftKey();
		onLeftSoftKey();
		softLeftPressed();
	}

	public void softKeyRight() {
		rightSoftKey();
		onRightSoftKey();
		softRightPressed();
	}

	/**
	 * GameTimer overrides this slot without calling it, so on that screen keyPressed never runs.
	 */
	public void handleKey(int keyCode) {
		keyPressed(keyCode);
	}

	public void handleKeyReleased(int keyCode) {
		keyReleased(keyCode);
	}

	public void releaseUp() {
		upReleased();
	}

	public void releaseDown() {
		downReleased();
	}

	public void releaseLeft() {
		leftReleased();
	}

	public void releaseRight() {
		rightReleased();
	}

	public void releaseFire() {
		fireReleased();
	}

	public void release() {}
	public void selectPrevious() {}
	public void selectNext() {}
	public void moveLeft() {}
	public void moveRight() {}
	public void activateSelection() {}
	public void leftSoftKey() {}
	public void rightSoftKey() {}
	public void onUp() {}
	public void onDown() {}
	public void onLeft() {}
	public void onRight() {}
	public void onFire() {}
	public void onLeftSoftKey() {}
	public void onRightSoftKey() {}
	public void onShow() {}
	public void onHide() {}
	public void onPause() {}
	public void onResume() {}
	public void onPointerReleased() {}
	public void upPressed() {}
	public void downPressed() {}
	public void leftPressed() {}
	public void rightPressed() {}
	public void firePressed() {}
	public void softLeftPressed() {}
	public void softRightPressed() {}
	public void upReleased() {}
	public void downReleased() {}
	public void leftReleased() {}
	public void rightReleased() {}
	public void fireReleased() {}
	public void keyPressed(int keyCode) {}
	public void keyReleased(int keyCode) {}
}
