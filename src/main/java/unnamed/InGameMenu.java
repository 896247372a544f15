package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Man hinh in game menu
 * 
 */
public final class InGameMenu extends Scene
{
	private Image			imgBackground	= null;					// ảnh nền background

	/**
	 * The order is the item index used by executeMenuItem and paint. Index 1 also gets the sound
	 * on/off image.
	 */
	private final String[]	iconNames		= { "choitiep", "amthanh",
			"vemenu", "luugame", "thoatgame" };
	private Image[]			imgIcons		= null;					// ảnh icon menu
	private Image			imgSoundOn		= null;					// ảnh sound
	private Image			imgSoundOff		= null;

	private Image imgBar;									// ảnh thanh nền mỗi mục menu

	private Image			muc_tieu		= null;					// ảnh mục tiêu
	private Image			menu_icon		= null;					// rada anh nen
	private Image			focus			= null;					// ảnh focus

	private byte			iItemFoc		= 0;					// índice menu hiện tại đang fucus
	private byte			iSizeMnuDFocus	= 30;					// chiều cao mỗi menu
	/**
	 * Must equal iconNames.length, since paint and onLeave index imgIcons from 0 to numberOfItem -
	 * 1.
	 */
	private byte			numberOfItem	= 5;					// tổng số mục trong menu
	private short			iTopPaint		= 0;

	public static boolean	ready			= false;
	public int				iCMyPos			= 0;
	public int				idem_len		= 0;
	public int				iCMyLim			= 0;
	private int				iCsps;
	private int				iCAx;
	public int				iCountMenuShow;

	// ========== BIẾN ĐẾM CHO ANIMATION ==========
	private Image[]			imgRadaFrames	= null;					// mảng ảnh rada
	private int				counter;
	private int				timer;

	private boolean			bisSaveGame		= false;				// kiem tra xem luu game chua
	private boolean			bInputName		= false;
	private Image			imgBack			= null;					// nút back
	private Image			imgBack1		= null;					// nút back khi nhấn

	private Image			imgSave			= null;
	private Image			imgSave1		= null;
	private Image			imgCancel		= null;
	private Image			imgCancel1		= null;
	/* Luu game */
	private TextInput		inputName;
	private SoftKeyBar		softkey;

	/**
	 * Khởi tạo các tài nguyên ảnh **
	 */
	public final void load()
	{
		// An IOException skips every load after the failing one, leaving those images null. The
		// state reset below still runs.
		try
		{
			System.out.println("InGameMenu Init");
			imgBackground = Image.createImage("/background.png");
			menu_icon = Image.createImage("/tam_rada.png");
			this.imgBar = Image.createImage("/bar_pause.png");
			muc_tieu = Image.createImage("/muc_tieu.png");
			focus = Image.createImage("/focus.png");

			// Load ảnh animation
			imgRadaFrames = new Image[6];
			// Six frames serve a 12-step cycle. Counter values 6 to 11 reuse frames 0 to 5 rotated
			// by 180 degrees.
			for (int i = 0; i < imgRadaFrames.length; i++)
			{
				imgRadaFrames[i] = Image.createImage("/rada" + i + ".png");
			}

			// Load ảnh các icon
			imgIcons = new Image[iconNames.length];
			for (int i = 0; i < iconNames.length; i++)
			{
				if (iconNames[i] != null)
				{
					imgIcons[i] = Image.createImage("/menu_" + iconNames[i] + ".png");
				}
			}

			// Load ảnh sound
			imgSoundOn = Image.createImage("/sound_on.png");
			imgSoundOff = Image.createImage("/sound_off.png");

			// Load ảnh button
			imgCancel = Image.createImage("/bt_cancel.png");
			imgCancel1 = Image.createImage("/bt_cancel1.png");
			imgSave = Image.createImage("/bt_save.png");
			imgSave1 = Image.createImage("/bt_save1.png");
			imgBack = Image.createImage("/bt_back.png");
			imgBack1 = Image.createImage("/bt_back1.png");

			this.softkey = new SoftKeyBar();
			this.softkey.setup(-1, -1, true);
			// Three entries of count, level, length and a name of up to 10 letters fill the 42
			// bytes of the slot list.
			this.inputName = new TextInput("", 10, 0);

			System.out.println(".....................");
		}
		catch (IOException e)
		{
			System.out.println("Load image fail " + e.toString());
		}

		// Khởi tạo giá trị ban đầu
		iItemFoc = 0;
		counter = 0;
		timer = 0;
		bisSaveGame = false;
		bInputName = false;
		// Computes the menu layout and positions the name input. Music stays stopped while this
		// menu is shown.
		layout();
		sound.stopAll();
		InGameMenu.ready = true;
	}

