/*
 * Draws one image at a list of positions, one position per paint call, and holds on the last one;
 * a delay copied from another animator's frame count can postpone the first draw.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class FrameAnimator {
    private int[] xs;
    private int[] ys;
    private Image image;
    private int frameIndex;
    private int delay;
    private int delayCounter;

    public FrameAnimator(Image image, int[] xOffsets, int[] yOffsets) {
        this.delay = 0;
        this.delayCounter = 0;
        this.image = image;
        this.xs = xOffsets;
        this.ys = yOffsets;
        this.frameIndex = 0;
    }

    /**
     * While delayCounter is below delay the call draws nothing; the counter is never reset, so the
     * delay applies only once.
     */
    public final void paintFrame(Graphics graphics, int anchor) {
        if (this.delayCounter < this.delay) {
            ++this.delayCounter;
            return;
        }
        graphics.drawImage(this.image, this.xs[this.frameIndex], this.ys[this.frameIndex], anchor);
        if (this.frameIndex < this.xs.length - 1) {
            ++this.frameIndex;
        }
    }

    public final void setDelayFrom(FrameAnimator fromAnimation) {
        this.delay = fromAnimation.xs.length;
    }

    public final boolean isLastFrame() {
        return this.frameIndex >= this.xs.length - 1;
    }
}
