package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import Core.Phone;

/** Job 7: the pause menu: continue, sound, back to the main menu (quick-saves), save under a name. */
public class PauseMenuTest {

    @Test
    public void continueSoundAndBackToMainMenuQuickSaves() throws Exception {
        GameScreen game = Play.newGame();
        Phone.press(-6);
        assertTrue(Phone.scene() instanceof InGameMenu);
        assertSame(game, Phone.scene().previousScene);
        Phone.press(-5);
        assertSame(game, Phone.scene());

        Phone.tap(20, 300);
        assertTrue(Phone.scene() instanceof InGameMenu);
        boolean sound = SoundManager.instance.enabled;
        Phone.press(-2);
        Phone.press(-5);
        assertEquals(!sound, SoundManager.instance.enabled);

        assertFalse(SaveStore.hasQuickGame());
        Phone.press(-2);
        Phone.press(-5);
        Phone.step(1);
        assertTrue(Phone.scene() instanceof MainMenu);
        assertTrue(SaveStore.hasQuickGame());
    }

    @Test
    public void saveGameUnderATypedName() throws Exception {
        Play.newGame();
        Phone.press(-6);
        Phone.press(-1);
        Phone.press(-1);
        Phone.press(-5);
        // multi-tap: 2 twice is b; once the tap times out, 2 starts a new letter
        Phone.press('2');
        Phone.press('2');
        Phone.step(15);
        Phone.press('2');
        Phone.type("x");
        Phone.press(-5);
        SaveStore.loadPosition();
        assertEquals("bax", MainMenu.saveSlots.elementAt(0).name);
        assertEquals(1, MainMenu.saveSlots.elementAt(0).count);
    }
}
