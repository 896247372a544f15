/*
 * Encrypts a byte array with TEA under a 128-bit key, built in the constructor from the first 16
 * key bytes as four little-endian ints. encrypt stores the length in word 0 and packs the bytes
 * big-endian from word 1 onwards. It then runs 32 rounds on each pair of words after word 0,
 * unpacks every word big-endian and passes the result through Base64.encode.
 */
package unnamed;

public final class TeaCipher {
	private int[] key;

	/**
	 * Bytes after the first 16 are ignored. Example: key bytes 01 02 03 04 become key[0] =
	 * 0x04030201.
	 */
	public TeaCipher(byte[] key) {
		this.key = new int[4];
		if (key == null) {
			throw new RuntimeException("Invalid key: Key was null");
		}
		if (key.length < 16) {
			throw new RuntimeException("Invalid key: Length was less than 16 bytes");
		}
		int offset = 0;
		for (int i = 0; i < 4; i++) {
			int l = (key[offset++] & 0xff)
					| (key[offset++] & 0xff) << 8
					| (key[offset++] & 0xff) << 16
					| (key[offset++] & 0xff) << 24;
			this.key[i] = l;
		}
	}

	public final byte[] encrypt(byte[] src) {
		// One length word plus two words per 8-byte block, rounded up. Example: 10 bytes give 1 +
		// 2 * 2 = 5 words and 20 output bytes before Base64.encode; empty input gives only the
		// length word.
		int[] values = new int[1 + (2 * (src.length / 8 + (src.length % 8 == 0 ? 0 : 1)))];
		values[0] = src.length;
		packBytes(src, values, 1);
		cipherBlocks(values);
		return Base64.encode(unpackBytes(values, 0, values.length * 4)).getBytes();
	}

	private void cipherBlocks(int[] values) {
		// Starting at 1 leaves the length word unencrypted in the output.
		for (int i = 1; i < values.length; i += 2) {
			int N = 32;
			int sum = 0;
			int y = values[i];
			int z = values[i + 1];
			int delta = 0x9e3779b9;

			while (N-- > 0) {
				sum += delta;
				y += ((z << 4) + key[0]) ^ (z + sum) ^ ((z >>> 5) + key[1]);
				z += ((y << 4) + key[2]) ^ (y + sum) ^ ((y >>> 5) + key[3]);
			}
			values[i] = y;
			values[i + 1] = z;
		}
	}

	/**
	 * The first byte goes into the top 8 bits of a word. The bounds checks stop an empty input,
	 * which has only the length word, from writing past the array. Words beyond the data stay
	 * zero, which pads the last block.
	 */
	private static void packBytes(byte[] src, int[] dest, int offset) {
		int j = offset;
		int k = 24;
		if (j < dest.length) {
			dest[j] = 0;
		}
		for (int i = 0; i < src.length; i++) {
			dest[j] |= (src[i] & 0xff) << k;
			if (k == 0) {
				k = 24;
				j++;
				if (j < dest.length) {
					dest[j] = 0;
				}
			} else {
				k -= 8;
			}
		}
	}

	/**
	 * Reads each word from its top byte down. Example: a length word of 10 becomes bytes 00 00 00
	 * 0A.
	 */
	private static byte[] unpackBytes(int[] src, int offset, int len) {
		int count = 0;
		int index = offset;
		byte[] out = new byte[len];
		for (int i = 0; i < len; i++) {
			out[i] = (byte) ((src[index] >> (24 - (8 * count))) & 0xff);
			if (++count == 4) {
				count = 0;
				index++;
			}
		}
		return out;
	}
}
