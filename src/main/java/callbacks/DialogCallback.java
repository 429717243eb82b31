package callbacks;

/**
 * Receives the item chosen in a list or dialog.
 */
public interface DialogCallback {
    void onResult(Object item);
}
