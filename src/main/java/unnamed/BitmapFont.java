/*
 * Loads a bitmap font from a resource and draws, measures, truncates and word-wraps text with it.
 * load reads the glyph count, height and bit depth, then for each glyph its char, advance and
 * packed pixel bits. indexOf finds a glyph by binary search over the chars, decodeGlyph unpacks
 * its bits into the shared pixelBuffer, and drawGlyph turns that buffer into an image. Every
 * measuring method follows the rule drawString uses: each char adds its advance, and a space adds
 * 3 px more. The constructor ignores load's result, so a missing resource leaves glyphCount at 0
 * and every char then measures and draws as nothing.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BitmapFont {

    /**
     * Pixel rows per glyph, read as one byte from the file; it also sizes pixelBuffer.
     */
    public int height;
    /**
     * ARGB used for pixels whose value is 1. setColor overwrites it on every drawString and
     * drawWrapped call.
     */
    public int color;
    /**
     * ARGB used for pixels whose value is 2, and only while outlined is true.
     */
    public int outlineColor;
    public boolean outlined;

    private int glyphCount;
    /**
     * indexOf binary-searches this array, so the file must list chars in ascending order.
     */
    private char[] glyphChars;
    /**
     * Scratch ARGB buffer reused for every glyph. It holds height*height*2 entries, so glyphs up
     * to twice as wide as they are tall fit.
     */
    private int[] pixelBuffer;
    /**
     * Width in pixels of each glyph; it is both the pen advance and the row width of the glyph's
     * bitmap.
     */
    private byte[] advances;
    /**
     * Packed pixel values, row by row, with advance pixels per row.
     */
    private byte[][] bitmaps;
    private int bitsPerPixel;
    /**
     * log2 of pixels per byte: 3 at 1 bit per pixel (8 pixels), 2 at 2 bits per pixel (4 pixels).
     */
    private int pixelShift;
    /**
     * pixelMask picks a pixel's slot within its byte, valueMask keeps that slot's bits, and
     * bitOffset turns the slot into a bit shift (times 2 at 2 bits per pixel).
     */
    private int pixelMask;
    private int valueMask;
    private int bitOffset;

    public BitmapFont(String fontFile)
    {
        this.height = 0;
        this.color = -16777216;
        this.outlineColor = -1118482;
        this.outlined = false;
        this.glyphCount = 0;
        this.glyphChars = null;
        this.pixelBuffer = null;
        this.advances = null;
        this.bitmaps = null;
        this.bitsPerPixel = 1;
        this.pixelShift = 0;
        this.pixelMask = 0;
        this.valueMask = 0;
        this.bitOffset = 0;
        this.load(fontFile);
    }

    private boolean load(String fontFile) {
        System.out.println("LoadFont LoadFont");
        // A leading '/' makes getResourceAsStream resolve the name from the jar root instead of
        // this class's package.
        if (fontFile.charAt(0) != '/') {
            fontFile = new StringBuffer("/").append(fontFile).toString();
        }
        try {
            InputStream in = null;
            if ((in = getClass().getResourceAsStream(fontFile)) == null) {
                return false;
            }
            DataInputStream data = new DataInputStream(in);
            int highByte = 0;
            // The glyph count is 16-bit little-endian: low byte first, e.g. bytes 0x2C then 0x01
            // give 300.
            this.glyphCount = in.read();
            if (this.glyphCount == -1) {
                return false;
            }
            if ((highByte = in.read()) == -1) {
                return false;
            }
            this.glyphCount |= highByte << 8;
            this.glyphChars = new char[this.glyphCount];
            this.advances = new byte[this.glyphCount];
            this.bitmaps = new byte[this.glyphCount][];
            this.height = in.read();

            if (this.height == -1) {
                return false;
            }
            this.pixelBuffer = new int[this.height * this.height * 2];

            // A value of 1 selects 1-bit pixels; any other value takes the 2-bit settings.
            this.bitsPerPixel = in.read();
            this.pixelShift = 4 - this.bitsPerPixel;
            if (this.bitsPerPixel == 1) {
                this.pixelMask = 7;
                this.valueMask = 1;
                this.bitOffset = 0;
            } else {
                this.pixelMask = 3;
                this.valueMask = 3;
                this.bitOffset = 1;
            }
            byte[] charBytes = new byte[2];
            int value = 0;
            int index = 0;

            while (index < this.glyphCount) {
                data.readFully(charBytes, 0, 2);
                // Each glyph's char is also stored low byte first.
                this.glyphChars[index] = (char) ((charBytes[0] & '\u00ff') | ((charBytes[1] & '\u00ff') << 8));
                if ((value = in.read()) == -1) {
                    return false;
                }
                this.advances[index] = ((byte) value);
                // Byte count is 1 plus the glyph's pixels shifted down by pixelShift, e.g. advance
                // 6, height 12 at 1 bit: 72 >> 3 = 9, so 10 bytes are read.
                value = 1 + (this.advances[index] * this.height >> this.pixelShift);
                this.bitmaps[index] = new byte[value];
                data.readFully(this.bitmaps[index], 0, value);
                ++index;
            }
            in.close();
            return true;
        } catch (Exception ex) {
            System.out.println(new StringBuffer("ERROR : ").append(ex.toString()).toString());
            return false;
        }
    }

    /**
     * Forces full alpha so drawn ink is opaque, e.g. 0xFF0000 becomes 0xFFFF0000.
     */
    private void setColor(int rgb) {
        this.color = -16777216 | rgb;
    }

    /**
     * Returns the glyph's advance, or 0 and draws nothing when the font lacks the char.
     */
    private int drawGlyph(Graphics g, char c, int x, int y) {
        int index = 0;
        if ((index = this.indexOf(c)) == -1) {
            return 0;
        }
        this.decodeGlyph(index, this.pixelBuffer);
        byte advance = this.advances[index];
        // decodeGlyph packs rows at the advance's width. Alpha is honoured so that empty pixels
        // show through, and drawImage keeps to the clip, which MicroEmulator's drawRGB ignores.
        g.drawImage(Image.createRGBImage(this.pixelBuffer, advance, this.height, true), x, y, Graphics.TOP | Graphics.LEFT);
        return advance;
    }

    /**
     * Returns 0 for a char not in the font, so such chars take no width (a space still gets its
     * extra 3 px from callers).
     */
    private int advanceOf(char a)
    {
        int advance = 0;

        if ((advance = this.indexOf(a)) == -1) {
            return 0;
        }

        return this.advances[advance];
    }

    /**
     * Binary search over glyphChars returning the index or -1, e.g. with 'A','B','C' and c = 'C':
     * mid 1 holds 'B' < 'C', so left becomes 2, and mid 2 matches.
     */
    private int indexOf(char c)
    {
        int leftIndex = 0;

        int rightIndex = this.glyphCount - 1;

        int midIndex = 0;

        while (leftIndex <= rightIndex) {
            midIndex = leftIndex + rightIndex >> 1;

            if (this.glyphChars[midIndex] == c) {
                break;
            }

            if (this.glyphChars[midIndex] < c) {
                leftIndex = midIndex + 1;
                continue;
            }

            rightIndex = midIndex - 1;
        }

        // A match breaks out with left <= right, so left > right means the range emptied without
        // one.
        if (leftIndex > rightIndex) {
            return -1;
        }

        return midIndex;
    }

    /**
     * Pixels run row-major, and within a byte the lowest bits come first, e.g. pixel 10 is byte 1
     * shift 2 at 1 bit, and byte 2 shift 4 at 2 bits. The only caller passes pixelBuffer.
     */
    private void decodeGlyph(int glyphIndex, int[] pixelData)
    {
        int pixelCount = this.height * this.advances[glyphIndex];
        if (pixelData == null) {
            pixelData = new int[pixelCount];
        }
        for (int pixel = 0; pixel < pixelCount; pixel++) {
            int byteIndex = pixel >> this.pixelShift;
            int shift = (pixel & this.pixelMask) << this.bitOffset;
            // Value 1 is ink and value 2 is outline; 0, and 3 at 2 bits, give a fully transparent
            // pixel.
            if ((this.bitmaps[glyphIndex][byteIndex] >> shift & this.valueMask) == 1) {
                pixelData[pixel] = this.color | 0xf000000;
            } else if (this.outlined && (this.bitmaps[glyphIndex][byteIndex] >> shift & this.valueMask) == 2) {
                pixelData[pixel] = this.outlineColor | 0xf000000;
            } else {
                pixelData[pixel] = 0;
            }
        }
    }

    /**
     * align 1 treats x as the right edge and 2 as the centre; any other value draws left-aligned
     * from x. E.g. a 40 px string at x 100 with align 2 starts at 80.
     */
    public final void drawString(Graphics g, String text, int x, int y, int align, int color) {
        if (text != null && text.length() != 0) {
            if (align == 1) {
                x -= this.stringWidth(text);
            } else if (align == 2) {
                x -= this.stringWidth(text) >> 1;
            }

            this.setColor(color);
            int i = 0;
            while (i < text.length()) {
                char ch = text.charAt(i);
                this.drawGlyph(g, ch, x, y);
                x += this.advanceOf(ch);
                // Same extra 3 px as stringWidth, so alignment measured there matches what is
                // drawn.
                if (ch == 32) {
                    x += 3;
                }

                ++i;
            }
        }
    }

    /**
     * Draws text word-wrapped to width with a 1 px gap after each char. Lines are 13 px apart
     * whatever the font height, and nothing is drawn for null or empty text.
     */
    public final void drawWrapped(Graphics g, String text, int x, int y, int width, int align, int color) {
        System.out.println(text);
        this.setColor(color);
        String[] lines;
        if ((lines = this.wrapLines(text, width)) == null) {
            return;
        }
        int lineX = x;
        int lineY = y;
        int line = 0;
        while (line < lines.length) {
            // The measured width counts the 1 px these lines add after each char.
            if (align == 1) {
                lineX -= this.stringWidth(lines[line]) + lines[line].length();
            } else if (align == 2) {
                // + binds before >>, so the half-width includes the gaps, e.g. width 50 with 6
                // chars at x 120 gives 120 - 28 = 92.
                lineX -= this.stringWidth(lines[line]) + lines[line].length() >> 1;
            }

            int i = 0;
            while (i < lines[line].length()) {
                char ch = lines[line].charAt(i);
                this.drawGlyph(g, ch, lineX, lineY);
                lineX += this.advanceOf(ch) + 1;
                if (ch == 32) {
                    lineX += 3;
                }

                ++i;
            }

            lineX = x;
            lineY += 13;
            ++line;
        }
    }

    /**
     * Sum of advances plus 3 px per space; 0 for null or empty text.
     */
    public final int stringWidth(String text) {
        int total = 0;
        int i = 0;
        if (text != null && text.length() != 0) {
            while (i < text.length()) {
                char ch = text.charAt(i);
                total += this.advanceOf(ch);
                if (ch == 32) {
                    total += 3;
                }

                ++i;
            }

            return total;
        }
        return 0;
    }

    /**
     * Returns a flag then the fitting prefix: "1" if text was cut, "0" if all of it fits, e.g.
     * "Hello" with 3 chars fitting gives "1Hel". A bare "0" means no char fits, which for
     * non-empty text only happens when width <= 0.
     */
    public final String fitPrefix(String text, int width) {
        if (text != null && text.length() != 0) {
            int count = this.charsFitting(text, width);
            return count == 0 ? "0" : new StringBuffer(String.valueOf(count < text.length() ? "1" : "0")).append(text.substring(0, count)).toString();
        }
        return null;
    }

    /**
     * When cut and more than 3 chars fit, the last 3 fitting chars become "...", e.g. 8 of 12
     * fitting gives the first 5 plus "...". Returns "" when width <= 0.
     */
    public final String truncate(String text, int width) {
        if (text != null && text.length() != 0) {
            int count = this.charsFitting(text, width);
            if (count == 0) {
                return "";
            }
            if (count < text.length()) {
                String shortened = count > 3 ? new StringBuffer(String.valueOf(text.substring(0, count - 3))).append("...").toString() : text.substring(0, count);
                return shortened;
            }
            return text;
        }
        return null;
    }

    /**
     * The char whose width reaches width is still counted, e.g. advances of 6 and width 10 give 2
     * chars (12 px). text must not be null.
     */
    public final int charsFitting(String text, int width) {
        int count = 0;
        int total = 0;
        int ch = 0;
        while (count < text.length() && total < width) {
            ch = text.charAt(count);
            total += this.advanceOf((char) ch);
            if (ch == 32) {
                total += 3;
            }

            ++count;
        }

        return count;
    }

    /**
     * Splits text into lines of about maxWidth px, breaking at spaces and at '\n'. A word too long
     * for a line is cut. Returns null for null or empty text.
     */
    public final String[] wrapLines(String text, int maxWidth)
    {
        if (text != null && text.length() != 0) {
            Vector result = new Vector();
            int textLength = text.length();
            String lineBuffer = "";
            int lineStart = 0;
            int lineEnd = 0;

            while (true) {
                // Width is tested before a char is added, so a line may run one char past
                // maxWidth, as in charsFitting. A '\n' ends the line without being added.
                if (this.stringWidth(lineBuffer) < maxWidth && text.charAt(lineEnd) != '\n') {
                    lineBuffer = new StringBuffer(String.valueOf(lineBuffer)).append(text.charAt(lineEnd)).toString();
                    if (++lineEnd != textLength) {
                        continue;
                    }
                }

                // back up to the last word boundary unless the line is a single word
                if (lineEnd < textLength && text.charAt(lineEnd) != ' ' && text.charAt(lineEnd) != '\n') {
                    // The loop stops at a space that follows a non-space, the end of the last
                    // whole word, e.g. "ab cd" stopped at 'd' backs up to index 2 and the line is
                    // "ab".
                    int overflowAt = lineEnd;
                    for (; lineEnd != lineStart && (text.charAt(lineEnd - 1) == ' ' || text.charAt(lineEnd) != ' '); lineEnd--) {
                    }
                    if (lineEnd == lineStart) {
                        lineEnd = overflowAt;
                    }
                }

                result.addElement(text.substring(lineStart, lineEnd));
                if (lineEnd == textLength) {
                    break;
                }

                // Skips the break char (a word cut in two has none) and any run of spaces, so the
                // next line never starts with a space.
                for (lineStart = text.charAt(lineEnd) == ' ' || text.charAt(lineEnd) == '\n' ? lineEnd + 1 : lineEnd; lineStart < textLength && text.charAt(lineStart) == ' '; lineStart++) {
                }
                // Trailing spaces or a final '\n' end the text without an empty last line.
                if (lineStart == textLength) {
                    break;
                }

                lineEnd = lineStart;
                lineBuffer = "";
            }

            String[] lines = new String[result.size()];
            int i = 0;
            while (i < result.size()) {
                lines[i] = (String) result.elementAt(i);
                ++i;
            }

            return lines;
        }
        return null;
    }
}
