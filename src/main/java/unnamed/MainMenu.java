/*
 * Main menu with up to eight image entries that slide in from above and scroll when the screen is
 * too short for all of them. load checks for a quick-saved game and for saved slots, sets the two
 * flags that hide the first and third entries, counts the shown entries and calls layout. layout
 * places the list and computes how far it can scroll. update runs the slide-in first, then eases
 * scrollOffset toward a target that keeps the selected row near mid-screen. paint draws the rows
 * with hidden entries skipped, while onKeyPressed and onPointerPressed change the static
 * selectedIndex or, through activateSelected, switch to the chosen entry's screen.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MainMenu extends Scene {

    private Image backgroundImage;
    /**
     * Each key names an image "/menu_<key>.png". paint hides index 0 and 2 by the flags, and
     * activateSelected's branch order must follow this order.
     */
    private final String[] itemKeys = new String[]{
        "choitiep", "choimoi", "choilai", "tuychon", "diemcao",
        "gamekhac", "gioithieu", "thoat"};
    private Image[] itemImages;
    private Image menuBarImage;
    /**
     * Index among the shown rows, not into itemKeys. Being static, it keeps the highlighted row
     * across MainMenu instances.
     */
    private static int selectedIndex;

    private int itemHeight;
    private int itemCount;
    private int itemsTopY;

    /**
     * 1 hides entry 0 when no quick-saved game exists.
     */
    private int noContinueFlag;

    /**
     * 1 hides entry 2 when no save slot holds a positive count.
     */
    private int noLoadFlag;
    /**
     * Vertical offset of the whole list during the slide-in; 0 when it is at rest.
     */
    public int tickOffset;
    public boolean tickDone;
    public int visibleItemCount;
    private Image radarImage;
    private Image targetImage;
    private Image focusImage;

    /**
     * Pixels the list is scrolled up, kept between 0 and scrollLimit by animateScroll.
     */
    public int scrollOffset;

    public int scrollTarget;

    public int scrollLimit;

    private int scrollVelocityDelta;

    /**
     * Fixed-point speed with 4 fractional bits; the low 4 bits carry the remainder between ticks.
     */
    private int scrollVelocity;
    /**
     * Shared across instances; load creates it once with room for 3 slots.
     */
    public static Vector<ItemData> saveSlots;

    public MainMenu() {
        this.backgroundImage = null;
        this.itemImages = new Image[this.itemKeys.length];
        this.itemHeight = 25;
        this.itemCount = 0;
        this.itemsTopY = 140;
        this.noContinueFlag = 0;
        this.noLoadFlag = 0;
        this.scrollOffset = 0;
        this.scrollTarget = 0;
        this.scrollLimit = 0;
    }

    public final void load() {
        sound.playBackground(0, -1);
        if (MainMenu.saveSlots == null) {
            saveSlots = new Vector(3);
        }
        try {
            this.backgroundImage = Image.createImage("/background.png");
            this.radarImage = Image.createImage("/tam_rada.png");
            this.targetImage = Image.createImage("/muc_tieu.png");
            this.focusImage = Image.createImage("/focus.png");
            System.out.println("MainMenu Init");
            this.menuBarImage = Image.createImage("/menu_bar.png");
            // Each flag is 1 when its entry is unavailable. itemCount subtracts them, so both must
            // be settled before layout computes it.
            if (!MainMenu.hasContinue()) {
                System.out.println("khong co choi tiep");
                this.noContinueFlag = 1;
            } else {
                InGameMenu.ready = true;
            }
            if (!MainMenu.hasSavedGame()) {
                System.out.println("ko load game ");
                this.noLoadFlag = 1;
            }
            this.itemCount = this.itemKeys.length - this.noContinueFlag - this.noLoadFlag;
            System.out.println(new StringBuffer("numberOfItem:").append(this.itemCount).toString());
            this.layout();
            for (int i = 0; i < this.itemKeys.length; ++i) {
                if (this.itemKeys[i] == null) {
                    continue;
                }
                this.itemImages[i] = Image.createImage(new StringBuffer("/menu_").append(this.itemKeys[i]).append(".png").toString());
            }
        } catch (IOException ex) {
            return;
        }
    }

    /**
     * Reports whether SaveStore holds a quick game; this decides whether entry 0 is shown.
     */
    private static boolean hasContinue() {
        new SaveStore();
        return SaveStore.hasQuickGame();
    }

    private static boolean hasSavedGame() {
        new SaveStore();
        SaveStore.loadPosition();
        // A save exists only if some slot holds an ItemData with a positive count. Null slots are
        // skipped. saveSlots must be created before this runs, as load does.
        for (int i = 0; i < MainMenu.saveSlots.size(); ++i) {
            ItemData entry;
            if ((entry = MainMenu.saveSlots.elementAt(i)) == null || entry.count <= 0) {
                continue;
            }
            return true;
        }
        return false;
    }

    public final void onLeave() {
        this.backgroundImage = null;
        int i = 0;
        while (i < 6) {
            this.itemImages[i] = null;
            ++i;
        }
        this.itemImages = null;
    }

    public final void layout() {
        // Centres the shown rows vertically. E.g. height 240 with 8 rows gives (240 - 200) / 2 =
        // 20, below 70, so the top is pinned at 65 and (240 - 25 - 65) / 25 = 6 rows show.
        this.itemsTopY = (GameEngine.screenHeight - this.itemCount * this.itemHeight) / 2;
        System.out.println(new StringBuffer("iTopPaint=").append(this.itemsTopY).toString());
        this.visibleItemCount = this.itemCount;
        if (this.itemsTopY < 70) {
            this.itemsTopY = 65;
            this.visibleItemCount = (GameEngine.screenHeight - this.itemHeight - this.itemsTopY) / this.itemHeight;
        }
        System.out.println(new StringBuffer("iCountMenuShow:").append(this.visibleItemCount).append(" numberOfItem:").append(this.itemCount).toString());
        this.computeScrollLimit();
        // Start the list one full list-height above its resting place, so it slides in. update
        // brings tickOffset back to 0 in steps of 10.
        this.tickOffset = -this.itemCount * this.itemHeight;
        System.out.println(new StringBuffer("iTickGame:").append(this.tickOffset).toString());
        this.tickDone = false;
    }

    /**
     * Hits inside a column from offsetX + 24 to offsetX + 150 pick a row. Tapping the selected row
     * activates it, and other rows are only selected. tickOffset is not counted.
     */
    public final void onPointerPressed(int regionId, int x, int y) {
        // Rows are drawn half a row below itemsTopY.
        int top = this.itemsTopY + (this.itemHeight >> 1);
        if (x >= this.offsetX + 24 && x <= this.offsetX + 150 && y >= top && y <= top + this.visibleItemCount * this.itemHeight) {
            int index;
            // E.g. top 77, tap y 110 with no scroll gives 33 / 25 = row 1.
            if ((index = (y - top + this.scrollOffset) / this.itemHeight) == MainMenu.selectedIndex) {
                this.onKeyPressed(18);
                return;
            }
            if (index < this.itemCount) {
                MainMenu.selectedIndex = index;
            }
        }
    }

    public final void paint(Graphics g) {
        int x0;
        int y0;
        int w0;
        int h0;
        g.setColor(0);
        g.fillRect(0, 0, GameEngine.screenWidth, GameEngine.screenHeight);
        // Short screens pin the art to the top and taller screens centre it. The first clip
        // confines the focus marker to the radar area.
        if (GameEngine.screenHeight < 304) {
            g.drawImage(this.backgroundImage, GameEngine.screenWidth >> 1, 0, Graphics.HCENTER | Graphics.TOP);
            g.drawImage(this.radarImage, GameEngine.screenWidth >> 1, 65, Graphics.HCENTER | Graphics.TOP);
            x0 = GameEngine.screenWidth / 2 - (this.radarImage.getWidth() / 2);
            y0 = 65;
            w0 = this.backgroundImage.getWidth();
            h0 = GameEngine.screenHeight;
        } else {
            g.drawImage(this.backgroundImage, GameEngine.screenWidth >> 1, GameEngine.screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
            g.drawImage(this.radarImage, GameEngine.screenWidth >> 1, GameEngine.screenHeight / 2 + 10, Graphics.HCENTER | Graphics.VCENTER);
            x0 = GameEngine.screenWidth / 2 - (this.radarImage.getWidth() / 2);
            y0 = GameEngine.screenHeight / 2 - (this.radarImage.getHeight() / 2) + 10;
            w0 = this.backgroundImage.getWidth();
            h0 = this.radarImage.getHeight();
        }
        g.setClip(x0, y0, w0, h0);

        // The marker sits 119 px left of centre, at the selected row's middle plus 9 px, and moves
        // with the scroll and the slide-in.
        g.drawImage(this.focusImage, GameEngine.screenWidth / 2 - 119, this.itemsTopY + MainMenu.selectedIndex * this.itemHeight + (this.itemHeight >> 1) + -1 * this.scrollOffset + this.tickOffset + 9, Graphics.LEFT | Graphics.VCENTER);

        // Rows are clipped to the band of visibleItemCount rows, so scrolled-out rows are not
        // drawn.
        g.setClip(GameEngine.screenWidth / 2 - (this.backgroundImage.getWidth() / 2), this.itemsTopY + (this.itemHeight >> 1),
                this.backgroundImage.getWidth(), this.visibleItemCount * this.itemHeight);

        // Hidden entries do not advance itemY, so shown rows pack together in itemKeys order.
        int itemY = this.itemsTopY + (this.itemHeight >> 1) + -1 * this.scrollOffset + this.tickOffset;
        for (int i = 0; i < this.itemImages.length; i++) {
            // "continue" and "load game" entries are hidden when unavailable
            if (i == 0 && this.noContinueFlag != 0) {
                continue;
            }
            if (i == 2 && this.noLoadFlag != 0) {
                continue;
            }
            g.drawImage(this.menuBarImage, GameEngine.screenWidth / 2 - 50 + 5, itemY, Graphics.TOP | Graphics.LEFT);
            g.drawImage(this.targetImage, GameEngine.screenWidth / 2 - 50 - 10, itemY + 6, Graphics.TOP | Graphics.LEFT);
            g.drawImage(this.itemImages[i], GameEngine.screenWidth / 2 - 50 + 10, itemY + 2, Graphics.TOP | Graphics.LEFT);
            itemY += this.itemHeight;
        }
    }

    /**
     * Extra height beyond the visible rows, floored at 0, e.g. 8 rows with 6 visible gives 50 px.
     * Both offsets reset to the top.
     */
    private void computeScrollLimit() {
        this.scrollLimit = this.itemCount * this.itemHeight - this.visibleItemCount * this.itemHeight;
        System.out.println(new StringBuffer("iCmyLim:").append(this.scrollLimit).toString());
        this.scrollLimit = this.scrollLimit < 0 ? 0 : this.scrollLimit;
        this.scrollOffset = 0;
        this.scrollTarget = 0;
    }

    /**
     * Each tick adds 4 times the remaining distance to the velocity and moves by velocity / 16,
     * about a quarter of the gap. E.g. target 50 from 0: velocity 200 moves 12 and keeps 8, then 8
     * + 152 moves 10 to 22. Nothing moves when the list fits on screen.
     */
    private void animateScroll() {
        if (this.scrollLimit > 0 && this.scrollOffset != this.scrollTarget) {
            this.scrollVelocityDelta = this.scrollTarget - this.scrollOffset << 2;
            this.scrollVelocity += this.scrollVelocityDelta;
            this.scrollOffset += this.scrollVelocity >> 4;
            this.scrollVelocity &= 15;
            if (this.scrollOffset < 0) {
                this.scrollOffset = 0;
            }
            if (this.scrollOffset > this.scrollLimit) {
                this.scrollOffset = this.scrollLimit;
            }
        }
    }

    /**
     * The slide-in adds 10 per tick until tickOffset passes 0, then snaps it to 0. Only after that
     * does scrolling run.
     */
    public final void update() {
        if (!this.tickDone && this.tickOffset < 0) {
            this.tickOffset += 10;
            if (this.tickOffset > 0) {
                this.tickDone = true;
                this.tickOffset = 0;
                return;
            }
        } else {
            // Aims to put the selected row at mid-screen, e.g. top 65, index 5, height 240 gives
            // 65 + 125 - 120 = 70, which animateScroll clamps to 50.
            this.scrollTarget = this.itemsTopY + this.itemHeight * MainMenu.selectedIndex - (GameEngine.screenHeight / 2);
            this.animateScroll();
        }
    }

    /**
     * Key 13 moves down and key 12 moves up, each wrapping at the ends; key 18 activates the
     * selection.
     */
    public final void onKeyPressed(int keyCode) {
        System.out.println(new StringBuffer("keyCode:").append(keyCode).toString());
        switch (keyCode) {
            case 13: {
                if (MainMenu.selectedIndex < this.itemCount - 1) {
                    ++MainMenu.selectedIndex;
                } else {
                    MainMenu.selectedIndex = 0;
                }
                break;
            }
            case 18: {
                if (MainMenu.selectedIndex < 0) {
                    break;
                }
                this.activateSelected();
                KeyInput.clearAll();
                break;
            }
            case 12: {
                if (MainMenu.selectedIndex > 0) {
                    --MainMenu.selectedIndex;
                } else {
                    MainMenu.selectedIndex = this.itemCount - 1;
                }
                break;
            }
            default: {
            }
        }
    }

    /**
     * Maps a shown-row index back to its entry by counting the shown entries before it. With both
     * flags 0, rows 0 to 7 are continue, new, load, options, high score, key 5, help, exit. With
     * both flags 1, new is row 0 and exit row 5. When noLoadFlag is 1, the load test equals the
     * new test, which is checked first, so load never fires.
     */
    private void activateSelected() {
        if (MainMenu.selectedIndex == 0 && this.noContinueFlag == 0) {
            System.out.println("Continue");
            Scene.switchScreen((short) 5);
        } else if (MainMenu.selectedIndex == 0 + (1 - this.noContinueFlag)) {
            System.out.println("New");
            InGameMenu.ready = false;
            LoadGameScreen.initialized = false;
            Scene.switchScreen((short) 6);
        } else if (MainMenu.selectedIndex == 0 + (1 - this.noContinueFlag) + (1 - this.noLoadFlag)) {
            System.out.println("Load game");
            InGameMenu.ready = false;
            Scene.switchScreen((short) 18);
        } else if (MainMenu.selectedIndex == 1 + (1 - this.noContinueFlag) + (1 - this.noLoadFlag)) {
            System.out.println("Option ");
            Scene.switchScreen((short) 8);
        } else if (MainMenu.selectedIndex == 2 + (1 - this.noContinueFlag) + (1 - this.noLoadFlag)) {
            System.out.println("high score ");
            Scene.switchScreen((short) 9);
        } else if (MainMenu.selectedIndex == 3 + (1 - this.noContinueFlag) + (1 - this.noLoadFlag)) {
            // Sound is stopped before switching to screen 10.
            sound.stopAll();
            System.out.println(" IGP  ");
            Scene.switchScreen((short) 10);
        } else if (MainMenu.selectedIndex == 4 + (1 - this.noContinueFlag) + (1 - this.noLoadFlag)) {
            System.out.println("help ");
            Scene.switchScreen((short) 11);
        } else if (MainMenu.selectedIndex == 5 + (1 - this.noContinueFlag) + (1 - this.noLoadFlag)) {
            System.out.println("exit ");
            Scene.quitApp();
        } else {
            return;
        }
        return;
    }
}
