package div;

import expressions.ExpressionResolver;

/**
 * Border of a view: whether it casts a shadow and the shadow itself.
 */
public class BorderStyle {
    public ExpressionResolver.Expression hasShadow;
    public Object shadow;
}
