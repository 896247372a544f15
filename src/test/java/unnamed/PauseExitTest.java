/*
 * Checks that the pause menu's exit row quits the game and first writes a quick save. The test
 * reads that save back from the "tank" record store and finds the level in it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

import Core.Phone;

/** Job 7: the pause menu's exit quick-saves and quits. */
public class PauseExitTest {

    @Test
    public void exitQuickSavesAndQuits() throws Exception {
        Play.newGame();
        GameScreen.level = 6;
        Phone.press(-6);
        // Up from the first row wraps round to the exit row.
        Phone.press(-1);
        Phone.press(-5);
        assertNull(SoundManager.instance);
        // false opens the existing store without creating one, so the save must already be there.
        // The test expects 0 at offset 126 and the level, 6, at offset 127.
        RecordStore store = RecordStore.openRecordStore("tank", false);
        byte[] record = store.getRecord(1);
        assertEquals(0, record[126]);
        assertEquals(6, record[127]);
    }
}
