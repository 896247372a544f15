/*
 * Stateless helpers for hit tests and for splitting text on a delimiter, plus fixed lookup tables
 * built once when the class loads. The methods share no state and can be called in any order.
 */
package unnamed;

import java.util.Vector;

/**
 * Game utility functions and static data: geometry checks,
 * string splitting and static game tables.
 */
public final class GameUtil {
    /**
     * Each of these five tables has three entries, so any index used with them must be 0, 1 or 2.
     */
    public static final byte[] playerSteps = new byte[]{3, 4, 5};
    public static final byte[] reloadTimes = new byte[]{30, 20, 25};
    public static final byte[] unitRanges = new byte[]{10, 15, 15};
    public static final byte[] unitSteps = new byte[]{2, 2, 3};
    public static final byte[] killCoins = new byte[]{20, 50, 30};

    /**
     * Filled by the static initializer below, which builds every row in a local array and assigns
     * the table only after all 35 rows exist. Rows can repeat; rows 1 and 2 are equal.
     */
    public static final byte[][] patternTable;

    /**
     * Treats each box as centred on its point and, per axis, compares the centre distance with
     * half the summed sizes. Touching counts as a hit: xa=0, wa=10, xb=8, wb=6 gives 8 <= (16>>1).
     */
    public static boolean collidesCentered(int xa, int ya, int wa, int ha, int xb, int yb, int wb, int hb) {
        return Math.abs(xb - xa) <= (wb + wa) >> 1 && Math.abs(yb - ya) <= (hb + ha) >> 1;
    }

    /**
     * Euclidean distance test against a fixed radius of 20, inclusive: (0,0) and (12,16) are
     * exactly 20 apart and return true.
     */
    public static boolean isWithinRadius(int x1, int y1, int x2, int y2) {
        return Math.sqrt(((x1 - x2) * (x1 - x2)) + ((y1 - y2) * (y1 - y2))) <= 20.0d;
    }

    /**
     * Rectangles are given by their top-left corner and edges are inclusive, so two rectangles
     * that only share a border still overlap.
     */
    public static boolean rectsOverlap(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
        return x1 <= x2 + w2 && x1 + w1 >= x2 && y1 <= y2 + h2 && y1 + h1 >= y2;
    }

    /**
     * Cuts at each occurrence of delim and always adds the remaining tail. So "a,,b" split on ","
     * gives ["a","","b"], and a string without delim gives a one-element array.
     */
    public static String[] split(String s, String delim) {
        Vector v = new Vector();
        while (true) {
            int index = s.indexOf(delim);
            if (index < 0) {
                break;
            }
            v.addElement(s.substring(0, index));
            s = s.substring(index + delim.length());
        }
        v.addElement(s);
        String[] result = new String[v.size()];
        if (v.size() > 0) {
            for (int i = 0; i < v.size(); i++) {
                result[i] = (String) v.elementAt(i);
            }
        }
        return result;
    }

    static {
        // 35 rows of three values each
        byte[][] patterns = new byte[35][];
        patterns[0] = new byte[]{18, 2, 0};
        patterns[1] = new byte[]{14, 4, 2};
        patterns[2] = new byte[]{14, 4, 2};
        patterns[3] = new byte[]{2, 5, 13};
        patterns[4] = new byte[]{8, 5, 7};
        patterns[5] = new byte[]{9, 2, 9};
        patterns[6] = new byte[]{10, 4, 6};
        patterns[7] = new byte[]{7, 4, 9};
        patterns[8] = new byte[]{6, 4, 10};
        patterns[9] = new byte[]{12, 2, 8};
        patterns[10] = new byte[]{4, 10, 6};
        patterns[11] = new byte[]{4, 6, 10};
        patterns[12] = new byte[]{0, 8, 12};
        patterns[13] = new byte[]{0, 4, 16};
        patterns[14] = new byte[]{2, 10, 8};
        patterns[15] = new byte[]{16, 2, 2};
        patterns[16] = new byte[]{0, 6, 10};
        patterns[17] = new byte[]{8, 2, 10};
        patterns[18] = new byte[]{4, 4, 12};
        patterns[19] = new byte[]{2, 8, 10};
        patterns[20] = new byte[]{6, 2, 12};
        patterns[21] = new byte[]{6, 8, 6};
        patterns[22] = new byte[]{0, 10, 10};
        patterns[23] = new byte[]{10, 4, 6};
        patterns[24] = new byte[]{0, 8, 12};
        patterns[25] = new byte[]{4, 6, 10};
        patterns[26] = new byte[]{2, 8, 10};
        patterns[27] = new byte[]{15, 2, 3};
        patterns[28] = new byte[]{0, 4, 16};
        patterns[29] = new byte[]{4, 8, 8};
        patterns[30] = new byte[]{0, 8, 12};
        patterns[31] = new byte[]{6, 4, 10};
        patterns[32] = new byte[]{0, 8, 12};
        patterns[33] = new byte[]{0, 10, 10};
        patterns[34] = new byte[]{0, 6, 14};
        patternTable = patterns;
    }
}
