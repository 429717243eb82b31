/*
 * Supplies a float height and width for the item at a given position, given its view and a parent
 * view.
 */
package util;

import android.view.View;
import android.view.ViewGroup;

public interface ItemSizeProvider {
    float getItemHeight(int i, View view, ViewGroup parent);

    float getItemWidth(int i, View view, ViewGroup itemView);
}
