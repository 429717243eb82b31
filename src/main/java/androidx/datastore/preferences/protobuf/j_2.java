package androidx.datastore.preferences.protobuf;

/**
 * Sizes of protobuf encodings.
 */
public final class j_2 {

    /**
     * The number of bytes a value takes as an unsigned varint: 7 bits a byte, so 1 for 0 to 127
     * and 5 for any negative value.
     */
    public static int varintSize(int value) {
        int size = 1;
        while ((value & ~0x7F) != 0) {
            value >>>= 7;
            size++;
        }
        return size;
    }
}
