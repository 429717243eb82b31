package reflection;

/**
 * Builds a new instance.
 */
public interface InstanceFactory {
    Object construct();
}
