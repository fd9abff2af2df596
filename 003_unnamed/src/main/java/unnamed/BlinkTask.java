/*
 * Timer task that drives the stage's blinking flag: each tick sets it, every fifth tick clears it,
 * and on tick 20 it clears the flag and cancels itself.
 */
package unnamed;

import java.util.TimerTask;

final class BlinkTask extends TimerTask {
    private int ticks;
    private int maxTicks;
    private TiledStage stage;

    public BlinkTask(int maxTicks, TiledStage stage) {
        this.ticks = 0;
        this.maxTicks = 20;
        this.stage = stage;
    }

    public final void run() {
        ++this.ticks;
        if (this.ticks % 5 == 0) {
            ((TiledStage) this.stage).blinking = false;
        }
        else {
            ((TiledStage) this.stage).blinking = true;
        }
        if (this.ticks == this.maxTicks) {
            ((TiledStage) this.stage).blinking = false;
            this.cancel();
        }
    }
}
