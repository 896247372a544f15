package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Splash screen showing "logo.png" for 2 seconds before switching to screen 1.
 */
public final class SplashScreen2 extends Scene {
    public int phase = 0;                      // the switch only happens while this is 0
    public Image logoImage = null;             // logo image ("logo.png")
    public long startTime = 0L;               // time the logo was loaded

    public final void load() {
        try {
            this.logoImage = Image.createImage("/logo.png");
            this.startTime = System.currentTimeMillis();
        } catch (IOException ex) {
        }
    }

    public final void onLeave() {
        this.logoImage = null;
    }

    public final void update() {
        // Fires only after more than 2000 ms. If the logo failed to load, startTime stays 0 and
        // the switch happens on the first call.
        if (this.phase == 0 && System.currentTimeMillis() - this.startTime > 2000) {
            System.out.println("Chuyen State thoi!");
            switchScreen((short) 1);
        }
    }

    public final void paint(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, GameEngine.screenWidth, GameEngine.screenHeight);
        g.drawImage(this.logoImage, GameEngine.screenWidth >> 1, GameEngine.screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
    }
}
