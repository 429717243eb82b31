package app.async;

import android.content.Context;

/**
 * A loader that runs its query off the main thread each time it is started.
 */
public abstract class BackgroundLoader extends DataLoader {
    public BackgroundLoader(Context context) {
        super(context);
    }

    @Override
    protected void onStartLoading() {
        forceLoad();
    }
}
