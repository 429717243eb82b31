package support;

/**
 * Holds a context.
 */
public class ContextHolder {
    /** An android.content.Context. */
    public Object context;
}
