/*
 * Timed intro animation that update runs in three phases, each step gated by elapsed clock time.
 * Phase 0 steps through the gun frames every 300 ms, and phase 1 steps through the fire frames and
 * then vibrates for 800 ms. Phase 2 flips between two map tiles every second 200 ms tick while the
 * barrier moves down 20 pixels per tick, then switches to screen 3. paint draws the splash and the
 * current gun frame in every phase, adding fire, or the tile grid and barrier, according to the
 * phase. onLeave drops every image.
 */
package unnamed;

import Core.GMain;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashScreen extends Scene {
	/**
	 * Time of the last animation step; it is set in load only when all images have loaded.
	 */
	public long startTime = 0;
	public long currentTime = 0;
	/**
	 * 0 while the gun frames step, 1 while the fire frames step, and 2 while the tiles blink and
	 * the barrier moves.
	 */
	public int phase = 0;

	public Image splashImage = null;

	/** Sung */
	public Image[] sungFrames = null;
	/**
	 * Left on the last frame after phase 0 ends, so the gun stays drawn.
	 */
	public int sungFrame;

	/** Lua */
	public Image[] fireFrames;
	public int fireFrame;

	public Image mapTile1;
	public Image mapTile2;
	/**
	 * Counts 200 ms ticks; the tile flips on every second one.
	 */
	public int blinkCounter;
	public boolean useSecondTile;
	public Image barrierImage;
	/**
	 * Example on a 320 pixel screen: it starts at 160 - 101 = 59 and gains 20 per tick up to 279,
	 * the first value not below 261; the tick after that switches screen.
	 */
	public int barrierY;

	public void load() {
		sungFrame = 0;
		fireFrame = 0;
		try {
			sungFrames = new Image[5];
			for (int i = 0; i < sungFrames.length; i++) {
				sungFrames[i] = Image.createImage("/sung"+(i+1)+".png");
			}

			splashImage = Image.createImage("/splash.png");

			fireFrames = new Image[4];
			for (int i = 0; i < fireFrames.length; i++) {
				fireFrames[i] = Image.createImage("/fire"+(i+1)+".png");
			}

			mapTile1 = Image.createImage("/map_nhieu_1.png");
			mapTile2 = Image.createImage("/map_nhieu_2.png");
			barrierImage = Image.createImage("/vach.png");

			startTime = System.currentTimeMillis();
		} catch (IOException e) {
		}

		barrierY = GameEngine.screenHeight / 2 - 101;
		System.out.println(new StringBuffer("iYVach:").append(barrierY).toString());
	}

	public void onLeave() {
		// Free the memory.
		for (int i = 0; i < sungFrames.length; i++) {
			sungFrames[i] = null;
		}
		sungFrames = null;
		splashImage = null;
		for (int i = 0; i < fireFrames.length; i++) {
			fireFrames[i] = null;
		}
		fireFrames = null;
		mapTile1 = null;
		mapTile2 = null;
		barrierImage = null;
	}

	public void update() {
		currentTime = System.currentTimeMillis();

		if (phase == 0) {
			if (currentTime - startTime > 300) {
				startTime = currentTime;
				// On the last frame, the next step only advances the phase, so the last frame
				// stays shown for one full interval.
				if (sungFrame < sungFrames.length - 1) {
					sungFrame++;
				} else {
					phase++;
				}
			}
		} else if (phase == 1) {
			if (currentTime - startTime > 300) {
				startTime = currentTime;
				if (fireFrame < fireFrames.length - 1) {
					fireFrame++;
				} else {
					phase++;
					// Vibrates once, at the step that ends phase 1.
					GMain.instance.vibrate(800);
				}
			}
		} else if (phase == 2) {
			if (currentTime - startTime > 200) {
				startTime = currentTime;
				blinkCounter++;
				if (blinkCounter >= 2) {
					blinkCounter = 0;
					useSecondTile = !useSecondTile;
				}

				if (barrierY < GameEngine.screenHeight / 2 + 101) {
					barrierY += 20;
				} else {
					// Reached once the barrier passes 101 pixels below centre.
					Scene.switchScreen((short) 3);
				}
			}
		}
	}

	public void paint(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, GameEngine.screenWidth, GameEngine.screenHeight);
		g.drawImage(splashImage, GameEngine.screenWidth >> 1, GameEngine.screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
		g.drawImage(sungFrames[sungFrame], GameEngine.screenWidth / 2 - 65, GameEngine.screenHeight / 2 + 3, Graphics.HCENTER | Graphics.VCENTER);
		if (phase == 0) {
			// Sung only
			return;
		} else if (phase == 1) {
			// Lua
			g.drawImage(fireFrames[fireFrame], GameEngine.screenWidth / 2 - 50, GameEngine.screenHeight / 2 - 10, Graphics.HCENTER | Graphics.VCENTER);
		} else if (phase >= 2) {
			if (!useSecondTile) {
				// The tiles fill a 240x200 area centred on screen. Integer division drops any
				// partial tile, so 40x40 tiles give 5 rows of 6.
				for (int j = 0; j < 200 / mapTile1.getHeight(); j++) {
					for (int i = 0; i < 240 / mapTile1.getWidth(); i++) {
						g.drawImage(mapTile1, GameEngine.screenWidth / 2 - 120 + i * mapTile1.getWidth(), GameEngine.screenHeight / 2 - 100 + j * mapTile1.getHeight(), Graphics.TOP | Graphics.LEFT);
					}
				}
			} else {
				for (int j = 0; j < 200 / mapTile2.getHeight(); j++) {
					for (int i = 0; i < 240 / mapTile2.getWidth(); i++) {
						g.drawImage(mapTile2, GameEngine.screenWidth / 2 - 120 + i * mapTile2.getWidth(), GameEngine.screenHeight / 2 - 100 + j * mapTile2.getHeight(), Graphics.TOP | Graphics.LEFT);
					}
				}
			}
			// Barrier
			g.drawImage(barrierImage, GameEngine.screenWidth >> 1, barrierY, Graphics.HCENTER | Graphics.VCENTER);
		}
	}
}
