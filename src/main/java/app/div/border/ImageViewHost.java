package app.div.border;

import android.content.Context;

/**
 * A view that shows a loaded image.
 */
public interface ImageViewHost {
    Context getContext();
}
