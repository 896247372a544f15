/*
 * Checks that a quick save and a slot save restore the game state. scene() gives every saved field
 * of the player, two tanks and two bullets a distinct value by reflection. It also sets the
 * power-up, map, level, coins and phase counters. After saving, the store is closed, and screen 5
 * loads the game again under flags that pick either the quick save or slot 0. assertLoaded then
 * compares every saved field.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import Core.Phone;

/**
 * The quick save and the slot save write every field the game logic uses to MicroEmulator's
 * record store, and loading brings back player, tanks, bullets, power-up and map.
 */
public class SaveRoundTripTest {

    /** Fields the records leave out: a tank's unused counter and direction list, the drawn image, a bullet's fixed step. */
    private static final List<String> UNSAVED = Arrays.asList("counter", "directions", "image", "step");

    /**
     * A counter shared by all filled objects, so fields that sit next to each other get different
     * values.
     */
    private static int seed = 1;

    private static void fill(Object unit, boolean tank) throws Exception {
        for (Field f : unit.getClass().getFields()) {
            // Static fields and the UNSAVED names are skipped, except counter, which is skipped
            // only when tank is true. The player, passed false, has its counter filled and
            // compared.
            if (Modifier.isStatic(f.getModifiers()) || UNSAVED.contains(f.getName()) && (tank || !f.getName().equals("counter"))) {
                continue;
            }
            seed++;
            // Only byte, short and boolean fields get values; fields of other types keep their
            // defaults on both sides of the comparison.
            if (f.getType() == byte.class) {
                f.setByte(unit, (byte) seed);
            } else if (f.getType() == short.class) {
                f.setShort(unit, (short) (seed * 7));
            } else if (f.getType() == boolean.class) {
                f.setBoolean(unit, seed % 2 == 0);
            }
        }
    }

    private static void assertSameFields(Object expected, Object actual, boolean tank) throws Exception {
        for (Field f : expected.getClass().getFields()) {
            // The same filter as fill, so only the filled fields are compared.
            if (!Modifier.isStatic(f.getModifiers()) && !(UNSAVED.contains(f.getName()) && (tank || !f.getName().equals("counter")))) {
                assertEquals(expected.getClass().getSimpleName() + "." + f.getName(), f.get(expected), f.get(actual));
            }
        }
    }

    private static GameScreen scene(GameScreen game) throws Exception {
        fill(game.player, false);
        game.tanks.removeAllElements();
        game.bullets.removeAllElements();
        for (int i = 0; i < 2; i++) {
            Monster tank = new Monster();
            fill(tank, true);
            game.tanks.addElement(tank);
            Bullet bullet = new Bullet();
            fill(bullet, true);
            game.bullets.addElement(bullet);
        }
        GameScreen.itemState = 1;
        game.powerUp.posX = 55;
        game.powerUp.posY = 66;
        game.powerUp.frame = 4;
        game.powerUp.lifeTimer = 77;
        // [22][10] is a brick, 2, on a fresh map, so setting it to 1 is a change that only a
        // loaded map can reproduce.
        GameScreen.mapGrid[3][4] = 3;
        GameScreen.mapGrid[22][10] = 1;
        GameScreen.level = 9;
        GameScreen.coins = 1234;
        game.phase = 1;
        game.killCount = 11;
        game.spawnCount = 13;
        game.fortified = true;
        game.fortifyTimer = 99;
        return game;
    }

    private static void assertLoaded(GameScreen saved, byte[][] map, GameScreen loaded) throws Exception {
        assertSameFields(saved.player, loaded.player, false);
        assertEquals(2, loaded.tanks.size());
        assertEquals(2, loaded.bullets.size());
        for (int i = 0; i < 2; i++) {
            assertSameFields(saved.tanks.elementAt(i), loaded.tanks.elementAt(i), true);
            assertSameFields(saved.bullets.elementAt(i), loaded.bullets.elementAt(i), true);
        }
        assertEquals(1, GameScreen.itemState);
        assertEquals(55, loaded.powerUp.posX);
        assertEquals(66, loaded.powerUp.posY);
        assertEquals(4, loaded.powerUp.frame);
        assertEquals(77, loaded.powerUp.lifeTimer);
        assertArrayEquals(map, GameScreen.mapGrid);
        assertEquals(9, GameScreen.level);
        assertEquals(1234, GameScreen.coins);
        assertEquals(1, loaded.phase);
        assertEquals(11, loaded.killCount);
        assertEquals(13, loaded.spawnCount);
        assertEquals(true, loaded.fortified);
        assertEquals(99, loaded.fortifyTimer);
    }

    /**
     * A deep copy of the 26 rows keeps the expected map fixed while loading writes into
     * GameScreen.mapGrid.
     */
    private static byte[][] copy(byte[][] map) {
        byte[][] copy = new byte[26][];
        for (int i = 0; i < 26; i++) {
            copy[i] = map[i].clone();
        }
        return copy;
    }

    @Test
    public void quickSaveLoadsBackEveryField() throws Exception {
        GameScreen saved = scene(Play.newGame());
        byte[][] map = copy(GameScreen.mapGrid);
        SaveStore.saveQuickGame();
        // Closing the store makes loading reopen it and read what was written, not a cached
        // handle.
        Phone.engine.tankData.close();

        // With ready set, screen 5 resumes the quick save instead of starting a new level.
        InGameMenu.ready = true;
        Scene.switchScreen((short) 5);
        assertLoaded(saved, map, (GameScreen) Phone.scene());
    }

    @Test
    public void slotSaveLoadsBackEveryField() throws Exception {
        GameScreen saved = scene(Play.newGame());
        byte[][] map = copy(GameScreen.mapGrid);
        // savePositions records the current game under the name "slot", and saveGames writes the
        // slot list to the store.
        new SaveStore().savePositions("slot");
        SaveStore.saveGames();
        Phone.engine.tankData.close();

        // Reading the slot list back, then setting initialized with index 0, makes screen 5 load
        // that slot.
        SaveStore.loadPosition();
        InGameMenu.ready = false;
        LoadGameScreen.initialized = true;
        LoadGameScreen.selectedIndex = 0;
        Scene.switchScreen((short) 5);
        assertLoaded(saved, map, (GameScreen) Phone.scene());
    }
}
