package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A sprite whose nextFrame() advances at most once per frame delay.
 */
public final class AnimatedSprite extends Sprite {
	
	// this is in MILLISECONDS
	private int frameDelay;
	public int sprX;
	public boolean flipped;
	private long lastFrameTime = System.currentTimeMillis();
	
	public AnimatedSprite(Image image, int w, int h) {
		super(image, 55, 69);
	
	}
	
	/**
	 * Setting the delay does not reset lastFrameTime, so the first advance may come earlier than d
	 * ms.
	 */
	public final void setFrameSequenceWithDelay(int[] seq, int d) {
		super.setFrameSequence(seq);
		frameDelay = d;
	}
	
	/**
	 * Swaps in another sheet of 55x69 frames and its frame sequence.
	 */
	public final void setAnimation(Image image, int[] seq) {
		setImage(image, 55, 69);
		setFrameSequence(seq);
	}
	
	public final void nextFrame() {
		// The elapsed time must be strictly greater than the delay. With delay 0, the frame still
		// waits for the clock to move by at least 1 ms.
		if (System.currentTimeMillis() - lastFrameTime > frameDelay) {
			super.nextFrame();
			lastFrameTime = System.currentTimeMillis();
		}
	}
}
