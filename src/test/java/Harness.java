import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Boots the game in MicroEmulator's headless launcher and drives it through the emulator's own
 * key and pointer dispatch.
 */
class Harness {

    // The placeholder art's colours, as the screen shows them.
    static final int PLAYER = 0x1E40FF, PLAYER_LEFT = 0x00BCD4, PLAYER_RIGHT = 0x3F51B5, PLAYER_JUMP = 0x7E57C2, PLAYER_DOWN = 0x311B92,
            BUFFALO = 0x795548, BIRD = 0xFFEB3B, CHASER = 0xD32F2F, BG1 = 0x8BC34A, BG2 = 0x9CCC65,
            JUMP = 0xE91E63, SLIDE = 0x9C27B0, LEFT = 0x009688, RIGHT = 0x607D8B, PANEL = 0x263238,
            BOX02 = 0x1565C0, BOX03 = 0xB71C1C, BOX04 = 0x6D4C41, BOX05 = 0xF57F17, DIAMOND = 0xE1F5FE, CORNER = 0;
    static final int LEFT_SOFT = -6, RIGHT_SOFT = -7;

    final MIDlet midlet;
    final PlayCanvas canvas;

    Harness(String rms) {
        // The system class loader lets the cast to PlayCanvas and the reflected fields reach the
        // classes the game runs in. The 240 by 320 device matches the screenshots.
        Headless.main(new String[] {"--appclassloader", "system", "--rms", rms, "--resizableDevice", "240", "320", "EMidlet"});
        midlet = MIDletBridge.getCurrentMIDlet();
        await("the canvas shown", () -> Display.getDisplay(midlet).getCurrent() != null);
        canvas = (PlayCanvas) Display.getDisplay(midlet).getCurrent();
    }

    void destroy() throws Exception {
        // A test that quit has already ended this MIDlet, so it is not destroyed a second time.
        if (MIDletBridge.getCurrentMIDlet() == midlet) {
            MIDletBridge.getMIDletAccess(midlet).destroyApp(true);
        }
    }

    private DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    void key(int keyCode) {
        DisplayAccess display = display();
        display.keyPressed(keyCode);
        display.keyReleased(keyCode);
    }

    void tap(int x, int y) {
        DisplayAccess display = display();
        display.pointerPressed(x, y);
        display.pointerReleased(x, y);
    }

    /** The colour the screen shows at x, y. */
    int pixel(int x, int y) {
        Image shot = Image.createImage(240, 320);
        // GameCanvas.paint copies the off-screen buffer, so a shot can catch a frame while it is
        // being drawn.
        canvas.paint(shot.getGraphics());
        int[] rgb = new int[1];
        shot.getRGB(rgb, 0, 1, x, y, 1, 1);
        // Alpha is masked off so colours compare with the 0xRRGGBB constants.
        return rgb[0] & 0xFFFFFF;
    }

    /** Waits for the colour at x, y; a frame caught half drawn is passed over. */
    void awaitPixel(String what, int x, int y, int colour) {
        await(what, () -> pixel(x, y) == colour);
    }

    /** Whether one frame shows the colour anywhere in the box from x0, y0 to x1, y1. */
    boolean shows(int colour, int x0, int y0, int x1, int y1) {
        Image shot = Image.createImage(240, 320);
        canvas.paint(shot.getGraphics());
        // The box excludes x1 and y1, so 90..140 by 195..230 reads 50 by 35, which is 1750 pixels.
        int[] rgb = new int[(x1 - x0) * (y1 - y0)];
        shot.getRGB(rgb, 0, x1 - x0, x0, y0, x1 - x0, y1 - y0);
        for (int i = 0; i < rgb.length; i++) {
            if ((rgb[i] & 0xFFFFFF) == colour) {
                return true;
            }
        }
        return false;
    }

    static void await(String what, BooleanSupplier condition) {
        // This polls every 10 ms for up to 10 s, and fail ends the test with the description.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for " + what);
            }
            sleep(10);
        }
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException ex) {
            throw new RuntimeException(ex);
        }
    }

    Object get(String name) {
        try {
            return field(name).get(canvas);
        } catch (IllegalAccessException ex) {
            throw new RuntimeException(ex);
        }
    }

    void set(String name, Object value) {
        try {
            field(name).set(canvas, value);
        } catch (IllegalAccessException ex) {
            throw new RuntimeException(ex);
        }
    }

    private static Field field(String name) {
        // The walk goes up to BaseGameCanvas so its fields are found too, and the first class
        // declaring the name wins.
        for (Class c = PlayCanvas.class; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ex) {
            }
        }
        throw new IllegalArgumentException(name);
    }

    /** Waits until the intro is over and the player stands on the ground line in the middle lane. */
    void awaitRunning() {
        await("the player on the ground", () -> pixel(110, 245) == PLAYER && (Boolean) get("started"));
    }

    /** Pauses with the left soft key and waits until the frame loop shows the pause screen. */
    void pause() {
        key(LEFT_SOFT);
        awaitPixel("the pause panel", 25, 225, PANEL);
    }

    /** Goes back to play from the pause screen with the left soft key. */
    void play() {
        key(LEFT_SOFT);
        // The left soft key is the left choice, so it goes back to play whether or not a diamond
        // is held.
        await("play", () -> !canvas.paused);
    }

    /** Sends the middle lane's obstacle down again from the top as the given type. */
    void dropMid(int type) {
        // The fields are set while paused, and play resumes only once all of them are in place.
        pause();
        set("midType", type);
        set("midY", 0);
        set("midOffsetX", 0);
        set("midOffsetY", 0);
        set("midHit", false);
        set("showBonus", false);
        set("midActive", true);
        set("hazardMid", true);
        play();
    }

    /** The records of a store, in the order written. */
    static Vector records(String name) throws Exception {
        // The store is created if absent, so a store never written reads as an empty list.
        RecordStore store = RecordStore.openRecordStore(name, true);
        Vector records = new Vector();
        for (int id = 1; id < store.getNextRecordID(); id++) {
            records.addElement(new String(store.getRecord(id)));
        }
        store.closeRecordStore();
        return records;
    }
}
