/*
 * Turns raw key codes into 21 virtual key slots and tracks how long each slot is held. mapKey
 * first applies a per-platform remap, then a letter and digit remap (only when the engine's
 * updateEnabled flag is set), then a final switch that picks a slot in 0..20, and records the
 * press or release in keyHoldCounts. Each tickHoldCounts call advances every held slot by one.
 * isPressed and getHoldCount read the same shared array that press, release and clearAll write.
 */
package unnamed;

/**
 * System-wide key input state tracker.
 * Manages per-key hold counts, platform-specific key remapping
 * and key event translation from raw J2ME codes to virtual codes.
 */
public final class KeyInput {
    /** Character from last key event (for text-based remapping) */
    public static char lastChar;

    /** Per-key hold counter: >0 means held, incrementing each frame */
    public static short[] keyHoldCounts = new short[21];

    /**
     * Maps a platform-specific key code to a virtual key code.
     * Applies platform-specific remapping, letter key remapping
     * and updates the hold counter of the mapped key.
     *
     * @param rawCode  platform key code as received from key event
     * @param keyState -2=pressed, other=released (for hold tracking)
     * @return virtual key code (0-20), or -1 if unmapped
     */
    public static int mapKey(int rawCode, short keyState) {
        // Stays -1 when no case of the final switch matches; such codes leave keyHoldCounts
        // untouched.
        int virtualCode = -1;
        // Codes below 32 give '\0', which mapLetterKeys never matches as a letter.
        lastChar = rawCode >= 32 ? (char)rawCode : '\0';

        // Platform-specific pre-mapping
        int code = rawCode;
        // The platform remap runs first so its output reaches the shared switch below; for
        // example, on platform 5 raw -6 becomes -2 and ends as slot 13.
        if (GameEngine.platformId == 5) {
            code = mapKeysType5(code);
        } else if (GameEngine.platformId == 6) {
            code = mapKeysType6(code);
        } else if (GameEngine.platformId == 3) {
            // On platform 3 raw 35 is rewritten to -6 here, so it yields slot 19 instead of slot
            // 10.
            if (code == 113 || code == 35 || code == 81) {
                code = -6;
            } else if (code == 112 || code == 64 || code == 80) {
                code = -7;
            }
        }

        // Letter and numeric key remapping
        if (GameEngine.instance.updateEnabled) {
            // Runs after the platform remap and sees its output. Raw 50 becomes -1 here and ends
            // as slot 12, so while this flag is set digits 2, 4, 5, 6 and 8 never reach slots 2,
            // 4, 5, 6 and 8.
            code = mapLetterKeys(code);
        }

        switch (code) {
            case -11:
                virtualCode = 17;
                break;
            case -8:
            case 8:
                virtualCode = 16;
                break;
            case -7:
                virtualCode = 20;
                break;
            case -6:
                virtualCode = 19;
                break;
            case -5:
            case 10:
            case 13:
                virtualCode = 18;
                break;
            case -4:
            case 5:
                virtualCode = 15;
                break;
            case -3:
            case 2:
                virtualCode = 14;
                break;
            case -2:
            case 6:
                virtualCode = 13;
                break;
            case -1:
            case 1:
                virtualCode = 12;
                break;
            case 35:
                virtualCode = 10;
                break;
            case 42:
                virtualCode = 11;
                break;
            case 48:
            case 49:
            case 50:
            case 51:
            case 52:
            case 53:
            case 54:
            case 55:
            case 56:
            case 57:
                // Digit codes 48..57 map to slots 0..9 by subtracting 48; for example, 55 gives 7.
                virtualCode = code - 48;
                break;
        }

        if (virtualCode != -1) {
            // A press (-2) restarts the count at 1 even if the slot was already held; any other
            // state clears it.
            keyHoldCounts[virtualCode] = (short)(keyState == -2 ? 1 : 0);
        }

        return virtualCode;
    }

    /**
     * Key remapping for platform 5.
     */
    private static int mapKeysType5(int code) {
        // Codes without a case pass through unchanged. The switch runs once, so a result is never
        // remapped a second time.
        int result = code;
        switch (code) {
            case -23:
                result = -8;
                break;
            case -22:
                result = -7;
                break;
            case -21:
                result = -6;
                break;
            case -20:
                result = -5;
                break;
            case -6:
                result = -2;
                break;
            case -5:
                result = -4;
                break;
            case -2:
                result = -3;
                break;
        }
        return result;
    }

