/*
 * Holds game data in a fixed 5120-byte array and keeps it as record 1 of a named MIDP record
 * store. open allocates the array and, unless told to reset, fills it from the stored record.
 * Reads, writes and seek then move one shared cursor through it, with multi-byte values stored
 * least significant byte first. length counts the valid bytes, save writes those bytes back, and
 * close drops the array so the next open reloads from the store.
 */
package unnamed;

import javax.microedition.rms.RecordStore;

public final class SaveFile {

    public static int bufferSize = 1024 * 5;
    private RecordStore store = null;
    private byte[] buffer = null;
    private String storeName = null;
    private int position = 0;
    /**
     * Set by open from the loaded record size or to 0 on allocation; writes only raise it.
     */
    private int length = 0;

    public SaveFile(String file) {
        storeName = file;
    }

    public final void close() {
        buffer = null;
        store = null;
    }

    /**
     * Example: 0x01020304 is stored as 04 03 02 01. open must have run first, since the array is
     * null until then.
     */
    public final void writeInt(int i) {
        buffer[position + 0] = (byte) (((i >> 0) & 0xFF));
        buffer[position + 1] = (byte) (((i >> 8) & 0xFF));
        buffer[position + 2] = (byte) (((i >> 16) & 0xFF));
        buffer[position + 3] = (byte) (((i >> 24) & 0xFF));
        position += 4;
        if (position > length) {
            length = position;
        }
    }

    public final void writeShort(short s) {
        buffer[position + 0] = (byte) (((s >> 0) & 0xFF));
        buffer[position + 1] = (byte) (((s >> 8) & 0xFF));
        position += 2;
        if (position > length) {
            length = position;
        }
    }

    public final void writeByte(byte b) {
        buffer[position + 0] = (byte) (((b >> 0) & 0xFF));
        position++;
        if (position > length) {
            length = position;
        }
    }

    public final void writeBoolean(boolean b) {
        buffer[position + 0] = (byte) (b ? 1 : 0);
        position++;
        if (position > length) {
            length = position;
        }
    }

    /**
     * Layout is a 2-byte prefix counting the bytes of getBytes(), then those bytes.
     */
    public final void writeString(String string) {
        int i;
        // Encoded with the platform default charset, the same one readString decodes with.
        byte[] bChar = string.getBytes();
        short length = (short) bChar.length;
        writeShort(length);
        for (i = 0; i < length; i++) {
            buffer[position + i] = bChar[i];
        }
        position += length;
        if (position > this.length) {
            this.length = position;
        }
    }

    public final int readInt() {
        // Returns -1 without moving when fewer than four valid bytes remain, the same value a
        // stored -1 reads as.
        if (position + 4 > length) {
            return (-1);
        }
        int i = ((buffer[position + 0] & 0xff) << 0)
                | ((buffer[position + 1] & 0xff) << 8)
                | ((buffer[position + 2] & 0xff) << 16)
                | ((buffer[position + 3] & 0xff) << 24);
        position += 4;
        return i;
    }

    public final short readShort() {
        if (position + 2 > length) {
            return ((short) (-1));
        }
        short i = (short) (((buffer[position + 0] & 0xff) << 0)
                | ((buffer[position + 1] & 0xff) << 8));
        position += 2;
        return i;
    }

    public final byte readByte() {
        if (position + 1 > length) {
            return ((byte) (-1));
        }
        byte i = (byte) buffer[position + 0];
        position++;
        return i;
    }

    public final boolean readBoolean() {
        if (position + 1 > length) {
            return (false);
        }
        byte i = (byte) buffer[position + 0];
        position++;
        return i == 1 ? true : false;
    }

    public final String readString() {
        short readLength = 0;
        // A length of 0 or less, including the -1 an exhausted buffer gives, yields an empty
        // string after consuming just the prefix; text running past length also gives an empty
        // string, with the cursor still advanced.
        if ((readLength = readShort()) > 0) {
            position += readLength;
            return (position > length ? "" : new String(buffer, position - readLength, readLength));
        } else {
            return ("");
        }
    }

    /**
     * Returns true for a reset, an already filled buffer or a loaded record, and false for an
     * empty store or any failure. With reset the store is not read, and a buffer kept from earlier
     * keeps its old length.
     */
    public final boolean open(boolean reset) {

        position = 0;

        if (buffer == null) {
            buffer = new byte[bufferSize];
            length = 0;
        }

        if (reset || length != 0) {
            return true;
        }

        try {
            store = RecordStore.openRecordStore(storeName, true);

            if (store.getNumRecords() != 0) {
                log("openRecStore > Loading data... " + store.getNumRecords() + " records!");
                // getRecord returns the bytes copied, which becomes length; a record larger than
                // the buffer throws into the catch.
                length = store.getRecord(1, buffer, 0);
                store.closeRecordStore();

                return true;
            } else {
                log("openRecStore > NumRecords = 0");
                store.closeRecordStore();

                return false;
            }
        } catch (Exception e) {
            log(e.toString());

            return false;
        }
    }

    public final void save() {
        try {
            store = RecordStore.openRecordStore(storeName, true);

            // In a store without records the first addRecord gets id 1, which later saves
            // overwrite.
            if (store.getNumRecords() == 0) {
                store.addRecord(buffer, 0, length);
            } else {
                store.setRecord(1, buffer, 0, length);
            }

            store.closeRecordStore();
        } catch (Exception e) {
            log(e.toString());
            try {
                store.closeRecordStore();
            } catch (Exception notOpen) {
            }
        }
    }

    /**
     * Base 8 is relative to the cursor, 4 to the start and 9 to the last valid byte; other bases
     * keep the cursor. Example: with length 10, seek(0, 9) moves to 9. Targets outside 0 to
     * bufferSize - 1 are ignored.
     */
    public final int seek(int offset, byte base) {
        int realOffset = position;

        if (base == 8) {
            realOffset = position + offset;
        } else if (base == 4) {
            realOffset = 0 + offset;
        } else if (base == 9) {
            realOffset = length - 1 + offset;
        }

        if ((realOffset < bufferSize) && (realOffset >= 0)) {
            position = realOffset;
        }

        return (position);
    }

    private static void log(String log) {
        System.err.println("Msg: " + log);
    }
}
