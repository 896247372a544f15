/*
 * Edits a single-line text field from keypad keys, pointer taps or typed characters, and draws it
 * with a mode label and a cursor. handleKey sends digit keys to multiTap (letter cycling) or
 * insertDigit, and printable characters left in KeyInput.lastChar to insertChar. Each edit calls
 * updateMaskedText and updateScroll, which keep the password mask and horizontal scroll in step
 * with text and cursorPos. tick runs once per frame: it drives the cursor blink and closes a
 * pending multi-tap or password reveal after 14 ticks. activate makes the field the static
 * instance and syncs SoftKeyBar with its mode.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TextInput {
	
    /**
     * Field most recently activated.
     */
    public static TextInput instance = null;
    
    /**
     * Character cycles for keys 0-9. multiTap reads whichever table is in activeKeys; a
     * numeric-only field leaves activeKeys null.
     */
    private String[] activeKeys = null, keysLower = {" 0", ".,?!\"1-()@/:*+<=>;_$%&", "abc2", "def3", "ghi4", "jkl5", "mno6", "pqrs7", "tuv8", "wxyz9"}, keysUpper = {" 0", ".,?!\"1-()@/:*+<=>;_$%&", "ABC2", "DEF3", "GHI4", "JKL5", "MNO6", "PQRS7", "TUV8", "WXYZ9"};
    /**
     * Labels for inputMode 0, 1 and 2, drawn at the right of the box.
     */
    private String[] modeNames = {"abc", "ABC", "123"};
    
    /**
     * inputMode indexes modeNames; savedMode holds the inputType to restore when leaving the
     * numeric mode.
     */
    private int inputMode = 0, savedMode = 0;
    /**
     * inputType 0 means multi-tap letters and 1 means digits only.
     */
    public int inputType, originX, originY, boxWidth, boxHeight, textColor;
    
    public String text = "";
    
    private boolean passwordMode = false;
    public boolean locked;
    public boolean focused, keyHeld;
    public boolean showBorder;
    
    /**
     * maskedText has one '*' per character of text in password mode; displayText is whichever
     * string is drawn and measured.
     */
    private String maskedText = "", displayText = "";
    
    // lastKey holds the key of the pending multi-tap; negative values mean no pending key
    private int cursorPos = 0, blinkCounter = 0, maxLength = 255, scrollX = 0, lastKey = -1983, keyTimeout = 0, keyIndex = 0, cursorTimer = 10;

    
    /**
     * updateScroll and paint derive the text area from these bounds; the border starts off.
     */
    public final void setBounds(int x, int y, int width, int height, int color) {
        originX = x; originY = y; boxWidth = width; boxHeight = height; textColor = color; showBorder = false;
    }

    
    public final void activate() {
        focused = true;
        instance = this;
        if (SoftKeyBar.instance != null) SoftKeyBar.instance.setMode(inputMode);
    }
    
    /**
     * The mode argument picks the field kind: 0 gives a plain letter field, 1 a locked digits-only
     * field shown as 123, and 2 a password field with multi-tap letters. The cursor starts after
     * initialText.
     */
    public TextInput(String initialText, int maxLength, int inputMode) {
        if (inputMode != 1) activeKeys = keysLower;
        else this.inputMode = 2;
        locked = this.inputMode == 2;
        text = initialText;
        this.maxLength = maxLength;
        savedMode = inputMode;
        inputType = inputMode;
        if (inputMode == 2) {
            savedMode = 0;
            inputType = 0;
            passwordMode = true;
            updateMaskedText();
            displayText = maskedText;
        }
        cursorPos = initialText.length();
    }

    
    /**
     * Removes the character before the cursor from both text and maskedText, so the mask stays
     * aligned. Nothing happens at the start of the text.
     */
    private void deleteChar() {
        if (cursorPos > 0 && text.length() > 0) {
            text = String.valueOf(text.substring(0, cursorPos - 1)) + text.substring(cursorPos, text.length());
            if (passwordMode) maskedText = String.valueOf(maskedText.substring(0, cursorPos - 1)) + maskedText.substring(cursorPos, maskedText.length());
            cursorPos--;
            updateScroll();
        }
    }
    
    /**
     * scrollX is a non-positive pixel offset of the text. The visible width is the box less
     * 7-pixel margins on both sides of the mode label. Example: visible width 100, cursor 130
     * pixels in and scrollX 0 give scrollX -30, which puts the cursor at the right edge.
     */
    public final void updateScroll() {
        if (passwordMode) displayText = maskedText;
        else displayText = text;
        int itemWidth = boxWidth - 7 - GameEngine.instance.mediumFont.stringWidth(modeNames[inputMode]) - 7;
        int nameWidth = GameEngine.instance.mediumFont.stringWidth(displayText);
        int cursorPixels = GameEngine.instance.mediumFont.stringWidth(displayText.substring(0, cursorPos));
        // When scrolled text no longer reaches the right edge, it is pulled back so its end meets
        // the edge.
        if (scrollX < 0 && nameWidth + scrollX < itemWidth) scrollX = itemWidth - nameWidth;
        if (scrollX + cursorPixels <= 0) scrollX = -cursorPixels;
        else if (scrollX + cursorPixels >= itemWidth) scrollX = itemWidth - cursorPixels;
        if (scrollX > 0) scrollX = 0;
    }
    
    /**
     * Inserts key as a character at the cursor unless text has reached maxLength. Any exception
     * during the edit is caught and ignored.
     */
    private void insertChar(int key) {
        try {
            if (text.length() >= maxLength) return;
            String word = new StringBuffer().append(text.substring(0, cursorPos)).append((char) key).toString();
            if (cursorPos < text.length()) word = new StringBuffer().append(word).append(text.substring(cursorPos, text.length())).toString();
            text = word;
            cursorPos++;
            updateMaskedText();
            updateScroll();
        } catch (Exception ex) {}
    }
    
    /**
     * Pressing the same key again while lastKey still holds it replaces the character before the
     * cursor with the next one in that key's cycle: key 2 in lower case gives a, b, c, 2, then a
     * again. A different key writes its first character, overwriting the character before the
     * cursor when the text is already full. Each press restarts the 14-tick window.
     */
    private void multiTap(int key) {
        // A full field with the cursor at the start takes no character.
        if (cursorPos == 0 && text.length() == maxLength) lastKey = -43;
        else if (key == lastKey) {
            keyIndex = (keyIndex + 1) % activeKeys[key].length();
            String word = new StringBuffer().append(text.substring(0, cursorPos - 1)).append(activeKeys[key].charAt(keyIndex)).toString();
            if (cursorPos < text.length()) word = new StringBuffer().append(word).append(text.substring(cursorPos, text.length())).toString();
            text = word;
            keyTimeout = 14;
            updateMaskedText();
        } else if (text.length() <= maxLength) {
            keyIndex = 0;
            String word = new StringBuffer().append(text.substring(0, cursorPos - (text.length() == maxLength ? 1 : 0))).append(activeKeys[key].charAt(keyIndex)).toString();
            if (cursorPos < text.length()) word = new StringBuffer().append(word).append(text.substring(cursorPos, text.length())).toString();
            text = word;
            keyTimeout = 14;
            // The cursor advances only in two cases: it now sits before some character and the
            // text is under maxLength, or the text is full and the cursor is just before its last
            // character.
            if ((cursorPos < text.length() && text.length() < maxLength) || (text.length() == maxLength && cursorPos == text.length() - 1)) cursorPos++;
            updateMaskedText();
            updateScroll();
        }
        lastKey = key;
    }
    
    /**
     * Writes the key's digit at the cursor, with the same full-field overwrite and cursor rules as
     * a first multi-tap press.
     */
    private void insertDigit(int key) {
        if (text.length() <= maxLength && !(cursorPos == 0 && text.length() == maxLength)) {
            String word = new StringBuffer().append(text.substring(0, cursorPos - (text.length() == maxLength ? 1 : 0))).append(String.valueOf(key)).toString();
            if (cursorPos < text.length()) word = new StringBuffer().append(word).append(text.substring(cursorPos, text.length())).toString();
            text = word;
            keyTimeout = 14;
            if ((cursorPos < text.length() && text.length() < maxLength) || (text.length() == maxLength && cursorPos == text.length() - 1)) cursorPos++;
            updateMaskedText();
            updateScroll();
        }
    }
    
    private void changeMode(int modeIndex) {
        setInputMode(modeIndex);
        SoftKeyBar.instance.setMode(modeIndex);
    }
    
    /**
     * Modes 0 and 1 pick the lower or upper letter table and restore inputType from savedMode.
     * Mode 2 saves inputType and switches to digit entry for letter or password fields. Example: a
     * plain field (inputType 0) cycled to 123 saves 0 and takes digits; back at abc it gets 0
     * again.
     */
    public final void setInputMode(int modeIndex) {
        if (modeIndex == 0) {
            inputType = savedMode;
            activeKeys = keysLower;
        } else if (modeIndex == 1) {
            inputType = savedMode;
            activeKeys = keysUpper;
        } else if (modeIndex == 2) {
            if (inputType == 0 || passwordMode) {
                savedMode = inputType;
                inputType = 1;
            }
        }
        inputMode = modeIndex;
    }    
    
    /**
     * Places the cursor at the tapped character. The tap's x becomes an offset into the drawn text
     * once the box origin, the 7-pixel margin and scrollX are removed. charsFitting gives the
     * character count up to there, clamped to 0..length.
     */
    public final void handlePointer(int x, int y) {
        if (displayText == null) return;
        if (x < originX || x > originX + boxWidth || y < originY || y > originY + boxHeight) return;
        x = x - originX - 7 - scrollX;
        int charIndex = GameEngine.instance.mediumFont.charsFitting(displayText, x);
        if (charIndex < 0) cursorPos = 0;
        else if (charIndex >= displayText.length()) cursorPos = displayText.length();
        else cursorPos = charIndex;
        // Moving the cursor ends a pending multi-tap, as a non-digit key does.
        keyIndex = 0;
        lastKey = -43;
        updateScroll();
    }
    
    /**
     * Returns true when the key was consumed and false to let the caller handle it.
     */
    public final boolean handleKey(int key) {
        System.out.println(new StringBuffer().append("TextInput Key=").append(key).toString());
        // key 10 cycles the input mode, key 11 drops the pending typed character
        if (key == 10) {
            System.out.println(new StringBuffer().append("Mode=").append(modeNames[inputMode]).toString());
            if (locked) return true;
            inputMode = inputMode + 1;
            if (inputMode >= modeNames.length) inputMode = 0;
            changeMode(inputMode);
            KeyInput.lastChar = '\0';
            return true;
        } else if (key == 11) {
            KeyInput.lastChar = '\0';
            return true;
        }
        // Key -1 with a pending KeyInput.lastChar marks a typed character, which the block below
        // inserts instead of a keypad action.
        if (key == -1 && KeyInput.lastChar != '\0') keyHeld = true;
        if (keyHeld && focused) {
            // A second '-' arriving at least one tick after the first, but before tick closes the
            // 14-tick window, turns the first into '_'. lastKey then takes a value no key matches,
            // so a third '-' starts over.
            if (KeyInput.lastChar == '-') {
                if (KeyInput.lastChar == lastKey && keyTimeout < 14 && cursorPos > 0) {
                    text = new StringBuffer().append(text.substring(0, cursorPos - 1)).append('_').append(text.substring(cursorPos)).toString();
                    displayText = text;
                    updateMaskedText();
                    updateScroll();
                    lastKey = -1984;
                    return true;
                }
                lastKey = KeyInput.lastChar;
                keyTimeout = 14;
            } else lastKey = -43;
            // Only printable characters are taken. In password mode keyTimeout restarts so the new
            // character shows briefly. Digit-only fields drop anything but 0-9, and modes 0 and 1
            // force the case before insertion.
            if (KeyInput.lastChar >= ' ') {
                if (passwordMode) keyTimeout = 14;
                if (inputType == 1) {
                    if (KeyInput.lastChar >= '0' && KeyInput.lastChar <= '9') {
                        insertChar(KeyInput.lastChar);
                        KeyInput.lastChar = '\0';
                    }
                    return true;
                }
                String mode = "";
                if (inputMode == 0) {
                    mode = new StringBuffer().append(KeyInput.lastChar).toString().toLowerCase();
                    KeyInput.lastChar = mode.charAt(0);
                } else if (inputMode == 1) {
                    mode = new StringBuffer().append(KeyInput.lastChar).toString().toUpperCase();
                    KeyInput.lastChar = mode.charAt(0);
                }
                insertChar(KeyInput.lastChar);
                KeyInput.lastChar = '\0';
                return true;
            }
        }
        if (!focused) return false;
        // keys 0-9 are digits, 12/13 leave the field, 14/15 move the cursor, 16/20 delete
        if (key >= 0 && key <= 9) {
            if (inputType == 0) multiTap(key);
            else if (inputType == 1) insertDigit(key);
            return true;
        } else if (key == 18 || key == 19) {
            return false;
        } else if (key == 12 || key == 13) {
            focused = false;
            return false;
        }
        // Every key handled from here ends a pending multi-tap before it acts.
        keyIndex = 0;
        lastKey = -43;
        if (key == 14) {
            if (cursorPos > 0) {
                cursorPos--;
                updateScroll();
                // cursorTimer keeps the cursor lit for 10 ticks after a move.
                cursorTimer = 10;
            }
        } else if (key == 15) {
            if (cursorPos < text.length()) {
                cursorPos++;
                updateScroll();
                cursorTimer = 10;
            }
        } else if (key == 16 || key == 20) deleteChar();
        else {
            // Keys with no action are still consumed, and are recorded in lastKey.
            lastKey = key;
            return true;
        }
        return true;
    }


    /**
     * Draws the optional rounded border with a white fill, then the mode label right-aligned 5
     * pixels inside the box. The text follows, clipped to the area left of the label and shifted
     * by scrollX.
     */
    public final void paint(Graphics g) {
        if (passwordMode) displayText = maskedText;
        else displayText = text;
        if (showBorder) {
        	g.drawRoundRect(originX, originY, boxWidth - 1, boxHeight, 10, 10);
            g.setColor(255, 255, 255);
            g.fillRoundRect(originX + 1, originY + 1, boxWidth - 2, boxHeight - 2, 10, 10);
        }
        GameEngine.instance.mediumFont.drawString(g, modeNames[inputMode], originX + boxWidth - 5 - GameEngine.instance.mediumFont.stringWidth(modeNames[inputMode]), originY + (boxHeight - GameEngine.instance.mediumFont.height) / 2, 0, 10066329);
        g.setClip(originX + 7, originY + 2, boxWidth - 15 - GameEngine.instance.mediumFont.stringWidth(modeNames[inputMode]), boxHeight - 2);
        GameEngine.instance.mediumFont.drawString(g, displayText, originX + 7 + scrollX, originY + (boxHeight - GameEngine.instance.mediumFont.height) / 2, 0, textColor);
        // The 6x2 cursor bar stays lit while keyTimeout or cursorTimer runs. Otherwise it blinks:
        // it shows while blinkCounter/5 is even, so it is on for 5 ticks and off for 5.
        if (focused && (keyTimeout > 0 || cursorTimer > 0 || (blinkCounter / 5) % 2 == 0)) {
            g.setColor(255);
            g.fillRect(7 + scrollX + originX + GameEngine.instance.mediumFont.stringWidth(displayText.substring(0, cursorPos)), originY + (boxHeight + GameEngine.instance.mediumFont.height) / 2, 6, 2);
        }
        // The clip is reset to the full screen so later drawing is not cut to the field.
        g.setClip( 0, 0, GameEngine.screenWidth, GameEngine.screenHeight);
    }
    
    /**
     * While keyTimeout runs, the character before the cursor shows unmasked. Example: text "abc"
     * with the cursor at 3 gives "**c", which becomes "***" once tick closes the window.
     */
    private void updateMaskedText() {
        if (passwordMode) {
            maskedText = "";
            for (int i = 0; i < text.length(); i++) 
            	maskedText = new StringBuffer().append(maskedText).append("*").toString();
            if (keyTimeout > 0 && cursorPos > 0) 
            	maskedText = new StringBuffer().append(maskedText.substring(0, cursorPos - 1)).append(text.charAt(cursorPos - 1)).append(maskedText.substring(cursorPos, maskedText.length())).toString();
        }
    }

    /**
     * When keyTimeout reaches 0, clearing keyIndex and lastKey commits the pending multi-tap, and
     * rebuilding the mask hides the last character.
     */
    public final void tick() {
        blinkCounter++;
        if (keyTimeout > 0) {
            keyTimeout--;
            if (keyTimeout == 0) {
                keyIndex = 0;
                lastKey = -43;
                updateMaskedText();
            }
        }
        if (cursorTimer > 0) cursorTimer--;
    }

    /**
     * Replaces the text and puts the cursor at its end. The scroll offset is left for the next
     * updateScroll call.
     */
    public final void setText(String text) {
        this.text = text;
        if (passwordMode) {
            updateMaskedText();
            displayText = maskedText;
        }
        cursorPos = text.length();
    }
}