    /**
     * Key remapping for platform 6.
     */
    private static int mapKeysType6(int code) {
        // Same pass-through rule as mapKeysType5; for example, -60 becomes -2 and then slot 13.
        int result = code;
        switch (code) {
            case -62:
                result = -4;
                break;
            case -61:
                result = -3;
                break;
            case -60:
                result = -2;
                break;
            case -59:
                result = -1;
                break;
            case -26:
                result = -5;
                break;
            case -4:
                result = -7;
                break;
            case -1:
                result = -6;
                break;
        }
        return result;
    }

    /**
     * Remaps letter keys (only when GameEngine.specialDevice is true)
     * and numeric keys to navigation codes.
     */
    private static int mapLetterKeys(int code) {
        int result = code;
        if (GameEngine.specialDevice) {
            // Uses the character of the raw event, not the code already changed by the platform
            // remap, so a platform remap cannot hide a letter.
            int upperChar = lastChar;
            if (upperChar >= 97 && upperChar <= 122) {
                upperChar -= 32; // toUpperCase
            }

            // Only platforms 4, 1 and 7 have letter layouts. Each maps five letters onto the
            // navigation codes -1..-5, and unmatched characters keep the incoming code.
            if (GameEngine.platformId == 4) {
                switch (upperChar) {
                    case 68:
                        result = -5;
                        break;
                    case 69:
                        result = -1;
                        break;
                    case 70:
                        result = -4;
                        break;
                    case 83:
                        result = -3;
                        break;
                    case 88:
                        result = -2;
                        break;
                }
            } else if (GameEngine.platformId == 1) {
                switch (upperChar) {
                    case 66:
                        result = -2;
                        break;
                    case 70:
                        result = -3;
                        break;
                    case 71:
                        result = -5;
                        break;
                    case 72:
                        result = -4;
                        break;
                    case 84:
                        result = -1;
                        break;
                }
            } else if (GameEngine.platformId == 7) {
                switch (upperChar) {
                    case 67:
                        result = -2;
                        break;
                    case 68:
                        result = -3;
                        break;
                    case 70:
                        result = -5;
                        break;
                    case 71:
                        result = -4;
                        break;
                    case 82:
                        result = -1;
                        break;
                }
            }
        }

        // Numeric keys 2/4/5/6/8 as navigation keys (always active)
        switch (code) {
            // Tested against the incoming code, and this switch runs last, so a digit overrides
            // any letter match above.
            case 50:
                result = -1;
                break;
            case 52:
                result = -3;
                break;
            case 53:
                result = -5;
                break;
            case 54:
                result = -4;
                break;
            case 56:
                result = -2;
                break;
        }
        return result;
    }

    public static boolean isPressed(short keyCode) {
        return keyHoldCounts[keyCode] > 0;
    }

    /**
     * Returns 1 on the first frame after a press and grows by one with each tickHoldCounts call,
     * which tells a fresh press apart from a held key.
     */
    public static int getHoldCount(short keyCode) {
        return keyHoldCounts[keyCode];
    }

    public static void clearAll() {
        for (int i = 0; i < 21; i++) {
            keyHoldCounts[i] = 0;
        }
    }

    public static void release(short keyCode) {
        keyHoldCounts[keyCode] = 0;
    }

    /**
     * Unlike mapKey, this keeps an existing count, so pressing a held slot does not restart it. A
     * value outside 0..20 is treated as a raw code and passed through mapKey as a press.
     */
    public static void press(int virtualCode) {
        if (virtualCode >= 0 && virtualCode < 21) {
            if (keyHoldCounts[virtualCode] == 0) {
                keyHoldCounts[virtualCode] = 1;
            }
        } else {
            mapKey(virtualCode, (short)-2);
        }
    }

    /**
     * Counts stop at 32767, the largest short, so a long hold never wraps to a negative value and
     * still reads as pressed.
     */
    public static void tickHoldCounts() {
        for (int i = 0; i < 21; i++) {
            if (keyHoldCounts[i] > 0 && keyHoldCounts[i] < 32767) {
                keyHoldCounts[i]++;
            }
        }
    }
}
