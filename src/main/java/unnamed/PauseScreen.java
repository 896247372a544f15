/*
 * Runs an options menu scene with two rows that can be selected by keys or touch, plus a touch
 * back button. load reads the images, resets the selection and the shared language value to 0, and
 * places the menu with layout. onEnter registers the back button as touch region 3. paint draws
 * from the current selection, sound state and language. Touches and key presses end in
 * onKeyPressed, which moves the selection with wrap-around, activates a row, or switches to screen
 * 3 on back. onLeave drops most images, so load has to run before the scene is painted again.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Menu screen with two rows. Row 0 shows the amthanh icon with a state icon taken from
 * sound.enabled. Row 1 shows the ngonngu icon with the language flag. There is also a touch back
 * button.
 */
public final class PauseScreen extends Scene {

	private Image background = null;
	/**
	 * Each label becomes a resource name in load, for example amthanh gives /menu_amthanh.png, and
	 * its index is the row the icon is drawn in.
	 */
	private final String[] menuLabels = new String[]{"amthanh", "ngonngu"};
	private Image[] menuIcons = null;
	private Image soundOnIcon = null;
	private Image soundOffIcon = null;
	private Image vieIcon = null;
	private Image engIcon = null;
	private Image panel;
	private Image menuFrame;
	/**
	 * Index of the highlighted row, kept in 0 to itemCount - 1 by the wrap in onKeyPressed and the
	 * bound check in onPointerPressed.
	 */
	private int selected = 0;
	/**
	 * Pixel height of one row; together with itemCount it sets the menu block height, 2 * 40 = 80.
	 */
	private int rowHeight = 40;
	private int itemCount = 2;
	/**
	 * Top y of the first row, set by layout and used for both drawing and hit testing.
	 */
	private int menuTop = 0;
	private Image target;
	private Image focus;
	private Image backButton = null;
	private Image backButtonFocus = null;
	/**
	 * Static, so the chosen language is shared across instances; 0 draws the vie flag and any
	 * other value draws the eng flag.
	 */
	public static int language;

	public final void load() {
		try {
			System.out.println("Option Menu Init");
			backButton = Image.createImage("/bt_back.png");
			backButtonFocus = Image.createImage("/bt_back1.png");
			background = Image.createImage("/background.png");
			panel = Image.createImage("/tam_rada.png");
			menuFrame = Image.createImage("/menu_option.png");
			target = Image.createImage("/muc_tieu.png");
			focus = Image.createImage("/focus.png");
			String[] labels = this.menuLabels;
			// Only the first labels.length slots get images, and paint reads just the first
			// itemCount of them.
			this.menuIcons = new Image[4];
			int idx = 0;
			while (idx < labels.length) {
				String label;
				if((label = labels[idx]) != null) {
					this.menuIcons[idx] = Image.createImage((new StringBuffer("/menu_")).append(label).append(".png").toString());
				}

				++idx;
			}

			this.soundOnIcon = Image.createImage("/sound_on.png");
			this.soundOffIcon = Image.createImage("/sound_off.png");
			this.vieIcon = Image.createImage("/vie.png");
			this.engIcon = Image.createImage("/eng.png");
			// Each load resets the language to 0, so a choice made earlier does not survive
			// reloading this scene.
			language = 0;
			this.selected = 0;
			this.layout();
		} catch (IOException e) {
			System.out.println((new StringBuffer("Load image fail ")).append(e.toString()).toString());
		}

	}

	/**
	 * After this, paint and onPointerPressed need load to run again first, because menuIcons and
	 * background are now null.
	 */
	public final void onLeave() {
		this.background = null;
		this.soundOnIcon = null;
		this.soundOffIcon = null;

		for(int i = 0; i < this.itemCount; i++) {
			if(this.menuIcons[i] != null) {
				this.menuIcons[i] = null;
			}
		}

		this.menuIcons = null;
		this.menuFrame = null;
		this.focus = null;
		this.backButton = null;
		this.backButtonFocus = null;
	}

	/**
	 * Places the 70 by 30 back button at a bottom-right corner. Without touch it uses the corner
	 * of the full screen. With touch it clears the existing regions and uses the corner of a 240
	 * by 320 area centred on larger screens. For a 360 by 400 screen that gives x = 60 + 240 - 70
	 * = 230 and y = 40 + 320 - 30 = 330.
	 */
	public final void onEnter() {
		int touchX = 0;
		int touchY = 0;
		if(!GameEngine.touchSupported) {
			System.out.println("Dien thoai khong co touch");
			touchX = GameEngine.screenWidth - 70;
			touchY = GameEngine.screenHeight - 30;
		} else {
			System.out.println("-- Dang ky TOUCH");
			TouchRegions.clearRegions();
			if(GameEngine.screenHeight > 320) {
				touchY = (GameEngine.screenHeight - 320) / 2 + 320;
			} else {
				touchY = GameEngine.screenHeight;
			}

			if(GameEngine.screenWidth > 240) {
				touchX = (GameEngine.screenWidth - 240) / 2 + 240;
			} else {
				touchX = GameEngine.screenWidth;
			}

			touchX -= 70;
			touchY -= 30;
		}

		TouchRegions.addRegionWithId(3, touchX, touchY, 70, 30, 1);
	}

