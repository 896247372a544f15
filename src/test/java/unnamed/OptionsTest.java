package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import Core.Phone;

/** Job 10: options: sound on/off, language flag, back. */
public class OptionsTest {

    @Test
    public void soundLanguageAndBack() throws Exception {
        Phone.start();
        // no saves: new, options, ...
        Phone.press(-2);
        Phone.press(-5);
        assertTrue(Phone.scene() instanceof PauseScreen);
        boolean sound = SoundManager.instance.enabled;
        Phone.press(-5);
        assertEquals(!sound, SoundManager.instance.enabled);
        Phone.press(-5);
        assertEquals(sound, SoundManager.instance.enabled);

        Phone.press(-2);
        Phone.press(-5);
        assertEquals(1, PauseScreen.language);
        // rows are 40 px apart from y 120; tapping the selected row activates it
        Phone.tap(120, 165);
        assertEquals(0, PauseScreen.language);
        Phone.tap(120, 125);
        assertEquals(sound, SoundManager.instance.enabled);
        Phone.tap(120, 125);
        assertEquals(!sound, SoundManager.instance.enabled);

        Phone.tap(200, 300);
        assertTrue(Phone.scene() instanceof MainMenu);
    }
}
