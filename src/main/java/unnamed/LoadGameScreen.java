/*
 * Scene that lists save slots as rows centred on screen, with a focus marker and a back button
 * registered as touch region 3. load counts the slots in MainMenu.saveSlots whose count is
 * positive, loads the images, and then layout centres the list vertically on that count. Keys 12
 * and 13 move the focus and wrap, 18 opens the game (screen 5), and 17 or 20 returns to screen 3.
 * A tap on a row focuses it, and a second tap on the focused row opens it.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LoadGameScreen extends Scene {
	private Image background = null;
	/**
	 * It is static, so it outlives the screen, and load() resets it to 0.
	 */
	public static int selectedIndex = 0;
	/**
	 * Row height in pixels, used for drawing, hit testing and centring.
	 */
	private int itemHeight = 40;
	/**
	 * Raised in load for each slot with a positive count; paint, layout and the key handlers all
	 * bound their row range by it.
	 */
	private int itemCount = 0;
	/**
	 * Example: a 320 pixel screen with 3 rows gives (320 - 3 * 40) / 2 = 100.
	 */
	private int listTop = 0; // (iScreenH - iNumberOfOption * iHItem) / 2
							// khoan cach tu canh tren den dong menu option dau
							// tien
	private Image targetIcon;
	private Image focusImage;
	private Image loadGameImage;
	private Image wordmapImage;
	private Image backButton = null;
	private Image backButtonFocus = null;
	/**
	 * Set once load has finished, whether or not the images loaded.
	 */
	public static boolean initialized = false;

	/**
	 * If an image fails to load, the remaining images stay null, but layout still runs and
	 * initialized is still set.
	 */
	public void load() {
		for (int i = 0; i < MainMenu.saveSlots.size(); i++) {
			if (MainMenu.saveSlots.elementAt(i) != null
					&& MainMenu.saveSlots.elementAt(i).count > 0) {
				itemCount++;
			}
		}
		System.out.println(new StringBuffer("numberOfItem:").append(itemCount)
				.toString());

		try {
			System.out.println("Option Menu Init");
			background = Image.createImage("/background.png");
			loadGameImage = Image.createImage("/load_game.png");
			targetIcon = Image.createImage("/muc_tieu.png");
			focusImage = Image.createImage("/focus.png");
			wordmapImage = Image.createImage("/wordmap.png");
			backButton = Image.createImage("/bt_back.png");
			backButtonFocus = Image.createImage("/bt_back1.png");
			selectedIndex = 0;
		} catch (IOException e) {
			System.out.println(new StringBuffer("Load image fail ").append(
					e.toString()).toString());
		}

		layout();
		initialized = true;
		selectedIndex = 0;
	}

	public void onLeave() {
		background = null;
		loadGameImage = null;
		targetIcon = null;
		focusImage = null;
		wordmapImage = null;
		backButton = null;
		backButtonFocus = null;
	}

	/**
	 * Without touch, the back button region goes in the bottom-right screen corner and the regions
	 * are not cleared first. With touch it goes in the bottom-right of a 240x320 area centred on
	 * screen. Example: on 360x640, x = (360 - 240) / 2 + 240 - 70 = 230 and y = (640 - 320) / 2 +
	 * 320 - 30 = 450.
	 */
	public void onEnter() {
		int btnX = 0;
		int btnY = 0;

		if (!GameEngine.touchSupported) {
			System.out.println("Dien thoai khong co touch");
			btnX = GameEngine.screenWidth - 70;
			btnY = GameEngine.screenHeight - 30;
			TouchRegions.addRegionWithId(3, btnX, btnY, 70, 30, 1);
			return;
		}
		System.out.println("-- Dang ky TOUCH");
		TouchRegions.clearRegions();
		if (GameEngine.screenHeight > 320) {
			btnY += (GameEngine.screenHeight - 320) / 2;
			btnY += 320;
		} else
			btnY += GameEngine.screenHeight;
		btnY -= 30;
		if (GameEngine.screenWidth > 240) {
			btnX += (GameEngine.screenWidth - 240) / 2;
			btnX += 240;
		} else
			btnX += GameEngine.screenWidth;
		btnX -= 70;
		TouchRegions.addRegionWithId(3, btnX, btnY, 70, 30, 1);
	}

	public void layout() {
		listTop = (GameEngine.screenHeight - itemCount * itemHeight) / 2;
	}

	public void paint(Graphics g) {
		// Draw BG
		g.setColor(0);
		g.fillRect(0, 0, GameEngine.screenWidth, GameEngine.screenHeight);
		// On screens shorter than 304 pixels the background is anchored to the top and the map
		// sits at y 65; on taller screens both are centred.
		if (GameEngine.screenHeight < 304) {
			g.drawImage(background, GameEngine.screenWidth >> 1, 0,
					Graphics.HCENTER | Graphics.TOP);
			g.drawImage(wordmapImage, GameEngine.screenWidth >> 1, 65,
					Graphics.HCENTER | Graphics.TOP);
		} else {
			g.drawImage(background, GameEngine.screenWidth >> 1,
					GameEngine.screenHeight >> 1, Graphics.HCENTER
							| Graphics.VCENTER);
			g.drawImage(wordmapImage, GameEngine.screenWidth >> 1,
					GameEngine.screenHeight / 2 + 10, Graphics.HCENTER
							| Graphics.VCENTER);
		}

		// The focus marker is vertically centred on the selected row.
		g.drawImage(focusImage, GameEngine.screenWidth / 2 - 119, listTop
				+ selectedIndex * itemHeight + (itemHeight >> 1), Graphics.LEFT
				| Graphics.VCENTER);

		for (int i = 0; i < itemCount; i++) {
			g.drawImage(loadGameImage, GameEngine.screenWidth / 2 + 5, listTop
					+ i * itemHeight + (itemHeight >> 1), Graphics.HCENTER
					| Graphics.VCENTER);
			g.drawImage(targetIcon, GameEngine.screenWidth / 2 - 50 - 7,
					listTop + i * itemHeight + (itemHeight >> 1),
					Graphics.HCENTER | Graphics.VCENTER);
			// Row i shows the name of slot i, 12 pixels below the top of the row.
			TextRenderer.drawText(g, MainMenu.saveSlots.elementAt(i).name,
					GameEngine.screenWidth / 2 - 40, listTop + i * itemHeight
							+ 12, 114692, 0);
		}

		// Region 3 is the back button, drawn with the focused image while it is pressed.
		TouchRegions.drawRegionIconPressed(g, 3,
				backButton, backButtonFocus);
	}

	/**
	 * A tap on the back button is handled exactly as key 20.
	 */
	public void onPointerAt(int pID, int x, int y) {
		if (pID == 3) {
			onKeyPressed(20);
		}
	}

	/**
	 * Example with 3 rows: focus 0 and key 12 gives -1, which wraps to 2. With 0 rows, key 12
	 * leaves the focus at -1, so key 18 does nothing.
	 */
	public void onKeyPressed(int k) {
		switch (k) {
		case 20:
		case 17:
			Scene.switchScreen((short) 3);
			break;

		case 12:
			selectedIndex--;
			if (selectedIndex < 0)
				selectedIndex = itemCount - 1;
			break;

		case 13:
			selectedIndex++;
			if (selectedIndex >= itemCount)
				selectedIndex = 0;
			break;

		case 18:
			if (selectedIndex >= 0) {
				loadSelected();
			}
			break;
		default:
			break;
		}
	}

	public void onPointerPressed(int pID, int x, int y) {
		int index;
		// Shift binds more loosely than the arithmetic, so the bounds are the left and right edges
		// of the centred background, e.g. 0 to 240 when screen and background are both 240 wide.
		if (x < GameEngine.screenWidth - background.getWidth() >> 1
				|| x > GameEngine.screenWidth + background.getWidth() >> 1) {
			return;
		}
		if (y < listTop || y > listTop + itemCount * itemHeight) {
			return;
		}

		// Example: listTop 100 and y 165 give (165 - 100) / 40 = 1. A tap exactly on the bottom
		// edge gives index itemCount and is ignored below.
		index = (y - listTop) / itemHeight;
		System.out.println(new StringBuffer("inew:").append(index).toString());

		if (index == selectedIndex) {
			onKeyPressed(18);
			return;
		} else if (index < itemCount) {
			selectedIndex = index;
		}
	}

	/**
	 * Opens screen 5 whichever row is focused.
	 */
	private void loadSelected() {
		Scene.switchScreen((short) 5);
	}
}
