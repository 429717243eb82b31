package screens;

/**
 * A screen whose state is reset before the drawer navigates away from it.
 */
public interface StatefulFragment {
    void resetState(Object state, boolean animate);
}
