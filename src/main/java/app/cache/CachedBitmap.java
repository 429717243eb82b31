package app.cache;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * An image held for a view: its bytes, where it came from, and its decoded bitmap.
 */
public final class CachedBitmap {
    public byte[] bytes;
    public Uri uri;
    public Bitmap bitmap;
}
