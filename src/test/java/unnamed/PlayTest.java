/*
 * Plays through a new game with Play's helpers. A test clears the field, places tanks and bullets
 * by hand, and steps the engine frame by frame. It then checks movement and turning, how each tile
 * blocks, tank alignment to rows, enemy movement against walls, what bullets do to bricks and
 * steel, hit points for each tank type, enemy fire, and the player's shield and lives.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import Core.Phone;

/**
 * Job 3: a new game; the tank moves and turns, walls block, shots break bricks, steel stops all
 * but level-2 shots, enemies spawn, roam, shoot and take hits by type, the player loses lives.
 */
public class PlayTest {

    @Test
    public void newGameMovesFiresAndEnemiesSpawn() throws Exception {
        GameScreen game = Play.newGame();
        assertEquals(1, GameScreen.level);
        // A new game starts with 20 lives at (90, 250), with the base tile 7 at cell [24][12].
        assertEquals(20, GameScreen.lives);
        assertEquals(90, game.player.x);
        assertEquals(250, game.player.y);
        assertEquals(7, GameScreen.mapGrid[24][12]);

        // Holding up for four frames turns the tank to direction 12 and moves it upward.
        Phone.hold(-1, 4);
        assertEquals(12, game.player.direction);
        assertTrue(game.player.y < 250);
        Phone.press(-5);
        assertEquals(1, game.bullets.size());
        assertEquals(0, game.bullets.elementAt(0).bulletTypeIndex);

        // Enemies appear after a delay; the loop steps at most 40 frames until the first tank
        // exists.
        for (int i = 0; i < 40 && game.tanks.isEmpty(); i++) {
            Phone.step(1);
        }
        Monster first = game.tanks.elementAt(0);
        assertEquals(GameScreen.spawnPoints[first.spawnPoint][0], first.x);
        assertEquals(GameScreen.spawnPoints[first.spawnPoint][1], first.y);
        Phone.step(5);
        // Five frames after it appears, the tank has left the spawn point it was placed on.
        assertTrue(first.x != GameScreen.spawnPoints[first.spawnPoint][0] || first.y != GameScreen.spawnPoints[first.spawnPoint][1]);
    }

    @Test
    public void wallsBlockAndOpenTilesDoNot() throws Exception {
        GameScreen game = Play.newGame();
        // Tiles 0 and 6 let the tank pass; 2, 3, 4, 5 and 7 stop it.
        int[] tiles = {2, 3, 4, 5, 7, 0, 6};
        for (int tile : tiles) {
            Play.quiet(game);
            GameScreen.mapGrid[9][12] = (byte) tile;
            GameScreen.mapGrid[10][12] = (byte) tile;
            game.player.x = 100;
            game.player.y = 100;
            // Ten frames to the right, direction 15, would take an open road past x 110; a
            // blocking tile in column 12 holds the tank at 110.
            Phone.hold(-4, 10);
            assertEquals(15, game.player.direction);
            if (tile == 0 || tile == 6) {
                assertTrue("tile " + tile, game.player.x > 110);
            } else {
                assertEquals("tile " + tile, 110, game.player.x);
            }
        }
    }

    @Test
    public void blockedSidewaysTheTankSnapsOntoTheRowItIsNear() throws Exception {
        GameScreen game = Play.newGame();
        Play.quiet(game);
        game.enemiesStopped = true;
        Play.tank(game, 111, 120, 0);
        game.player.x = 105;
        game.player.y = 102;
        // The enemy tank blocks the move right, so x stays at 105. The 2 px offset from the 10 px
        // row is removed instead: y goes from 102 to 100.
        Phone.hold(-4, 1);
        assertEquals(105, game.player.x);
        assertEquals(100, game.player.y);
    }

    @Test
    public void enemiesCloseUpToWallsAndNeverTurnIntoThem() throws Exception {
        GameScreen game = Play.newGame();
        Play.quiet(game);
        GameScreen.mapGrid[9][10] = 3;
        GameScreen.mapGrid[10][10] = 3;
        Monster fast = Play.tank(game, 88, 100, 2);
        fast.direction = 15;
        Phone.step(1);
        // The fast tank stops at 89 one frame short of the wall, rather than moving its full step.
        assertEquals(89, fast.x);

        // blocked below, with a wall at the right of its upper half: it turns left or up
        for (int trial = 0; trial < 40; trial++) {
            Play.quiet(game);
            for (int col = 6; col < 14; col++) {
                GameScreen.mapGrid[11][col] = 3;
            }
            GameScreen.mapGrid[9][11] = 3;
            Monster tank = Play.tank(game, 100, 100, 0);
            Phone.step(1);
            assertTrue(tank.x + 9 < 110);
        }
    }

