/*
 * Holds one constant two-value array: 240 followed by 320.
 */
package unnamed;

public interface ScreenSizes {

    public static final int screenSizes[] = new int[]{
        240, 320};
}
