package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import Core.Phone;

/**
 * Job 12: score entry takes a name, saves it into the high-score table, then sends the score by
 * SMS to the number in /code.dat and shows success or failure.
 */
public class ScoreEntryTest {

    private static ScoreScreen scoreEntry(int coins) throws Exception {
        GameScreen game = Play.newGame();
        GameScreen.coins = coins;
        game.phase = 3;
        Phone.step(2);
        Phone.press(-6);
        return (ScoreScreen) Phone.scene();
    }

    private static String awaitMessage(ScoreScreen screen) throws Exception {
        for (int i = 0; i < 200 && Phone.field(screen, "message").equals(""); i++) {
            Thread.sleep(10);
        }
        return (String) Phone.field(screen, "message");
    }

    @Test
    public void nameIsSavedAndTheScoreSentBySms() throws Exception {
        ScoreScreen screen = scoreEntry(120);
        assertEquals(120, screen.score);
        Phone.type("Ann");
        Phone.press(-5);
        assertEquals("ann", HighScoreScreen.names[0]);
        assertEquals(120, HighScoreScreen.scores[0]);
        Phone.engine.tankData.close();
        HighScoreScreen.scores[0] = 0;
        SaveStore.loadScores();
        assertEquals(120, HighScoreScreen.scores[0]);

        int mark = Phone.console().length();
        Phone.press(-6);
        assertEquals("Bạn đã lưu điểm lên server thành công!", awaitMessage(screen));
        Matcher sms = Pattern.compile("SMS sms://8577 TANKJ APP_ID ([A-Za-z0-9+/=]+)").matcher(Phone.consoleSince(mark));
        assertTrue(sms.find());
        assertEquals(0, java.util.Base64.getDecoder().decode(sms.group(1)).length % 4);
        Phone.press(-7);
        assertTrue(Phone.scene() instanceof MainMenu);
    }

    @Test
    public void anEmptyNameIsNotSaved() throws Exception {
        ScoreScreen screen = scoreEntry(50);
        HighScoreScreen.scores[0] = 0;
        Phone.press(-5);
        assertEquals(0, HighScoreScreen.scores[0]);
        assertEquals(0, Phone.field(screen, "state"));
    }

    @Test
    public void noServiceNumberOrABadOneReportsFailure() throws Exception {
        ScoreScreen screen = scoreEntry(30);
        Phone.setField(screen, "serviceCode", "");
        Phone.type("x");
        Phone.press(-5);
        int mark = Phone.console().length();
        Phone.press(-6);
        assertEquals("Lưu điểm không thành công!", awaitMessage(screen));
        assertFalse(Phone.consoleSince(mark).contains("SMS sms://"));

        screen = scoreEntry(30);
        Phone.setField(screen, "serviceCode", "operator");
        Phone.type("y");
        Phone.press(-5);
        Phone.press(-6);
        assertEquals("Lưu điểm không thành công!", awaitMessage(screen));
    }

    /** A new score entry whose 12-character name field is filled by keys, the cursor put first. */
    private static TextInput fullFieldCursorFirst(String keys) throws Exception {
        scoreEntry(10);
        Phone.type(keys);
        for (int i = 0; i < 12; i++) {
            Phone.press(-3);
        }
        return TextInput.instance;
    }

    @Test
    public void aKeyAtTheStartOfAFullDigitFieldOrAfterATapThereEditsSafely() throws Exception {
        // '#' twice switches to digits
        TextInput input = fullFieldCursorFirst("##123456789012");
        Phone.press('5');
        assertEquals("123456789012", input.text);

        input = fullFieldCursorFirst("abcdefghijkl");
        Phone.type("--");
        assertEquals("abcdefghijkl", input.text);

        scoreEntry(10);
        input = TextInput.instance;
        Phone.press('2');
        // a tap at the left edge of the field, which starts at (80, 90), puts the cursor first
        Phone.tap(83, 100);
        Phone.press('2');
        assertEquals("aa", input.text);
    }

    @Test
    public void dashesOnAFullKeyboardAndLeavingTheField() throws Exception {
        scoreEntry(10);
        TextInput input = TextInput.instance;
        // a second dash at once makes an underscore, in place
        Phone.type("ab");
        Phone.press(-3);
        Phone.type("--");
        assertEquals("a_b", input.text);

        scoreEntry(10);
        input = TextInput.instance;
        Phone.type("-x-");
        Phone.step(20);
        Phone.type("-");
        assertEquals("-x--", input.text);

        // down leaves the field, which then takes no more letters
        Phone.press(-2);
        Phone.type("y");
        assertEquals("-x--", input.text);
    }

    @Test
    public void touchButtonsDrawAtTheirAnchorAndOnlyTheLastTappedShowsPressed() throws Exception {
        scoreEntry(10);
        // the delete button's region is 70x30 at (170, 295); its 60x24 image keeps to the right
        assertEquals(0xb03a2e, Phone.pixel(235, 305));
        Phone.tap(200, 305);
        assertEquals(0xd05a4e, Phone.pixel(200, 305));
        // the save button, before it in the list, with no name saves nothing
        Phone.tap(100, 305);
        assertEquals(0xb03a2e, Phone.pixel(200, 305));
    }

    @Test
    public void multiTapDigitsAndTheOnScreenKeyboardType() throws Exception {
        scoreEntry(10);
        TextInput input = TextInput.instance;
        Phone.press('2');
        Phone.press('2');
        assertEquals("b", input.text);
        Phone.step(15);
        Phone.press('2');
        assertEquals("ba", input.text);

        // keyboard rows of 24 px keys from y 185: q at the left of the first row, the mode key and
        // delete at the ends of the fourth
        Phone.tap(12, 197);
        assertEquals("baq", input.text);
        Phone.tap(12, 269);
        Phone.tap(12, 197);
        assertEquals("baqQ", input.text);
        Phone.tap(228, 269);
        assertEquals("baq", input.text);
    }
}
