import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: starts the one PlayCanvas, pauses it with the phone, and saves the run on the way
 * out.
 */
public final class EMidlet extends MIDlet {

    private PlayCanvas canvas;

    public void startApp() {
        // startApp comes again after pauseApp, and then the canvas is only shown again and stays
        // paused until answered.
        if (canvas == null) {
            canvas = new PlayCanvas(this);
            canvas.loadImages();
            canvas.startGame();
            canvas.startTimer();
            canvas.startMusic();
            Display.getDisplay(this).setCurrent(canvas);
            // The loop starts last, so update and paint only ever see loaded images and a started
            // game.
            canvas.start();
        } else {
            Display.getDisplay(this).setCurrent(canvas);
        }
    }

    public void pauseApp() {
        if (canvas != null) {
            canvas.pause();
        }
    }

    public void destroyApp(boolean unconditional) {
        if (canvas != null) {
            canvas.stop();
            canvas.stopTimer();
            canvas.saveGame();
            canvas.releaseSprites();
        }
    }
}