	/**
	 * Giải phóng tài nguyên khi rời màn hình **
	 */
	public final void onLeave()
	{
		// Giải phóng ảnh nền
		imgBackground = null;
		imgSoundOn = null;
		imgSoundOff = null;

		// Giải phóng ảnh menu items
		for (int i = 0; i < numberOfItem; i++)
		{
			if (imgIcons[i] != null)
			{
				imgIcons[i] = null;
			}
		}
		imgIcons = null;

		// Giải phóng ảnh thanh menu và focus
		imgBar = null;
		focus = null;

		// Giải phóng ảnh button
		imgBack = null;
		imgBack1 = null;
		imgCancel = null;
		imgCancel1 = null;
		imgSave = null;
		imgSave1 = null;
	}

	public final void onEnter()
	{
		if (this.bInputName)
		{
			int l = 0;
			int t = 0;
			if (!GameEngine.touchSupported)
			{
				System.out.println("Dien thoai khong co touch");
				// Without touch, region 3 sits bottom-left and region 5 centred. Region 0 goes
				// bottom-right, at screenWidth - 70.
				TouchRegions.addRegionWithId(3, 0,
						GameEngine.screenHeight - 30, 70, 30, 0);
				TouchRegions.addRegionWithId(5, GameEngine.screenWidth
						/ 2 - imgSave.getWidth() / 2, GameEngine.screenHeight
						- 30, 70, 30, 0);

				l = GameEngine.screenWidth - 70;
				t = GameEngine.screenHeight - 30;
			}
			else
			{
				System.out.println("-- Dang ky TOUCH");
				TouchRegions.clearRegions();

				// Touch layout centres a 240x320 area. At 360x640: l1 = 60 and t1 = 480 - 25 - 5 =
				// 450. Region 0 is then at x 300 - 70 = 230. At 240x320: t1 = 295 and region 0 is
				// at x 170.
				int l1 = 0, t1 = 0;
				if (GameEngine.screenWidth > 240)
					l1 = (GameEngine.screenWidth - 240) / 2;
				if (GameEngine.screenHeight > 320)
					t1 = 320 + (GameEngine.screenHeight - 320) / 2;
				else
					t1 = GameEngine.screenHeight;
				t1 -= 25;
				if (GameEngine.screenHeight > 320)
				{
					t1 -= 5;
				}
				System.out.println("iPosX:" + l1 + " iPosY:" + t1);

				TouchRegions.addRegionWithId(3, l1, t1, 70, 30, 0);

				int l2 = GameEngine.screenWidth;
				if (GameEngine.screenWidth > 240)
					l2 = (GameEngine.screenWidth - 240) / 2 + 240;

				TouchRegions.addRegionWithId(5, GameEngine.screenWidth
						/ 2 - imgSave.getWidth() / 2, t1, 70, 30, 0);

				l = l2 - 70;
				t = t1;
			}
			TouchRegions.addRegionWithId(0, l, t, 70, 30, 1);
		}
	}

