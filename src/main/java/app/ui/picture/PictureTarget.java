/*
 * Passes image download results on to a BitmapTarget, together with the width and height fixed at
 * construction. A cached bitmap is forwarded as it is. A PictureDrawable is first turned into a
 * bitmap through StoredValueResolved.toBitmap. An error sends a null bitmap with zero width and
 * height.
 */
package app.ui.picture;

import android.graphics.Bitmap;
import android.graphics.drawable.PictureDrawable;

import app.cache.CachedBitmap;
import app.div.DivViewContext;
import app.graphics.StoredValueResolved;
import app.images.ImageDownloadCallback;
import app.render.BitmapTarget;

/**
 * Download callback that passes the loaded bitmap and the requested size to a target.
 */
public final class PictureTarget extends ImageDownloadCallback {

	public final int height;
	public final int width;
	public final BitmapTarget target;

	public PictureTarget(BitmapTarget target, int width, int height, DivViewContext div2View) {
		super(div2View);
		this.target = target;
		this.width = width;
		this.height = height;
	}

	@Override
	public final void onError() {
		target.setBitmap(null, 0, 0);
	}

	@Override
	public final void onSuccess(CachedBitmap cachedBitmap) {
		target.setBitmap(cachedBitmap.bitmap, width, height);
	}

	@Override
	public final void onSuccess(PictureDrawable pictureDrawable) {
		// Vector pictures have no bitmap of their own, so one is rendered here before the
		// requested size is passed along with it.
		Bitmap bitmap = StoredValueResolved.toBitmap(pictureDrawable);
		int height = this.height;
		target.setBitmap(bitmap, width, height);
	}
}
