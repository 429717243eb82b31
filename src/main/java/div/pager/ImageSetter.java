package div.pager;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * A view that takes a loaded image.
 */
public interface ImageSetter {
    void setImage(Drawable drawable);

    void setImage(Bitmap bitmap);
}
