/*
 * Moves a bullet across a 260-pixel square field made of 10-pixel map cells, and draws it. Each
 * update() call advances the bullet in sub-steps and calls canFlyTo after every one. canFlyTo
 * reads and changes GameScreen's shared mapGrid, bullets list, tanks and player. The state field
 * runs 0 (flying), 1 (exploding) and 2 (finished): canFlyTo sets 1 or 2 when something stops the
 * bullet, and update then plays the explosion frames.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class Bullet {
	public short x, y, frameTick = 0;

	public byte state, distance, direction, frame = 0, powerIndex, bulletTypeIndex, shooterId;

	/**
	 * Pixels per sub-step. update makes distance / step sub-steps per call, so with step 5 a
	 * distance of 10 gives two 5-pixel moves and a distance under 5 gives none.
	 */
	public int step = 5;

	public Bullet() {
		x = 0;
		y = 0;
		state = 0;
		distance = 0;
		bulletTypeIndex = 0;
	}
	
    // direction codes: 12 up, 13 down, 14 left, 15 right
    public final void paint( Graphics g) {
        // A bullet in state 2 is not drawn.
        if(state == 0) {
        	if (direction == 15) g.drawRegion( Assets.bulletImage, 0, 0, Assets.bulletImage.getWidth(), Assets.bulletImage.getHeight(), Sprite.TRANS_ROT90, x, y, Graphics.VCENTER | Graphics.HCENTER);
                else if (direction == 14) g.drawRegion( Assets.bulletImage, 0, 0, Assets.bulletImage.getWidth(), Assets.bulletImage.getHeight(), Sprite.TRANS_ROT270, x, y, Graphics.VCENTER | Graphics.HCENTER);
                else if (direction == 12) g.drawRegion( Assets.bulletImage, 0, 0, Assets.bulletImage.getWidth(), Assets.bulletImage.getHeight(), Sprite.TRANS_NONE, x, y, Graphics.VCENTER | Graphics.HCENTER);
                else if (direction == 13) g.drawRegion( Assets.bulletImage, 0, 0, Assets.bulletImage.getWidth(), Assets.bulletImage.getHeight(), Sprite.TRANS_ROT180, x, y, Graphics.VCENTER | Graphics.HCENTER);
	} else if (state == 1) g.drawImage( Assets.explosionImages[frame], x, y, Graphics.VCENTER | Graphics.HCENTER);
        }

	
	/**
	 * Decides whether the bullet may stay at (x, y) after a sub-step, and on false has already set
	 * state: 1 to explode at the edge or on a wall, 2 to vanish on meeting another bullet or a
	 * target. update always passes the bullet's own coordinates.
	 */
	private boolean canFlyTo(int x, int y) {
		Bullet pb;
		int x1 = 0, y1 = 0;
		int x2 = 0, y2 = 0;
		int x3 = 0, y3 = 0;
		// The centre must stay one image size inside the field. Passing this keeps x and y between
		// the image size and 259, so every cell index computed below stays in 0..25.
		if (x - Assets.bulletImage.getWidth() < 0 || x + Assets.bulletImage.getWidth() >= 260 || y - Assets.bulletImage.getHeight() < 0 || y + Assets.bulletImage.getHeight() >= 260) {
			state = 1;
			return false;
		}
		for (int i = 0; i < GameScreen.getInstance().bullets.size(); i++) {
			pb = GameScreen.getInstance().bullets.elementAt(i);
			// A bullet at exactly the same point is skipped, which includes this bullet itself.
			// Two flying bullets whose 12-pixel boxes overlap cancel each other without exploding.
			if (pb.x != x || pb.y != y) {
				if (pb.state == 0 && GameUtil.collidesCentered(x, y, 12, 12, pb.x, pb.y, 12, 12)) {
					state = 2;
					GameScreen.getInstance().bullets.elementAt(i).state = 2;
					return false;
				}
			} 
		} 
		// Three cells are sampled across the bullet's width. For horizontal flight that is one
		// column, with rows at the centre and a third of the image height above and below;
		// vertical flight swaps rows and columns. Example: x 125, y 47 moving right reads column
		// 12, row 4, plus the rows of y ± height/3.
		if (direction == 15) {
		    x1 = x / 10;
		    x2 = x1;
		    x3 = x1;
		    y1 = y / 10;
		    y2 = (y - Assets.bulletImage.getHeight() / 3) / 10;
		    y3 = (y + Assets.bulletImage.getHeight() / 3) / 10;
		} else if (direction == 14) {
		    x1 = x / 10;
			x2 = x1;
			x3 = x1;
			y1 = y / 10;
			y2 = (y - Assets.bulletImage.getHeight() / 3) / 10;
			y3 = (y + Assets.bulletImage.getHeight() / 3) / 10;
		} else if (direction == 12 || direction == 13) {
		    y1 = y / 10;
			y2 = y1;
			y3 = y1;
			x1 = x / 10;
			x2 = (x - Assets.bulletImage.getWidth() / 3) / 10;
			x3 = (x + Assets.bulletImage.getWidth() / 3) / 10;
		}
		byte a = GameScreen.mapGrid[y1][x1];
		byte b = GameScreen.mapGrid[y2][x2];
		byte c = GameScreen.mapGrid[y3][x3];
		boolean bool = false;
		// Cell value 7 ends the game: GameScreen enters phase 3 and sound 2 plays.
		if (a == 7 || b == 7 || c == 7) {
			state = 1;
			GameScreen.getInstance().phase = 3;
			System.out.println("Game OVer ====================");
			if (SoundManager.instance.enabled) SoundManager.instance.playSound(2);
			return false;
		}
		// With powerIndex 2, cell values 2 and 3 are both cleared to 1; otherwise 2 is cleared and
		// 3 only stops the bullet. bool ends true only when none of the three cells blocks.
		if (powerIndex == 2) {
		    if (a == 3 || a == 2) {
				GameScreen.mapGrid[y1][x1] = 1;
				state = 1;
				bool = false;
			} else bool = true;
			if (b == 3 || b == 2) {
				GameScreen.mapGrid[y2][x2] = 1;
				state = 1;
				bool = false;
			}
			if (c == 3 || c == 2) {
				GameScreen.mapGrid[y3][x3] = 1;
				state = 1;
				bool = false;
			}
		} else {
			if (a == 2) {
				GameScreen.mapGrid[y1][x1] = 1;
				state = 1;
				bool = false;
			} else if (a == 3) {
				state = 1;
				bool = false;
			} else {
				bool = true;
			}
			if (b == 2) {
				GameScreen.mapGrid[y2][x2] = 1;
				state = 1;
				bool = false;
			} else if (b == 3) {
				state = 1;
				bool = false;
			}
			if (c == 2) {
				GameScreen.mapGrid[y3][x3] = 1;
				state = 1;
				bool = false;
			} else if (c == 3) {
				state = 1;
				bool = false;
			}
		} 
		if (!bool) return bool;
		// Type 0 bullets hit the first monster that has appeared, is alive and overlaps, taking
		// powerIndex + 1 hit points; type 1 bullets test the player instead.
		if (bulletTypeIndex == 0) {
			Monster monster;
		    for (int i = 0; i < GameScreen.getInstance().tanks.size(); i++) {
				if (GameScreen.getInstance().tanks.elementAt(i) == null) continue;
				monster = GameScreen.getInstance().tanks.elementAt(i);
				if (monster.appearTimer <= 0 && monster.hitPoints > 0 && monster.image != null && GameUtil.collidesCentered(x, y, 12, 12, monster.x, monster.y, monster.image.getWidth(), monster.image.getHeight())) {
					GameScreen.getInstance().tanks.elementAt(i).hitPoints -= powerIndex + 1;
					if (GameScreen.getInstance().tanks.elementAt(i).hitPoints <= 0) {
						if (GameScreen.getInstance().tanks.elementAt(i).hitPoints <= 0 && SoundManager.instance.enabled) SoundManager.instance.playSound(2);
					}
					state = 2;
					bool = false;
					break;
				}
	    	}
		} else if (bulletTypeIndex == 1) {
			Walker player = GameScreen.getInstance().player;
			// The player's box uses the size of tankImages at this bullet's powerIndex. A shielded
			// player absorbs the bullet with no damage.
			if ( GameUtil.collidesCentered( x, y, 12, 12, player.x, player.y, Assets.tankImages[powerIndex].getWidth(), Assets.tankImages[powerIndex].getHeight())) {
				if (GameScreen.getInstance().player.shielded) {
					state = 2;
					return false;
				}
				GameScreen.getInstance().player.hitPoints--;
				state = 2;
				if (SoundManager.instance.enabled) SoundManager.instance.playSound(2);
				return false;
			}
		}
		return bool;
	}
	
	/**
	 * Sub-steps stop as soon as canFlyTo returns false or the state leaves 0.
	 */
	public final void update() {
		if (state == 0) {
			if (direction == 15) {
				for (int i = 0; i < distance / step && state == 0; i++) {
					x = (short) (x + step);
					if (!canFlyTo(x, y)) {
						break;
					}
				}
			} else if (direction == 14) {
				for (int i = 0; i < distance / step && state == 0; i++) {
					x = (short) (x - step);
					if (!canFlyTo(x, y)) {
						break;
					}
				}
			} else if (direction == 12) {
				for (int i = 0; i < distance / step && state == 0; i++) {
					y = (short) (y - step);
					if (!canFlyTo(x, y)) {
						break;
					}
				}
			} else if (direction == 13) {
				for (int i = 0; i < distance / step && state == 0; i++) {
					y = (short) (y + step);
					if (!canFlyTo(x, y)) {
						break;
					}
				}
			} 
		} else if (state == 1) {
			// The frame advances every second call and jumps from 2 to 5. Frames 0, 1, 5, 6, 7, 8
			// and 9 therefore show for two calls each, and reaching 10 sets state 2.
			frameTick++;
			if (frameTick >= 2) {
				frameTick = 0;
				frame++;
				if (frame == 2) {
					frame = (byte) 5;
				}
				if (frame >= 10) {
					frame = 0;
					state = 2;
				}
			}
		}
	}

}