	/**
	 * Hit-tests against the background's width centred on the screen and against the menu block.
	 * On a 320 high screen menuTop is 120, so y = 165 gives row (165 - 120) / 40 = 1. y = 200
	 * passes the bound check but gives row 2, which is dropped because it is neither the selected
	 * row nor below itemCount.
	 */
	public final void onPointerPressed(int regionId, int x, int y) {
		if(x >= (GameEngine.screenWidth - this.background.getWidth()) >> 1 && x <= (GameEngine.screenWidth + this.background.getWidth()) >> 1) {
			if(y >= this.menuTop && y <= this.menuTop + this.itemCount * this.rowHeight) {
				int row = (y - this.menuTop) / this.rowHeight;
				System.out.println((new StringBuffer("inew:")).append(row).toString());
				// Pressing the row that is already selected activates it, the same as key 18.
				if(row == this.selected) {
					this.onKeyPressed(18);
				} else if(row < this.itemCount) {
					this.selected = row;
				}
			}
		}
	}

	/**
	 * Centres the rows vertically: a 320 high screen gives (320 - 80) / 2 = 120.
	 */
	public final void layout() {
		this.menuTop = (GameEngine.screenHeight - this.itemCount * this.rowHeight) / 2;
	}

	public final void paint(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, GameEngine.screenWidth, GameEngine.screenHeight);
		// Screens shorter than 304 pixels pin the background to the top and the panel at y 65;
		// taller screens centre both, with the panel 10 pixels below centre.
		if(GameEngine.screenHeight < 304) {
			g.drawImage(this.background, GameEngine.screenWidth >> 1, 0, Graphics.TOP|Graphics.HCENTER);
			g.drawImage(this.panel, GameEngine.screenWidth >> 1, 65, Graphics.TOP|Graphics.HCENTER);
		} else {
			g.drawImage(this.background, GameEngine.screenWidth >> 1, GameEngine.screenHeight >> 1, Graphics.HCENTER|Graphics.VCENTER);
			g.drawImage(this.panel, GameEngine.screenWidth >> 1, GameEngine.screenHeight / 2 + 10, Graphics.HCENTER|Graphics.VCENTER);
		}

		// The focus marker follows the selected row and is drawn 10 pixels below that row's
		// middle.
		g.drawImage(this.focus, GameEngine.screenWidth / 2 - 119, this.menuTop + this.selected * this.rowHeight + (this.rowHeight >> 1) + 10, Graphics.LEFT|Graphics.VCENTER);

		for(int i = 0; i < this.itemCount; ++i) {
			g.drawImage(this.menuFrame, GameEngine.screenWidth / 2 - 50 + 5, this.menuTop + i * this.rowHeight + (this.rowHeight >> 1) - 5, Graphics.LEFT|Graphics.TOP);
			g.drawImage(this.target, GameEngine.screenWidth / 2 - 50 - 10, this.menuTop + i * this.rowHeight + (this.rowHeight >> 1) + 8, Graphics.LEFT|Graphics.TOP);
			g.drawImage(this.menuIcons[i], GameEngine.screenWidth / 2 - 50 + 30, this.menuTop + i * this.rowHeight + (this.rowHeight >> 1) + 2, Graphics.LEFT|Graphics.TOP);
			if (i == 0) {
				// The on and off icons are drawn 4 pixels apart vertically.
				if (sound.enabled) {
					g.drawImage(this.soundOnIcon, GameEngine.screenWidth / 2 - 50 + 35, this.menuTop + i * this.rowHeight + this.rowHeight - 2, Graphics.LEFT|Graphics.TOP);
				} else {
					g.drawImage(this.soundOffIcon, GameEngine.screenWidth / 2 - 50 + 35, this.menuTop + i * this.rowHeight + this.rowHeight + 2, Graphics.LEFT|Graphics.TOP);
				}
			} else if (i == 1) {
				if (language == 0) {
					g.drawImage(this.vieIcon, GameEngine.screenWidth / 2 - 50 + 85, this.menuTop + i * this.rowHeight + (this.rowHeight >> 1) + 8, Graphics.LEFT|Graphics.TOP);
				} else {
					g.drawImage(this.engIcon, GameEngine.screenWidth / 2 - 50 + 85, this.menuTop + i * this.rowHeight + (this.rowHeight >> 1) + 8, Graphics.LEFT|Graphics.TOP);
				}
			}
		}

		TouchRegions.drawRegionIconPressed(g, 3, this.backButton, this.backButtonFocus);
	}

	/**
	 * Region 3 is the back button registered in onEnter; mapping it to key 20 gives it the same
	 * effect as that key.
	 */
	public final void onPointerAt(int regionId, int x, int y) {
		switch (regionId) {
			case 3:
				this.onKeyPressed(20);
		}

	}

	/**
	 * Keys 12 and 13 move the selection up and down with wrap, so 12 on row 0 goes to row 1 and 13
	 * on row 1 goes to row 0. Keys 17 and 20 leave for screen 3, key 18 activates the selected
	 * row, and other keys are ignored.
	 */
	public final void onKeyPressed(int key) {
		switch(key) {
			case 12:
				--this.selected;
				if(this.selected < 0) {
					this.selected = this.itemCount - 1;
					return;
				}
				break;
			case 13:
				++this.selected;
				if(this.selected >= this.itemCount) {
					this.selected = 0;
					return;
				}
				break;
			case 17:
			case 20:
				Scene.switchScreen((short)3);
				return;
			case 18:
				if(this.selected >= 0) {
					this.activateItem();
				}
		}

	}

	/**
	 * Row 0 calls sound.toggleEnabled(true) and then sound.playBackground(0, -1). Row 1 cycles
	 * language 0, 1, 0.
	 */
	private void activateItem() {
		switch(this.selected) {
		case 0:
			sound.toggleEnabled(true);
			sound.playBackground(0, -1);
			break;
		case 1:
			++language;
			if (language > 1) {
				language = 0;
				return;
			}
		}

	}
}
