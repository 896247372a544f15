/*
 * Drives one enemy tank. In state 0 it moves each update and fires. In state 2 it drops any
 * carried power-up and tries to come back as a new enemy at a free spawn point. Movement takes a
 * full step of GameUtil.unitSteps[typeIndex] in the current direction, falls back to a one-pixel
 * step, and when both are blocked collectDirections fills the shared directions vector for
 * moveRandomly to pick from. Every position test goes through isFree, which checks the other
 * active tanks in GameScreen's list and the player, paired with the inherited canMoveTo.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.Image;

public final class Monster extends Walker
{
	/**
	 * Holds the open headings as decimal strings ("15", "14", "12", "13"); collectDirections
	 * refills it and moveRandomly parses the chosen entry back into a byte.
	 */
	public Vector directions = new Vector();	
	public Image image;	
	
	public byte spawnPoint;
	/**
	 * Set by spawn to spawnCount + 1; isFree skips tanks with the same value so a tank never
	 * blocks itself, and each bullet carries it as shooterId.
	 */
	public byte spawnIndex;
	/**
	 * While true, a circle is drawn over the tank. When the tank reaches state 2 it makes
	 * GameScreen spawn a power-up.
	 */
	public boolean hasItem;
	
	/**
	 * Counts collectDirections calls that found no open heading; the 21st such call resets it and
	 * runs alignToGrid.
	 */
	public byte stuckCount;
	
	
	public Monster()
	{
		hasItem = false;
		state = 0;
		kind = 0;
		directions = new Vector();
	}

	
	/**
	 * The image is drawn facing -y (12) untransformed; 15, 14 and 13 use the Sprite rotations 90,
	 * 270 and 180, centred on x, y.
	 */
	public final void paint(Graphics g)
	{
		// Only states 0 and 1 draw anything; any other state leaves the tank invisible.
		if (state == 1)
		{
			super.paint(g);
		}
		else if (state == 0)
		{
			if (appearTimer > 0)
			{
				// While appearTimer is above 0, only the appear effect shows, alternating two
				// frames on odd and even appearTimer.
				g.drawImage(Assets.autoEffImages[appearTimer % 2], x, y, Graphics.HCENTER | Graphics.VCENTER);
			}
			else
			{
				// image is a field, so a typeIndex outside 0 to 2 reuses whatever image the
				// previous frame picked.
				if (typeIndex == 0)
				{
					image = Assets.autoTank0Image;
				}
				else if (typeIndex == 1)
				{
					if (hitPoints > 0)
					{
						// Type 1 picks its frame from hitPoints, so hitPoints 3 shows index 2;
						// hitPoints 0 falls back to index 0.
						image = Assets.autoTankImages[hitPoints - 1];
					}
					else
					{
						image = Assets.autoTankImages[0];
					}
				}
				else if (typeIndex == 2)
				{
					image = Assets.autoTank2Image;
				}
				// Returning here also skips the item circle below.
				if (image == null)
				{
					return;
				}
				// A direction other than these four draws no tank body, though the item circle
				// below is still drawn.
				if (direction == 15)
					g.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), Sprite.TRANS_ROT90, x, y, Graphics.HCENTER | Graphics.VCENTER);
				else if (direction == 14)
					g.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), Sprite.TRANS_ROT270, x, y, Graphics.HCENTER | Graphics.VCENTER);
				else if (direction == 12)
					g.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), Sprite.TRANS_NONE, x, y, Graphics.HCENTER | Graphics.VCENTER);
				else if (direction == 13)
					g.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), Sprite.TRANS_ROT180, x, y, Graphics.HCENTER | Graphics.VCENTER);
			}
			if (hasItem)
			{
				g.drawImage(Assets.circleImage, x, y, Graphics.HCENTER | Graphics.VCENTER);
			}
		}
	}

	
	/**
	 * Returns false if (x, y) lies within GameUtil.isWithinRadius of any other tank in state 0 or
	 * of the player; null entries and tanks in other states are ignored. The parameters shadow the
	 * fields, so the caller decides which point is tested.
	 */
	public final boolean isFree(int x, int y)
	{
		for (int i = 0; i < GameScreen.getInstance().tanks.size(); i++)
		{
			if (GameScreen.getInstance().tanks.elementAt(i) != null)
			{
				Monster t = GameScreen.getInstance().tanks.elementAt(i);
				if (t.state == 0 && spawnIndex != t.spawnIndex
						&& GameUtil.isWithinRadius(x, y, t.x, t.y))
				{
					return false;
				}
			}
		}
		// The player is checked for every caller, so a spawn point next to the player is rejected
		// as well.
		if (GameUtil.isWithinRadius(x, y, GameScreen.getInstance().player.x, GameScreen.getInstance().player.y))
		{
			return false;
		}
		return true;
	}

	
	/**
	 * Tests only the full step in each direction, in the order 15, 14, 12, 13, and returns how
	 * many passed. A direction open only by one pixel is not listed.
	 */
	private int collectDirections()
	{
		directions.removeAllElements();

		if (isFree(x + GameUtil.unitSteps[typeIndex], y)
				&& canMoveTo(15, x
						+ GameUtil.unitSteps[typeIndex], y))
		{
			directions.addElement(String.valueOf(15));

		}
		if (isFree(x - GameUtil.unitSteps[typeIndex], y)
				&& canMoveTo(14, x
						- GameUtil.unitSteps[typeIndex], y))
		{
			directions.addElement(String.valueOf(14));
		}
		if (isFree(x, y - GameUtil.unitSteps[ (typeIndex)])
				&& canMoveTo(12, x,
						y - GameUtil.unitSteps[typeIndex]))
		{
			directions.addElement(String.valueOf(12));		
		}
		if (isFree(x, y + GameUtil.unitSteps[typeIndex])
				&& canMoveTo(13, x,
						y + GameUtil.unitSteps[typeIndex]))
		{
			directions.addElement(String.valueOf(13));		
		}		
		// With no open heading the tank stays put this update; repeated failures eventually force
		// a snap to the grid.
		if (directions.size() == 0)
		{
			stuckCount++;
			
			if (stuckCount > 20)
			{
				stuckCount = 0;
				alignToGrid();
				System.out.println(spawnIndex + ": Sau 20 lan khong chon huong duoc ++++++++++++++++++++");
			}
		}
		return directions.size();
	}

	
	// Snaps the position to a multiple of 10 along the axis of travel, if that spot is free
	private void alignToGrid()
	{
		// Worked example for direction 15 with x = 23: the first pass uses diff 7 and tries 30
		// then 16; the second uses diff 3 and tries 26 then 20. On x = 20 the first pass tries 30
		// and 10, and the second uses diff 0.
		int diff, xLower, xUpper, yLower, yUpper;

		if (direction == 15
				|| direction == 14)
		{
			diff = 10 - x % 10;

			xLower = x + diff;
			xUpper = x - diff;

			if (isFree(xLower, y)
					&& canMoveTo(direction, xLower, y))
			{
				x += diff;
				return;
			}
			else if (isFree(xUpper, y)
					&& canMoveTo(direction, xUpper, y))
			{
				x -= diff;
				return;
			}

			diff = x % 10;
			xLower = x + diff;
			xUpper = x - diff;
			if (isFree(xLower, y)
					&& canMoveTo(direction, xLower, y))
			{
				x += diff;
				return;
			}
			else if (isFree(xUpper, y)
					&& canMoveTo(direction, xUpper, y))
			{
				x -= diff;
				return;
			}
			
			if (isFree(xLower, y)
					&& canMoveTo(direction, xLower, y))
			{
				x += diff;
				return;
			}			
			
		}
		else if (direction == 13
				|| direction == 12)
		{
			// Same search on y: with y = 47 the first pass tries 50 then 44, and the second tries
			// 54 then 40.
			diff = 10 - y % 10;

			yLower = y + diff;
			yUpper = y - diff;

			if (isFree(x, yLower)
					&& canMoveTo(direction, x, yLower))
			{
				y += diff;
				return;
			}
			else if (isFree(x, yUpper)
					&& canMoveTo(direction, x, yUpper))
			{
				y -= diff;
				return;
			}

			diff = y % 10;

			yLower = y + diff;
			yUpper = y - diff;

			if (isFree(x, yLower)
					&& canMoveTo(direction, x, yLower))
			{
				y += diff;
				return;
			}
			else if (isFree(x, yUpper)
					&& canMoveTo(direction, x, yUpper))
			{
				y -= diff;
				return;
			}
		}
	}

	
	/**
	 * Callers invoke this only after collectDirections returned a positive count, because
	 * Random.nextInt(0) throws IllegalArgumentException. The step is not re-tested, since
	 * collectDirections already checked that exact step from the same position.
	 */
	private void moveRandomly()
	{
		if (directions == null)
		{
			return;
		}
		int index = GameScreen.random.nextInt(directions.size());
		direction = (byte) Integer.parseInt((String) directions
				.elementAt(index));

		if (direction == 15)
		{
			x += GameUtil.unitSteps[(typeIndex)];
		}
		else if (direction == 14)
		{
			x -= GameUtil.unitSteps[(typeIndex)];
		}
		else if (direction == 12)
		{
			y -= GameUtil.unitSteps[(typeIndex)];
		}
		else if (direction == 13)
		{
			y += GameUtil.unitSteps[(typeIndex)];
		}
	}

	
	private void spawn()
	{
		// While the list has fewer than 5 tanks, GameScreen adds another one and this monster is
		// left in state 2, so it retries on the next update.
		if (GameScreen.getInstance().tanks.size() < 5)
		{
			GameScreen.getInstance().spawnTank();
		}
		else
		{
			if (GameScreen.getInstance().spawnCount < 20)
			{
				
				int count = 0;
				for (int i = 0; i < GameScreen.getInstance().tanks.size(); i++)
				{
					Monster t = GameScreen.getInstance().tanks.elementAt(i);
					if (t.state == 0)
					{
						count++;
					}
				}
				
				// At most 5 active tanks at once; this one stays in state 2 and retries each
				// update.
				if (count >= 5)
				{
					return;
				}				
				
				boolean isOkPoint = true; // Vi tri xuat hien hop le
				int index = 0;
				// Takes the first free point among spawnPoints 0 to 2. If none is free, it returns
				// with x, y and spawnIndex already overwritten and retries on a later update.
				while (isOkPoint && index < 3)
				{
					x = GameScreen.spawnPoints[index][0];
					y =  GameScreen.spawnPoints[index][1];	
					spawnIndex = (byte)(GameScreen.getInstance().spawnCount + 1);					
					if (isFree(x, y) == true)
					{
						isOkPoint = false;
					}					
					index++;
				}
				
				if (isOkPoint)
					return;
				
				
				state = 0;
				GameScreen.getInstance().spawnCount++;
				System.out.println("iLenghtAuto:" + GameScreen.getInstance().spawnCount);
							
				// The row for the current level gives counts of type 0, type 1 and type 2 enemies
				// in spawn order. With a row of {4, 3, 2}, spawns 1 to 4 are type 0, 5 to 7 type
				// 1, and 8 to 9 type 2.
				byte numEnemy = GameUtil.patternTable[GameScreen.level - 1][0];
				byte numSpreadE = GameUtil.patternTable[GameScreen.level - 1][1];
				
				byte numEnemyLevel2 = GameUtil.patternTable[GameScreen.level - 1][2];
				
				byte type = 0;
				if (0 != numEnemy && GameScreen.getInstance().spawnCount <= numEnemy)
				{
					typeIndex = 0;
					hitPoints = 1;
					
					// nextInt() can be negative, so a remainder of -1 counts as odd and selects
					// 15.
					type = (byte) (GameScreen.random.nextInt() % 2 == 0 ? 13: 15);
					
					
				}
				else if (0 != numSpreadE && GameScreen.getInstance().spawnCount <= numEnemy + numSpreadE)
				{
					typeIndex = 1;
					hitPoints = 3;
					
					// Negative values give remainders of -1 or -2, and both select 14.
					int rand = GameScreen.random.nextInt() % 3;					
					type = (byte) (rand == 0 ? 13: rand == 1 ? 15: 14);
				}
				else if (0 != numEnemyLevel2 && GameScreen.getInstance().spawnCount <= numEnemy + numSpreadE + numEnemyLevel2)
				{
					typeIndex = 2;
					hitPoints = 1;
					
					type = (byte) (GameScreen.random.nextInt() % 2 == 0 ? 13: 14);
					
				}
				
				direction = (byte)type;
				// The tank shows the appear effect for the next 5 active updates and cannot shoot
				// until this reaches 0.
				appearTimer = 5;				
				
				
				hasItem = false;	
																
				// An itemState of 2 hands the pending item to this newly spawned tank and clears
				// it to 0, so only one tank carries it.
				if (GameScreen.itemState == 2)
				{
					System.out.println("recreate co items xuat hien ");
					hasItem = true;
					GameScreen.itemState = 0;
				}
				
			}
			else
			{
				// Once 20 enemies have been spawned, this monster gets state 3, which neither
				// update nor paint acts on.
				state = 3;
			}
		}
	}
	
	public final void update()
	{
		super.update();
		if (state == 2)
		{
			// The item drops before the enemiesStopped check, so it still appears while spawning is
			// paused.
			if (hasItem)
			{
				GameScreen.getInstance().spawnPowerUp();
				GameScreen.itemState = 1;
				hasItem = false;
			}
			// While enemies are stopped, respawning waits, and the state 0 branch returns before
			// the appear timer, movement and firing.
			if (GameScreen.getInstance().enemiesStopped)
			{
				return;
			}
			spawn();
		}
		else
		{
			if (state == 0)
			{
				if (GameScreen.getInstance().enemiesStopped)
				{
					return;
				}
				
				if (appearTimer > 0)
				{
					appearTimer--;
				}
								
			
					// Each direction tries a full step, then a one-pixel step so the tank can
					// close a gap smaller than its speed, and only then picks a new heading at
					// random.
					if (direction == 15)
					{
						if (isFree(x + GameUtil.unitSteps[typeIndex], y)
								&& canMoveTo(direction, x
										+ GameUtil.unitSteps[(typeIndex)], y))
						{							
							x += GameUtil.unitSteps[(typeIndex)];
						}
						else if (isFree(x + 1, y)
								&& canMoveTo(direction, x + 1, y))
						{							
							x++;
						}
						else
						{
							// collectDirections may also have shifted the tank via alignToGrid
							// before this count comes back.
							int iLengthDir = collectDirections();
							if (iLengthDir > 0)
								moveRandomly();
						}
					}
					else if (direction == 14)
					{
						if (isFree(x - GameUtil.unitSteps[typeIndex], y)
								&& canMoveTo(direction, x
										- GameUtil.unitSteps[(typeIndex)], y))
						{							
							x -= GameUtil.unitSteps[(typeIndex)];
						}
						else if (isFree(x - 1, y)
								&& canMoveTo(direction, x - 1, y))
						{						
							x--;
						}
						else
						{
							int iLengthDir = collectDirections();
							if (iLengthDir > 0)
								moveRandomly();
						}
					}
					else if (direction == 12)
					{
						if (isFree(x, y - GameUtil.unitSteps[(typeIndex)])
								&& canMoveTo(direction, x,
										y - GameUtil.unitSteps[(typeIndex)]))
						{							
							y -= GameUtil.unitSteps[(typeIndex)];							
						}
						else if (isFree(x, y - 1)
								&& canMoveTo(direction, x, y - 1))												
						{
							y--;
							
						}
						else
						{
							
							int iLengthDir = collectDirections();
							if (iLengthDir > 0)
								moveRandomly();							
						}						
							
					}
					else if (direction == 13)
					{
						if (isFree(x, y + GameUtil.unitSteps[(typeIndex)])
								&& canMoveTo(direction, x,
										y + GameUtil.unitSteps[(typeIndex)]))
						{							
							y += GameUtil.unitSteps[(typeIndex)];
						}
						else if (isFree(x, y + 1)
								&& canMoveTo(direction, x, y + 1))
						{							
							y++;
						}
						else
						{
							int iLengthDir = collectDirections();
							if (iLengthDir > 0)
								moveRandomly();
						}						
					}					
							
				
				
				// The cooldown counts up past reloadTimes[upgradeLevel]. If the limit is 3,
				// reloadTimer reaches 4, reloading clears, and the block below fires in the same
				// update, so a shot comes every 4 updates.
				if (reloading)
				{
					reloadTimer++;

					if (reloadTimer > GameUtil.reloadTimes[upgradeLevel])
					{
						reloadTimer = 0;
						reloading = false;
					}
										
				}
								
				if (!reloading)// Khong phai trong trang thai khong cho di chuyen, tuc la co the ban
				{
					// The first shot waits for the appear effect to end. upgradeLevel 0, 1 and 2
					// set turnCount to 4, 2 and 0; any other level keeps the previous turnCount.
					if (appearTimer <= 0)
					{
						
						reloading = true;
						reloadTimer = 0;
						turning = true;
						if (upgradeLevel == 0)
						{
							turnCount = 4;
						}
						else if (upgradeLevel == 1)
						{
							turnCount = 2;
						}
						else if (upgradeLevel == 2)
						{
							turnCount = 0;
						}
						
						// The bullet starts at the tank's centre, heads in its current direction,
						// and carries spawnIndex and typeIndex as its shooter and power.
						Bullet b = new Bullet();
						b.direction = direction;
						b.bulletTypeIndex = 1;
						b.distance = 10;
						b.shooterId = spawnIndex;
						b.powerIndex = typeIndex;
						b.x = x;
						b.y = y;
						addBullet(b);																										
					}		
						
				}
				
			}
		}
				
	}
	
	
}
