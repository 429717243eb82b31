package enums;

/**
 * Int-valued enums whose constants count from 1.
 */
public final class EnumOrdinals {
    private EnumOrdinals() {
    }

    /** The 0-based ordinal of a constant that counts from 1. */
    public static int ordinal(int value) {
        return value - 1;
    }
}
