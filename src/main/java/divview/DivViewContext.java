package divview;

/**
 * The view a layout description is shown in.
 */
public interface DivViewContext {
    /**
     * The layout description shown, or null.
     */
    Object getDivData();

    Object getDataTag();
}
