package divview;

/**
 * The view a layout description is shown in.
 */
public interface DivViewContext {
}
