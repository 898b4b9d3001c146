/*
 * Checks the pause, continue and score screens against BaseGameCanvas.answer, and what a quit
 * saves. Each test starts from a running game in @Before. With no diamond, any key or tap goes on.
 * With a diamond held, the left soft key or a tap in the left half goes on, and the right soft key
 * quits. Whether the tick counters move tells frozen screens from live play.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Canvas;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

public class ScreensTest {

    private Harness h;

    @Before
    public void start() {
        h = new Harness("memory");
        h.awaitRunning();
    }

    @After
    public void stop() throws Exception {
        h.destroy();
    }

    /**
     * If tickCount stays the same across 300 ms, about six frames, the tick task is not counting.
     */
    private void assertFrozen() {
        int ticks = h.canvas.tickCount;
        Harness.sleep(300);
        assertEquals(ticks, h.canvas.tickCount);
    }

    private void awaitCounting() {
        int ticks = h.canvas.tickCount;
        Harness.await("the tick counters", () -> h.canvas.tickCount > ticks);
    }

    /**
     * The wait for diamondMode ensures the canvas has taken up the diamond before a test opens the
     * screens that depend on it.
     */
    private void holdDiamond() {
        h.canvas.diamonds = 1;
        Harness.await("the diamond on the HUD", () -> (Boolean) h.get("diamondMode"));
    }

    /** Ends the round on the last life with the given score. */
    private void finishRun(int score) {
        // Score and lives are set while paused; with lives at zero, going back to play must end
        // the round with that score.
        h.pause();
        h.set("score", score);
        h.canvas.lives = 0;
        h.play();
        Harness.await("the round's end", () -> h.canvas.roundOver);
    }

    /**
     * Only works with a diamond held: without one, the right soft key would just resume play.
     */
    private void quit() {
        h.pause();
        h.key(Harness.RIGHT_SOFT);
        Harness.await("the MIDlet's end", () -> MIDletBridge.getCurrentMIDlet() != h.midlet);
    }

    @Test
    public void pauseFreezesPlayUntilAnyKeyOrTap() {
        h.pause();
        assertFrozen();
        h.key(Canvas.KEY_NUM5);
        Harness.await("play", () -> !h.canvas.paused);
        awaitCounting();
        // The point is inside the corner image's area at the top right, which pauses; any tap then
        // resumes, since no diamond is held.
        h.tap(230, 10);
        Harness.await("the pause from the corner image", () -> h.canvas.paused);
        h.tap(120, 160);
        Harness.await("play", () -> !h.canvas.paused);
        awaitCounting();
        // The phone's pause goes through the same pause() as the soft key, so the counters must
        // freeze too.
        MIDletBridge.getMIDletAccess(h.midlet).pauseApp();
        assertTrue(h.canvas.paused);
        assertFrozen();
    }

    @Test
    public void pauseWithADiamondGoesBackOnTheLeftSoftKeyWithoutSpendingIt() {
        holdDiamond();
        h.key(Harness.LEFT_SOFT);
        h.awaitPixel("the continue header", 25, 135, Harness.BOX05);
        // Key 5 is neither soft key, so with a diamond held answer() ignores it and the pause
        // stays.
        h.key(Canvas.KEY_NUM5);
        Harness.sleep(200);
        assertTrue(h.canvas.paused);
        // The left soft key while paused only unpauses; resume(), which spends the diamond, runs
        // only once the round is over.
        h.play();
        awaitCounting();
        assertEquals(1, h.canvas.diamonds);
    }

    @Test
    public void roundOverWithADiamondContinuesOnATapAtTheLeft() {
        holdDiamond();
        h.dropMid(8);
        Harness.await("the round's end", () -> h.canvas.roundOver);
        h.awaitPixel("the continue header", 25, 135, Harness.BOX05);
        // A held diamond keeps gameOver false at the round's end.
        assertFalse(h.canvas.gameOver);
        // x 60 is in the left half of the 240-pixel screen, so this is the left choice.
        h.tap(60, 160);
        Harness.await("play again", () -> !h.canvas.roundOver);
        assertEquals(2, h.canvas.lives);
        assertEquals(0, h.canvas.diamonds);
        awaitCounting();
    }

    @Test
    public void roundOverWithNoDiamondShowsTheScoreBoxUntilANewRun() {
        h.dropMid(8);
        Harness.await("the round's end", () -> h.canvas.roundOver);
        // The header colour depends on what ended the round: type 8, type 5 and losing the last
        // life each show a different one.
        h.awaitPixel("the stone's header", 25, 95, Harness.BOX04);
        Harness.await("game over", () -> h.canvas.gameOver);
        assertFrozen();
        h.key(Canvas.KEY_NUM5);
        // With no diamond, any key starts a new game; started being false shows that the run
        // begins again from the intro.
        Harness.await("a new run from the intro", () -> !h.canvas.roundOver && !(Boolean) h.get("started"));
        assertEquals(2, h.canvas.lives);
        h.awaitRunning();
        h.dropMid(5);
        Harness.await("the round's end", () -> h.canvas.roundOver);
        h.awaitPixel("the heavy hit's header", 25, 95, Harness.BOX03);
        // A tap in the right half still goes on, because no diamond is held.
        h.tap(200, 160);
        Harness.await("a new run", () -> !h.canvas.roundOver);
        h.awaitRunning();
        finishRun(100);
        h.awaitPixel("the plain header", 25, 95, Harness.BOX02);
    }

    @Test
    public void quitSavesTheRunAndEndsTheMidlet() throws Exception {
        holdDiamond();
        quit();
        // The saved list holds the current score in second place.
        assertEquals(Arrays.asList("2", String.valueOf(h.get("score")), "1", "1"), Harness.records("SampleGame"));
        // The player is null after quitting, and the counters are frozen once the timer has
        // stopped.
        assertNull(h.get("player"));
        assertFrozen();
    }

    @Test
    public void diamondsHeldAtQuitAreThereAfterANewLaunch() throws Exception {
        // The file record store keeps records across a relaunch; the memory store would not.
        h.destroy();
        h = new Harness("file");
        h.awaitRunning();
        // Adding one keeps a diamond held, so quit works, and gives a value the next launch must
        // read back.
        int diamonds = h.canvas.diamonds + 1;
        h.canvas.diamonds = diamonds;
        quit();
        h = new Harness("file");
        assertEquals(diamonds, h.canvas.diamonds);
    }

    @Test
    public void finishedRunsAreStoredAndTheBestShows() throws Exception {
        int[] scores = {10230, 42, 1500};
        for (int i = 0; i < scores.length; i++) {
            finishRun(scores[i]);
            h.key(Canvas.KEY_NUM5);
            Harness.await("a new run", () -> !h.canvas.roundOver);
            h.awaitRunning();
        }
        // Records stay in the order written, zero-padded to five digits; loadHighScores puts them
        // best first.
        assertEquals(Arrays.asList("10230", "00042", "01500"), Harness.records("HighScore"));
        assertEquals(Arrays.asList("10230", "01500", "00042"), h.canvas.loadHighScores());
        assertEquals(10230, h.canvas.highScore);
        h.pause();
        h.set("score", 10500);
        h.play();
        // A score past the 10230 high score brings up the white label.
        Harness.await("the high-score label", () -> h.shows(0xFFFFFF, 60, 75, 180, 100));
        h.set("score", 11300);
        Harness.sleep(100);
        // Ten checks 50 ms apart, about one each frame, must all find the label gone.
        for (int i = 0; i < 10; i++) {
            assertFalse(h.shows(0xFFFFFF, 60, 75, 180, 100));
            Harness.sleep(50);
        }
    }
}
