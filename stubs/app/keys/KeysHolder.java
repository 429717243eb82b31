package app.keys;

/**
 * Stand-in for the crash reporter's holder of custom keys waiting to be written, which only a
 * branch the app never takes reaches; no crash reporter runs here.
 */
public class KeysHolder {
    /** An AtomicReference of the pending write. */
    public Object pendingTask;
    /** An AtomicMarkableReference of the KeyValues; marked when they changed. */
    public Object keysRef;
    /** The ObservableVariable that writes them. */
    public Object owner;
    public boolean flag;
}
