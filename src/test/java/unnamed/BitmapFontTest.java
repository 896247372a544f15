/*
 * Checks BitmapFont against the shipped font packs: loading, measuring, fitting, wrapping, and
 * loading from a stream that gives one byte per read. Each expected width is built from the font's
 * own measurements, so the tests hold whatever the glyph sizes are. The last test loads a second
 * copy of BitmapFont whose stream reads trickle, then compares its glyph tables with the normal
 * copy.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Objects;

import org.junit.Test;

/** The shipped fonts as BitmapFont reads them: widths, fitting and wrapping. */
public class BitmapFontTest {

    private final BitmapFont font = new BitmapFont("/font/medium.pak");

    @Test
    public void bothFontsLoadWithTheGameText() {
        // The big font is named without the leading slash, and the height check below needs it to
        // load all the same.
        BitmapFont big = new BitmapFont("font/big.pak");
        assertTrue(font.height > 0 && big.height > font.height);
        // A sample of the game's text with accented letters; every character must have a non-zero
        // width in both fonts.
        for (char c : "Bạn đã lưu điểm lên server thành công! Đồ họa".toCharArray()) {
            assertTrue("medium " + c, font.stringWidth(String.valueOf(c)) > 0);
            assertTrue("big " + c, big.stringWidth(String.valueOf(c)) > 0);
        }
        // A character missing from the font measures 0, and a missing pack gives height 0 instead
        // of failing.
        assertEquals(0, font.stringWidth("\u4e00"));
        assertEquals(0, new BitmapFont("/font/none.pak").height);
    }

    @Test
    public void widthsAddAdvancesAndThreeMorePerSpace() {
        int a = font.stringWidth("a");
        int b = font.stringWidth("b");
        int space = font.stringWidth(" ");
        assertEquals(a + b, font.stringWidth("ab"));
        assertEquals(a + space + b, font.stringWidth("a b"));
        // fitting measures a space as widths do
        assertEquals(1, font.charsFitting(" a", space));
        assertEquals(0, font.stringWidth(null));
    }

    @Test
    public void fittingCountsTheCharThatCrossesTheWidth() {
        int a = font.stringWidth("a");
        // The character that crosses the limit is still counted: width 1 gives one "a", and a + 1
        // gives two.
        assertEquals(1, font.charsFitting("aaaa", 1));
        assertEquals(2, font.charsFitting("aaaa", a + 1));
        assertEquals(4, font.charsFitting("aaaa", 1000));
        // With room for all four the result is "0" and the whole text; the cut at a + 1 gives "1"
        // and the two characters charsFitting counted.
        assertEquals("0aaaa", font.fitPrefix("aaaa", 1000));
        assertEquals("1aa", font.fitPrefix("aaaa", a + 1));
        assertEquals("aaaaa...", font.truncate("aaaaaaaaaaaaaaaaaaaa", a * 8));
    }

    @Test
    public void wrappingBreaksAtSpacesAndNewlines() {
        int word = font.stringWidth("tank");
        assertArrayEquals(new String[] {"tank", "tank"}, font.wrapLines("tank tank", word + 2));
        assertArrayEquals(new String[] {"tank tank"}, font.wrapLines("tank tank", 1000));
        assertArrayEquals(new String[] {"ab", "cd"}, font.wrapLines("ab\ncd", 1000));
        // A single word wider than the limit is split over several lines, and joining them loses
        // no character.
        String[] split = font.wrapLines("tanktanktank", word);
        assertTrue(split.length > 1);
        assertEquals("tanktanktank", String.join("", split));
        // Empty text gives null, not an empty array.
        assertNull(font.wrapLines("", 100));
    }

    @Test
    public void aStreamThatHandsOverOneByteAReadStillGivesEveryGlyph() throws Exception {
        // A JAR's resource streams may return fewer bytes than asked; this loader's return one.
        ClassLoader trickle = new ClassLoader(getClass().getClassLoader()) {
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                // BitmapFont alone is defined by this loader instead of being delegated, so the
                // copy made here has this loader as its own.
                if (!name.equals(BitmapFont.class.getName())) {
                    return super.loadClass(name, resolve);
                }
                try {
                    byte[] code = getParent().getResourceAsStream("unnamed/BitmapFont.class").readAllBytes();
                    return defineClass(name, code, 0, code.length);
                } catch (IOException e) {
                    throw new ClassNotFoundException(name, e);
                }
            }

            public InputStream getResourceAsStream(String name) {
                return new FilterInputStream(super.getResourceAsStream(name)) {
                    public int read(byte[] b, int off, int len) throws IOException {
                        // At most one byte per read, so the loader must keep reading until each
                        // table is full.
                        return super.read(b, off, Math.min(len, 1));
                    }
                };
            }
        };
        Object trickled = trickle.loadClass(BitmapFont.class.getName())
                .getConstructor(String.class).newInstance("/font/medium.pak");
        // Fields are taken from each copy's own class, since the two classes differ, and
        // deepEquals compares nested arrays by content.
        for (String name : new String[] {"glyphChars", "advances", "bitmaps"}) {
            Field field = BitmapFont.class.getDeclaredField(name);
            field.setAccessible(true);
            Field other = trickled.getClass().getDeclaredField(name);
            other.setAccessible(true);
            assertTrue(name, Objects.deepEquals(field.get(font), other.get(trickled)));
        }
    }
}
