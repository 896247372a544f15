/*
 * Drives a game into phase 3, the game-over panel, by a bullet to the base or to the player on the
 * last life, then checks what each exit key leads to.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import Core.Phone;

/** Job 6: the game ends when the base is hit or no lives are left; replay restarts, return leaves. */
public class GameOverTest {

    @Test
    public void baseHitEndsTheGameAndReplayRestartsAtLevelOne() throws Exception {
        GameScreen game = Play.newGame();
        GameScreen.level = 3;
        GameScreen.coins = 40;
        // A bullet moving in direction 13, which Monster steps as +y, toward the base.
        Play.bullet(game, 125, 238, 13, 1, 0);
        Phone.step(10);
        assertEquals(3, game.phase);
        Phone.step(40);
        // The right soft key replays, which resets level, coins, lives and the map.
        Phone.press(-7);
        assertEquals(0, game.phase);
        assertEquals(1, GameScreen.level);
        assertEquals(0, GameScreen.coins);
        assertEquals(20, GameScreen.lives);
        assertEquals(7, GameScreen.mapGrid[24][12]);
    }

    @Test
    public void noLivesLeftEndsTheGameAndReturnGoesToScoreEntryWithCoins() throws Exception {
        GameScreen game = Play.newGame();
        Play.quiet(game);
        GameScreen.lives = 1;
        GameScreen.coins = 20;
        game.player.x = 100;
        game.player.y = 100;
        // Twenty units above the player and moving down, so it hits the player and takes the last
        // life.
        Play.bullet(game, 100, 80, 13, 1, 0);
        Phone.step(30);
        assertEquals(3, game.phase);
        Phone.step(5);
        // the touch return button sits bottom left, as the cancel button
        Phone.tap(10, 300);
        Phone.step(1);
        assertTrue(Phone.scene() instanceof ScoreScreen);
    }

    @Test
    public void theGameOverPanelStaysUpHoweverLongItIsLeft() throws Exception {
        GameScreen game = Play.newGame();
        game.phase = 3;
        // Forty steps would carry a short counter past Short.MAX_VALUE; the panel must stay and
        // the timer must not wrap negative.
        game.stateTimer = Short.MAX_VALUE - 20;
        Phone.step(40);
        assertEquals(3, game.phase);
        assertTrue(game.stateTimer >= 0);
    }

    @Test
    public void returnWithoutCoinsGoesToTheMainMenu() throws Exception {
        GameScreen game = Play.newGame();
        game.phase = 3;
        Phone.step(3);
        // With coins left as newGame sets them, return goes to the main menu rather than to score
        // entry.
        Phone.press(-6);
        assertTrue(Phone.scene() instanceof MainMenu);
    }
}
