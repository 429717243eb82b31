package app.widget;

/**
 * The screen behind an event details dialog opened from the widget; the dialog closes it when it is
 * dismissed.
 */
public interface DismissCallback {
}
