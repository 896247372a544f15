/*
 * Checks how the game answers host events. A resize centres the map again and moves the pause
 * button. A quick hide and show must leave exactly one canvas run loop. A tall screen makes the
 * main menu slide in. Hiding stops the music, and showing resumes it, except during play, where
 * hiding opens the pause menu and the music waits until play continues.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.Test;

import Core.Phone;

/**
 * Job 16: a size change lays the screens out again; hiding the app in play opens the pause menu
 * and stops sound; showing it resumes the background music.
 */
public class HostEventsTest {

    @Test
    public void sizeChangeLaysTheMapAndThePauseButtonOutAgain() throws Exception {
        Play.newGame();
        assertEquals(0, GameScreen.mapLeft);
        Phone.engine.onResize(320, 240);
        // 30 matches a 26-tile map of 10 px tiles centred in 320 px: (320 - 260) / 2 = 30.
        assertEquals(30, GameScreen.mapLeft);
        // After the resize the pause button sits further right: a tap at x 20 misses it and a tap
        // at x 40 opens the pause menu.
        Phone.tap(20, 225);
        assertTrue(Phone.scene() instanceof GameScreen);
        Phone.tap(40, 225);
        assertTrue(Phone.scene() instanceof InGameMenu);
        Phone.engine.onResize(240, 320);
    }

    @Test
    public void aQuickHideAndShowLeavesOneGameLoopRunning() throws Exception {
        Phone.start();
        Phone.show();
        // The sleeps give the loop thread time to start, and after the second show they give any
        // extra loop time to start too.
        Thread.sleep(200);
        Phone.hide();
        Phone.show();
        Thread.sleep(300);
        int loops = 0;
        // Each thread that has a GMain$GameCanvas.run frame on its stack counts as one running
        // game loop.
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().equals("Core.GMain$GameCanvas") && frame.getMethodName().equals("run")) {
                    loops++;
                }
            }
        }
        // The app is hidden before the assertion, so the loop stops even when the count is wrong.
        Phone.hide();
        Thread.sleep(100);
        assertEquals(1, loops);
    }

    @Test
    public void onATallScreenTheMainMenuSlidesInFromAboveAndComesToRest() throws Exception {
        Phone.start();
        Phone.engine.onResize(240, 640);
        MainMenu menu = (MainMenu) Phone.scene();
        // On a 640 px tall screen the menu starts above its resting place; after 30 frames its
        // offset has come down to 0.
        assertTrue(menu.tickOffset < 0);
        Phone.step(30);
        assertEquals(0, menu.tickOffset);
        Phone.engine.onResize(240, 320);
    }

    @Test
    public void hidingStopsSoundAndShowingResumesMusicButPlayOpensThePauseMenu() throws Exception {
        Phone.start();
        SoundManager.instance.enabled = true;
        Phone.toMenu();
        // The players array is private, so it is read by reflection; entry 0 is the player that
        // toMenu starts.
        Player music = ((Player[]) Phone.field(SoundManager.instance, "players"))[0];
        assertEquals(Player.STARTED, music.getState());
        Phone.hide();
        assertTrue(music.getState() != Player.STARTED);
        Phone.engine.onShown();
        assertEquals(Player.STARTED, music.getState());

        Play.newGame();
        // The background music is started again inside the game, so hiding during play has
        // something to stop.
        SoundManager.instance.playBackground(0, -1);
        Phone.hide();
        assertTrue(Phone.scene() instanceof InGameMenu);
        assertTrue(music.getState() != Player.STARTED);
        // the pause menu keeps the music stopped until play continues
        Phone.engine.onShown();
        assertTrue(music.getState() != Player.STARTED);
        // Choosing the pause menu's first row with the fire key returns to play, and only then
        // does the music start again.
        Phone.press(-5);
        assertEquals(Player.STARTED, music.getState());
    }
}
