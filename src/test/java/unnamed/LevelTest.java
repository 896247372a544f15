/*
 * Covers the end of a level. The twentieth kill moves the game through phases 1 and 2 and then
 * loads the next map with the player's upgrade kept. After level 35 the game shows the win panel,
 * phase 4, and then opens the score entry screen. The last test loads every level through screen 5
 * and checks the player start, the three spawn points, the base tiles and a brick tile on each
 * map.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.PrintStream;

import org.junit.Test;

import Core.Phone;

/** Job 5: twenty kills pass the level and the next map loads; after level 35 the win panel, then score entry. */
public class LevelTest {

    @Test
    public void twentyKillsLoadTheNextLevelKeepingTheUpgrade() throws Exception {
        GameScreen game = Play.newGame();
        Play.quiet(game);
        game.player.upgradeLevel = 2;
        game.killCount = 19;
        // With enemies stopped, the single test tank stays in the path of the bullet fired at it
        // from the left.
        game.enemiesStopped = true;
        Play.tank(game, 150, 105, 0);
        Phone.step(1);
        Play.bullet(game, 110, 105, 15, 0, 0);
        // Enough frames for the bullet to cover the 40 px and for the kill to be counted, which
        // takes the count from 19 to 20.
        Phone.step(25);
        assertEquals(20, game.killCount);
        assertEquals(1, game.phase);
        // Phase 1 lasts long enough that 150 more frames reach phase 2, and 50 after that load
        // level 2 with the phase and kill count reset.
        Phone.step(150);
        assertEquals(2, game.phase);
        Phone.step(50);
        assertEquals(2, GameScreen.level);
        assertEquals(0, game.phase);
        assertEquals(0, game.killCount);
        assertTrue(game.tanks.isEmpty());
        assertEquals(7, GameScreen.mapGrid[24][12]);
        assertEquals(2, game.player.upgradeLevel);
    }

    @Test
    public void passingLevelThirtyFiveShowsTheWinPanelThenScoreEntry() throws Exception {
        GameScreen game = Play.newGame();
        Play.quiet(game);
        GameScreen.level = 35;
        GameScreen.coins = 70;
        game.killCount = 20;
        // The kill count is already 20 at the last level, so 152 frames reach the win panel, phase
        // 4.
        Phone.step(152);
        assertEquals(4, game.phase);
        assertFalse(SaveStore.hasQuickGame());
        // fire pressed while the switch to score entry is under way, before the new screen's load()
        PrintStream stdout = System.out;
        // The first println after the scene becomes a ScoreScreen presses fire from inside the
        // screen switch. The wrapper restores stdout before pressing, so the press happens once.
        System.setOut(new PrintStream(stdout, true) {
            public void println(String line) {
                if (Phone.scene() instanceof ScoreScreen) {
                    System.setOut(stdout);
                    Phone.engine.keyPressed(-5);
                }
                super.println(line);
            }
        });
        Phone.step(50);
        System.setOut(stdout);
        assertTrue(Phone.scene() instanceof ScoreScreen);
        // The score shown for entry is the coin total set before the switch, 70.
        assertEquals(70, ((ScoreScreen) Phone.scene()).score);
    }

    @Test
    public void everyLevelLoadsWithItsStartSpawnPointsAndBase() throws Exception {
        Phone.start();
        for (int level = 1; level <= 35; level++) {
            GameScreen.level = (byte) level;
            // Clearing both flags makes screen 5 build a fresh level rather than resume a saved
            // game.
            InGameMenu.ready = false;
            LoadGameScreen.initialized = false;
            Scene.switchScreen((short) 5);
            GameScreen game = (GameScreen) Phone.scene();
            // Pixel coordinates map to grid cells by dividing by 10; the start (90, 250) is cell
            // [25][9].
            assertEquals(8, GameScreen.mapGrid[game.player.y / 10][game.player.x / 10]);
            assertEquals(game.player.startX, game.player.x);
            for (int i = 0; i < 3; i++) {
                assertEquals(9, GameScreen.mapGrid[GameScreen.spawnPoints[i][1] / 10][GameScreen.spawnPoints[i][0] / 10]);
            }
            assertEquals(7, GameScreen.mapGrid[24][12]);
            assertEquals(7, GameScreen.mapGrid[25][13]);
            assertEquals(2, GameScreen.mapGrid[22][10]);
        }
    }
}
