package app.flags;

/**
 * Stand-in for an outside SDK's flag store that a branch of the app's merged runnable names; the
 * app never builds that branch's runnable, so the call does nothing.
 */
public class FlagStore {
    public void setFlag(String key, Boolean value) {
    }
}
