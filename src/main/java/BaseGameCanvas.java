import java.io.IOException;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Base of the game canvas: the frame loop, input, fonts, texts, music and the record store that
 * PlayCanvas builds on.
 */
public abstract class BaseGameCanvas extends GameCanvas implements Runnable {

    // Texts shown by index: 3 high score, 17 and 18 the continue screen's soft keys, 19 the hint
    // on the score box, 20 the continue prompt, 21 score, 22 the level-up banner.
    protected String[] strings = {"", "", "", "High Score", "", "", "", "", "", "", "", "", "", "", "", "", "",
        "Continue", "Exit", "Press any key", "Continue with a diamond?", "Score", "Level Up!"};
    protected Font titleFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
    protected Font textFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    protected Font hudFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
    protected Image cornerImage;

    protected Storage storage = new Storage();
    protected Vector records, highScores;
    protected int highScore, lives, diamonds, tickCount;
    // 2 is play; any other state keeps the tick counters frozen.
    protected int state;
    protected boolean paused, transitioning, roundOver, gameOver;
    protected Timer timer;
    protected CounterTickTask tickTask;

    private boolean running;

    protected BaseGameCanvas() {
        // Key events stay on, so keyPressed, keyReleased and keyRepeated receive game keys too,
        // and all input below goes through them.
        super(false);
        // Full screen makes getWidth the whole width, which the half-screen answer taps and the
        // corner pause box are measured against.
        setFullScreenMode(true);
        try {
            cornerImage = Image.createImage("/pause.png");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    protected abstract void update();

    protected abstract void paintGame(Graphics g);

    protected abstract void paintPauseScreen(Graphics g);

    protected abstract void handleKey(int keyCode);

    protected abstract void handleKeyRelease(int keyCode);

    protected abstract void handleKeyRepeat(int keyCode);

    protected abstract void handlePointer(int x, int y);

    protected abstract void startGame();

    protected abstract void startTimer();

    protected abstract void stopTimer();

    protected abstract void resume();

    protected abstract void quit();

    /**
     * Starts the frame loop on its own thread.
     */
    public final void start() {
        running = true;
        new Thread(this).start();
    }

    public final void stop() {
        running = false;
    }

    /**
     * The frame loop, about 20 frames a second. The pause screen flushes itself.
     */
    public final void run() {
        // This is the off-screen buffer's Graphics, taken once. paintGame draws into it and
        // flushGraphics shows it.
        Graphics g = getGraphics();
        while (running) {
            long frameStart = System.currentTimeMillis();
            update();
            if (paused || roundOver) {
                paintPauseScreen(g);
            } else {
                paintGame(g);
                flushGraphics();
            }
            // Each frame has a 50 ms budget. A frame that took 30 ms sleeps 20, and one that took
            // 60 ms does not sleep, so slow frames run late rather than being made up.
            long wait = 50 - (System.currentTimeMillis() - frameStart);
            if (wait > 0) {
                try {
                    Thread.sleep(wait);
                } catch (InterruptedException ex) {
                }
            }
        }
    }

    /**
     * Runs every frame, paused or not: the game is over while the round has ended with no diamond
     * left to continue.
     */
    protected final void tick() {
        gameOver = roundOver && diamonds == 0;
    }

    /**
     * Runs every frame of live play: the state is play, so the tick task counts.
     */
    protected final void advance() {
        state = 2;
    }

    /**
     * Runs once when the last life is lost: play has ended, so the tick task stops counting.
     */
    protected final void reset() {
        state = 0;
    }

    /**
     * Pauses play and freezes the tick counters until the pause screen is answered.
     */
    public final void pause() {
        paused = true;
        // Stopping the timer is what freezes the counters, and state is left as it was.
        stopTimer();
    }

    protected void keyPressed(int keyCode) {
        if (paused || roundOver) {
            // -6 and -7 are the left and right soft keys, and any other key counts as neither
            // choice.
            answer(keyCode == -6, keyCode == -7);
        } else if (keyCode == -6) {
            pause();
        } else {
            handleKey(keyCode);
        }
    }

    protected void keyReleased(int keyCode) {
        if (!paused && !roundOver) {
            handleKeyRelease(keyCode);
        }
    }

    protected void keyRepeated(int keyCode) {
        if (!paused && !roundOver) {
            handleKeyRepeat(keyCode);
        }
    }

    protected void pointerPressed(int x, int y) {
        if (paused || roundOver) {
            // The left half is the left choice and the right half the right: on a 240-wide screen
            // x 119 is left and x 120 is right.
            answer(x < getWidth() / 2, x >= getWidth() / 2);
        } else if (x >= getWidth() - cornerImage.getWidth() && y < cornerImage.getHeight()) {
            pause();
        } else {
            handlePointer(x, y);
        }
    }

    /**
     * Answers the pause, continue or score screen. With no diamond held any key goes on: back to
     * play from a pause, a new run once the round is over. With a diamond held the left choice
     * goes on, spending the diamond only once the round is over, and the right choice quits.
     */
    private void answer(boolean left, boolean right) {
        if (diamonds > 0 && right) {
            quit();
        } else if (diamonds > 0 && !left) {
            // With a diamond held, a key that is neither soft key leaves the screen up.
            return;
        } else if (paused) {
            paused = false;
            startTimer();
        } else if (diamonds > 0) {
            resume();
        } else {
            // startGame runs before startTimer, so the counters start on the new run.
            startGame();
            startTimer();
        }
    }

    /**
     * Draws the text with a one-pixel shadow in the first colour, filled with the second.
     */
    protected final void drawText(Graphics g, String text, Font font, int x, int y, int shadow, int fill, int anchor) {
        g.setFont(font);
        g.setColor(shadow);
        g.drawString(text, x + 1, y + 1, anchor);
        g.setColor(fill);
        g.drawString(text, x, y, anchor);
    }

    protected final void playMusic(String name) {
        // A loop count of 1 plays once, while -1 in loopMusic repeats until the player is stopped.
        play(name, 1);
    }

    protected final void loopMusic(String name) {
        play(name, -1);
    }

    private void play(String name, int loopCount) {
        try {
            Player music = Manager.createPlayer(getClass().getResourceAsStream("/" + name), "audio/midi");
            music.setLoopCount(loopCount);
            music.start();
        } catch (Exception ex) {
            // No audio device: play goes on without music.
        }
    }
}
