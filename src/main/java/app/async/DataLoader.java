package app.async;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

/**
 * A loader whose result is handed to a list screen.
 */
public abstract class DataLoader extends AsyncTaskLoader<Object> {
    public DataLoader(Context context) {
        super(context);
    }
}