	/**
	 * Vẽ toàn bộ màn hình menu **
	 */
	public final void paint(Graphics g)
	{
		g.setColor(0);
		g.fillRect(0, 0, GameEngine.screenWidth, GameEngine.screenHeight);

		// Screens shorter than 304 pixels put the background at the top and the radar at y 65.
		// Taller screens centre both.
		if (GameEngine.screenHeight < 304)
		{

			// ========== VẼ BACKGROUND VÀ MENU FRAME ==========
			g.drawImage(imgBackground, GameEngine.screenWidth >> 1, 0, Graphics.HCENTER
					| Graphics.TOP);

			// ========== VẼ HIỆU ỨNG RADAR ANIMATION ==========
			g.drawImage(menu_icon, GameEngine.screenWidth >> 1, 65, Graphics.HCENTER
					| Graphics.TOP);
			// Counter 0-2 draws up-left of the radar centre and 3-5 up-right. 6-8 and 9-11 draw
			// the rotated frames down-right and down-left, so the sweep covers four quadrants.
			if (counter <= 2)
			{
				// Frames 0-2
				g.drawImage(
						imgRadaFrames[counter],
						GameEngine.screenWidth >> 1,
						65 + menu_icon.getHeight() / 2,
						Graphics.BOTTOM | Graphics.RIGHT);
			}
			else if (counter <= 5)
			{
				// Frames 3-5
				g.drawImage(
						imgRadaFrames[counter],
						GameEngine.screenWidth >> 1,
						65 + menu_icon.getHeight() / 2,
						Graphics.BOTTOM | Graphics.LEFT);
			}
			else if (counter <= 8)
			{
				// Frames 6-8: xoay 180 độ
				g.drawRegion(	imgRadaFrames[counter - 6],
								0,
								0,
								imgRadaFrames[counter - 6].getWidth(),
								imgRadaFrames[counter - 6].getHeight(),
								Sprite.TRANS_ROT180,
								GameEngine.screenWidth >> 1,
								65 + menu_icon.getHeight() / 2,
								Graphics.TOP | Graphics.LEFT);
			}
			else if (counter <= 11)
			{
				// Frames 9-11: xoay 180 độ
				g.drawRegion(	imgRadaFrames[counter - 6],
								0,
								0,
								imgRadaFrames[counter - 6].getWidth(),
								imgRadaFrames[counter - 6].getHeight(),
								Sprite.TRANS_ROT180,
								GameEngine.screenWidth >> 1,
								65 + menu_icon.getHeight() / 2,
								Graphics.TOP | Graphics.RIGHT);
			}
			// This clip stays in force for the menu items and the name input drawn later in this
			// method.
			g.setClip(GameEngine.screenWidth / 2 - menu_icon.getWidth() / 2,
					65, imgBackground.getWidth(), GameEngine.screenHeight);
		}
		else
		{

			// ========== VẼ BACKGROUND VÀ MENU FRAME ==========
			g.drawImage(imgBackground, GameEngine.screenWidth >> 1, GameEngine.screenHeight >> 1, Graphics.HCENTER
					| Graphics.VCENTER);

			// ========== VẼ HIỆU ỨNG RADAR ANIMATION ==========
			g.drawImage(menu_icon, GameEngine.screenWidth >> 1, GameEngine.screenHeight / 2 + 10, Graphics.HCENTER
					| Graphics.VCENTER);
			if (counter <= 2)
			{
				// Frames 0-2
				g.drawImage(imgRadaFrames[counter], GameEngine.screenWidth / 2, GameEngine.screenHeight / 2 + 10, Graphics.BOTTOM
						| Graphics.RIGHT);
			}
			else if (counter <= 5)
			{
				// Frames 3-5
				g.drawImage(imgRadaFrames[counter], GameEngine.screenWidth / 2, GameEngine.screenHeight / 2 + 10, Graphics.BOTTOM
						| Graphics.LEFT);
			}
			else if (counter <= 8)
			{
				// Frames 6-8: xoay 180 độ
				g.drawRegion(	imgRadaFrames[counter - 6],
								0,
								0,
								imgRadaFrames[counter - 6].getWidth(),
								imgRadaFrames[counter - 6].getHeight(),
								Sprite.TRANS_ROT180,
								GameEngine.screenWidth / 2,
								GameEngine.screenHeight / 2 + 10,
								Graphics.TOP | Graphics.LEFT);
			}
			else if (counter <= 11)
			{
				// Frames 9-11: xoay 180 độ
				g.drawRegion(	imgRadaFrames[counter - 6],
								0,
								0,
								imgRadaFrames[counter - 6].getWidth(),
								imgRadaFrames[counter - 6].getHeight(),
								Sprite.TRANS_ROT180,
								GameEngine.screenWidth / 2,
								GameEngine.screenHeight / 2 + 10,
								Graphics.TOP | Graphics.RIGHT);
			}

			g.setClip(GameEngine.screenWidth / 2 - menu_icon.getWidth() / 2,
					GameEngine.screenHeight / 2 - menu_icon.getHeight() / 2
							+ 10, imgBackground.getWidth(), menu_icon.getHeight());
		}

		// ========== VẼ HIỆU ỨNG FOCUS CHO ITEM HIỆN TẠI ==========
		// Vẽ focus indicator tại item đang được chọn
		g.drawImage(

		focus,

		GameEngine.screenWidth / 2 - 119,

		iTopPaint + iItemFoc * iSizeMnuDFocus + (iSizeMnuDFocus >> 1)
				+ (-1) * iCMyPos + 11,

		Graphics.VCENTER | Graphics.LEFT);

		// ========== VẼ TẤT CẢ CÁC MENU ITEMS ==========
		for (int i = 0; i < numberOfItem; i++)
		{
			// Vẽ thanh nền và biểu tượng mục tiêu
			g.drawImage(imgBar,
					GameEngine.screenWidth / 2 - 50 + 5,
					iTopPaint + i * iSizeMnuDFocus
							+ (iSizeMnuDFocus >> 1) + (-1) * iCMyPos,
					Graphics.TOP | Graphics.LEFT);
			g.drawImage(muc_tieu,
					GameEngine.screenWidth / 2 - 50 - 10,
					iTopPaint + i * iSizeMnuDFocus
							+ (iSizeMnuDFocus >> 1) + (-1) * iCMyPos + 8,
					Graphics.TOP | Graphics.LEFT);
			// Row i is drawn at iTopPaint + i*30 + 15 - iCMyPos, so rows scroll up as iCMyPos
			// grows.
			g.drawImage(
					imgIcons[i],
					GameEngine.screenWidth / 2 - 50 + 10,
					iTopPaint + i * iSizeMnuDFocus + (iSizeMnuDFocus >> 1)
							+ (-1) * iCMyPos + 2,
					Graphics.TOP | Graphics.LEFT);
			if (i == 1)
			{
				if (this.sound.enabled)
					g.drawImage(
							imgSoundOn,
							GameEngine.screenWidth / 2 - 50 + 15,
							iTopPaint + i * iSizeMnuDFocus + iSizeMnuDFocus
									+ (-1) * iCMyPos,
							Graphics.TOP | Graphics.LEFT);
				else
				{
					g.drawImage(
							imgSoundOff,
							GameEngine.screenWidth / 2 - 50 + 15,
							iTopPaint + i * iSizeMnuDFocus + iSizeMnuDFocus
									+ (-1) * iCMyPos + 2, Graphics.TOP | Graphics.LEFT);

				}
			}

		}

		if (this.bInputName)
		{

			this.inputName.paint(g);
			drawStringBold(g, "Tên bạn: ", this.inputName.originX,
					this.inputName.originY + this.inputName.boxHeight / 2 - 7,
					1, 0);
			// The hint text is shown only while the name is empty.
			if (this.inputName.text.length() == 0)
				drawString(g, "nhập tên...", this.inputName.originX + 8,
						this.inputName.originY + this.inputName.boxHeight / 2
								- 7, 0,
						0x999999);

			if (GameEngine.touchSupported)
			{
				this.softkey.paint(g);
			}
			// Region 3 draws bt_back, region 5 draws bt_save and region 0 draws bt_cancel.
			TouchRegions.drawRegionIconPressed(g, 3, imgBack, imgBack1);

			TouchRegions.drawRegionIconPressed(g, 5, imgSave, imgSave1);
			TouchRegions.drawRegionIconPressed(g, 0, imgCancel, imgCancel1);
		}

	} // End paint

