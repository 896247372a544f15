/*
 * Opens the credits from the main menu and checks scrollY falls while running, holds still while
 * paused, and leaves on a tap.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import Core.Phone;

/** Job 13: scrolling credits with the MIDlet's version; fire or a tap pauses and resumes; back. */
public class CreditsTest {

    @Test
    public void creditsScrollPauseAndGoBack() throws Exception {
        Phone.start();
        assertEquals("1.0.0", Phone.engine.version);
        for (int i = 0; i < 3; i++) {
            // The fourth menu entry holds the credits.
            Phone.press(-2);
        }
        Phone.press(-5);
        CreditsScreen credits = (CreditsScreen) Phone.scene();
        int y = credits.scrollY;
        Phone.step(5);
        assertTrue(credits.scrollY < y);

        Phone.press(-5);
        y = credits.scrollY;
        Phone.step(5);
        assertEquals(y, credits.scrollY);
        // A tap in the middle resumes scrolling.
        Phone.tap(120, 150);
        Phone.step(5);
        assertTrue(credits.scrollY < y);

        // A tap at the bottom right goes back.
        Phone.tap(200, 300);
        assertTrue(Phone.scene() instanceof MainMenu);
    }
}
