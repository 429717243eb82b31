package expression;

/**
 * Declaration for a layout SDK's expression resolver; the app builds none.
 */
public interface ValueResolver {
}
