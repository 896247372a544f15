package Core;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

import unnamed.GameEngine;
import unnamed.Scene;

/**
 * Test helper: runs GMain in MicroEmulator's headless context (240x320 touch screen, record store
 * in memory) and lets a test step the engine itself instead of the canvas thread.
 */
public final class Phone {

    public static GameEngine engine;
    /** Everything the program printed since start(). */
    public static final ByteArrayOutputStream console = new ByteArrayOutputStream();
    private static Image screenImage;
    private static Graphics screen;

    /**
     * Starts the MIDlet once per JVM (a second start would find the first one's shutdown behind
     * it) and goes to the main menu.
     */
    public static GameEngine start() throws Exception {
        if (engine == null) {
            boot();
        }
        toMenu();
        return engine;
    }

    /** Starts the MIDlet, which shows its logo first. */
    public static void boot() throws Exception {
        PrintStream out = System.out;
        System.setOut(new PrintStream(new java.io.OutputStream() {
            public void write(int b) {
                out.write(b);
                synchronized (console) {
                    console.write(b);
                }
            }
        }, true, "UTF-8"));
        Headless.main(new String[] {"--appclassloader", "system", "--resizableDevice", "240", "320",
                "--propertiesjad", "src/main/jad/tank.jad", "Core.GMain"});
        GMain.GameCanvas canvas = GMain.instance.canvas;
        Field field = GMain.GameCanvas.class.getDeclaredField("thread");
        field.setAccessible(true);
        Thread thread;
        while ((thread = (Thread) field.get(canvas)) == null) {
            Thread.sleep(5);
        }
        canvas.hideNotify();
        thread.join();
        Thread.sleep(300); // lets the host's own first repaint finish
        engine = canvas.getState(canvas);
        screenImage = Image.createImage(240, 320);
        screen = screenImage.getGraphics();
    }

    public static String console() {
        synchronized (console) {
            try {
                return console.toString("UTF-8");
            } catch (java.io.UnsupportedEncodingException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** What the program printed after console() had the given length. */
    public static String consoleSince(int mark) {
        return console().substring(mark);
    }

    /** One frame of the canvas loop: update, then paint. */
    public static void step(int frames) {
        for (int i = 0; i < frames; i++) {
            engine.update();
            engine.render(screen);
        }
    }

    /** The colour, as 0xRRGGBB, that the current scene paints at a point of the screen. */
    public static int pixel(int x, int y) {
        engine.render(screen);
        int[] rgb = new int[1];
        screenImage.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xffffff;
    }

    public static Scene scene() {
        return engine.currentState;
    }

    /** A short press of a MicroEmulator key code (-1..-4 arrows, -5 Enter, -6/-7 soft keys). */
    public static void press(int keyCode) {
        engine.keyPressed(keyCode);
        step(1);
        engine.keyReleased(keyCode);
        step(1);
    }

    /** Holds a key for the given frames. */
    public static void hold(int keyCode, int frames) {
        engine.keyPressed(keyCode);
        step(frames);
        engine.keyReleased(keyCode);
    }

    public static void tap(int x, int y) {
        engine.pointerPressed(x, y);
        engine.pointerReleased(x, y);
        step(1);
    }

    public static void type(String text) {
        for (int i = 0; i < text.length(); i++) {
            press(text.charAt(i));
        }
    }

    /** Goes to the main menu the way the game's own "back to the main menu" paths do. */
    public static void toMenu() {
        Scene.switchScreen((short) 3);
        step(2);
    }

    /** A private field of the program's, read or written as the program itself does. */
    public static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    public static void setField(Object owner, String name, Object value) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, value);
    }

    public static void hide() {
        GMain.instance.canvas.hideNotify();
    }

    /** The host shows the canvas again, which starts its game loop. */
    public static void show() {
        GMain.instance.canvas.showNotify();
    }
}
