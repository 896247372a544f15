package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;

import org.junit.Test;

/** The score upload's TEA blocks and Base64 text. */
public class TeaCipherTest {

    @Test
    public void outputIsBase64OfTheLengthWordAndCipheredBlocks() {
        byte[] plain = "0.1234567891|ann|120".getBytes();
        byte[] sent = java.util.Base64.getDecoder().decode(new TeaCipher("YOUR_SECRET_KEY_".getBytes()).encrypt(plain));
        assertEquals(4 + 24, sent.length);
        assertEquals(plain.length, ((sent[0] & 0xff) << 24) | ((sent[1] & 0xff) << 16) | ((sent[2] & 0xff) << 8) | (sent[3] & 0xff));
        assertFalse(Arrays.equals(Arrays.copyOfRange(plain, 0, 8), Arrays.copyOfRange(sent, 4, 12)));
        byte[] other = java.util.Base64.getDecoder().decode(new TeaCipher("ANOTHER_KEY_0123".getBytes()).encrypt(plain));
        assertFalse(Arrays.equals(sent, other));
    }

    @Test(expected = RuntimeException.class)
    public void aShortKeyIsRefused() {
        new TeaCipher("short".getBytes());
    }
}
