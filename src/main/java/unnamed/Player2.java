/*
 * Controls the player's tank on each update. After Walker's own update, it respawns the tank from
 * state 2; in state 0 it advances the shield timer, moves the tank by one direction key and fires
 * on key 18. A move tries a full upgradeLevel step, then one pixel, then a slide onto the 10-pixel
 * grid, and an accepted step may scroll GameScreen's cameraX or cameraY. Each movement check runs
 * canMoveTo, which also picks up an overlapping power-up through collectItem and applies its
 * effect to GameScreen. paint draws the tank rotated to its direction, with a flickering shield on
 * top.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.Image;

public final class Player2 extends Walker {

    /**
     * True while the shield image is drawn; update turns it off once shieldTimer passes 300.
     */
    public boolean shielded;
    /**
     * Position that respawn restores; nothing in this class assigns startX or startY.
     */
    public short startX;
    public short startY;
    /**
     * Counts up by one per update while shielded, from 250 after spawning or from 0 after a frame
     * 1 item. paint uses its parity to alternate two shield images.
     */
    public short shieldTimer;

    /**
     * The tank starts facing 12 and copies upgradeLevel from the static GameScreen.upgradeLevel.
     * The shield starts at 250, so it drops after 51 updates.
     */
    public Player2() {
        this.direction = 12;
        this.upgradeLevel = GameScreen.upgradeLevel;
        this.shielded = true;
        this.shieldTimer = 0xfa;
        this.kind = 1;
    }

    /**
     * In state 1 Walker does the drawing. Otherwise the image for the current upgradeLevel is
     * drawn with a rotation chosen by direction.
     */
    public final void paint(Graphics g) {
        if (this.state == 1) {
            super.paint(g);
            return;
        }
        if (this.direction == 15) {
            // The image faces direction 12 and is rotated for the others, centred on (x, y).
            g.drawRegion(Assets.tankImages[this.upgradeLevel], 0, 0, Assets.tankImages[this.upgradeLevel].getWidth(), Assets.tankImages[this.upgradeLevel].getHeight(), Sprite.TRANS_ROT90, x, y, Graphics.HCENTER | Graphics.VCENTER);
        } else if (this.direction == 14) {
            g.drawRegion(Assets.tankImages[this.upgradeLevel], 0, 0, Assets.tankImages[this.upgradeLevel].getWidth(), Assets.tankImages[this.upgradeLevel].getHeight(), Sprite.TRANS_ROT270, x, y, Graphics.HCENTER | Graphics.VCENTER);
        } else if (this.direction == 12) {
            g.drawRegion(Assets.tankImages[this.upgradeLevel], 0, 0, Assets.tankImages[this.upgradeLevel].getWidth(), Assets.tankImages[this.upgradeLevel].getHeight(), Sprite.TRANS_NONE, x, y, Graphics.HCENTER | Graphics.VCENTER);
        } else if (this.direction == 13) {
            g.drawRegion(Assets.tankImages[this.upgradeLevel], 0, 0, Assets.tankImages[this.upgradeLevel].getWidth(), Assets.tankImages[this.upgradeLevel].getHeight(), Sprite.TRANS_ROT180, x, y, Graphics.HCENTER | Graphics.VCENTER);
        }
        if (this.shielded) {
            // shieldTimer % 2 switches between the first two tankEffImages on every update, which
            // makes the shield flicker.
            g.drawImage(Assets.tankEffImages[this.shieldTimer % 2], this.x, this.y, Graphics.HCENTER | Graphics.VCENTER);
        }
    }

    /**
     * Walker's update runs first, so the state checks below see the state it leaves. State 2
     * triggers respawn and ends the update; only state 0 reads keys.
     */
    @Override
    public final void update() {
        super.update();
        if (this.state == 2) {
            this.respawn();
            return;
        }
        if (this.state == 0) {
            if (this.shielded) {
                ++this.shieldTimer;
                if (this.shieldTimer > 300) {
                    this.shielded = false;
                }
            }
            // Only one direction key is handled per update, checked in the order 15, 14, 12, 13.
            // The fire key is checked after movement, so a tank can move and shoot in the same
            // update.
            if (KeyInput.isPressed((short) 15)) {
                // direction is set before the checks, so the tank turns even when blocked, and
                // canMoveTo sees the new direction.
                this.direction = 15;
                // A full step needs two checks. This class's canMoveTo tests for enemy tanks at a
                // point 10 pixels past the stepped position, then Walker's direction-aware
                // canMoveTo tests the stepped centre.
                if (
                        canMoveTo(this.x + 10 + GameUtil.playerSteps[this.upgradeLevel], this.y) && canMoveTo(this.direction, this.x + GameUtil.playerSteps[this.upgradeLevel], this.y)) {
                    this.x += GameUtil.playerSteps[this.upgradeLevel];
                    // The camera follows only when 260 exceeds the screen width, cameraX is still
                    // below 260 minus that width, and the tank was already right of the screen's
                    // middle before the step. With a 176-pixel screen, cameraX keeps growing while
                    // it is under 84.
                    if (260 > GameEngine.screenWidth
                            && 260 - GameEngine.screenWidth > GameScreen.getInstance().cameraX && x - GameUtil.playerSteps[this.upgradeLevel] > GameEngine.screenWidth >> 1) {
                        GameScreen.getInstance().cameraX += GameUtil.playerSteps[this.upgradeLevel];
                    }
                } else if (canMoveTo(this.x + 1, this.y) && canMoveTo(this.direction, this.x + 1, this.y)) {
                    ++this.x;
                    if (260 > GameEngine.screenWidth
                            && 260 - GameEngine.screenWidth > GameScreen.getInstance().cameraX && x - 1 > GameEngine.screenWidth >> 1) {
                        ++GameScreen.getInstance().cameraX;
                    }
                } else {
                    // blocked: try to slide onto the nearest row of the 10-pixel grid
                    int alignedDownY = this.y + (10 - this.y % 10);
                    // Rounds to the nearer row. For y = 37, y % 10 is 7, so the down-facing check
                    // at y = 40 is tried and y becomes 40; y = 33 instead tries y = 30 facing up.
                    // Either slide returns early, which also skips the fire check for this update.
                    if (this.y % 10 > 4
                            && canMoveTo(this.x + 10 + GameUtil.playerSteps[this.upgradeLevel], alignedDownY)
                            && canMoveTo(13, this.x + GameUtil.playerSteps[this.upgradeLevel], alignedDownY)
                    ) {
                        this.y += 10 - this.y % 10;
                        return;
                    }
                    int alignedUpY = this.y - this.y % 10;
                    if (this.y % 10 <= 4
                            && canMoveTo(this.x + 10 + GameUtil.playerSteps[this.upgradeLevel], alignedUpY) && canMoveTo(12, this.x + GameUtil.playerSteps[this.upgradeLevel], alignedUpY)) {
                        this.y -= this.y % 10;
                        return;
                    }
                }
            } else if (KeyInput.isPressed((short) 14)) {
                // Left mirrors right, but it checks for tanks at the stepped centre itself rather
                // than 10 pixels beyond it.
                this.direction = 14;
                if (canMoveTo(this.x - GameUtil.playerSteps[this.upgradeLevel], this.y) && canMoveTo(this.direction, x - GameUtil.playerSteps[this.upgradeLevel], y)) {
                    this.x -= GameUtil.playerSteps[this.upgradeLevel];
                    // Scrolls left only when the tank's on-screen x is left of the middle and its
                    // map x before the step was past half the screen width. cameraX is clamped at
                    // 0.
                    if (260 > GameEngine.screenWidth
                            && x - GameScreen.getInstance().cameraX < GameEngine.screenWidth >> 1 && x + GameUtil.playerSteps[this.upgradeLevel] > GameEngine.screenWidth >> 1) {
                        GameScreen.getInstance().cameraX -= GameUtil.playerSteps[this.upgradeLevel];
                        if (GameScreen.getInstance().cameraX < 0) {
                            GameScreen.getInstance().cameraX = 0;
                        }
                    }
                } else if (canMoveTo(this.x - 1, this.y)
                        && canMoveTo(this.direction, this.x - 1, this.y)
                ) {
                    --this.x;
                    if (260 > GameEngine.screenWidth
                            && x - GameScreen.getInstance().cameraX < GameEngine.screenWidth >> 1 && x + 1 > GameEngine.screenWidth >> 1) {
                        --GameScreen.getInstance().cameraX;
                        if (GameScreen.getInstance().cameraX < 0) {
                            GameScreen.getInstance().cameraX = 0;
                        }
                    }
                } else {
                    // Same row snapping as for the right key, with the tank checks at x minus the
                    // step.
                    int alignedDownY = this.y + (10 - this.y % 10);
                    if (this.y % 10 > 4
                            && canMoveTo(this.x - GameUtil.playerSteps[this.upgradeLevel], alignedDownY)
                            && canMoveTo(13, this.x - GameUtil.playerSteps[this.upgradeLevel], alignedDownY)
                    ) {
                        this.y += 10 - this.y % 10;
                        return;
                    }
                    int alignedUpY = this.y - this.y % 10;
                    if (this.y % 10 <= 4
                            && canMoveTo(this.x - GameUtil.playerSteps[this.upgradeLevel], alignedUpY) && canMoveTo(12, this.x - GameUtil.playerSteps[this.upgradeLevel], alignedUpY)) {
                        this.y -= this.y % 10;
                        return;
                    }
                }
            } else if (KeyInput.isPressed((short) 12)) {
                // Up and down scroll cameraY instead. The full-step branches measure the visible
                // height as screenHeight minus the heights of the top and bottom bar images.
                this.direction = 12;
                if (canMoveTo(this.x, this.y - GameUtil.playerSteps[this.upgradeLevel])
                        && canMoveTo(this.direction, this.x, this.y - GameUtil.playerSteps[this.upgradeLevel])
                ) {
                    this.y -= GameUtil.playerSteps[this.upgradeLevel];
                    if (260 > GameEngine.screenHeight - Assets.barTopImage.getHeight() - Assets.barBottomImage.getHeight()
                            && y - GameScreen.getInstance().cameraY < GameEngine.screenHeight >> 1 && y + GameUtil.playerSteps[this.upgradeLevel] > GameEngine.screenHeight >> 1 - Assets.barBottomImage.getHeight()) {
                        GameScreen.getInstance().cameraY -= GameUtil.playerSteps[this.upgradeLevel];
                        if (GameScreen.getInstance().cameraY < 0) {
                            // The camera never scrolls above the top of the map.
                            GameScreen.getInstance().cameraY = 0;
                        }
                    }
                } else if (canMoveTo(this.x, this.y - 1)
                        && canMoveTo(this.direction, this.x, this.y - 1)
                ) {
                    --this.y;
                    if (260 > GameEngine.screenHeight - Assets.barBottomImage.getHeight()
                            && y - GameScreen.getInstance().cameraY < GameEngine.screenHeight >> 1 && y + 1 > GameEngine.screenHeight >> 1 - Assets.barBottomImage.getHeight()) {
                        --GameScreen.getInstance().cameraY;
                        if (GameScreen.getInstance().cameraY < 0) {
                            GameScreen.getInstance().cameraY = 0;
                        }
                    }
                } else {
                    // blocked: try to slide onto the nearest column of the 10-pixel grid
                    int alignedRightX = this.x + (10 - this.x % 10);
                    // Rounds to the nearer column: x = 56 slides right to 60 if facing 15 is
                    // allowed there, and x = 52 slides left to 50 with facing 14.
                    if (x % 10 > 4
                            && canMoveTo(alignedRightX, y - GameUtil.playerSteps[this.upgradeLevel])
                            && canMoveTo(15, alignedRightX, y - GameUtil.playerSteps[this.upgradeLevel]
                    )) {
                        this.x += 10 - x % 10;
                        return;
                    }
                    int alignedLeftX = this.x - this.x % 10;
                    if (this.x % 10 <= 4
                            && canMoveTo(alignedLeftX, this.y - GameUtil.playerSteps[this.upgradeLevel])
                            && canMoveTo(14, alignedLeftX, y - GameUtil.playerSteps[this.upgradeLevel])
                    ) {
                        this.x -= this.x % 10;
                        return;
                    }
                }
            } else if (KeyInput.isPressed((short) 13)) {
                // Moving down mirrors moving up, but cameraY grows, and it is capped at the bottom
                // instead of at 0.
                this.direction = 13;
                if (canMoveTo(this.x, this.y + GameUtil.playerSteps[this.upgradeLevel])
                        && canMoveTo(this.direction, x, this.y + GameUtil.playerSteps[this.upgradeLevel])
                ) {
                    this.y += GameUtil.playerSteps[this.upgradeLevel];
                    if (260 > GameEngine.screenHeight - Assets.barTopImage.getHeight() - Assets.barBottomImage.getHeight()
                            && y - GameScreen.getInstance().cameraY > GameEngine.screenHeight >> 1 && y + GameUtil.playerSteps[this.upgradeLevel] > GameEngine.screenHeight >> 1 - Assets.barTopImage.getHeight() - Assets.barBottomImage.getHeight()) {
                        GameScreen.getInstance().cameraY += GameUtil.playerSteps[this.upgradeLevel];
                        // cameraY is capped at 260 minus the visible height. A 208-pixel screen
                        // with two 20-pixel bars leaves 168 visible, so cameraY stops at 92.
                        if (GameScreen.getInstance().cameraY >= 260 - (GameEngine.screenHeight - Assets.barTopImage.getHeight() - Assets.barBottomImage.getHeight())) {
                            GameScreen.getInstance().cameraY = (short) (260 - (GameEngine.screenHeight - Assets.barTopImage.getHeight() - Assets.barBottomImage.getHeight()));
                        }
                    }
                } else if (canMoveTo(this.x, this.y + 1)
                        && canMoveTo(this.direction, this.x, this.y + 1)
                ) {
                    ++this.y;
                    if (260 > GameEngine.screenHeight
                            && 260 - GameEngine.screenHeight > GameScreen.getInstance().cameraY && y - 1 > GameEngine.screenHeight >> 1 - Assets.barTopImage.getHeight()) {
                        ++GameScreen.getInstance().cameraY;
                        if (GameScreen.getInstance().cameraY >= 260 - (GameEngine.screenHeight - Assets.barTopImage.getHeight() - Assets.barBottomImage.getHeight())) {
                            GameScreen.getInstance().cameraY = (short) (260 - (GameEngine.screenHeight - Assets.barTopImage.getHeight() - Assets.barBottomImage.getHeight()));
                        }
                    }
                } else {
                    // Same column snapping as for the up key, with the checks below the tank.
                    int alignedRightX = this.x + (10 - this.x % 10);
                    if (this.x % 10 > 4
                            && canMoveTo(alignedRightX, y + GameUtil.playerSteps[this.upgradeLevel])
                            && canMoveTo(15, alignedRightX, y + GameUtil.playerSteps[this.upgradeLevel])
                    ) {
                        this.x += 10 - x % 10;
                        return;
                    }
                    int alignedLeftX = this.x - this.x % 10;
                    if (this.x % 10 <= 4
                            && canMoveTo(alignedLeftX, y + GameUtil.playerSteps[this.upgradeLevel])
                            && canMoveTo(14, alignedLeftX, y + GameUtil.playerSteps[this.upgradeLevel])
                    ) {
                        this.x -= this.x % 10;
                        return;
                    }
                }
            }
            // reloading allows only one shot at a time; it is set here and nothing in this class
            // clears it. Releasing key 18 makes a held key fire only once.
            if (
                    !this.reloading
                            && KeyInput.isPressed((short) 18)
            ) {
                KeyInput.release((short) 18);
                // Sound 1 plays only when SoundManager's enabled flag is set; the shot is fired
                // either way.
                if (SoundManager.instance.enabled) {
                    SoundManager.instance.playSound(1);
                }
                this.reloading = true;
                this.turning = true;
                // turnCount is 4, 2 or 0 for upgradeLevel 0, 1 or 2. Any other value leaves it
                // unchanged.
                if (this.upgradeLevel == 0) {
                    this.turnCount = 4;
                } else if (this.upgradeLevel == 1) {
                    this.turnCount = 2;
                } else if (this.upgradeLevel == 2) {
                    this.turnCount = 0;
                }
                this.reloadTimer = 0;
                Bullet bullet = new Bullet();
                // The bullet copies the tank's current facing, so a tank that has just turned
                // fires in its new direction even if it could not move.
                bullet.direction = this.direction;
                bullet.bulletTypeIndex = 0;
                // The bullet starts at the tank's centre, with range and power taken from
                // upgradeLevel.
                bullet.distance = GameUtil.unitRanges[this.upgradeLevel];
                bullet.powerIndex = this.upgradeLevel;
                bullet.y = this.y;
                bullet.x = this.x;
                Walker.addBullet(bullet);
            }
        }
    }

    // Picks up the power-up when the tank at (tankX, tankY) overlaps it and applies its effect.
    private void collectItem(int tankX, int tankY) {
        // The pick-up test uses 20 by 20 boxes centred on the tank and on the item. It applies
        // only while the item's lifeTimer is above zero, the same condition Blinker uses to draw
        // it.
        if (GameScreen.getInstance().powerUp.lifeTimer > 0
                && GameUtil.rectsOverlap(tankX - 10, tankY - 10, 20, 20, GameScreen.getInstance().powerUp.posX - 10,
                GameScreen.getInstance().powerUp.posY - 10, 20, 20)
        ) {
            // Frame 4 skips the common pick-up sound because that branch plays sound 2 instead.
            if (SoundManager.instance.enabled
                    && GameScreen.getInstance().powerUp.frame != 4) {
                SoundManager.instance.playSound(3);
            }

            // frame selects the effect. A frame outside 0 to 5 is still consumed below, with no
            // effect.
            if (GameScreen.getInstance().powerUp.frame == 0) {

                System.out.println("AN DUOC ITEMS =======ITEMS_SHOVEL==");
                GameScreen.getInstance().setFortified(true);

            } else if (GameScreen.getInstance().powerUp.frame == 1) {

                System.out.println("AN DUOC ITEMS =======ITEMS_HAT==");
                // Restarting shieldTimer at 0 rather than 250 makes this shield last 301 updates
                // before update switches it off, against 51 for the spawn shield.
                this.shielded = true;
                this.shieldTimer = 0;
            } else if (GameScreen.getInstance().powerUp.frame == 2) {

                System.out.println("AN DUOC ITEMS =======ITEMS_TANK==");
                // Adds one life to the static GameScreen.lives count that respawn later spends.
                ++GameScreen.lives;
            } else if (GameScreen.getInstance().powerUp.frame == 3) {

                System.out.println("AN DUOC ITEMS =======ITEMS_STAR==");

                // This upgrades GameScreen's player rather than this object. It caps upgradeLevel
                // at 2, the highest value the turnCount choice below handles.
                if (GameScreen.getInstance().player.upgradeLevel < 2) {
                    GameScreen.getInstance().player.upgradeLevel++;
                }
            } else if (GameScreen.getInstance().powerUp.frame == 4) {

                System.out.println("AN DUOC ITEMS =======ITEMS_GRENADE==");
                // Each enemy tank in state 0 is put into state 1; tanks in other states and null
                // slots are left alone. tanksSize is read once, before the loop.
                int i = 0;
                int tanksSize = GameScreen.getInstance().tanks.size();
                while (i < tanksSize) {
                    if (GameScreen.getInstance().tanks.elementAt(i) != null){
                        if (GameScreen.getInstance().tanks.elementAt(i).state == 0) {
                            GameScreen.getInstance().tanks.elementAt(i).state = 1;
                        }
                    }
                    ++i;
                }
                if (SoundManager.instance.enabled) {
                    SoundManager.instance.playSound(2);
                }
            } else if (GameScreen.getInstance().powerUp.frame == 5) {

                System.out.println("AN DUOC ITEMS =======ITEMS_CLOCK==");
                // Each tank with a positive appearTimer has it set to 0.
                int i = 0;
                int tanksSize = GameScreen.getInstance().tanks.size();
                while (i < tanksSize) {
                    if (GameScreen.getInstance().tanks.elementAt(i) != null){
                        if (GameScreen.getInstance().tanks.elementAt(i).appearTimer > 0) {
                            GameScreen.getInstance().tanks.elementAt(i).appearTimer = 0;
                        }
                    }
                    ++i;
                }
                // enemiesStopped is set and stopTimer restarts at 0 on each pick-up, even if
                // enemies were already stopped.
                GameScreen.getInstance().enemiesStopped = true;
                GameScreen.getInstance().stopTimer = 0;
            }
            // Whatever the frame, setting lifeTimer to 0 consumes the item. It stops being drawn,
            // and the overlap test above fails until lifeTimer is given a new value; itemState
            // also becomes 2.
            GameScreen.getInstance().powerUp.lifeTimer = 0;
            System.out.println("&&&&&&xuat hien item lai&&&&&&&&&&");
            GameScreen.itemState = 2;

        }
    }

    // Also collects the power-up at the current position; false when a live tank is in the way.
    private boolean canMoveTo(int targetX, int targetY) {

        this.collectItem(this.x, this.y);

        // tanks.size() is read on every pass, and the first tank that blocks ends the scan with
        // false.
        for (int i = 0; i < GameScreen.getInstance().tanks.size(); i++) {
            if (GameScreen.getInstance().tanks.elementAt(i) != null) {
                // A tank blocks the target only while its hit points are above zero, its state is
                // below 2 and it is within GameUtil.isWithinRadius of the target. Null slots are
                // skipped.
                if (GameScreen.getInstance().tanks.elementAt(i).hitPoints <= 0
                        || GameScreen.getInstance().tanks.elementAt(i).state >= 2
                        || !GameUtil.isWithinRadius(targetX, targetY,
                        (GameScreen.getInstance().tanks.elementAt(i).x), (GameScreen.getInstance().tanks.elementAt(i).y))) continue;
                return false;
            }
        }
        // True means only that no enemy tank is in the way; callers pair it with Walker's
        // three-argument canMoveTo.
        return true;
    }

    private void respawn() {
        // Every respawn costs a life and resets upgradeLevel to 0 and the shield timer to 250.
        this.state = 0;
        --GameScreen.lives;
        this.upgradeLevel = 0;
        this.shielded = true;
        this.shieldTimer = 0xfa;
        // Once lives reach 0 or below, GameScreen's phase becomes 3, and the tank keeps its old
        // position, facing and hit points.
        if (GameScreen.lives <= 0) {
            GameScreen.getInstance().phase = 3;
            return;
        }
        // Otherwise the tank returns to startX and startY facing up with 1 hit point.
        // GameScreen.updateCamera is called only after x and y are reset.
        this.x = this.startX;
        this.y = this.startY;
        this.direction = 12;
        this.hitPoints = 1;
        GameScreen.getInstance().updateCamera();
    }

}
