/*
 * Shows up to seven saved names and scores over a background, with a back button and, on screens
 * shorter than 304 pixels, vertical scrolling. load fetches the images and scores and computes how
 * far the list may scroll, and onEnter registers the back button as touch region 3. Pointer events
 * and key codes 12 and 13 only pick a direction in scrollDown. update then shifts scrollOffset by
 * 2 pixels per call up to a limit, and paint draws every row moved by that offset. Region 3 and
 * key codes 17 and 20 call switchScreen with 3.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * ***************************************************
 * HighScoreScreen
 */
public final class HighScoreScreen extends Scene {

    public Image backgroundImage = null;
    public Image backButtonImage = null;
    public Image backButtonPressedImage = null;
    public Image wheelImage;
    public Image scoreBarImage;
    /**
     * Static, so shared by every instance; entry i always draws in row slot i, and only scores
     * above zero are shown.
     */
    public static int[] scores = new int[7];
    public static String[] names = new String[7];
    public int maxScroll = 0;
    /**
     * Added to every row's y in paint; starts at 0 and only takes non-positive values, moving rows
     * up.
     */
    public int scrollOffset = 0;
    public boolean scrollable;
    public boolean scrollDown;
    public int touchMinY = 0;
    public int pressY;

    static {
        for (int i = 0; i < scores.length; i++) {
            scores[i] = 0;
            names[i] = "";
        }
    }

    public final void load() {
        System.out.println("init hight score");
        try {
            backgroundImage = Image.createImage("/background.png");
            wheelImage = Image.createImage("/tam_rada.png");
            backButtonImage = Image.createImage("/bt_back.png");
            backButtonPressedImage = Image.createImage("/bt_back1.png");
            scoreBarImage = Image.createImage("/thanh_luu_diem.png");
        } catch (IOException e) {
            System.out.println("Load image fial :" + e.toString());
        }
        layout();
        new SaveStore();
        SaveStore.loadScores();
        // Runs after loadScores so the range counts whichever scores are above zero at that point.
        computeScrollRange();
    }

    public final void onLeave() {
        this.backgroundImage = null;
        this.backButtonImage = null;
        this.wheelImage = null;
    }

    public final void onEnter() {
        int xPos = 0;
        int yPos = 0;
        if (!GameEngine.touchSupported) {
            System.out.println("Dien thoai khong co touch");
            xPos = GameEngine.screenWidth - 70;
            yPos = GameEngine.screenHeight - 30;
            // Appended without clearing, so regions registered earlier stay in the list.
            TouchRegions.addRegionWithId(3, xPos, yPos, 70, 30, 1);
        } else {

            /**
             * Dang ky TOUCH
             * ********
             */
            System.out.println("-- Dang ky TOUCH");
            TouchRegions.clearRegions();
            // Places the button at the bottom right of a centred 240 by 320 area. Example: height
            // 400 gives (400 - 320) / 2 + 320 = 360, then 330 after the 30-pixel button height; on
            // a 240 by 320 screen the button lands at x 170, y 290.
            yPos = GameEngine.screenHeight > 320 ? ((GameEngine.screenHeight - 320) / 2) + 320 : GameEngine.screenHeight;
            yPos = yPos - 30;
            xPos = GameEngine.screenWidth > 240 ? ((GameEngine.screenWidth - 240) / 2) + 240 : GameEngine.screenWidth;
            xPos = xPos - 70;
            TouchRegions.addRegionWithId(3, xPos, yPos, 70, 30, 1);
        }
    }

    public final void onPointerDragged(int x, int y) {
        // A y greater than the pressed y clears scrollDown; any other y sets it. pressY is 0
        // until a press.
        if (y > touchMinY) {
            if (y > pressY) {
                scrollDown = false;
            } else {
                scrollDown = true;
            }
        }
    }

    public final void onPointerPressed(int regionId, int x, int y) {
        if (y > touchMinY) {
            pressY = y;
        }
    }

    /**
     * Same test as a drag, so the last event sets the direction that update keeps applying until
     * its limit.
     */
    public final void onPointerReleased(int x, int y) {
        if (y > touchMinY) {
            if (y > pressY) {
                scrollDown = false;
            } else {
                scrollDown = true;
            }
        }
    }

