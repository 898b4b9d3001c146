/*
 * Runs whole games in the headless emulator with the memory record store and checks them by screen
 * pixels and canvas fields: the start-up layout, moves by key and by tap, obstacles forced into
 * the middle lane, power-ups, diamonds and level-up, and the score stored at the round's end. Each
 * test boots a fresh MIDlet and destroys it afterwards. Checks poll with Harness.await, which
 * fails after ten seconds, because the frame loop runs on its own thread about every 50 ms.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import javax.microedition.lcdui.Canvas;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class GameTest {

    private Harness h;

    @Before
    public void start() {
        h = new Harness("memory");
    }

    @After
    public void stop() throws Exception {
        h.destroy();
    }

    @Test
    public void startRisesToTheGroundAndRuns() {
        h.awaitRunning();
        h.awaitPixel("the chaser below the player", 110, 285, Harness.CHASER);
        h.awaitPixel("the left button", 30, 260, Harness.LEFT);
        h.awaitPixel("the slide button", 80, 300, Harness.SLIDE);
        h.awaitPixel("the jump button", 160, 300, Harness.JUMP);
        h.awaitPixel("the right button", 210, 260, Harness.RIGHT);
        h.awaitPixel("the corner image", 235, 5, Harness.CORNER);
        // The two backgrounds are never both on one frame at this spot, so the colours seen are
        // gathered across polls until both have turned up.
        Set<Integer> seen = new HashSet<Integer>();
        Harness.await("both backgrounds", () -> {
            seen.add(h.pixel(5, 150));
            return seen.contains(Harness.BG1) && seen.contains(Harness.BG2);
        });
        // The score is read once and the wait needs more than 100 on top of it, so a single stray
        // tick cannot pass the check.
        int score = (Integer) h.get("score");
        Harness.await("the score counting up", () -> (Integer) h.get("score") > score + 100);
    }

    @Test
    public void keysJumpSlideAndChangeLanesWithinTheThree() {
        h.awaitRunning();
        // Each move waits for its own flag to clear before the next key, so one pose never hides
        // the next one's pixel check.
        h.key(Canvas.KEY_NUM2);
        h.awaitPixel("the jump pose", 110, 200, Harness.PLAYER_JUMP);
        Harness.await("the jump's end", () -> !h.canvas.jumpPose);
        h.key(h.canvas.getKeyCode(Canvas.DOWN));
        h.awaitPixel("the slide", 110, 245, Harness.PLAYER_DOWN);
        Harness.await("the slide's end", () -> !h.canvas.slideMode);
        h.key(h.canvas.getKeyCode(Canvas.LEFT));
        h.awaitPixel("lane 0", 55, 235, Harness.PLAYER_LEFT);
        Harness.await("the run sheet", () -> !h.canvas.leftMode);
        // Left again from lane 0 must leave the lane at 0: lanes stop at the edge.
        h.key(Canvas.KEY_NUM4);
        Harness.sleep(200);
        assertEquals(0, h.get("lane"));
        h.key(h.canvas.getKeyCode(Canvas.UP));
        h.awaitPixel("the jump pose in lane 0", 55, 200, Harness.PLAYER_JUMP);
        Harness.await("the jump's end", () -> !h.canvas.jumpPose);
        // Three moves right from lane 0 go past lane 2 by one, so the lane must stop at 2. Key 6
        // and the RIGHT game key alternate to cover both bindings. The 100 ms sleep lets rightMode
        // be set before the wait for it to clear; awaiting at once could pass before the move
        // begins.
        for (int i = 0; i < 3; i++) {
            h.key(i % 2 == 0 ? Canvas.KEY_NUM6 : h.canvas.getKeyCode(Canvas.RIGHT));
            Harness.sleep(100);
            Harness.await("the run sheet", () -> !h.canvas.rightMode);
        }
        assertEquals(2, h.get("lane"));
        h.awaitPixel("lane 2", 165, 245, Harness.PLAYER);
    }

    @Test
    public void buttonsJumpSlideAndChangeLanes() {
        h.awaitRunning();
        // The taps hit the button centres whose colours the start-up test checks.
        h.tap(160, 300);
        h.awaitPixel("the jump pose", 110, 200, Harness.PLAYER_JUMP);
        Harness.await("the jump's end", () -> !h.canvas.jumpPose);
        h.tap(80, 300);
        h.awaitPixel("the slide", 110, 245, Harness.PLAYER_DOWN);
        Harness.await("the slide's end", () -> !h.canvas.slideMode);
        h.tap(30, 260);
        h.awaitPixel("lane 0", 55, 235, Harness.PLAYER_LEFT);
        Harness.await("the run sheet", () -> !h.canvas.leftMode);
        h.tap(210, 260);
        h.awaitPixel("lane 1", 110, 235, Harness.PLAYER_RIGHT);
    }

    @Test
    public void pickupAddsAThousandAndHazardCostsALife() {
        h.awaitRunning();
        int score = (Integer) h.get("score");
        // Type 1 is expected to add at least 1000 and show white text over the player. Type 3 must
        // take one of the two lives a run starts with.
        h.dropMid(1);
        Harness.await("+1000 over the player", () -> h.shows(0xFFFFFF, 90, 195, 140, 230));
        assertTrue((Integer) h.get("score") >= score + 1000);
        h.dropMid(3);
        Harness.await("a life lost", () -> h.canvas.lives == 1);
    }

    @Test
    public void powerUpsSwitchSheetsUntilTheirTimersEnd() {
        h.awaitRunning();
        h.dropMid(6);
        h.awaitPixel("the buffalo", 120, 245, Harness.BUFFALO);
        // The test sets the timer directly instead of waiting, so the power-up's end is driven by
        // this field's value.
        h.canvas.jumpTimer = 81;
        h.awaitPixel("the run sheet", 110, 245, Harness.PLAYER);
        h.dropMid(7);
        h.awaitPixel("the bird", 120, 80, Harness.BIRD);
        h.canvas.birdTimer = 81;
        h.awaitPixel("the run sheet", 110, 245, Harness.PLAYER);
    }

    @Test
    public void diamondShowsOnTheHudAndLevelUpRaisesTheSpeed() {
        h.awaitRunning();
        h.dropMid(9);
        Harness.await("a diamond", () -> h.canvas.diamonds == 1);
        h.awaitPixel("the HUD diamond", 175, 10, Harness.DIAMOND);
        Harness.await("x 1 beside it", () -> h.shows(0x000000, 184, 7, 214, 20));
        // The level timer is set directly, and both level and midSpeedLevel must reach 2.
        h.canvas.levelTimer = 201;
        Harness.await("level 2", () -> (Integer) h.get("level") == 2 && (Integer) h.get("midSpeedLevel") == 2);
        Harness.await("the level-up banner", () -> h.shows(0xFFFFFF, 60, 106, 180, 130));
    }

    @Test
    public void lastLifePlaysTheDeathFramesAndStoresTheScore() throws Exception {
        h.awaitRunning();
        // Type 8 ends the round from a fresh run. The last HighScore record must be the score
        // padded to five digits, the width that lets Storage's length-then-text order rank scores
        // as numbers.
        h.dropMid(8);
        Harness.await("the round's end", () -> h.canvas.roundOver);
        assertEquals(String.format("%05d", h.get("score")), Harness.records("HighScore").lastElement());
    }
}
