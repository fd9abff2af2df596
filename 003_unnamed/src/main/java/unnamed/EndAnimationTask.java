package unnamed;

import java.util.TimerTask;

/**
 * Scheduled when the special attack's overlay goes on the stage. Hero animates and removes the
 * overlay itself, so this task only ends itself.
 */
public final class EndAnimationTask extends TimerTask {
    private TiledStage stage;

    public EndAnimationTask(TiledStage stage) {
        this.stage = stage;
    }

    public final void run() {
        cancel();
    }
}
