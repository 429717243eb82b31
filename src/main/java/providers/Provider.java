package providers;

/**
 * Provides a dependency.
 */
public interface Provider {
}
