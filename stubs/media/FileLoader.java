package media;

import android.content.Context;

import loaders.TypeReference;

/**
 * Declaration for a dead branch of events.EventScheduler: a loader of files and uris.
 */
public final class FileLoader implements TypeReference {
    public final Context context;
    public final Object fileLoader;
    public final Object uriLoader;
    public final Class<?> dataClass;

    public FileLoader(Context context, Object fileLoader, Object uriLoader, Class<?> dataClass) {
        this.context = context;
        this.fileLoader = fileLoader;
        this.uriLoader = uriLoader;
        this.dataClass = dataClass;
    }
}
