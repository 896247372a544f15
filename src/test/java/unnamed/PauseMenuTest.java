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
        // rows are 30 px apart from y 85 and drawn half a row lower; the first tap selects the
        // sound row at the lower part of its bar, the second chooses it
        Phone.tap(120, 85 + 15 + 30 + 17);
        Phone.tap(120, 85 + 15 + 30 + 17);
        assertTrue(Phone.scene() instanceof InGameMenu);
        assertEquals(!sound, SoundManager.instance.enabled);
        Phone.press(-5);
        assertEquals(sound, SoundManager.instance.enabled);

        assertFalse(SaveStore.hasQuickGame());
        Phone.press(-2);
        Phone.press(-5);
        Phone.step(1);
        assertTrue(Phone.scene() instanceof MainMenu);
        assertTrue(SaveStore.hasQuickGame());
    }

    @Test
    public void onAShortScreenTheFocusAndTapsFollowTheScrolledRows() throws Exception {
        Play.newGame();
        Phone.press(-6);
        InGameMenu menu = (InGameMenu) Phone.scene();
        Phone.engine.onResize(240, 200);
        // four of the five rows fit from y 65; choosing the last one scrolls them up by 30 px
        Phone.press(-1);
        Phone.step(20);
        assertEquals(30, menu.iCMyPos);
        assertEquals(0xf39c12, Phone.pixel(25, 65 + 15 + 4 * 30 - 30 + 11));
        Phone.tap(120, 65 + 15 + 3 * 30 - 30 + 5);
        assertEquals((byte) 3, Phone.field(menu, "iItemFoc"));
        Phone.engine.onResize(240, 320);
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
        Phone.type("xé");
        Phone.press(-5);
        SaveStore.loadPosition();
        assertEquals("baxé", MainMenu.saveSlots.elementAt(0).name);
        assertEquals(1, MainMenu.saveSlots.elementAt(0).count);
    }
}
