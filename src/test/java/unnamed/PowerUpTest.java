/*
 * Covers power-ups. Spawning a fifth enemy gives it an item, and killing it sets itemState to 1
 * and places a power-up with a running life timer. pickUp spawns a power-up of a chosen kind and
 * moves the player onto it for one frame. It expects pickup to clear the timer and set itemState
 * to 2, and the test then checks what each of the six kinds does.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import Core.Phone;

/** Job 4: every 5th enemy carries a power-up, drops it when killed, and picking it up applies it. */
public class PowerUpTest {

    @Test
    public void fifthEnemyCarriesOneAndDropsItWhenKilled() throws Exception {
        GameScreen game = Play.newGame();
        Play.quiet(game);
        // With three spawns already counted, the next tank is the fourth and carries nothing; the
        // one after is the fifth.
        game.spawnCount = 3;
        game.spawnTank();
        assertFalse(game.tanks.lastElement().hasItem);
        game.tanks.removeAllElements();
        game.spawnTank();
        Monster carrier = game.tanks.lastElement();
        assertTrue(carrier.hasItem);
        assertEquals(0, GameScreen.itemState);

        game.enemiesStopped = true;
        // Zero hit points makes the next frames destroy the carrier, and the destruction drops its
        // item.
        carrier.hitPoints = 0;
        Phone.step(25);
        assertEquals(1, GameScreen.itemState);
        assertTrue(game.powerUp.lifeTimer > 0);
    }

    private static void pickUp(GameScreen game, int kind) {
        game.spawnPowerUp();
        game.powerUp.frame = (byte) kind;
        GameScreen.itemState = 1;
        // Placing the player exactly on the power-up and moving one frame is enough to pick it up.
        game.player.x = game.powerUp.posX;
        game.player.y = game.powerUp.posY;
        Phone.hold(-1, 1);
        assertEquals(0, game.powerUp.lifeTimer);
        assertEquals(2, GameScreen.itemState);
    }

    @Test
    public void eachPowerUpAppliesItsEffect() throws Exception {
        GameScreen game = Play.newGame();
        Play.quiet(game);
        // quiet cleared the whole grid, so the base is put back to show that fortifying leaves it
        // alone.
        GameScreen.mapGrid[24][12] = 7;

        pickUp(game, 0);
        assertTrue(game.fortified);
        // Kind 0 turns the brick at [22][10] to steel, 3; after 301 frames it reverts to brick, 2.
        assertEquals(3, GameScreen.mapGrid[22][10]);
        assertEquals(7, GameScreen.mapGrid[24][12]);
        Phone.step(301);
        assertFalse(game.fortified);
        assertEquals(2, GameScreen.mapGrid[22][10]);

        pickUp(game, 1);
        assertTrue(game.player.shielded);
        // Kind 1 shields the player with a shield timer of 0.
        assertEquals(0, game.player.shieldTimer);

        int lives = GameScreen.lives;
        pickUp(game, 2);
        assertEquals(lives + 1, GameScreen.lives);

        pickUp(game, 3);
        pickUp(game, 3);
        pickUp(game, 3);
        // Three kind-3 pickups leave the upgrade level at 2.
        assertEquals(2, game.player.upgradeLevel);

        Monster first = Play.tank(game, 30, 30, 0);
        Monster second = Play.tank(game, 200, 30, 1);
        pickUp(game, 4);
        // Kind 4 puts every tank on the field into state 1.
        assertEquals(1, first.state);
        assertEquals(1, second.state);

        game.tanks.removeAllElements();
        Monster stopped = Play.tank(game, 30, 30, 0);
        stopped.appearTimer = 5;
        pickUp(game, 5);
        assertTrue(game.enemiesStopped);
        // Kind 5 stops enemies and clears a tank's appear timer; ten frames later the tank has not
        // moved.
        assertEquals(0, stopped.appearTimer);
        Phone.step(10);
        assertEquals(30, stopped.x);
        assertEquals(30, stopped.y);
    }
}
