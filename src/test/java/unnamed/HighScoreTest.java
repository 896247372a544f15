/*
 * Checks the seven-entry high-score table in two ways. The first test seeds the static arrays in
 * HighScoreScreen and calls SaveStore.insertScore directly. The second writes scores through
 * SaveStore and closes the record store. It then opens screen 9 to show that the list reads them
 * back. Last, it shrinks the display height so the list must scroll.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import Core.Phone;

/** Job 11: the high-score table keeps seven entries in order, shows them, scrolls on short screens. */
public class HighScoreTest {

    @Test
    public void insertKeepsDescendingOrderTiesBelowAndDropsTheLowest() {
        int[] scores = {500, 300, 100, 90, 80, 70, 60};
        // insertScore works on the static HighScoreScreen.scores array, so copying into it sets
        // the starting table.
        System.arraycopy(scores, 0, HighScoreScreen.scores, 0, 7);
        // A tie goes below the equal score already there, at index 2, and pushes the last entry,
        // 60, off the end.
        SaveStore.insertScore(300, "tie");
        assertArrayEquals(new int[] {500, 300, 300, 100, 90, 80, 70}, HighScoreScreen.scores);
        assertEquals("tie", HighScoreScreen.names[2]);
        // 10 is below the lowest entry, 70, so the table stays the same.
        SaveStore.insertScore(10, "low");
        assertArrayEquals(new int[] {500, 300, 300, 100, 90, 80, 70}, HighScoreScreen.scores);
        // Everything shifts down one place, {900, 500, 300, 300, 100, 90, 80}, so 70 drops out and
        // 80 ends up last.
        SaveStore.insertScore(900, "top");
        assertEquals(900, HighScoreScreen.scores[0]);
        assertEquals("top", HighScoreScreen.names[0]);
        assertEquals(80, HighScoreScreen.scores[6]);
    }

    @Test
    public void listShowsSavedScoresScrollsOnShortScreensAndGoesBack() throws Exception {
        Phone.start();
        for (int i = 0; i < 7; i++) {
            HighScoreScreen.scores[i] = 700 - i * 100;
            HighScoreScreen.names[i] = "p" + i;
        }
        // Zeroing scores[0] after the save means the 700 checked later must have come back from
        // the store, not from the leftover array.
        SaveStore.saveScores();
        Phone.engine.tankData.close();
        HighScoreScreen.scores[0] = 0;

        Scene.switchScreen((short) 9);
        HighScoreScreen list = (HighScoreScreen) Phone.scene();
        assertEquals(700, HighScoreScreen.scores[0]);
        assertEquals("p6", HighScoreScreen.names[6]);
        assertTrue(!list.scrollable);

        // At 240x320 all seven rows fit; a 200 px height makes the list scrollable, and a held
        // down key then moves the offset below zero.
        Phone.engine.onResize(240, 200);
        assertTrue(list.scrollable);
        Phone.press(-2);
        Phone.step(10);
        assertTrue(list.scrollOffset < 0);
        // Screen size is shared engine state, so it goes back to 240x320 for the tests that
        // follow.
        Phone.engine.onResize(240, 320);

        Phone.press(-7);
        assertTrue(Phone.scene() instanceof MainMenu);
    }
}
