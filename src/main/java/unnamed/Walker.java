/*
 * Holds a grid-moving actor's position, hit points and animation state, and checks moves against
 * GameScreen.mapGrid, whose 10-pixel cells span a 260-pixel square. While state is 0, update
 * advances a turn animation and starts the explosion once hitPoints drops to 0 or below. After 10
 * explosion frames it sets state 2, and for kind 0 credits GameScreen with a kill and coins.
 * addBullet puts a bullet into the shared list that Bullet.canFlyTo scans.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class Walker {
	
	public short x, y;
	public byte state, dirX, direction, kind, tick = 0, frameIndex = 0, hitPoints, turnCount = 0, typeIndex, counter, upgradeLevel;
	public short reloadTimer, appearTimer;
	public boolean turning, reloading;
	
	public Walker() {
		hitPoints = 1;
		appearTimer = 50;
		counter = 0;
		state = 0;
	}
	
	/**
	 * Clamps a cell index into 0..25, so a sample past the grid reads an edge cell.
	 */
	public static int clamp( int value) {
		if (value < 0) value = 0;
		else if (value >= 26) value = 25;
		return value;
	}
	
	// samples three map cells along the leading edge in the given direction
	public final boolean canMoveTo( int dir, int x, int y) {
		// The centre must stay 10 pixels inside the field. Cell values 2, 3, 4, 5 and 7 block.
		// Example: dir 15 at x 100, y 55 reads column 10 and rows 5, 4 and 6.
		if (x - 10 < 0
				|| x + 10 > 260
				|| y - 10 < 0
				|| y + 10 > 260) return false;
		int x1 = 0, y1 = 0, x2 = 0, y2 = 0, x3 = 0, y3 = 0;
		if (dir == 15) {
			x1 = x + 9;
			x2 = x1;
			x3 = x1;
			x1 /= 10;
			x2 /= 10;
			x3 /= 10;
			y1 = y / 10;
			y2 = y - 9;
			y3 = y + 9;
			y2 /= 10;
			y3 /= 10;
		} else if (dir == 14) {
			x1 = x - 10;
			x2 = x1;
			x3 = x1;
			x1 /= 10;
			x2 /= 10;
			x3 /= 10;
			y1 = y / 10;
			y2 = y - 9;
			y3 = y + 9;
			y2 /= 10;
			y3 /= 10;
		} else if (dir == 12) {
			y1 = y - 10;
			y2 = y1;
			y3 = y1;
			y1 /= 10;
			y2 /= 10;
			y3 /= 10;
			x1 = x / 10;
			x2 = x - 9;
			x3 = x + 9;
			x2 /= 10;
			x3 /= 10;
		} else if (dir == 13) {
			y1 = y + 9;
			y2 = y1;
			y3 = y1;
			y1 /= 10;
			y2 /= 10;
			y3 /= 10;
			x1 = x / 10;
			x2 = x - 9;
			x3 = x + 9;
			x2 /= 10;
			x3 /= 10;
		}
		y1 = clamp( y1);
		y2 = clamp( y2);
		y3 = clamp( y3);
		x1 = clamp( x1);
		x2 = clamp( x2);
		x3 = clamp( x3);
		byte a = GameScreen.mapGrid[y1][x1];
		byte b = GameScreen.mapGrid[y2][x2];
		byte c = GameScreen.mapGrid[y3][x3];
		return (a != 7
                && a != 2
                && a != 3
                && a != 4
                && a != 5
                && b != 7
                && b != 2
                && b != 3
                && b != 4
                && b != 5
                && c != 7
                && c != 2
                && c != 3
                && c != 4
                && c != 5);
	}
	
	public void paint(Graphics g) {
		if (state == 1)
			g.drawImage( Assets.explosionImages[frameIndex], x, y, Graphics.VCENTER | Graphics.HCENTER);
		}
	
	public void update() {
		if (state == 0) {
			// A turn lasts 10 steps of 2 calls each, 20 updates in all.
			if (turning) {
				tick++;
				if (tick >= 2) {
					tick = 0;
					turnCount++;
					if (turnCount >= 10) {
						turnCount = 0;
						turning = false;
					}
				}
			}
			// Hit points of 0 or less start the explosion. They start at 1, so one decrement is
			// enough.
			if (hitPoints <= 0) {
				state = 1;
				return;
			}
		} else if (state == 1) {
			tick++;
			if (tick >= 2) {
				tick = 0;
				frameIndex++;
				if (frameIndex >= 10) {
					frameIndex = 0;
					state = 2;
					// Only kind 0 counts toward killCount and pays GameUtil.killCoins for its
					// typeIndex.
					if (kind == 0) {
						GameScreen.getInstance().killCount++;
						System.out.println( new StringBuffer().append("======iCountAutoDie:").append( GameScreen.getInstance().killCount).toString());
						GameScreen.coins += GameUtil.killCoins[typeIndex];
					}
				}
			}
		}
	}
	
	public static void addBullet( Bullet b) {
		GameScreen.getInstance().bullets.addElement( b);
	}
	

}
