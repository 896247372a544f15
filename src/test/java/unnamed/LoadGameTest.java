/*
 * Saves two or more named games from the pause menu with the same key sequence and reads them back
 * through the slot list. The list keeps at most three slots, newest first, and a fourth save drops
 * the oldest. Choosing a row on the load screen resumes that save, which the player's x position
 * shows.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import Core.Phone;

/** Job 9: up to three named saves, newest first; choosing one resumes it. */
public class LoadGameTest {

    private static void saveAs(String name) {
        // The pause menu opens, and two presses up from the first row wrap round to the save row.
        Phone.press(-6);
        Phone.press(-1);
        Phone.press(-1);
        Phone.press(-5);
        Phone.type(name);
        Phone.press(-5);
        // After the name is confirmed, the last four presses leave the pause menu, so the next -6
        // opens it again from play.
        Phone.press(-1);
        Phone.press(-1);
        Phone.press(-1);
        Phone.press(-5);
    }

    @Test
    public void namedSavesListNewestFirstAndLoadBack() throws Exception {
        GameScreen game = Play.newGame();
        game.player.x = 30;
        saveAs("one");
        game.player.x = 60;
        saveAs("two");
        game.player.x = 120;
        // back to the main menu: Continue, New, Load...
        Phone.press(-6);
        Phone.press(-2);
        Phone.press(-2);
        Phone.press(-5);
        Phone.step(1);
        // With saves present the main menu rows begin Continue, New, Load, so Load is two rows
        // down.
        Phone.press(-2);
        Phone.press(-2);
        Phone.press(-5);
        assertTrue(Phone.scene() instanceof LoadGameScreen);
        assertEquals("two", MainMenu.saveSlots.elementAt(0).name);
        assertEquals("one", MainMenu.saveSlots.elementAt(1).name);
        // The second row is the older save, "one", made when x was 30.
        Phone.press(-2);
        Phone.press(-5);
        assertEquals(30, ((GameScreen) Phone.scene()).player.x);
    }

    @Test
    public void threeSavesUnderLongNamesLeaveTheOldestWhole() throws Exception {
        GameScreen game = Play.newGame();
        game.player.x = 30;
        saveAs("aaaaaaaaaaaa");
        saveAs("bbbbbbbbbbbb");
        saveAs("cccccccccccc");
        // what the main menu's Load row does; the oldest save is the last row
        InGameMenu.ready = false;
        Scene.switchScreen((short) 18);
        Phone.step(1);
        Phone.press(-1);
        Phone.press(-5);
        assertEquals(1, GameScreen.level);
        assertEquals(30, ((GameScreen) Phone.scene()).player.x);
    }

    @Test
    public void aFourthSaveReplacesTheOldest() throws Exception {
        Play.newGame();
        saveAs("a");
        saveAs("b");
        saveAs("c");
        saveAs("d");
        // Reading the slots back from the store shows that "a", the oldest of the four saves, was
        // dropped.
        SaveStore.loadPosition();
        assertEquals(3, MainMenu.saveSlots.size());
        assertEquals("d", MainMenu.saveSlots.elementAt(0).name);
        assertEquals("c", MainMenu.saveSlots.elementAt(1).name);
        assertEquals("b", MainMenu.saveSlots.elementAt(2).name);
    }
}
