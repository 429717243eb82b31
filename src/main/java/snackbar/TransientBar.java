package snackbar;

/**
 * A message bar that goes away by itself or when told.
 */
public interface TransientBar {
    /**
     * Closes the bar; event tells why (1: its action was taken).
     */
    void dispatchDismiss(int event);
}
