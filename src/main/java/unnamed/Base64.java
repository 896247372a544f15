package unnamed;

/**
 * Standard Base64 text, as the score upload protocol sends it.
 */
public final class Base64 {

    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }
}
