/*
 * Base screen type whose empty hooks for entering, loading, leaving, layout, pointer and key
 * input, update and paint are left for subclasses to override. Helpers route screen changes
 * through GameEngine.instance, either by state id or to a linked previousScene or nextScene. Other
 * helpers draw text with GameEngine's bitmap fonts and fit a design-size area onto the real
 * screen.
 */
package unnamed;

import Core.GMain;

import javax.microedition.lcdui.Graphics;

public class Scene {

    public short mode = 0;
    /**
     * The design size defaults to the first two entries of ScreenSizes.screenSizes until
     * setViewport replaces it.
     */
    public int designWidth = ScreenSizes.screenSizes[0];
    public int designHeight = ScreenSizes.screenSizes[1];

    /**
     * Set by setViewport: where the game area starts on the real screen and how large it is.
     */
    public int offsetX = 0;
    public int offsetY = 0;
    public int gameWidth = 0;
    public int gameHeight = 0;

    /**
     * Kept so that printViewport can recompute the layout with the same bottom space.
     */
    private int bottomMargin = 0;
    public SoundManager sound = SoundManager.instance;
    public Scene previousScene = null;// screen back
    public Scene nextScene = null;

    ///////////////////////////////////////////////////////////chuyen man
    public static void switchScreen(short state) {
        GameEngine.instance.changeStateById(state, false);
    }

    /**
     * A linked nextScene takes precedence over the state id. Both paths pass true to GameEngine,
     * while switchScreen and goToPrevious pass false.
     */
    public final void navigate(short state) {

        if (nextScene == null) {
            GameEngine.instance.changeStateById(state, true);
        } else {
            GameEngine.instance.switchState(nextScene, true);
        }
    }

    /**
     * Does nothing when no previousScene is linked.
     */
    public final void goToPrevious() {
        if (previousScene != null) {
            GameEngine.instance.switchState(previousScene, false);
        }
    }

    public static void quitApp() {
        GMain.instance.destroyApp(true);
    }
    /////////////////////////////////////////////////////////////drawString

    public static void drawString(Graphics g, String str, int x, int y, int align, int state) {
        BitmapFont mediumFont = GameEngine.instance.mediumFont;
        mediumFont.drawString(g, str, x, y, align, state);
    }

    public static void drawStringBold(Graphics g, String str, int x, int y, int align, int state) {
        BitmapFont bigFont = GameEngine.instance.bigFont;
        bigFont.drawString(g, str, x, y, align, state);
    }

    public static void drawStringWidth(Graphics g, String str, int x, int y, int width, int align, int state) {
        BitmapFont bigFont = GameEngine.instance.bigFont;
        bigFont.drawWrapped(g, str, x, y, width, align, state);
    }

    public void onEnter() {
    }

    public void load() {
    }

    public void onLeave() {
    }

    public void layout() {
    }

    public void onPointerDragged(int x, int y) {
    }

    public void onPointerPressed(int regionId, int x, int y) {
    }

    public void onPointerReleased(int x, int y) {
    }

    public void onPointerRect(int regionId, int x, int y, int duration, int startX, int startY) {
    }

    public void onPointerAt(int regionId, int x, int y) {
    }

    public void onKeyPressed(int keyCode) {
    }

    public void update() {
    }

    public void paint(Graphics g) {
    }

    /**
     * Centres the design area in the screen space left after reserving bottom pixels, or shrinks
     * to that space with a zero offset. Example: a 240-pixel-wide screen with w = 176 gives
     * offsetX 32; a 320-pixel-tall screen with bottom = 20 and h = 208 gives offsetY 46.
     */
    public final void setViewport(int w, int h, int bottom) {
        this.bottomMargin = bottom;
        designWidth = w;
        designHeight = h;
        if (GameEngine.screenWidth > w) {
            this.gameWidth = w;
            offsetX = (GameEngine.screenWidth - w) / 2;
        } else {
            this.gameWidth = GameEngine.screenWidth;
            this.offsetX = 0;
        }
        if (GameEngine.screenHeight - bottom > h) {
            this.gameHeight = h;
            offsetY = (GameEngine.screenHeight - bottom - h) / 2;
        } else {
            this.gameHeight = GameEngine.screenHeight - bottom;
            this.offsetY = 0;
        }
    }

    public final void printViewport() {
        // setViewport runs first, so the printed values match the current GameEngine screen size.
        setViewport(designWidth, designHeight, bottomMargin);
        System.out.println(new StringBuffer()
                .append("Game (").append(offsetX).append(", ").append(offsetY).append(", ").append(gameWidth).append(", ").append(gameHeight)
                .append(") - Full (").append(GameEngine.screenWidth).append(", ").append(GameEngine.screenHeight).append(")")
                .toString());
    }

    public static void clipToScreen(Graphics g) {
        // Resets the clip to the whole screen, undoing any narrower clip set earlier.
        g.setClip(0, 0, GameEngine.screenWidth, GameEngine.screenHeight);
    }
}
