/*
 * Credits screen that scrolls titled text sections upward over background art. load fetches the
 * images and calls layout, which creates an off-screen buffer of the Scene's game size and wraps
 * each section body with the medium font. Each paint composes background, radar, diagram and the
 * visible text into that buffer, moves scrollY up 1 px, and copies the buffer centred onto the
 * screen with the back button. onEnter registers the back button as touch region 3, the id that
 * paint and onPointerPressed also use. onLeave drops the images and buffer, so paint shows only
 * black until layout runs again.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CreditsScreen extends Scene {

    public Image backgroundImage;

    public Image backButtonImage;

    public Image backButtonPressedImage;

    public Image bufferImage;

    public Image radarImage;

    public Image tankDiagramImage;

    public Graphics bufferGraphics;

    /**
     * Buffer y of the first title; each unpaused paint lowers it by 1 px.
     */
    public int scrollY;
    private boolean scrollPaused;
    /**
     * Title and body pairs; a '\n' in a body forces a line break through wrapLines.
     */
    private String[][] creditsText;
    /**
     * One wrapped line array per section, in the same order as creditsText.
     */
    private String[][] wrappedCredits;

    public CreditsScreen() {
        this.backgroundImage = null;
        this.backButtonImage = null;
        this.backButtonPressedImage = null;
        this.bufferImage = null;
        this.bufferGraphics = null;
        this.scrollPaused = false;
        // The first entry reads GameEngine.instance.version, so the engine instance must exist
        // before this screen is built.
        this.creditsText = new String[][] {
            {"Tank-J",new StringBuffer("Phiên bản ").append(GameEngine.instance.version).toString()},
            {"Cách chơi","Giết thật nhiều xe tăng địch và bảo vệ pháo đài. Khả năng di chuyển và bắn nhanh hay chậm đều phụ thuộc vào cấp độ của xe tăng. Để giành chiến thắng trong 1 màn chơi người chơi cần bắn hạ hết 20 xe tăng địch."},
            { "Acme Games", "Được thành lập từ năm 2010 từ một bộ phận của Example Corp, Acme Games ra đời với mục tiêu cung cấp những sản phẩm game và ứng dụng trên điện thoại di động, game trên nền Flash, wap phục vụ nhu cầu giải trí của người Việt. Với đội ngũ không ngừng phát triển về chất lượng cũng như số lượng, Acme Games chọn cho mình hướng đi riêng trước việc ngày càng nhiều đơn vị nhảy vào thị trường game, đó là xây dựng game gắn với truyền thống văn hóa, lịch sử, xã hội của người Việt. Cho đến nay, Acme Games đã vươn lên thành một trong những nhà cung cấp game và ứng dụng hàng đầu cho các Công ty viễn thông tại Việt Nam như Contoso Telecom, Fabrikam Mobile...." },
            {"Trưởng dự án:", "Trần Minh Khoa"},
            {"Lập trình", "Lê Quang Vinh"}, {"Đồ họa", "Phạm Hoàng Anh\nVõ Gia Huy"},
            {"Kiểm thử phần mềm", "Đinh Thị Mai"}, {"Bản quyền", "Example Corp"}};
        this.wrappedCredits = null;
    }

    /**
     * An IOException is swallowed, leaving that image and any later ones null.
     */
    public final void load() {
        try {
            this.backgroundImage = Image.createImage("/background.png");
            this.radarImage = Image.createImage("/tam_rada.png");
            this.backButtonImage = Image.createImage("/bt_back.png");
            this.backButtonPressedImage = Image.createImage("/bt_back1.png");
            this.tankDiagramImage = Image.createImage("/so_do_tank.png");
        } catch (IOException ex) {
        }

        this.layout();
        this.scrollY = GameEngine.screenHeight / 2;
    }

    public final void paint(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, GameEngine.screenWidth, GameEngine.screenHeight);
        // paint draws nothing until layout has built the buffer and wrappedCredits.
        if (this.bufferImage == null) {
            return;
        }

        this.bufferGraphics.drawImage(this.backgroundImage, this.gameWidth >> 1, this.gameHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
        if (GameEngine.screenHeight < 304) {
        }
        this.bufferGraphics.drawImage(this.radarImage, this.gameWidth >> 1, this.gameHeight / 2 + 10, Graphics.HCENTER | Graphics.VCENTER);
        this.bufferGraphics.drawImage(this.tankDiagramImage, this.gameWidth >> 1, this.gameHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
        // Text is clipped to a band starting 65 px down and ending 45 px above the buffer's
        // bottom.
        this.bufferGraphics.setClip(0, 65, this.gameWidth, this.gameHeight - 110);
        int y = this.scrollY;
        int section = 0;
        while (section < this.creditsText.length) {
            // Rows at or above y 0 are skipped; rows below the band are cut off by the clip.
            if (y > 0) {
                Scene.drawStringBold(this.bufferGraphics, this.creditsText[section][0], this.gameWidth >> 1, y, 2, 0);
            }

            // A title row takes the big font's height plus 10 px.
            y += GameEngine.instance.bigFont.height + 10;
            int line = 0;
            while (line < this.wrappedCredits[section].length) {
                if (y > 0) {
                    Scene.drawString(this.bufferGraphics, this.wrappedCredits[section][line], this.gameWidth >> 1, y, 2, 16777215);
                }

                y += GameEngine.instance.mediumFont.height;
                ++line;
            }
            // One blank medium-font line separates sections.
            y += GameEngine.instance.mediumFont.height;
            ++section;
        }
        // restart from the bottom once everything has scrolled past the top
        if (!this.scrollPaused) {
            // y is now the bottom of all text, scrollY plus the content height H, so the text
            // restarts 20 px above the bottom once scrollY + H drops under 20.
            this.scrollY = y < 20 ? this.gameHeight - 20 : this.scrollY - 1;
        }

        // Restores the full clip so the next frame's background covers the whole buffer.
        this.bufferGraphics.setClip(0, 0, this.gameWidth, this.gameHeight);
        g.setColor(0);
        g.fillRect(0, 0, GameEngine.screenWidth, GameEngine.screenHeight);
        g.drawImage(this.bufferImage, GameEngine.screenWidth >> 1, GameEngine.screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
        TouchRegions.drawRegionIconPressed(g, 3, this.backButtonImage, this.backButtonPressedImage);
    }

    /**
     * Rebuilds the buffer and the wrapped text for the current game size.
     */
    public final void layout() {
        this.bufferImage = null;
        this.bufferImage = Image.createImage(this.gameWidth, this.gameHeight);
        this.bufferGraphics = this.bufferImage.getGraphics();
        this.wrappedCredits = new String[this.creditsText.length][];
        int i = 0;
        while (i < this.wrappedCredits.length) {
            // Bodies wrap at gameWidth - 40, leaving about 20 px on each side of the centred
            // lines.
            this.wrappedCredits[i] = GameEngine.instance.mediumFont.wrapLines(this.creditsText[i][1], this.gameWidth - 40);
            ++i;
        }

        System.gc();
    }

    /**
     * wrappedCredits keeps its length but its entries are nulled, so layout must run before the
     * next paint gets past the buffer check.
     */
    public final void onLeave() {
        this.backgroundImage = null;
        this.backButtonImage = null;
        this.backButtonPressedImage = null;
        this.bufferImage = null;
        this.radarImage = null;
        int i = 0;
        while (i < this.wrappedCredits.length) {
            this.wrappedCredits[i] = null;
            ++i;
        }

        this.tankDiagramImage = null;
    }

    /**
     * Non-touch phones get the 70x30 region in the full screen's bottom-right corner. Touch phones
     * clear all regions first and use the bottom-right of a centred 240x320 area, e.g. 300x400
     * gives x 200, y 330.
     */
    public final void onEnter() {
        int regionId = 0;
        int y = 0;
        int x = 0;
        if (!GameEngine.touchSupported) {
            System.out.println("Dien thoai khong co touch");
            x = GameEngine.screenWidth - 70;
            y = GameEngine.screenHeight - 30;
            regionId = 3;
        } else {
            System.out.println("-- Dang ky TOUCH");
            TouchRegions.clearRegions();
            int top = (GameEngine.screenHeight > 320 ? (GameEngine.screenHeight - 320) / 2 + 320 : GameEngine.screenHeight) - 30;
            int right = GameEngine.screenWidth > 240 ? (GameEngine.screenWidth - 240) / 2 + 240 : GameEngine.screenWidth;
            regionId = 3;
            x = right - 70;
            y = top;
        }

        TouchRegions.addRegionWithId(regionId, x, y, 70, 30, 1);
    }

    /**
     * Keys 17 and 20 switch to screen 3; key 18 pauses or resumes scrolling.
     */
    public final void onKeyPressed(int keyCode) {
        switch (keyCode) {
            case 17:
            case 20: {
                Scene.switchScreen((short) 3);
                return;
            }
            case 18: {
                this.scrollPaused = !this.scrollPaused;
                return;
            }
            default: {
                return;
            }
        }
    }

    /**
     * regionId -1 toggles the pause as key 18 does, and region 3 acts as key 17.
     */
    public final void onPointerPressed(int regionId, int x, int y) {
        if (regionId == -1) {
            this.scrollPaused = !this.scrollPaused;
        } else if (regionId == 3) {
            this.onKeyPressed(17);
        }
    }
}
