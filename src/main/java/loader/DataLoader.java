package loader;

/**
 * A loader that hands its data to a LoaderCallback.
 */
public interface DataLoader {
}
