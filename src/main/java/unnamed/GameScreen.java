/*
 * Runs one level of a tile-based tank game on a 26 by 26 grid of 10-pixel cells, drawn into a 260
 * by 260 offscreen buffer. The constructor either starts fresh or restores a quick or slot save,
 * and load then builds a new level only when ready is still true. Each frame, update runs a phase
 * machine: play, level cleared, pass-level banner, the game-over screen and the win screen. It
 * also spawns tanks from the level's pattern row and moves the player, tanks and bullets. paint
 * composes the buffer, shifts it by the camera offset computed in updateCamera or updateView, and
 * overlays the HUD and the touch buttons that onEnter registers.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class GameScreen extends Scene {

	/**
	 * Phase codes as update uses them: 0 is play. 1 counts 150 ticks after 20 kills and then
	 * becomes 2. 2 shows the pass banner for 50 ticks and loads the next level, or becomes 4 from
	 * level 35. 3 only moves bullets and waits for replay or leave. 4 shows the win banner for 50
	 * ticks.
	 */
	public byte phase = 0;

	/**
	 * Three pixel (x, y) pairs filled by loadMap from cells holding 9; spawnTank picks one with
	 * spawnCount % 3.
	 */
	public static short[][] spawnPoints;
	public Image buffer;
	public static Graphics bufferGraphics;
	/**
	 * Cell codes read from the map file, indexed [row][col]: 8 marks the player start, 9 a spawn
	 * point, 2 to 5 are drawn by drawTerrain, 6 is drawn above units, and setFortified leaves 7
	 * alone.
	 */
	public static byte[][] mapGrid;
	public static byte level = 1;
	public static int coins;
	public static byte lives;
	public static byte upgradeLevel;
	public Player2 player;
	/**
	 * spawnTank stops adding tanks at five, and then clears spawning, which only resetState sets
	 * again.
	 */
	public Vector<Monster> tanks; // chua monster
	public byte shots;
	/**
	 * Frame counter; spawnTank runs when it passes 20, so once every 21 frames while spawning.
	 */
	public byte spawnTimer;
	/**
	 * Twenty kills end the level, and the HUD shows max(0, 20 - killCount) as the remaining count.
	 */
	public byte killCount;
	/**
	 * Also picks the tank type and spawn point, and is rolled back when the spawn cell is not
	 * free.
	 */
	public byte spawnCount; // dem so lan xuat hien tank
	public boolean spawning;
	private byte animTick = 0;
	/**
	 * Alternates 0 and 1 every third drawTerrain call, so cell code 4 switches between two tile
	 * images.
	 */
	private byte animFrame = 0;
	public static GameScreen instance;
	public static Random random;
	public Vector<Bullet> bullets; // dan
	/**
	 * 2 means no item, so spawnTank may mark a carrier and set 0. At 1, powerUp is drawn and
	 * ticked until its lifeTimer runs out, which returns the state to 2.
	 */
	public static byte itemState;
	public Blinker powerUp;
	public boolean fortified;
	/**
	 * Counts frames while fortified; after 300, update calls setFortified(false).
	 */
	public short fortifyTimer;
	public boolean enemiesStopped;
	public short stopTimer;
	/**
	 * Shared by phases 1 to 4 as their tick counter; its parity also picks the tank skin frame in
	 * the banners.
	 */
	public short stateTimer;
	/**
	 * Screen position of the buffer's top-left corner from updateCamera; the HUD is anchored to
	 * these values.
	 */
	public static short mapLeft, mapTop;
	// camera
	public short cameraX;
	/**
	 * Scroll offsets subtracted from mapLeft and mapTop when the buffer is drawn to the screen.
	 */
	public short cameraY;

	/**
	 * True means load must build a new level, and false means a restored save is already in place.
	 */
	public boolean ready = true;

	public GameScreen(int mode) {
		if (sound == null) {
			sound = new SoundManager();

		}
		if (SoundManager.instance == null) {
			SoundManager.instance = new SoundManager();
		}

		random = new Random();
		random.setSeed(System.currentTimeMillis());
		instance = this;

		if (mode == 6) {

			upgradeLevel = 0;
			level = 1;
			coins = 0;
			lives = 20;
			phase = 0;
		}

		// Mode 7 starts without loading a level, and mode 6 also resets progress. When a save
		// loads, ready stays false so load does not replace it with a fresh level. If the load
		// fails, ready goes back to true.
		ready = (mode == 7) ? false : true;

		// A quick resume wins over a chosen save slot. Both branches clear InGameMenu.ready, so a
		// later construction does not resume again.
		if (InGameMenu.ready) {
			resetState();
			Assets.loadImages();
			ready = false;
			InGameMenu.ready = false;
			new SaveStore();
			if (SaveStore.loadQuickGame()) {
				System.out.println("doc thong tin luu ok");
				createBuffer();
				return;
			}
			ready = true;
		}
		else if (LoadGameScreen.initialized) {
			resetState();
			Assets.loadImages();
			ready = false;
			InGameMenu.ready = false;
			new SaveStore();
			if (SaveStore.openGame(MainMenu.saveSlots.elementAt(LoadGameScreen.selectedIndex).level)) {
				System.out.println("doc thong tin load game ok");
				createBuffer();
				return;
			}
			ready = true;
		}

	}

	/**
	 * Sounds always stop and the layout is always recomputed. The player must already exist,
	 * because updateCamera reads its position.
	 */
	public final void load() {
		sound.stopAll();
		if (ready) {

			Assets.loadImages();
			createBuffer();
			loadLevel();
		}
		layout();
	}

	public static GameScreen getInstance() {
		if (instance == null) {
			// Mode 5 neither resets progress nor restores a save, so ready stays true and load
			// builds a level.
			instance = new GameScreen(5);
		}
		return instance;
	}

	// tao image !!!!!!!!!!!
	private void createBuffer() {
		try {
			buffer = Image.createImage(260, 260);
			bufferGraphics = buffer.getGraphics();
			bufferGraphics.setColor(0);
			bufferGraphics.fillRect(0, 0, 260, 260);

		} catch (Exception e) {
			System.out.println("Create image buffer fial :" + e.toString());

		}

	}

	// du lieu ban dau !!!!!!
	private void resetState() {
		spawnPoints = new short[3][2];
		fortified = false;
		fortifyTimer = 0;
		enemiesStopped = false;
		stopTimer = 0;
		shots = 0;
		spawning = true;
		spawnTimer = 0;
		spawnCount = 0;
		killCount = 0;
		stateTimer = 0;
		itemState = 2;
		if (player != null) {
			player = null;
		}
		player = new Player2();
		tanks = new Vector();
		bullets = new Vector();
		powerUp = new Blinker();
		mapGrid = new byte[26][26];
	}

	/**
	 * Order matters: reset, then fill the map and positions, then place the camera from the new
	 * player position.
	 */
	private void loadLevel() {
		resetState();
		loadMap(level);
		updateCamera();
		sound.playSound(4);

	}

	// tai map !!!!!!!
	private void loadMap(int mapIndex) {
		try {
			InputStream resource = getClass().getResourceAsStream("/map/map" + mapIndex + ".dat");

			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			int value;
			while ((value = resource.read()) != -1) {
				bytes.write(value);
			}

			byte[] data = bytes.toByteArray();
			int dataIndex = 0;
			int spawnIndex = 0;
			for (int row = 0; row < 26; row++) {
				for (int col = 0; col < 26; col++) {
					mapGrid[row][col] = data[dataIndex];
					if (mapGrid[row][col] == 8) {
						// A cell holding 8 at row 24, col 8 puts the player at (80, 240), stored
						// as the restart point as well.
						player.x = (short) (10 * col);
						player.y = (short) (10 * row);
						player.startX = player.x;
						player.startY = player.y;
					} else if (mapGrid[row][col] == 9) {
						spawnPoints[spawnIndex][0] = (short) (10 * col);
						spawnPoints[spawnIndex][1] = (short) (10 * row);
						spawnIndex++;
					}
					dataIndex++;
				}
			}

			bytes.close();
			resource.close();
		} catch (Exception e) {
			System.out.println("Load map fial " + e.toString());

		}
	}

	// dat dia hinh !!!!!!
	private void drawTerrain(Graphics g) {
		animTick++;
		if (animTick > 2) {
			animTick = 0;
			animFrame++;
			if (animFrame >= 2) {
				animFrame = 0;
			}
		}

		for (int row = 0; row < 26; row++) {
			for (int col = 0; col < 26; col++) {
				// The tile image is a vertical strip where code n starts at y = (n - 1) * 10, so
				// code 3 reads y 20. Code 4 alternates between y 30 and y 40.
				if (mapGrid[row][col] >= 2 && mapGrid[row][col] <= 5) {

					if (mapGrid[row][col] == 4) {
						g.drawRegion(Assets.tileImage, 0, 0 + (mapGrid[row][col] - 1 + animFrame) * 10,
								10, 10, Sprite.TRANS_NONE, 10 * col,
								row * 10, Graphics.TOP | Graphics.LEFT);

					} else {
						g.drawRegion(Assets.tileImage, 0, 0 + (mapGrid[row][col] - 1) * 10,
								10, 10, Sprite.TRANS_NONE, 10 * col,
								row * 10, Graphics.TOP | Graphics.LEFT);

					}

				}
			}
		}

		// Phase 3 draws a rising destroyed-base image in paint instead.
		if (phase != 3) {
			g.drawImage(Assets.baseImage, 120, 240, Graphics.TOP | Graphics.LEFT);

		}
	}

	// dat o 6 - lua
	private static void drawSpecialTiles(Graphics g) {
		for (int row = 0; row < 26; row++) {
			for (int col = 0; col < 26; col++) {
				if (mapGrid[row][col] == 6) {
					g.drawRegion(Assets.tileImage, 0, 0 + (mapGrid[row][col] - 1) * 10,
							10, 10, Sprite.TRANS_NONE, 10 * col,
							row * 10, Graphics.TOP | Graphics.LEFT);
				}
			}
		}
	}

	// thanh trang thai !!!!!!!!
	private void drawHud(Graphics g) {

		g.drawImage(Assets.barTopImage, mapLeft, mapTop, Graphics.LEFT | Graphics.BOTTOM);

		g.drawImage(Assets.scoreIcon, mapLeft + 3, mapTop - 7, Graphics.LEFT | Graphics.BOTTOM);

		TextRenderer.drawString(g, coins + "",
				mapLeft + Assets.scoreIcon.getWidth() + 7, mapTop - 13 - 9, 1, 0);

		g.drawImage(Assets.levelIcon, GameEngine.screenWidth >> 1, mapTop - 8, Graphics.LEFT | Graphics.BOTTOM);

		TextRenderer.drawString(g, level + "", GameEngine.screenWidth / 2 +
				Assets.levelIcon.getWidth() + 5, mapTop - 13 - 9, 1, 0);

		if (GameEngine.screenWidth > 260) {

			g.drawImage(Assets.playerIcon, mapLeft + 260
					- Assets.playerIcon.getWidth() - 25,
					mapTop - 7,
					Graphics.LEFT | Graphics.BOTTOM);

			TextRenderer.drawString(g, lives + "", mapLeft + 260 - 20,
					mapTop - 13 - 9, 1, 0);

		} else {

			g.drawImage(Assets.playerIcon, GameEngine.screenWidth - Assets.playerIcon.getWidth() - 25,
					mapTop - 7, Graphics.LEFT | Graphics.BOTTOM);

			TextRenderer.drawString(g, lives + "", GameEngine.screenWidth - 20,
					mapTop - 13 - 9, 1, 0);

		}

		if (GameEngine.screenHeight > 260 + Assets.barBottomImage.getHeight() + Assets.barBottomImage.getHeight()) {
			g.drawImage(Assets.barBottomImage, mapLeft, mapTop + 260, Graphics.TOP | Graphics.LEFT);

			g.drawImage(Assets.autoIcon, GameEngine.screenWidth >> 1, mapTop + 260 + 2, Graphics.TOP | Graphics.LEFT);

			TextRenderer.drawString(g, Math.max(0, 20 - killCount) + "", GameEngine.screenWidth / 2 + 5 + Assets.autoIcon.getWidth(),
					mapTop + 260 + 1, 1, 0);

		} else {

			g.drawImage(Assets.barBottomImage, mapLeft, GameEngine.screenHeight, Graphics.LEFT | Graphics.BOTTOM);

			g.drawImage(Assets.autoIcon, GameEngine.screenWidth >> 1, GameEngine.screenHeight - 7,
					Graphics.LEFT | Graphics.BOTTOM);

			TextRenderer.drawString(g, Math.max(0, 20 - killCount) + "", GameEngine.screenWidth / 2 + 5 + Assets.autoIcon.getWidth(),
					GameEngine.screenHeight - 22, 1, 0);

		}
	}

	/**
	 * Buffer layers go in order: background, terrain, player, tanks, bullets, overlay tiles,
	 * border, power-up and phase overlay. Then the buffer is blitted, and the HUD, pass banner and
	 * buttons are drawn in screen space.
	 */
	public final void paint(Graphics g) {

		g.setColor(0);
		g.fillRect(0, 0, GameEngine.screenWidth, GameEngine.screenHeight);
		bufferGraphics.drawImage(Assets.playScreenBg, 0, 0, Graphics.LEFT | Graphics.TOP);

		// ve dia hinh
		drawTerrain(bufferGraphics);

		player.paint(bufferGraphics);

		for (int i = 0; i < tanks.size(); i++) // ve xe
		{
			if (tanks.elementAt(i) != null) {
				tanks.elementAt(i).paint(bufferGraphics);

			}
		}

		for (int i = 0; i < bullets.size(); i++) { // ve dan
			bullets.elementAt(i).paint(bufferGraphics);
		}

		// 6 - lua
		drawSpecialTiles(bufferGraphics);

		bufferGraphics.setColor(0xFFFFFF);
		bufferGraphics.drawRect(0, 0, buffer.getWidth() - 1, buffer.getHeight() - 1);

		if (itemState == 1 && powerUp != null)
			powerUp.render(bufferGraphics);

		if (phase == 3) {
			if (stateTimer >= 40) {
				bufferGraphics.drawImage(Assets.winBgImage, 130, 140, Graphics.HCENTER | Graphics.VCENTER);

				bufferGraphics.drawImage(Assets.gameOverImage, 100, 140, Graphics.HCENTER | Graphics.VCENTER);

				bufferGraphics.drawImage(Assets.tankSkinImages[stateTimer % 2], 158, 140,
						Graphics.HCENTER | Graphics.VCENTER);

			} else {
				// For the first 40 ticks the base image rises 3 pixels a tick, so at stateTimer 10
				// it sits at y 210.
				bufferGraphics.drawImage(Assets.baseDieImage, 120,
						240 - stateTimer * 3,
						Graphics.TOP |
						Graphics.LEFT);

			}
		} else if (phase == 4) {
			bufferGraphics.drawImage(Assets.winBgImage, 130, 140, Graphics.HCENTER | Graphics.VCENTER);

			bufferGraphics.drawImage(Assets.gameWinImage, 105, 140, Graphics.HCENTER | Graphics.VCENTER);
			bufferGraphics.drawImage(Assets.tankSkinImages[stateTimer % 2], 158, 140,
					Graphics.HCENTER | Graphics.VCENTER);
		}

		// With mapLeft 0 and cameraX 20 the buffer lands at x -20, which hides the leftmost two
		// columns.
		g.drawImage(buffer, mapLeft - cameraX, mapTop - cameraY, Graphics.TOP | Graphics.LEFT);

		drawHud(g);

		if (phase == 2) {
			g.drawImage(Assets.winBgImage, GameEngine.screenWidth >> 1, GameEngine.screenHeight >> 1,
					Graphics.HCENTER | Graphics.VCENTER);

			g.drawImage(Assets.passLevelImage,
					GameEngine.screenWidth / 2 - 30,
					GameEngine.screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);

			g.drawImage(Assets.tankSkinImages[stateTimer % 2],
					GameEngine.screenWidth / 2 + 27,
					GameEngine.screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
		}

		if (phase == 3) {

			TouchRegions.drawRegionIcon(g, 0, Assets.cancelButton);

			TouchRegions.drawRegionIconPressed(g, 4, Assets.againButton, Assets.againButtonFocus);

		} else {

			TouchRegions.drawRegionIconPressed(g, 2, Assets.pauseButton, Assets.pauseButtonFocus);

		}

	}

	/**
	 * mapTop centres the map in the height left after two bar heights, rounded up, below the top
	 * bar. With height 320 and bars of 20: 320 - 40 - 260 = 20, so 10 + 0 + 20 = 30. mapLeft
	 * centres the map the same way horizontally.
	 */
	public final void updateCamera() {

		mapTop = (short) (GameEngine.screenHeight -
				Assets.barBottomImage.getHeight() -
				Assets.barBottomImage.getHeight() - 260);

		mapTop = (short) (mapTop <= 0 ? Assets.barBottomImage.getHeight()
				: mapTop / 2 + mapTop % 2 + Assets.barBottomImage.getHeight());

		mapLeft = (short) (GameEngine.screenWidth - 260);

		System.out.println("iLeftScreen:" + mapLeft);
		mapLeft = (short) (mapLeft <= 0 ? 0 : (mapLeft / 2 + mapLeft % 2));

		cameraX = 0;

		if (260 > GameEngine.screenWidth) {
			// Only on screens narrower than the map. The result is clamped to 0..260 - width. For
			// width 240 and player x 100: (100 - 240) >> 1 = -70, which becomes 0.
			cameraX = (short) ((player.x - GameEngine.screenWidth) >> 1);

			if (cameraX < 0)
				cameraX = 0;
			else if (cameraX > (260 - GameEngine.screenWidth))
				cameraX = (short) (260 - GameEngine.screenWidth);
		}
		cameraY = 0;

		if (260 > GameEngine.screenHeight
				- Assets.barBottomImage.getHeight()
				- Assets.barBottomImage.getHeight())
			if (player.y > (GameEngine.screenHeight >> 1))
				cameraY = (short) (player.y + 10 - GameEngine.screenHeight
				+ Assets.barBottomImage.getHeight()
				+ Assets.barBottomImage.getHeight());

		// When the player is in the lower half, cameraY is raised to at least the overflow. With
		// height 240 and bars of 20 the overflow is 60, and a player at y 200 gives 10, which
		// becomes 60.
		if (cameraY < 0) {// get ra vi` bottom
			cameraY = 0;
		} else if (player.y > (GameEngine.screenHeight >> 1)
				&& cameraY < 260
				- (GameEngine.screenHeight
				- Assets.barBottomImage.getHeight()
				- Assets.barBottomImage.getHeight())) {
			cameraY = (short) (260
					- (GameEngine.screenHeight
					- Assets.barBottomImage.getHeight()
					- Assets.barBottomImage.getHeight()));
		}
	}

	public final void layout() {
		updateCamera();
	}

	/**
	 * Phase 3 gets return (id 0) and replay (id 4), and other phases get pause (id 2). Without
	 * touch, regions are added at the screen corners without clearing. With touch, the list is
	 * cleared and the bottom is capped to a centred 320 height: 400 gives 360.
	 */
	public final void onEnter() {

		if (phase == 3) {

			if (!GameEngine.touchSupported) {
				System.out.println("Dien thoai khong co touch");
				TouchRegions.addRegionWithId(0, 0, GameEngine.screenHeight - 30, 70, 30, 0);
				TouchRegions.addRegionWithId(4, GameEngine.screenWidth - 70, GameEngine.screenHeight - 30, 70, 30, 1);
			} else {
				System.out.println("-- Dang ky TOUCH");
				TouchRegions.clearRegions();
				int yMaxScreen = GameEngine.screenHeight;

				if (GameEngine.screenHeight > 320) {
					yMaxScreen = (yMaxScreen - 320) / 2 + 320;
				}
				TouchRegions.addRegionWithId(0, mapLeft, yMaxScreen - 30, 70, 30, 0);

				int xMaxScreen = GameEngine.screenWidth;

				if (GameEngine.screenWidth > 260) {
					xMaxScreen = 260 + mapLeft;
				}
				TouchRegions.addRegionWithId(4, xMaxScreen - 70, yMaxScreen - 30, 70, 30, 1);
			}
		} else {

			if (!GameEngine.touchSupported) {
				System.out.println("Dien thoai khong co touch");
				TouchRegions.addRegionWithId(2, 0, GameEngine.screenHeight - 30, 70, 30, 0);
			} else {
				System.out.println("-- Dang ky TOUCH");
				TouchRegions.clearRegions();
				int yMaxScreen = GameEngine.screenHeight;

				if (GameEngine.screenHeight > 320) {
					yMaxScreen = (yMaxScreen - 320) / 2 + 320;
				}
				TouchRegions.addRegionWithId(2, mapLeft, yMaxScreen - 30, 70, 30, 0);

			}

		}

	}

	/**
	 * Touches reach this screen through registered regions and onPointerAt, not here.
	 */
	public final void onTouch(int action, int x, int y) {
		// check region khong dang ky trong screen o day

	}

	/**
	 * Buttons become key presses so that update handles touch and keys the same way.
	 */
	public final void onPointerAt(int buttonId, int x, int y) {

		switch (buttonId) {
		// Return and pause both send key 19. What it does depends on the phase handled in
		// update.
		case 0:// return menu
		case 2:// pause
			KeyInput.press(19);
			break;

		case 4:// replay
			KeyInput.press(20);
			break;
		default:
			break;
		}
	}

	public final void update() {

		if (phase == 2) {

			// Level 35 is the last. Clearing it saves and shows the win phase instead of loading
			// another map.
			if (level >= 35) {
				phase = 4;
				new SaveStore();
				SaveStore.saveQuickState();
				return;
			}

			stateTimer++;
			if (stateTimer >= 50) {
				stateTimer = 0;
				nextLevel();
			}
			return;
		}

		if (phase == 4) {
			TouchRegions.clearRegions();

			stateTimer++;
			if (stateTimer >= 50) {
				stateTimer = 0;
				Scene.switchScreen((short) 14);
			}
			return;
		}

		if (phase == 3) {

			// Bullets keep moving after game over so shots in flight finish. Removing one shifts
			// the rest, so i steps back to revisit that index. A finished player bullet (type 0)
			// clears reloading.
			for (int i = 0; i < bullets.size(); ++i) {
				Bullet b = bullets.elementAt(i);
				b.update();

				if (b.state == 2) {
					if (b.bulletTypeIndex == 0) {
						player.reloading = false;
					}
					bullets.removeElementAt(i);
					i--;

					if (bullets.size() == 0) {
						break;
					}
				}
			}

			stateTimer++;

			updateView();

			// Wraps before the short overflows, at Short.MAX_VALUE - 9.
			if (stateTimer > Short.MAX_VALUE - 10) {
				stateTimer = 0;
			}

			// Replay saves the quick state, then resets progress to level 1 and re-registers the
			// pause button through onEnter.
			if (KeyInput.isPressed((short) 20)) {
				new SaveStore();
				SaveStore.saveQuickState();
				upgradeLevel = 0;
				level = 1;
				coins = 0;
				lives = 20;
				loadLevel();
				phase = 0;
				onEnter();

			} else if (KeyInput.isPressed((short) 19)) {

				// Leaving goes to screen 14 when coins were earned, else screen 3, and images are
				// released afterwards.
				new SaveStore();
				SaveStore.saveQuickState();
				Scene.switchScreen(coins > 0 ? (short) 14 : (short) 3);
				Assets.releaseImages();
			}

			return;
		}

		if (KeyInput.isPressed((short) 19)) {
			openPauseMenu();
			// The key state is cleared so one press triggers openPauseMenu only once.
			KeyInput.clearAll();
		}

		// The phase guard stops stateTimer restarting every frame. Phase 1 still runs the rest of
		// the update, so tanks and bullets keep moving during its 150 ticks.
		if (killCount >= 20 && phase != 1) {
			phase = 1;
			stateTimer = 0;
		}
		if (phase == 1) {
			stateTimer++;
			if (stateTimer > 150) {
				stateTimer = 0;
				phase = 2;
				return;
			}
		}

		if (player != null) {
			player.update();
		}

		if (enemiesStopped) {
			stopTimer++;
			if (stopTimer > 300) {
				stopTimer = 0;
				enemiesStopped = false;
			}
		}

		if (fortified) {
			fortifyTimer++;
			if (fortifyTimer > 300) {
				setFortified(false);
			}
		}

		for (int i = 0; i < tanks.size(); i++) {
			if (tanks.elementAt(i) != null) {
				tanks.elementAt(i).update();
			}
		}

		for (int i = 0; i < bullets.size(); i++) {
			Bullet b = bullets.elementAt(i);
			b.update();
			if (b.state == 2) {
				if (b.bulletTypeIndex == 0) {
					player.reloading = false;
				}
				bullets.removeElementAt(i);
				i--;
			}
		}

		if (itemState == 1 && powerUp != null) {
			powerUp.tick();
			if (powerUp.lifeTimer <= 0) {
				itemState = 2;
			}
		}

		if (spawning) {
			spawnTimer++;
			if (spawnTimer > 20) {
				spawnTimer = 0;
				spawnTank();
			}
		}

		return;

	}

	/**
	 * Runs only while stateTimer is below 2 in phase 3, and onEnter swaps the pause region for
	 * return and replay. When the map is taller than the play area and the screen shorter than
	 * 240, cameraY is raised to the full overflow. With height 220 and bars of 20, 70 becomes 80,
	 * which shows the map bottom where the base is.
	 */
	private void updateView() {
		if (stateTimer < 2) {

			cameraX = 0;

			if (260 > GameEngine.screenWidth) {
				cameraX = (short) ((player.x - GameEngine.screenWidth) >> 1);

				if (cameraX < 0)
					cameraX = 0;
				else if (cameraX > (260 - GameEngine.screenWidth))
					cameraX = (short) (260 - GameEngine.screenWidth);
			}
			cameraY = 0;

			if (260 > GameEngine.screenHeight
					- Assets.barBottomImage.getHeight()
					- Assets.barBottomImage.getHeight())
				if (240 > (GameEngine.screenHeight))
					cameraY = (short) (250 - GameEngine.screenHeight
					+ Assets.barBottomImage.getHeight()
					+ Assets.barBottomImage.getHeight());

			if (cameraY < 0) {// get ra vi` bottom
				cameraY = 0;
			} else if (240 > (GameEngine.screenHeight >> 1)
					&& cameraY < 260
					- (GameEngine.screenHeight
					- Assets.barBottomImage.getHeight()
					- Assets.barBottomImage.getHeight())) {
				cameraY = (short) (260
						- (GameEngine.screenHeight
						- Assets.barBottomImage.getHeight()
						- Assets.barBottomImage.getHeight()));
			}
			onEnter();
		}

	}

	private void openPauseMenu() {
		navigate((short) 4);
	}

	public final void spawnTank() {
		if (tanks.size() < 5) {

			Monster tank;

			spawnCount++;
			System.out.println("============newTankAuto:" + spawnCount);

			// Level row counts of the three types. With counts 10, 6 and 4, spawns 1 to 10 are
			// type 0, 11 to 16 type 1 and 17 to 20 type 2.
			byte countA = GameUtil.patternTable[level - 1][0];
			byte countB = GameUtil.patternTable[level - 1][1];
			byte countC = GameUtil.patternTable[level - 1][2];

			tank = new Monster();

			byte c = 0;
			if (countA != 0 && spawnCount <= countA) {
				tank.typeIndex = 0;
				tank.hitPoints = 1;

				// nextInt() may be negative, so % 2 gives -1, 0 or 1, and only 0 picks 13.
				c = (byte) ((random.nextInt() % 2 == 0) ?
				13 : 15);

			} else if (countB != 0 && spawnCount <= (countA + countB)) {

				tank.typeIndex = 1;
				tank.hitPoints = 3;

				// % 3 gives -2 to 2; 0 picks 13, 1 picks 15, and 2, -1 and -2 all pick 14.
				int dir = random.nextInt() % 3;
				c = (byte) ((dir == 0) ? 13 : ((dir == 1) ?
				15 : 14));

			} else if (countC != 0 && spawnCount <= (countA + countB + countC)) {

				tank.typeIndex = 2;
				tank.hitPoints = 1;
				c = (byte) ((random.nextInt() % 2 == 0) ?
				13 : 14);
			}

			// Spawn points rotate 1, 2, 0 and so on as spawnCount grows.
			tank.spawnPoint = (byte) (spawnCount % 3);
			tank.x = spawnPoints[tank.spawnPoint][0];
			tank.y = spawnPoints[tank.spawnPoint][1];
			tank.spawnIndex = spawnCount;
			tank.state = 3;

			// A blocked spawn discards the tank and rolls spawnCount back, so the same type and
			// point are retried 21 frames later.
			if (!tank.isFree(tank.x, tank.y))
			{
				spawnCount--;
				return;
			}

			tank.state = 0;
			tank.direction = c;
			tank.spawnIndex = spawnCount;
			tank.appearTimer = 5;

			tank.hasItem = false;
			// tao countItem
			if (spawnCount % 5 == 0 && itemState == 2) {
				System.out.println(" newTankAuto co items xuat hien ");
				tank.hasItem = true;
				itemState = 0;
			}

			tanks.addElement(tank);
		} else {
			spawning = false;
		}
	}

	/**
	 * Enabling restarts the 300-frame timer and turns the block to code 3, a code spawnPowerUp
	 * also avoids.
	 */
	public final void setFortified(boolean enabled) {
		fortified = enabled;
		if (fortified) {
			fortifyTimer = 0;
			// Rows 22-25, cols 10-15 are the block around the base drawn at (120, 240). Cells
			// holding 7 are left alone. Ending the steel wall sets every other cell to 2, even
			// cells that held something else before.
			for (int i = 22; i < 26; i++) {
				for (int j = 10; j <= 15; j++) {
					if (mapGrid[i][j] != 7)
						mapGrid[i][j] = 3;

				}
			}
		} else {
			for (int i = 22; i < 26; i++) {
				for (int j = 10; j <= 15; j++) {
					if (mapGrid[i][j] != 7)
						mapGrid[i][j] = 2;

				}
			}
		}
	}

	// tao item
	public final void spawnPowerUp() {
		powerUp = new Blinker();
		powerUp.frame = (byte) random.nextInt(6);
		powerUp.lifeTimer = 300;
		boolean check = true;
		int row = 0;
		int col = 0;
		while (check) {
			check = false;
			row = random.nextInt(21) + 2;
			col = random.nextInt(21) + 2;
			if (mapGrid[row][col] == 4
				|| mapGrid[row][col] == 5
				|| mapGrid[row][col] == 7
				|| mapGrid[row][col] == 3) {
				check = true;

			}
		}
		powerUp.posX = (short) (10 * col + 5);
		powerUp.posY = (short) (10 * row + 5);
	}

	private void nextLevel() {
		level++;
		// loadLevel replaces the player through resetState, so upgradeLevel is kept aside and put
		// back on the new player.
		upgradeLevel = player.upgradeLevel;
		loadLevel();
		player.upgradeLevel = upgradeLevel;
		phase = 0;
	}

}