    public final void onPointerAt(int regionId, int x, int y) {

        if (regionId == 3) {
            onKeyPressed(17);
        }
    }

    public final void onKeyPressed(int keyCode) {
        switch (keyCode) {
            case 17:
            case 20:

                switchScreen((short) 3);

                break;
            case 13:
                System.out.println("Down");
                scrollDown = true;
                break;
            case 12:
                System.out.println("Up");
                scrollDown = false;
                break;
        }
    }

    /**
     * Counts 27 pixels, the row pitch in paint, per score above zero against a visible height of
     * screenHeight - 105. Example: height 240 with seven scores gives 189 > 135, so maxScroll is
     * 54. A list that fits leaves scrollable and maxScroll unchanged.
     */
    private void computeScrollRange() {
        if (GameEngine.screenHeight < 304) {
            int h = 0;
            for (int i = 0; i < scores.length; i++) {
                if ((HighScoreScreen.scores[i]) > 0) {
                    h = h + 27;

                }
            }
            if (h > GameEngine.screenHeight - 105) {
                scrollable = true;
                maxScroll = h - (GameEngine.screenHeight - 105);
            }
        } else {
            scrollable = false;
        }

        scrollOffset = 0;
    }

    /**
     * Downward it stops once scrollOffset reaches 4 - maxScroll, which is -50 when maxScroll is
     * 54; upward it stops at -2, since offsets stay even and -2 already passes the >= -2 test.
     */
    public final void update() {
        if (!scrollable) {
            return;
        }
        if (scrollDown) {
            if (scrollOffset <= 4 - maxScroll) {
                return;
            }
            scrollOffset -= 2;
        } else {
            if (scrollOffset >= -2) {
                return;
            }
            scrollOffset += 2;
        }
    }

    public final void layout() {
        computeScrollRange();
    }

    public final void paint(Graphics g) {
        g.setColor(0x000000);
        g.fillRect(0, 0, GameEngine.screenWidth, GameEngine.screenHeight);
        if (GameEngine.screenHeight < 304) {
            //ve background sat mep
            g.drawImage(backgroundImage, GameEngine.screenWidth >> 1, 0, Graphics.HCENTER | Graphics.TOP);
            g.drawImage(wheelImage, (GameEngine.screenWidth >> 1), 65, Graphics.HCENTER | Graphics.TOP);
        } else {
            //ve background sat mep
            g.drawImage(backgroundImage, (GameEngine.screenWidth >> 1), (GameEngine.screenHeight >> 1), Graphics.HCENTER | Graphics.VCENTER);
            g.drawImage(wheelImage, (GameEngine.screenWidth >> 1), (GameEngine.screenHeight / 2 + 10), Graphics.HCENTER | Graphics.VCENTER);
        }
        if (GameEngine.screenHeight < 304) {
            // Rows are clipped to the band from y 82 to 13 pixels above the bottom, so scrolled
            // rows disappear outside it.
            g.setClip(offsetX, offsetY + 82, GameEngine.screenWidth, GameEngine.screenHeight - 95);
        }
        for (int i = 0; i < scores.length; i++) {
            if ((HighScoreScreen.scores[i]) > 0) {
                // Rows are placed by index rather than by count, so a zero score leaves its
                // 27-pixel slot empty; the score is right-aligned at x 210.
                g.drawImage(scoreBarImage, offsetX + 10, offsetY + 85 + i * 27 + scrollOffset, Graphics.LEFT | Graphics.TOP);
                drawStringBold(g, names[i], offsetX + 20, offsetY + 85 + i * 27 + scrollOffset, 0, 0x00FFAA);
                TextRenderer.drawNumber(g, scores[i], offsetX + 210, offsetY + 87 + i * 27 + scrollOffset, Graphics.RIGHT | Graphics.TOP);
            }
        }
        // Restores the full-screen clip before the back button is drawn.
        g.setClip(offsetX, offsetY, GameEngine.screenWidth, GameEngine.screenHeight);

        TouchRegions.drawRegionIconPressed(g, 3, backButtonImage, backButtonPressedImage);
    }
}