    @Test
    public void bricksBreakAndSteelStopsAllButLevelTwoShots() throws Exception {
        GameScreen game = Play.newGame();
        Play.quiet(game);
        GameScreen.mapGrid[10][12] = 2;
        Bullet shot = Play.bullet(game, 100, 105, 15, 0, 0);
        Phone.step(4);
        // A brick, 2, becomes 1 after one power-0 hit, and the shot ends.
        assertEquals(1, GameScreen.mapGrid[10][12]);
        assertTrue(shot.state != 0);

        GameScreen.mapGrid[10][12] = 3;
        shot = Play.bullet(game, 100, 105, 15, 0, 1);
        Phone.step(4);
        // A power-1 shot leaves steel, 3, whole; the power-2 shot below breaks it down to 1.
        assertEquals(3, GameScreen.mapGrid[10][12]);
        assertTrue(shot.state != 0);

        Play.bullet(game, 100, 105, 15, 0, 2);
        Phone.step(4);
        assertEquals(1, GameScreen.mapGrid[10][12]);
    }

    @Test
    public void enemiesTakeHitsByTypeAndShoot() throws Exception {
        GameScreen game = Play.newGame();
        Play.quiet(game);
        game.enemiesStopped = true;
        Monster light = Play.tank(game, 150, 105, 0);
        Monster armoured = Play.tank(game, 150, 165, 1);
        Phone.step(1);
        Play.bullet(game, 110, 105, 15, 0, 0);
        Play.bullet(game, 110, 165, 15, 0, 0);
        Phone.step(6);
        assertTrue(light.state != 0);
        // The light type 0 tank dies from one hit, while the armoured type 1 tank starts at 3 hit
        // points and drops to 2.
        assertEquals(2, armoured.hitPoints);
        Play.bullet(game, 110, 165, 15, 0, 2);
        Phone.step(6);
        assertTrue(armoured.state != 0);
        // The two destroyed tanks are counted once their destruction has played out over 25
        // frames, and each adds its type's entry in killCoins.
        Phone.step(25);
        assertEquals(2, game.killCount);
        assertEquals(GameUtil.killCoins[0] + GameUtil.killCoins[1], GameScreen.coins);

        game.enemiesStopped = false;
        Monster shooter = Play.tank(game, 50, 50, 2);
        // A fast tank that is ready to fire fires in its first frame: an enemy bullet, type 1,
        // with power 2.
        shooter.reloading = false;
        shooter.direction = 15;
        game.bullets.removeAllElements();
        Phone.step(1);
        assertEquals(1, game.bullets.size());
        assertEquals(1, game.bullets.elementAt(0).bulletTypeIndex);
        assertEquals(2, game.bullets.elementAt(0).powerIndex);
    }

    @Test
    public void playerLosesALifeWhenHitUnlessShielded() throws Exception {
        GameScreen game = Play.newGame();
        Play.quiet(game);
        game.player.x = 100;
        game.player.y = 100;
        game.player.shielded = true;
        Bullet shot = Play.bullet(game, 100, 80, 13, 1, 0);
        Phone.step(3);
        // Against a shield the bullet ends in state 2 and the player keeps its 1 hit point.
        assertEquals(2, shot.state);
        assertEquals(1, game.player.hitPoints);

        game.player.shielded = false;
        Play.bullet(game, 100, 80, 13, 1, 0);
        Phone.step(30);
        // An unshielded hit costs one life; the player respawns at its start with a shield, and
        // the game does not reach phase 3.
        assertEquals(19, GameScreen.lives);
        assertEquals(game.player.startX, game.player.x);
        assertEquals(game.player.startY, game.player.y);
        assertTrue(game.player.shielded);
        assertFalse(game.phase == 3);
    }
}
