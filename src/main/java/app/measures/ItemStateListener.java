/*
 * Hooks to turn a row's highlight on and off.
 */
package app.measures;

public interface ItemStateListener {
    void clearHighlight();
    void applyHighlight();
}