	public final void onPointerAt(int id, int x, int y)
	{
		if (!this.bInputName)
			return;
		// Touch regions become key codes, so taps take the same path as keys. Region 0 gives 16,
		// region 5 gives 18 and region 3 gives 19.
		if (id == 0)
		{
			this.onKeyPressed(16);
		}
		else if (id == 5)
		{
			this.onKeyPressed(18);
		}
		else if (id == 3)
		{
			this.onKeyPressed(19);
		}

	}

	public final void onPointerPressed(int id, int x, int y)
	{

		if (GameEngine.touchSupported && this.bInputName)
		{
			this.softkey.onPress(x, y);

		}
		else
		{
			// Shift binds looser than + and -. The test is therefore x within the centred
			// background width and y within the 150 px of rows, which are drawn half a row below
			// iTopPaint and scrolled up by iCMyPos.
			int top = iTopPaint + (iSizeMnuDFocus >> 1) - iCMyPos;
			if (!(x < GameEngine.screenWidth - imgBackground.getWidth() >> 1
					|| x > GameEngine.screenWidth + imgBackground.getWidth() >> 1
					|| y < top || y > top + numberOfItem
					* iSizeMnuDFocus))
			{
				// y equal to the bottom edge gives row 5, which the check below rejects. Pressing
				// the focused row activates it.
				int i = (y - top) / iSizeMnuDFocus;
				if (i == iItemFoc)
				{
					this.onKeyPressed(18);
					return;
				}
				if (i < numberOfItem)
					iItemFoc = (byte) i;
			}
		}
	}

