/*
 * Draws an item image centred at (posX, posY) while lifeTimer, counted down by tick, is above
 * zero; below 100 it skips frames where lifeTimer is a multiple of 3, so the item blinks.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Blinker {

    public byte frame;
    public short lifeTimer;
    public short posY;
    public short posX;

    public final void render(Graphics g) {
        if (this.lifeTimer > 0 && (this.lifeTimer >= 100 || this.lifeTimer % 3 != 0)) {
            g.drawImage(Assets.itemImages[this.frame], this.posX, this.posY, Graphics.HCENTER | Graphics.VCENTER);
        }
    }

    public final void tick() {
        if (this.lifeTimer > 0) {
            --this.lifeTimer;
        }
    }

}
