package app.events;

/**
 * The app-wide notice that stored data of one kind changed (the code names the kind: 11, profiles). It records the
 * last notice; no part of this program subscribes to it.
 */
public final class ChangeNotifier {
    private static final ChangeNotifier INSTANCE = new ChangeNotifier();

    private volatile int lastChange = -1;

    private ChangeNotifier() {
    }

    public static ChangeNotifier getInstance() {
        return INSTANCE;
    }

    /** Records that data of the given kind changed. */
    public void notifyChange(int kind) {
        lastChange = kind;
    }
}
