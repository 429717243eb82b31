package util;

/**
 * App event kinds are numbered from 1; ordinalOf turns one into its position in the event list,
 * counted from 0.
 */
public final class VisibilityState {

    public static int ordinalOf(int kind) {
        return kind - 1;
    }
}
