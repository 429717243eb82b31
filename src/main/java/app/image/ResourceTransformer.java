/*
 * Declares a Key that returns a resource transformed to a given width and height.
 */
package app.image;

import android.content.Context;

import app.engine.Resource;

public interface ResourceTransformer extends Key {
  Resource transform(Context context, Resource resource, int width, int height);
}
