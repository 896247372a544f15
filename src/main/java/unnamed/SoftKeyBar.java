package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * On-screen keyboard that touch phones type names with. Three rows of keys for the mode of the
 * active field (abc, ABC, 123) and a bottom row with the mode key, space and delete. A press marks
 * a key and the release types it into TextInput.instance as a full keyboard would: a character
 * through KeyInput.lastChar and key -1, delete as key 16, the mode key as key 10.
 */
public final class SoftKeyBar {

    /** The latest keyboard made; TextInput sets its mode. */
    public static SoftKeyBar instance = null;

    private static final String[][] rows = {
        {"qwertyuiop", "asdfghjkl", "zxcvbnm"},
        {"QWERTYUIOP", "ASDFGHJKL", "ZXCVBNM"},
        {"123", "456", "7890"}};
    private static final String[] modeNames = {"abc", "ABC", "123"};

    private int mode = 0;
    private int pressedKey = -1;
    private boolean enabled = true;
    private int left, width, keyHeight, top, gap;

    public SoftKeyBar() {
        instance = this;
        setLayout(-1, -1, -1, 0, (byte) 0);
    }

    /**
     * A mode of -1 keeps the current one; pressedKey -1 means no key is held.
     */
    public final void setup(int mode, int pressedKey, boolean enabled) {
        if (mode >= 0) {
            this.mode = mode;
        }
        this.pressedKey = pressedKey;
        this.enabled = enabled;
    }

    /**
     * Left edge, width and key height of -1 keep the defaults: the 240 px wide band centred on
     * the screen, keys 24 px high. gap is the space around each key.
     */
    public final void setLayout(int left, int width, int keyHeight, int top, byte gap) {
        this.width = width >= 0 ? width : Math.min(240, GameEngine.screenWidth);
        this.left = left >= 0 ? left : (GameEngine.screenWidth - this.width) / 2;
        this.keyHeight = keyHeight >= 0 ? keyHeight : 24;
        this.top = top;
        this.gap = gap;
    }

    public final void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * The key under (x, y): its character, 10 for the mode key, 16 for delete, -1 for none.
     */
    private int keyAt(int x, int y) {
        int keyWidth = width / 10;
        int row = (y - top) / keyHeight;
        if (y < top || x < left || x >= left + width || row > 3) {
            return -1;
        }
        if (row == 3) {
            int col = (x - left) / keyWidth;
            return col < 3 ? 10 : col < 7 ? ' ' : 16;
        }
        String keys = rows[mode][row];
        int rowLeft = rowLeft(keys);
        if (x < rowLeft || x >= rowLeft + keys.length() * keyWidth) {
            return -1;
        }
        return keys.charAt((x - rowLeft) / keyWidth);
    }

    /** Each row of keys is centred in the keyboard's width; paint and keyAt place it alike. */
    private int rowLeft(String keys) {
        return left + (width - keys.length() * (width / 10)) / 2;
    }

    public final void onPress(int x, int y) {
        if (enabled) {
            pressedKey = keyAt(x, y);
        }
    }

    public final void onRelease() {
        int key = pressedKey;
        pressedKey = -1;
        if (key == -1 || TextInput.instance == null) {
            return;
        }
        if (key >= ' ') {
            KeyInput.lastChar = (char) key;
            key = -1;
        }
        TextInput.instance.handleKey(key);
    }

    public final void paint(Graphics g) {
        int keyWidth = width / 10;
        for (int row = 0; row < 3; row++) {
            String keys = rows[mode][row];
            int x = rowLeft(keys);
            for (int i = 0; i < keys.length(); i++) {
                drawKey(g, x + i * keyWidth, row, keyWidth, String.valueOf(keys.charAt(i)), keys.charAt(i));
            }
        }
        drawKey(g, left, 3, 3 * keyWidth, modeNames[mode], 10);
        drawKey(g, left + 3 * keyWidth, 3, 4 * keyWidth, "", ' ');
        drawKey(g, left + 7 * keyWidth, 3, 3 * keyWidth, "<", 16);
    }

    private void drawKey(Graphics g, int x, int row, int w, String label, int key) {
        int y = top + row * keyHeight;
        g.setColor(key == pressedKey ? 0xFFCC00 : 0x333333);
        g.fillRect(x + gap, y + gap, w - 2 * gap, keyHeight - 2 * gap);
        g.setColor(0xFFFFFF);
        g.drawRect(x + gap, y + gap, w - 2 * gap - 1, keyHeight - 2 * gap - 1);
        GameEngine.instance.mediumFont.drawString(g, label, x + w / 2, y + (keyHeight - GameEngine.instance.mediumFont.height) / 2, 2, 0xFFFFFF);
    }
}
