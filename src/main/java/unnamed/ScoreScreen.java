/*
 * Drives the end-of-game score screen through three states held in state: 0 collects a player name
 * for the local score, 1 asks whether to also send the score to the server, and 2 shows the server
 * result. load builds the images and widgets and takes the score from GameScreen.coins. onEnter
 * registers the touch or soft-key regions for the current state. onPointerAt maps those regions to
 * key codes, so taps and keys both go through onKeyPressed. Server submission sends an encrypted
 * token by SMS using settings read from /code.dat.
 */
package unnamed;

import Core.GMain;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ScoreScreen extends Scene
{
	private Image saveImage = null;
	private Image saveFocusImage = null;
	
	private Image cancelImage = null;
	private Image cancelFocusImage = null;
	
	private Image backImage = null;
	private Image backFocusImage = null;
	
	private Image checkImage = null;
	private Image checkFocusImage = null;
	
	private Image backgroundImage = null;

	/**
	 * Final score shown and saved; load copies it from GameScreen.coins.
	 */
	public int score;
	
	
	private TextInput nameInput;
	private SoftKeyBar touchControl;
	
	private String syntax;
	private String serviceCode;
	
	/**
	 * Screen state: 0 name entry, 1 server-save prompt, 2 server result; paint, onEnter,
	 * onPointerAt, update and onKeyPressed all branch on it.
	 */
	private int state = 0;
	/**
	 * Counts ticks in states 1 and 2 only; paint hides the message on every tenth tick, which
	 * makes it blink.
	 */
	private int tickCounter = 0;
	private Random random = null;
	/**
	 * Text shown in states 1 and 2; onEnter sets it on entry and submitScore and its callbacks
	 * replace it.
	 */
	private String message = "";
		
	public void load()
	{		
		// Loads saved scores through a SaveStore before the screen is set up.
		SaveStore store = new SaveStore();
		store.loadScores();
		
		random = new Random();
		loadConfig();
		
		// All setup after the first image load sits in this try, so an IOException on any image
		// also skips creating the text input and soft-key bar, the layout and the score
		// assignment.
		try {
			backgroundImage = Image.createImage("/background.png");
			cancelImage = Image.createImage("/bt_cancel.png");	
			cancelFocusImage = Image.createImage("/bt_cancel1.png");	
			saveImage = Image.createImage("/bt_save.png");	
			saveFocusImage = Image.createImage("/bt_save1.png");	
			backImage = Image.createImage("/bt_back.png");	
			backFocusImage = Image.createImage("/bt_back1.png");	
			checkImage = Image.createImage("/bt_check.png");	
			checkFocusImage = Image.createImage("/bt_check1.png");	
			touchControl = new SoftKeyBar();
			touchControl.setup(-1, -1, true);
			
			// Name box holds at most 12 characters, going by the constructor argument.
			nameInput = new TextInput("", 12, 0);
 
			GameEngine.instance.pauseUpdates();				
			layout();
			
			state = 0;
			score = GameScreen.coins;
		} catch (IOException e) {
			e.printStackTrace();
		}			
		tickCounter = 0;
	}
	
	public void layout()
	{
		// Places the name box 160 px in from the right of the game area, so its 150 px width
		// leaves a 10 px right margin; it sits 30 px down on touch screens under 300 px tall,
		// otherwise 90 px.
		nameInput.setBounds(offsetX + gameWidth - 160,
						 offsetY + ((GameEngine.touchSupported && GameEngine.screenHeight < 300) ? 30 : 90),
						 150,
						 25,
						 0xaa3300);
		nameInput.activate();
		nameInput.showBorder = true;
		// Soft-key bar sits at y 185 on screens under 360 px tall, else 252, with a different last
		// argument when the width is 360 px or less.
		touchControl.setLayout(-1, -1, -1, GameEngine.screenHeight < 360 ? 185 : 252,GameEngine.screenWidth <= 360?(byte) 2:(byte) 0);
	}
	
	public void onLeave()
	{		
		cancelImage = null;
		saveImage = null;
	}	
	
	public void paint(Graphics g)
	{
		g.setColor(0x000000);
		g.fillRect(0, 0, GameEngine.screenWidth, GameEngine.screenHeight);
		
		// On screens under 304 px tall the background is pinned to the top instead of centred, so
		// its top edge stays visible.
		if(GameEngine.screenHeight < 304)
		{
			g.drawImage(backgroundImage, GameEngine.screenWidth >> 1, 0, Graphics.HCENTER | Graphics.TOP);
		}
		else
		{
			g.drawImage(backgroundImage, GameEngine.screenWidth >> 1, GameEngine.screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
		}		
		
		if(state == 0)
		{
		    // Score line is drawn 30 px above the name box.
		    Scene.drawStringBold(g, 
			                  "Bạn có được " + score + " điểm",
							  GameEngine.screenWidth >> 1,
							  nameInput.originY - 30,
							  2,
							  0);
		    Scene.drawStringBold(g, 
			                  "Tên bạn: ",
							  nameInput.originX,
							  nameInput.originY + (nameInput.boxHeight / 2) - 7,
							  1,
							  0);
		    
			nameInput.paint(g);
			// Grey placeholder, inset 8 px, appears only while the name is empty.
			if(nameInput.text.length() == 0)
			Scene.drawString(g,
							  "nhập tên...",
							  nameInput.originX + 8,							  
							  nameInput.originY + (nameInput.boxHeight / 2) - 7,
							  0,
							  0x999999);
			
			if(GameEngine.touchSupported){
				touchControl.paint(g);
			}
			
			// Icon region ids match those registered in onEnter for the same state.
			TouchRegions.drawRegionIconPressed(g, 3, backImage, backFocusImage);
			TouchRegions.drawRegionIconPressed(g, 5, saveImage, saveFocusImage);
			TouchRegions.drawRegionIconPressed(g, 0, cancelImage, cancelFocusImage);
		}
		else if(state == 1)
		{
			// Skips the message one tick in ten, so it blinks while tickCounter advances in
			// update.
			if(tickCounter % 10 != 0)
			{
				Scene.drawStringWidth(g,
									   message,
									   (GameEngine.screenWidth / 2) - 10,
									   (GameEngine.screenHeight / 2) - 10,
									   (GameEngine.screenWidth > 240 ? 200: GameEngine.screenWidth-40),
									   2,
									   0x666666);
			}
			
			TouchRegions.drawRegionIconPressed(g, 1, checkImage, checkFocusImage);
			TouchRegions.drawRegionIconPressed(g, 0, cancelImage, cancelFocusImage);
		}
		else if(state == 2)
		{
			if(tickCounter % 10 != 0)
			{
				Scene.drawStringWidth(g,
									   message,
									   (GameEngine.screenWidth / 2) - 10,
									   (GameEngine.screenHeight / 2) - 10,
									   (GameEngine.screenWidth > 240 ? 200: GameEngine.screenWidth-40),
									   2,
									   0x666666);
			}
			
			// Region 3 here shows the cancel images, and onPointerAt maps region 3 in state 2 to
			// leaving the screen.
			TouchRegions.drawRegionIconPressed(g, 3, cancelImage, cancelFocusImage);
		}
		
	}

	public void onEnter()
	{		
		// Regions are rebuilt from scratch for each state, so taps from the previous state no
		// longer match.
		TouchRegions.clearRegions();	
		
		int rightId = 0 , rightX = 0 , rightY = 0;
		
		if(state == 0)
		{
			System.out.println("1111111111111111111111111");
			if(!GameEngine.touchSupported){
			//TH k co touch
				System.out.println("Dien thoai khong co touch");
				// Without touch, regions sit along the bottom 30 px: one at the left edge, one
				// starting half the save image's width left of centre, and the right one added at
				// the end.
				TouchRegions.addRegionWithId(3, 0, GameEngine.screenHeight - 30, 70,30,0);
				TouchRegions.addRegionWithId(5, (GameEngine.screenWidth / 2) - 
						                        (saveImage.getWidth() / 2),
								   GameEngine.screenHeight - 30, 
								   70,
								   30,
								   0); 
			
				rightId = 0 ;
				rightX = GameEngine.screenWidth - 70;
				rightY = GameEngine.screenHeight - 30;
			}
			else
			{
			//TH co touch	
				System.out.println("-- Dang ky TOUCH");
				int iPosX = 0,iPosY;

				// Centres a 240 px wide layout; for a 360 px screen iPosX is 60, and the right
				// region ends at 300, so rightX is 230.
				if(GameEngine.screenWidth>240)
					iPosX = (GameEngine.screenWidth-240)/2;   
			
				// On screens taller than 320 px the row sits 30 px above the bottom of a centred
				// 320 px area; for 640 px that gives 160 + 320 - 30 = 450.
				if(GameEngine.screenHeight>320)
					iPosY = (GameEngine.screenHeight-320)/2+320-30;
				else
					iPosY = GameEngine.screenHeight-25;
				
				System.out.println("iPosX:"+iPosX+" "+"iPosY:"+iPosY);

				TouchRegions.addRegionWithId(3, iPosX, iPosY, 70, 30, 0);	
				

				if(GameEngine.screenWidth>240)
					iPosX = 240+(GameEngine.screenWidth-240)/2;
				else
					iPosX = GameEngine.screenWidth;
				
				
				TouchRegions.addRegionWithId(5, (GameEngine.screenWidth /2 ) - (saveImage.getWidth() /2), iPosY, 70, 30, 0);
				rightId = 0;
				rightX = iPosX - 70;
				rightY = iPosY;
				
			}
			
		}
		else if(state == 1)
		{
			// Message must be set here because paint shows it as soon as state 1 is drawn.
			message = "Bạn có muốn lưu điểm trên server không ?";
			System.out.println("222222222222222222222");
			if(!GameEngine.touchSupported){
			//TH k co touch
				System.out.println("Dien thoai khong co touch");
				TouchRegions.addRegionWithId(1, 0, GameEngine.screenHeight - 30, 70,30,0);
				rightId = 0;
				rightX = GameEngine.screenWidth-70;
				rightY = GameEngine.screenHeight-30;
			
			}
			else
			{
			//TH co touch	
				System.out.println("-- Dang ky TOUCH 1111111111111");
				int iPosX = 0,iPosY;
				
				if(GameEngine.screenWidth>240)
					iPosX = (GameEngine.screenWidth-240)/2;   
			
				if(GameEngine.screenHeight>320)
					iPosY = (GameEngine.screenHeight-320)/2+320-30;
				else
					iPosY = GameEngine.screenHeight-30;
				
				TouchRegions.addRegionWithId(1, iPosX, iPosY, 70, 30, 0);	
				
				if(GameEngine.screenWidth>240)
					iPosX = 240+(GameEngine.screenWidth-240)/2;
				else
					iPosX = GameEngine.screenWidth;
				
				rightId = 0;
				rightX = iPosX - 70;
				rightY = iPosY;

			}
		}
		else if(state == 2)
		{
			// Cleared on entry; submitScore, called right after onEnter, then sets the result
			// text, so reversing that order would wipe it.
			message = "";
			if(!GameEngine.touchSupported){
			//TH k co touch
				System.out.println("Dien thoai khong co touch");
				rightId = 3;
				rightX = GameEngine.screenWidth-70;
				rightY = GameEngine.screenHeight-30;
			
			}
			else
			{
			//TH co touch	
				System.out.println("-- Dang ky TOUCH");
				int iPosX = 0,iPosY;
				if(GameEngine.screenHeight>320)
					iPosY = (GameEngine.screenHeight-320)/2+320-30;
				else
					iPosY = GameEngine.screenHeight-25;
				if(GameEngine.screenWidth>240)
					iPosX = 240+(GameEngine.screenWidth-240)/2;
				else
					iPosX = GameEngine.screenWidth;
				rightId = 3;
				rightX = iPosX - 70;
				rightY = iPosY;
				
		
			}
		}
		else
		{
			return;
		}
		// Every state that returns normally ends by adding its right-hand region, with last
		// argument 1 where the others use 0.
		TouchRegions.addRegionWithId(rightId,rightX ,rightY , 70,30 , 1);
	}
	
	public void onPointerAt(int regionId, int x, int y)
	{
		// Taps are turned into key codes so touch and keypad share onKeyPressed; in state 0 region
		// 0 sends 16, which the switch there does not handle and only reaches the text input.
		if(state == 0)
		{
			switch(regionId)
			{
				case 0:
					onKeyPressed(16);
					break;
				
				case 3:
					onKeyPressed(19);
					break;
				
				case 5:
					onKeyPressed(18);
					break;
			}	
		}
		else if(state == 1)
		{
			switch(regionId)
			{
				case 0:
					onKeyPressed(20);
					break;
				
				case 1:
					onKeyPressed(19);
					break;
			}	
		}
		else if(state == 2)
		{
			switch(regionId)
			{
				case 3:
					onKeyPressed(20);
					break;
			}	
		}
	}
	
	public void onPointerPressed(int regionId, int x, int y)
	{
		if(GameEngine.touchSupported)
			touchControl.onPress(x, y);
	}

	public void onPointerReleased(int x, int y)
	{
		// Pointer events reach the soft-key bar and the name box only on touch devices.
		if(GameEngine.touchSupported)
		{			
			touchControl.onRelease();
			nameInput.handlePointer(x, y);
		}
	}
	
	public void update()
	{
		if(state == 0)
			nameInput.tick();
		// The counter is reset below Integer.MAX_VALUE so it never overflows to a negative value.
		if(state == 1 || state == 2)
		{
			tickCounter++;
			if(tickCounter > (Integer.MAX_VALUE - 10))
				tickCounter = 0;
		}
	}
	
	public void onKeyPressed(int i)
	{
		if(state == 0)
		{
		switch(i)
		{
			case 18:
				// Key 18 saves the name and score locally only when a name was typed, then moves
				// to the server prompt.
				if(nameInput.text.length() > 0)
				{
					System.out.println("Update diem ............");
					SaveStore store = new SaveStore();
					store.insertScore(score, nameInput.text);
					store.saveScores();
					System.out.println("saveScore thanh cong");
					state = 1;
					onEnter();
				}
				break;
				
			case 19:
				
				Scene.switchScreen((short) 3);
				break;

			default:
			
		}
		// Every key in state 0, including 18 and 19, is also passed to the text input, and this
		// runs after state may have changed to 1.
		nameInput.handleKey(i);
		
		}else if(state == 1)
		{
			switch(i)
			{
				// Key 19 shows the result state first and then submits.
				case 19:
					state = 2;
					onEnter();
					submitScore();
					break;
				
				case 20:
					Scene.switchScreen((short) 3);
					break;
			}
		}
		else if(state == 2)
		{
			
			switch(i)
			{
			
				case 20:
					Scene.switchScreen((short) 3);
					break;
			}
		
		}
	}
	
	
	// code.dat holds "<syntax>#<service number>"
	private void loadConfig()
	{
		try
		{
			String text = "";
			InputStream is = GMain.instance.getClass().getResourceAsStream("/code.dat");
			int ch;
			while ((ch = is.read()) != -1) {
				// Newline, carriage return and tab bytes are dropped, and each remaining byte
				// becomes one char.
				if (ch != 10 && ch != 13 && ch != 9) {
					text += (char)ch;
				}
			}
			is.close();
			text = text.trim();
			int index = text.indexOf('#');
			// The '#' must be neither first nor last; for example "ABC#1234" gives syntax "ABC"
			// and serviceCode "1234", and any other shape leaves both empty, which makes
			// submitScore report failure.
			if (index > 0 && index < text.length() - 1) {
				syntax = text.substring(0, index).trim();
				serviceCode = text.substring(index + 1).trim();
			} else {
				syntax = serviceCode = "";
			}
			System.out.println("--- Cu Phap:=<"+syntax+"> Dau So:=<"+serviceCode+">");
		}catch (IOException e)
		{
			syntax = "UN";
			e.printStackTrace();
		}
	}
	
	private String encrypt(String userName, int userScore)
	{
		// The first 12 characters of a random double's text form a prefix, for example
		// "0.1234567891", so the same name and score give different tokens.
		String epin = new StringBuffer().append(random.nextDouble()).toString().substring(0, 12);		
		// Token layout is prefix|name|score, for example "0.1234567891|An|50".
		String token = epin + "|" + userName + "|" + userScore;
		TeaCipher tea = new TeaCipher("YOUR_SECRET_KEY_".getBytes());
		byte[] bytes = tea.encrypt(token.getBytes());
		// The encrypted bytes become a String through the platform default charset.
		return new String(bytes);
	}
	
	private void submitScore()
	{
		// An empty service code ends the submission with the failure message and sends nothing.
		if(serviceCode.length() == 0)
		{
			message = "Lưu điểm không thành công!";
			return;
		}
		String encryptScore = encrypt(nameInput.text, score);
		System.out.println("CUPHAP=" + syntax + " " + "APP_ID" + " " + encryptScore);
		System.out.println("LEN=" + (syntax + " " + "APP_ID" + " " + encryptScore).length());
		// SMS text is the syntax, the literal APP_ID and the encrypted token separated by spaces,
		// sent to serviceCode; the first callback sets the success message and the second sets the
		// failure message.
		SmsSender.send(syntax + " " + "APP_ID" + " " + encryptScore,			
			serviceCode,
			new Callback()
			{
				public void execute()
				{
					ScoreScreen.setMessage(ScoreScreen.this, "Bạn đã lưu điểm lên server thành công!");
				}
			},
			new Callback()
			{
				public void execute()
				{
					ScoreScreen.setMessage(ScoreScreen.this, "Lưu điểm không thành công!");
				}
			});
	}

	/**
	 * Static setter taking the screen explicitly, called from the anonymous callbacks in
	 * submitScore.
	 */
	public static void setMessage(ScoreScreen scoreScreen, String message)
	{
		scoreScreen.message = message;		
	}
	
}
