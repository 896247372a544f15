package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import Core.Phone;

/** Job 14: the sound prompt: yes turns sound on, no turns it off, then the menu. */
public class SoundPromptTest {

    @Test
    public void yesTurnsSoundOnNoTurnsItOff() throws Exception {
        Phone.start();
        // no saves: the sound prompt is the row above the last
        Phone.press(-1);
        Phone.press(-1);
        Phone.press(-5);
        assertTrue(Phone.scene() instanceof SoundOptionScreen);
        Phone.press(-6);
        assertTrue(SoundManager.instance.enabled);
        assertTrue(Phone.scene() instanceof MainMenu);

        Scene.switchScreen((short) 11);
        Phone.tap(200, 300);
        assertFalse(SoundManager.instance.enabled);
        assertTrue(Phone.scene() instanceof MainMenu);
    }
}
