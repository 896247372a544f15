package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Screen 3: the end of the splash and every way back to the main menu come here, and it goes on
 * to the main menu, screen 2.
 */
public final class LoadingScreen extends Scene {

    public final void update() {
        switchScreen((short) 2);
    }

    public final void paint(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, GameEngine.screenWidth, GameEngine.screenHeight);
    }
}
