package loadcallback;

import loader.DataLoader;

/**
 * Told of data a loader finished loading.
 */
public interface LoaderCallback {
    void onLoadFinished(DataLoader loader, Object data);
}
