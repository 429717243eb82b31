package expressions;

/**
 * Resolves the variables that expressions read.
 */
public interface ExpressionResolver {
    /**
     * A value computed against a resolver.
     */
    interface Expression {
        Object evaluate(ExpressionResolver resolver);
    }
}
