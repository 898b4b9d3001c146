/*
 * Advances a PlayCanvas's tick counters each time its timer runs this task. The total tick count
 * always grows, each active mode flag grows its own timer, and the level and fall timers grow on
 * every counted tick.
 */
import java.util.TimerTask;

final class CounterTickTask extends TimerTask {

    CounterTickTask(PlayCanvas canvas) {
        target = canvas;
    }

    public final void run() {
        // In any other state, or after game over, no counter changes, so counts pause rather than
        // reset.
        if (!target.gameOver && target.state == 2) {
            target.tickCount++;
            if (target.leftMode) {
                target.leftCount++;
            }
            if (target.rightMode) {
                target.rightCount++;
            }
            if (target.jumpPose) {
                target.jumpPoseTimer++;
            }
            if (target.slideMode) {
                target.slideTimer++;
            }
            if (target.birdMode) {
                target.birdTimer++;
            }
            if (target.jumpMode) {
                target.jumpTimer++;
            }
            target.levelTimer++;
            target.fallTimer++;
        }
    }

    private final PlayCanvas target;
}
