package unnamed;

import javax.microedition.lcdui.Image;

/**
 * A single menu item.
 * Holds display text, icon, layout position, and option selector data.
 */
public final class MenuItem {
    public Image icon = null;                       // item icon image
    public String label;                            // main label text
    public String description;                      // description / sub-text
    public String footerText;                       // footer text
    private String[] options;                       // option strings for selector
    private String valueText;                       // selected value display text
    private int selectedIndex;                      // which option is selected
    private int lineHeight = 10;                    // item line height in pixels
    public int x;                                   // layout X position
    public int y;                                   // layout Y position
    public String leftText;                         // left text
    public String rightText;                        // right text
    private int scrollTop;                          // scroll position for this item

    /**
     * The argument is ignored; every field starts at its declared default.
     */
    public MenuItem(LoadingScreen data) {}

    /**
     * These static accessors dereference me, so a null item throws NullPointerException.
     */
    public static int getScrollTop(MenuItem me) {
        return me.scrollTop;
    }

    public static int getLineHeight(MenuItem me) {
        return me.lineHeight;
    }

    public static void setLineHeight(MenuItem me, int iLineHeight) {
        me.lineHeight = iLineHeight;
    }

    public static void setSelectedIndex(MenuItem me, int iSelectedIndex) {
        me.selectedIndex = iSelectedIndex;
    }

    public static int getSelectedIndex(MenuItem me) {
        return me.selectedIndex;
    }

    public static String[] getOptions(MenuItem me) {
        return me.options;
    }

    /**
     * Stores the caller's array itself, so later changes to it show through here.
     */
    public static void setOptions(MenuItem me, String[] iOptions) {
        me.options = iOptions;
    }

    public static String getValueText(MenuItem me) {
        return me.valueText;
    }

    public static void setScrollTop(MenuItem me, int val) {
        me.scrollTop = val;
    }

    public static void setValueText(MenuItem me, String sValueText) {
        me.valueText = sValueText;
    }
}