	public final void onPointerReleased(int x, int y)
	{
		if (GameEngine.touchSupported && this.bInputName)
		{
			this.softkey.onRelease();
			this.inputName.handlePointer(x, y);
		}
	}

	/**
	 * Xử lý sự kiện keypress **
	 */
	public final void onKeyPressed(int keyCode)
	{

		// Key 19 cancels and clears the name. Key 18 saves only when the name is non-empty, but
		// updates resume in both cases. Every key is also passed on to the input.
		if (this.bInputName)
		{

			switch (keyCode)
			{
			case 19:
				bInputName = false;
				this.inputName.setText("");
				GameEngine.instance.resumeUpdates();
				break;
			case 18:
				if (this.inputName.text.length() > 0)
				{
					SaveStore store = new SaveStore();
					store.savePositions(this.inputName.text.trim());
					store = new SaveStore();
					// Once saved, item 3 cannot reopen the input until load resets bisSaveGame.
					store.saveGames();

					bisSaveGame = true;// da luu game
					bInputName = false;
					System.out.println("Sava state game sucess");

				}

				GameEngine.instance.resumeUpdates();
				break;
			}
			this.inputName.handleKey(keyCode);
			return;
		}
		System.out.println("keyCode:" + keyCode);
		switch (keyCode)
		{
		// Up and down wrap round. Decrementing from 0 gives -1, which becomes 4.
		case 12:
			iItemFoc--;
			if (iItemFoc < 0)
				iItemFoc = (byte) (numberOfItem - 1);
			break;
		case 13:
			iItemFoc++;
			if (iItemFoc >= numberOfItem)
				iItemFoc = 0;
			break;
		case 18:
			if (iItemFoc >= 0)
				executeMenuItem();
			break;
		default:
			break;
		}
	}

