/*
 * Builds a new Scene for a numeric screen id and resets a Graphics clip to the whole screen. Ids 5
 * to 7 share GameScreen, which receives the id, and ids 8 and 12 both give PauseScreen.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ScreenFactory
{
	public static Scene create(short screenId)
	{
		switch (screenId)
		{
		case 0:
			return new SplashScreen2();
		case 1:
			return new SplashScreen();
		case 2:
			return new MainMenu();
		case 3:
			return new LoadingScreen();
		case 4:
			return new InGameMenu();
		case 5:
		case 6:
		case 7:
			return new GameScreen(screenId);
		case 8:
		case 12:
			return new PauseScreen();
		case 9:
			return new HighScoreScreen();
		case 10:
			return new CreditsScreen();
		case 11:
			return new SoundOptionScreen();
		case 14:
			return new ScoreScreen();
		case 18:
			return new LoadGameScreen();
		}

		// Ids with no case, such as 13 or 15 to 17, give null.
		return null;
	}

	public static void prepareGraphics(Graphics g)
	{
		g.setClip(0, 0, GameEngine.screenWidth, GameEngine.screenHeight);
		g.setColor(0x11FF00);
	}
}
