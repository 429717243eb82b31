package div;

import expressions.ExpressionResolver;

/**
 * Style of a divider: its colour and its orientation.
 */
public class DividerStyle {
    public ExpressionResolver.Expression color;
    public ExpressionResolver.Expression orientation;
}
