package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Draws the HUD numbers, the high scores and the save-slot names with the game's bitmap fonts.
 * The anchor follows Graphics: RIGHT ends the text at x, HCENTER centres it, anything else starts
 * it at x.
 */
public final class TextRenderer {

    private static int align(int anchor) {
        if ((anchor & Graphics.RIGHT) != 0) {
            return 1;
        }
        return (anchor & Graphics.HCENTER) != 0 ? 2 : 0;
    }

    public static void drawString(Graphics g, String text, int x, int y, int color, int anchor) {
        GameEngine.instance.mediumFont.drawString(g, text, x, y, align(anchor), color);
    }

    public static void drawText(Graphics g, String text, int x, int y, int color, int anchor) {
        GameEngine.instance.bigFont.drawString(g, text, x, y, align(anchor), color);
    }

    public static void drawNumber(Graphics g, int number, int x, int y, int anchor) {
        GameEngine.instance.bigFont.drawString(g, String.valueOf(number), x, y, align(anchor), 0xFFFFFF);
    }
}
