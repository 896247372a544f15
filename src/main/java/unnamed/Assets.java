/*
 * Holds the game's images in static fields that any class can read; loadImages fills them from
 * classpath resources and releaseImages drops them. Every field starts null, so loadImages has to
 * run before any field is used. releaseImages reads the length of each array, so it expects a
 * completed load first. releaseImages leaves the bar, button, game-over and skin images in place.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class Assets {
// Images used in the game
	public static Image tileImage;

	// Player tank images
	public static Image[] tankImages;

	public static Image autoTank0Image;

	// Auto tank images
	public static Image[] autoTankImages;
	public static Image autoTank2Image;

	// Base structure
	public static Image baseImage;
	public static Image baseDieImage;

	// Projectiles and effects
	public static Image bulletImage;
	public static Image[] explosionImages;

	// UI elements
	public static Image playerIcon;
	public static Image levelIcon;
	public static Image autoIcon;
	public static Image scoreIcon;

	// Tank effect images
	public static Image[] tankEffImages;
	public static Image[] autoEffImages;

	// Item images
	public static Image[] itemImages;

	public static Image circleImage;
	public static Image passLevelImage;
	public static Image winBgImage;
	public static Image gameOverImage;
	public static Image gameWinImage;

	public static Image[] tankSkinImages;

	// Background and UI
	public static Image playScreenBg;
	public static Image barBottomImage;
	public static Image barTopImage;
	public static Image pauseButton;
	public static Image pauseButtonFocus;
	public static Image againButton;
	public static Image againButtonFocus;
	public static Image cancelButton;

	public Assets() {
	}

	/**
	 * All loads share one try block, so the first resource that fails prints one message and skips
	 * every later load. Fields loaded before the failure keep their new images, and those after it
	 * keep their old value, which is null on a first run. Calling this again replaces every
	 * reference with a fresh image.
	 */
	public static void loadImages() {
		try {
			barBottomImage = Image.createImage("/barbotton.png");
			barTopImage = Image.createImage("/bartop.png");
			tileImage = Image.createImage("/tile.png");
			pauseButton = Image.createImage("/bt_pause.png");
			pauseButtonFocus = Image.createImage("/bt_pause1.png");
			againButton = Image.createImage("/bt_again.png");
			againButtonFocus = Image.createImage("/bt_again1.png");
			cancelButton = Image.createImage("/bt_cancel.png");
			Image.createImage("/bt_cancel1.png");

			// Load player tank images
			tankImages = new Image[3];
			for(int i = 0; i < tankImages.length; i++) {
				// Slots 0 to 2 read /tank0.png, /tank1.png and /tank2.png.
				tankImages[i] = Image.createImage("/tank" + i + ".png");
			}

			autoTank0Image = Image.createImage("/autotank0.png");

			// Load auto tank images
			autoTankImages = new Image[3];
			for(int i = 0; i < autoTankImages.length; i++) {
				// The index is appended after the digit 1, so slots 0 to 2 read /autotank10.png,
				// /autotank11.png and /autotank12.png.
				autoTankImages[i] = Image.createImage("/autotank1" + i + ".png");
			}

			autoTank2Image = Image.createImage("/autotank2.png");

			// Numbered console markers show how far loading got; the last one printed before the
			// failure message points to the group that failed.
			System.out.println("22222222222222222222");

			// Load base structure
			baseImage = Image.createImage("/base.png");
			baseDieImage = Image.createImage("/basedie.png");

			// Load bullets and explosion
			bulletImage = Image.createImage("/bullet.png");
			explosionImages = new Image[10];
			for(int i = 0; i < explosionImages.length; i++) {
				// Names are built from i + 1 after the prefix e0, so i = 0 gives /e01.png and i =
				// 9 gives /e010.png.
				explosionImages[i] = Image.createImage("/e0" + (i + 1) + ".png");
			}

			System.out.println("333333333333");

			// Load UI icons
			playerIcon = Image.createImage("/iconplayer.png");
			autoIcon = Image.createImage("/iconauto.png");
			levelIcon = Image.createImage("/level.png");
			scoreIcon = Image.createImage("/iconscore.png");

			// Load tank effect images
			tankEffImages = new Image[2];
			for(int i = 0; i < tankEffImages.length; i++) {
				tankEffImages[i] = Image.createImage("/tankeff" + i + ".png");
			}

			autoEffImages = new Image[2];
			for(int i = 0; i < autoEffImages.length; i++) {
				autoEffImages[i] = Image.createImage("/autoeff" + i + ".png");
			}

			// Load item images
			itemImages = new Image[6];

			System.out.println("000000000000000000000000");
			for(int i = 0; i < itemImages.length; i++) {
				// Slots 0 to 5 read /items0.png through /items5.png.
				itemImages[i] = Image.createImage("/items" + i + ".png");
			}
			System.out.println("444444444444444444444444");

			// Load other images
			circleImage = Image.createImage("/circle.png");
			passLevelImage = Image.createImage("/passlevel.png");
			
			System.out.println("5555555555555555555");

			winBgImage = Image.createImage("/bgwinover.png");
			gameOverImage = Image.createImage("/gameover.png");
			gameWinImage = Image.createImage("/gamewin.png");
			playScreenBg = Image.createImage("/bgplayscreen.png");

			tankSkinImages = new Image[2];
			// Skin files are numbered from 1 while the slots start at 0.
			tankSkinImages[0] = Image.createImage("/tank_1.png");
			tankSkinImages[1] = Image.createImage("/tank_2.png");

			System.out.println("66666666666666666");
			
		} catch (Exception e) {
			System.out.println("Load image of class PlayScreen fail " + e.toString());
		}
	}

	/**
	 * Sets the fields to null so the images can be reclaimed once nothing else holds them. Each
	 * array's length is read before that array is cleared, so calling this before loadImages has
	 * created every array, or calling it a second time, throws NullPointerException.
	 */
	public static void releaseImages() {
		tileImage = null;

		// Emptying the slots first means any other code still holding this array also sees null
		// entries, not the old images.
		for(int i = 0; i < tankImages.length; i++) {
			tankImages[i] = null;
		}
		tankImages = null;

		autoTank0Image = null;

		for(int i = 0; i < autoTankImages.length; i++) {
			autoTankImages[i] = null;
		}
		autoTankImages = null;

		autoTank2Image = null;
		baseImage = null;
		baseDieImage = null;
		bulletImage = null;

		for(int i = 0; i < explosionImages.length; i++) {
			explosionImages[i] = null;
		}
		explosionImages = null;

		playerIcon = null;
		autoIcon = null;
		levelIcon = null;
		scoreIcon = null;

		for(int i = 0; i < tankEffImages.length; i++) {
			tankEffImages[i] = null;
		}
		tankEffImages = null;

		for(int i = 0; i < autoEffImages.length; i++) {
			autoEffImages[i] = null;
		}
		autoEffImages = null;

		for(int i = 0; i < itemImages.length; i++) {
			itemImages[i] = null;
		}
		itemImages = null;

		circleImage = null;
		passLevelImage = null;
		winBgImage = null;
		gameWinImage = null;
		playScreenBg = null;
	}
}
