/*
 * Shows a sound on/off prompt over the splash image and waits for one of two choices. load reads
 * six images, and onEnter registers two 70x30 touch regions. A choice by key (virtual 19 or 20) or
 * by pointer (region id 1 or 0) sets sound.enabled and switches to screen 2. onLeave drops the
 * images.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Sound on/off prompt screen.
 * Asks the user whether to enable sound.
 */
public final class SoundOptionScreen extends Scene {
    private Image backgroundImage = null;      // "sung1.png"
    private Image checkImage = null;           // YES button icon ("bt_check.png")
    private Image checkImageFocused = null;    // YES button icon pressed ("bt_check1.png")
    private Image cancelImage = null;          // NO button icon ("bt_cancel.png")
    private Image cancelImageFocused = null;   // NO button icon pressed ("bt_cancel1.png")
    public Image splashImage = null;           // the splash background ("splash.png")

    public final void load() {
        // All images share one try block, so a failed read leaves that image and every image after
        // it null, and the error is only printed.
        try {
            this.cancelImage = Image.createImage("/bt_cancel.png");
            this.cancelImageFocused = Image.createImage("/bt_cancel1.png");
            this.checkImage = Image.createImage("/bt_check.png");
            this.checkImageFocused = Image.createImage("/bt_check1.png");
            this.splashImage = Image.createImage("/splash.png");
            this.backgroundImage = Image.createImage("/sung1.png");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public final void onLeave() {
        this.checkImage = null;
        this.cancelImage = null;
        this.checkImageFocused = null;
        this.cancelImageFocused = null;
        this.splashImage = null;
        this.backgroundImage = null;
    }

    public final void onEnter() {
        int iType;
        int iPosX;
        int iPosY;
        // Without touch, both regions sit on the bottom edge of the full screen: one at the left
        // edge and one 70 px in from the right.
        if (!GameEngine.touchSupported) {
            System.out.println("Dien thoai khong co touch");
            TouchRegions.addRegionWithId(1, 0, GameEngine.screenHeight - 30, 70, 30, 0);
            iType = 0;
            iPosX = GameEngine.screenWidth - 70;
            iPosY = GameEngine.screenHeight - 30;
        } else {
            System.out.println("-- Dang ky TOUCH");
            TouchRegions.clearRegions();
            // With touch, the layout places the regions inside a 240x320 area centred on larger
            // screens. On a 360x640 screen, iPosX = 60, the area's bottom is 160 + 320 = 480 and
            // the regions sit at y 450.
            iPosX = GameEngine.screenWidth > 240 ? (GameEngine.screenWidth - 240) / 2 : 0;
            int iScrH_L = GameEngine.screenHeight > 320 ? (GameEngine.screenHeight - 320) / 2 + 320 : GameEngine.screenHeight;
            // Screens no taller than 320 use the screen bottom with a 25 px margin instead of 30.
            iPosY = iScrH_L - (GameEngine.screenHeight > 320 ? 30 : 25);
            System.out.println(new StringBuffer().append("iPosX:").append(iPosX).append(" iPosY:").append(iPosY).toString());
            TouchRegions.addRegionWithId(1, iPosX, iPosY, 70, 30, 0);
            int iScrW_L = GameEngine.screenWidth > 240 ? (GameEngine.screenWidth - 240) / 2 + 240 : GameEngine.screenWidth;
            iType = 0;
            // The second region sits 70 px left of the centred area's right edge, for example x
            // 230 on a screen 360 px wide.
            iPosX = iScrW_L - 70;
        }
        TouchRegions.addRegionWithId(iType, iPosX, iPosY, 70, 30, 1);
    }

    public final void onPointerAt(int iId, int x, int y) {
        // Region 0 maps to virtual key 20 and region 1 to key 19, so touch and keys share
        // onKeyPressed.
        if (iId == 0) {
            onKeyPressed(20);
        } else if (iId == 1) {
            onKeyPressed(19);
        }
    }

    public final void onKeyPressed(int keyCode) {
        switch (keyCode) {
            // 19 and 20 are the virtual codes KeyInput.mapKey gives for raw -6 and -7; other keys
            // are ignored.
            case 19:
                this.sound.enabled = true;
                switchScreen((short) 2);
                return;
            case 20:
                this.sound.enabled = false;
                switchScreen((short) 2);
                return;
            default:
                return;
        }
    }

    public final void paint(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, GameEngine.screenWidth, GameEngine.screenHeight);
        g.drawImage(this.splashImage, GameEngine.screenWidth >> 1, GameEngine.screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
        g.drawImage(this.backgroundImage, (GameEngine.screenWidth / 2) - 65, (GameEngine.screenHeight / 2) + 3, Graphics.HCENTER | Graphics.VCENTER);
        drawString(g, "Bạn muốn bật âm thanh?", GameEngine.screenWidth >> 1, GameEngine.screenHeight >> 1, 2, 16764159);
        // Region 1 is drawn with the check icons and region 0 with the cancel icons, which matches
        // the choices in onPointerAt.
        TouchRegions.drawRegionIconPressed(g, 1, this.checkImage, this.checkImageFocused);
        TouchRegions.drawRegionIconPressed(g, 0, this.cancelImage, this.cancelImageFocused);
    }
}
