package widgets;

/**
 * A divider line.
 */
public interface DividerView {
    void setDividerColor(int color);

    void setHorizontal(boolean horizontal);
}
