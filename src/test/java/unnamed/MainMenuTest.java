package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import Core.Phone;

/** Job 2: the main menu's rows, wrap, selection by key and by tap, and Exit. */
public class MainMenuTest {

    @Test
    public void rowsWrapSelectByKeyOrTapAndExitQuits() throws Exception {
        Phone.start();
        assertTrue(Phone.scene() instanceof MainMenu);
        // No saves yet, so the rows are: new, options, high scores, credits, sound prompt, exit.
        Phone.press(-5);
        assertTrue(Phone.scene() instanceof GameScreen);
        assertEquals(1, GameScreen.level);
        Phone.toMenu();
        Phone.press(-2);
        Phone.press(-2);
        Phone.press(-5);
        assertTrue(Phone.scene() instanceof HighScoreScreen);
        Phone.press(-7);
        Phone.step(2);
        assertTrue(Phone.scene() instanceof MainMenu);

        // Up from the top wraps to the last row; the row above it is the sound prompt.
        Phone.press(-1);
        Phone.press(-1);
        Phone.press(-1);
        Phone.press(-1);
        Phone.press(-5);
        assertTrue(Phone.scene() instanceof SoundOptionScreen);
        Phone.press(-7);
        Phone.step(2);

        // A tap on a row selects it, a second tap opens it. Rows are 25 px apart from y 85, each
        // drawn half a row lower: this tap is on the lower part of the options bar.
        Phone.step(20);
        Phone.tap(100, 85 + 12 + 25 + 16);
        assertTrue(Phone.scene() instanceof MainMenu);
        Phone.tap(100, 85 + 12 + 25 + 16);
        assertTrue(Phone.scene() instanceof PauseScreen);
        Phone.press(-7);
        Phone.step(2);

        // Exit is the last row: up from the options row twice wraps there.
        Phone.press(-1);
        Phone.press(-1);
        Phone.press(-5);
        assertNull(SoundManager.instance);
        assertNull(Phone.engine.tankData);
    }
}
