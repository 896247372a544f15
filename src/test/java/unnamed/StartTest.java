/*
 * Boots the host and steps it in 20 ms ticks, for up to 20 s, until MainMenu shows. A scene class
 * is recorded only when it differs from the last one recorded, so the list holds each screen once,
 * in order. The test checks that order, that the logo stayed at least 2000 ms from its startTime
 * until SplashScreen appeared, and that setVibrate reached the console.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import Core.Phone;

/** Job 1: the host starts GMain; logo, animated splash, loading screen, main menu. */
public class StartTest {

    @Test
    public void logoThenSplashThenLoadingThenMainMenu() throws Exception {
        Phone.boot();
        long started = System.currentTimeMillis();
        long logoShown = ((SplashScreen2) Phone.scene()).startTime;
        long logoEnded = 0;
        List<Class<?>> seen = new ArrayList<>();
        while (!(Phone.scene() instanceof MainMenu) && System.currentTimeMillis() - started < 20000) {
            Class<?> shown = Phone.scene().getClass();
            if (seen.isEmpty() || seen.get(seen.size() - 1) != shown) {
                seen.add(shown);
                if (shown == SplashScreen.class) {
                    logoEnded = System.currentTimeMillis();
                }
            }
            Phone.step(1);
            Thread.sleep(20);
        }
        // The loop ends before recording MainMenu, so the final scene is added here; on timeout
        // that is some other screen and the list check fails.
        seen.add(Phone.scene().getClass());
        assertEquals(Arrays.asList(SplashScreen2.class, SplashScreen.class, LoadingScreen.class, MainMenu.class), seen);
        assertTrue(logoEnded - logoShown >= 2000);
        assertTrue(Phone.console().contains("setVibrate"));
    }
}