	public final void layout()
	{
		// At height 320, top = (320 - 150) / 2 = 85 and all five rows fit. At height 200, top
		// becomes 65 and only (200 - 65) / 30 = 4 rows fit.
		iTopPaint = (short) ((GameEngine.screenHeight - numberOfItem
				* iSizeMnuDFocus) / 2);
		System.out.println("iTopPaint=" + iTopPaint);
		iCountMenuShow = numberOfItem;
		if (iTopPaint < 70)
		{
			iTopPaint = 65;
			iCountMenuShow = (GameEngine.screenHeight - iTopPaint)
					/ iSizeMnuDFocus;
		}
		System.out.println("iCountMenuShow:" + iCountMenuShow
				+ " numberOfItem:" + numberOfItem);
		setCmylim();

		if (softkey == null)
		{
			this.softkey = new SoftKeyBar();
		}
		if (inputName == null)
		{
			this.inputName = new TextInput("", 10, 0);
		}

		// The box is 150x25 near the right edge. It sits 30 below offsetY on short touch screens
		// and 90 below otherwise.
		inputName.setBounds(offsetX + gameWidth - 160, offsetY
				+ ((GameEngine.touchSupported && GameEngine.screenHeight < 300) ? 30
						: 90), 150, 25, 0xAA3300);

		inputName.activate();
		inputName.showBorder = true;

		softkey.setLayout(	-1,
							-1,
							-1,
							(GameEngine.screenHeight < 360 ? 185 : 252),
							(GameEngine.screenWidth <= 360 ? (byte) 2
									: (byte) 0));
	}

	private void setCmylim()
	{
		// The scroll limit is the pixel height of the rows that do not fit. With 4 of 5 shown it
		// is 30, and 0 when all fit.
		iCMyLim = numberOfItem * iSizeMnuDFocus - iCountMenuShow
				* iSizeMnuDFocus;
		System.out.println("iCmyLim:" + iCMyLim);
		if (iCMyLim < 0)
		{
			iCMyLim = 0;
		}
		idem_len = 0;
		iCMyPos = 0;
	}

	/**
	 * Moves a quarter of the remaining distance per call, keeping the 1/16 remainder in iCAx. From
	 * 0 towards 30: 120 >> 4 moves 7, leaving 8. The next call gives (92 + 8) >> 4 = 6. Masking
	 * keeps the carry exact for negative steps too.
	 */
	private void movePos()
	{
		if (iCMyLim > 0)
		{
			if (iCMyPos != idem_len)
			{
				iCsps = (idem_len - iCMyPos) << 2;
				iCAx += iCsps;
				iCMyPos += iCAx >> 4;
				iCAx &= 0xf;
				if (iCMyPos < 0)
				{
					iCMyPos = 0;
				}
				if (iCMyPos > iCMyLim)
				{
					iCMyPos = iCMyLim;
				}
			}
		}
	}

	/**
	 * Cập nhật animation radar liên tục **
	 */
	public final void update()
	{
		if (!this.bInputName)
		{

			// Tăng timer để điều khiển tốc độ animation
			timer++;
			if (timer > 2)
			{
				timer = 0;
				counter++;
				if (counter > 11)
				{
					counter = 0;
				}
			}
			// The scroll target puts the focused row's top at mid-screen. movePos clamps it to
			// 0..iCMyLim.
			idem_len = iTopPaint + iItemFoc * iSizeMnuDFocus - GameEngine.screenHeight / 2;
			movePos();
		}
		else
		{
			this.inputName.tick();
		}
	}

	/**
	 * Xử lý sự kiện khi người dùng chọn menu **
	 */
	private void executeMenuItem()
	{
		// Music is stopped for every item, and only Continue restarts it.
		sound.stopAll();
		switch (iItemFoc)
		{
		case 0:
			System.out.println("Choi tiepChoi tiep");
			// Choi tiếp
			goToPrevious();
			sound.resumeBackground();
			sound.playSound(0);
			break;
		case 1:
			// Âm thanh
			sound.toggleEnabled(false);
			sound.playSound(5);
			break;
		case 2:
			// Về menu chính
			InGameMenu.ready = true;
			// Progress is saved before switching to screen 3.
			SaveStore store = new SaveStore();
			store.saveQuickGame();
			Scene.switchScreen((short) 3);
			break;
		case 3:
			// nhan vao menu luu game
			if (!bInputName && !bisSaveGame)
			{
				this.bInputName = true;
				this.onEnter();
				GameEngine.instance.pauseUpdates();
				System.out.println("Show ban phim ao len de nhat thong tin ");
			}
			break;

		case 4:
			// Thoát game
			SaveStore store2 = new SaveStore();
			store2.saveQuickGame();
			quitApp();
			break;
		}
	}
}
