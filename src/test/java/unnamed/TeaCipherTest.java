/*
 * Decodes TeaCipher's Base64 output and checks its layout: a 4-byte big-endian plain length, then
 * 8-byte TEA blocks with zero padding.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;

import org.junit.Test;

/** The score upload's TEA blocks and Base64 text. */
public class TeaCipherTest {

    @Test
    public void outputIsBase64OfThePlainLengthWordAndZeroPaddedBlocks() {
        byte[] plain = "0.1234567891|ann|120".getBytes();
        byte[] sent = java.util.Base64.getDecoder().decode(new TeaCipher("YOUR_SECRET_KEY_".getBytes()).encrypt(plain));
        // The 20 plain bytes round up to 3 blocks of 8 (24 bytes), plus 4 length bytes, giving 28.
        assertEquals(4 + 24, sent.length);
        assertEquals(plain.length, ((sent[0] & 0xff) << 24) | ((sent[1] & 0xff) << 16) | ((sent[2] & 0xff) << 8) | (sent[3] & 0xff));
        // A first block equal to the plain bytes would mean the data was not enciphered.
        assertFalse(Arrays.equals(Arrays.copyOfRange(plain, 0, 8), Arrays.copyOfRange(sent, 4, 12)));
    }

    @Test
    public void blocksAreTeaCiphered() {
        // TEA's published test vector: key and block of zeros give 41ea3a0a 94baa940
        byte[] sent = java.util.Base64.getDecoder().decode(new TeaCipher(new byte[16]).encrypt(new byte[8]));
        assertArrayEquals(new byte[] {0, 0, 0, 8, 0x41, (byte) 0xea, 0x3a, 0x0a, (byte) 0x94, (byte) 0xba, (byte) 0xa9, 0x40}, sent);
    }

    @Test
    public void anEmptyMessageGivesItsLengthWordAlone() {
        byte[] sent = java.util.Base64.getDecoder().decode(new TeaCipher("YOUR_SECRET_KEY_".getBytes()).encrypt(new byte[0]));
        // Zero bytes need no blocks, so only the length word 0 remains.
        assertArrayEquals(new byte[4], sent);
    }

    /**
     * TEA keys are 16 bytes; the 5-byte key must make the constructor throw.
     */
    @Test(expected = RuntimeException.class)
    public void aShortKeyIsRefused() {
        new TeaCipher("short".getBytes());
    }
}
