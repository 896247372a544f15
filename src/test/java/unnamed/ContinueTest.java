/*
 * Sets a game's level, coins and lives, moves the player, quits through the in-game menu, then
 * takes Continue and checks the resumed game kept them all.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import Core.Phone;

/** Job 8: the main menu's Continue resumes the quick-saved game where it was. */
public class ContinueTest {

    @Test
    public void continueResumesTheQuickSavedGame() throws Exception {
        GameScreen game = Play.newGame();
        GameScreen.level = 4;
        GameScreen.coins = 33;
        GameScreen.lives = 7;
        Phone.hold(-1, 5);
        int y = game.player.y;
        // Soft key, two downs and Enter reach the menu entry that leads back to the main menu.
        Phone.press(-6);
        Phone.press(-2);
        Phone.press(-2);
        Phone.press(-5);
        Phone.step(1);
        assertTrue(Phone.scene() instanceof MainMenu);
        // Changed so that reading 4 later proves the value came from the save.
        GameScreen.level = 1;

        Phone.press(-5);
        GameScreen resumed = (GameScreen) Phone.scene();
        assertEquals(4, GameScreen.level);
        assertEquals(33, GameScreen.coins);
        assertEquals(7, GameScreen.lives);
        assertEquals(y, resumed.player.y);
        assertEquals(90, resumed.player.x);
        // Moving up again shows the resumed game runs.
        Phone.hold(-1, 2);
        assertTrue(resumed.player.y < y);
    }
}
