/*
 * Drives the game through Phone and checks the SoundManager's players by state. Right after start
 * no music player exists, yes on the sound prompt starts player 0, and a new game stops it and
 * starts player 4. Placing a tank and a bullet then starts player 2. After toggleEnabled(false),
 * no slot is started, and the same setup in another row leaves player 2 stopped.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.Test;

import Core.Phone;

/** Job 15: music and effects play through the host's Manager while sound is on, none while off. */
public class SoundTest {

    /**
     * A slot can be null, as slot 0 is right after start, so callers check for null before calling
     * getState.
     */
    private static Player player(int sound) throws Exception {
        return ((Player[]) Phone.field(SoundManager.instance, "players"))[sound];
    }

    @Test
    public void musicAndEffectsPlayOnlyWhileSoundIsOn() throws Exception {
        Phone.start();
        assertEquals(SoundFiles.midiSet, SoundFiles.activeSet);
        assertNull(player(0));
        // Screen 11 is the sound prompt, where -6 answers yes and turns sound on.
        Scene.switchScreen((short) 11);
        Phone.press(-6);
        assertEquals(Player.STARTED, player(0).getState());

        GameScreen game = Play.newGame();
        assertTrue(player(0).getState() != Player.STARTED);
        assertEquals(Player.STARTED, player(4).getState());
        Play.quiet(game);
        game.enemiesStopped = true;
        Play.tank(game, 150, 105, 0);
        Phone.step(1);
        Play.bullet(game, 110, 105, 15, 0, 0);
        Phone.step(3);
        assertEquals(Player.STARTED, player(2).getState());

        SoundManager.instance.toggleEnabled(false);
        for (int i = 0; i < SoundFiles.soundCount; i++) {
            assertTrue(player(i) == null || player(i).getState() != Player.STARTED);
        }
        // A new row at y 165 repeats the earlier setup with sound off.
        Play.tank(game, 150, 165, 0);
        Phone.step(1);
        Play.bullet(game, 110, 165, 15, 0, 0);
        Phone.step(3);
        assertTrue(player(2).getState() != Player.STARTED);
    }
}
