package app.measures;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import androidx.recyclerview.R_2;
import androidx.recyclerview.widget.J_2;

import app.view.ViewCompatUtils;
import app.view.ViewTags;

import java.util.WeakHashMap;

public final class ElevationResetCallback extends J_2 {

    public MeasureListAdapter adapter;

    /**
     * Restores a row after touch handling: the saved elevation, zero translation, and no
     * highlight.
     */
    @Override
    public final void a(RecyclerView.ViewHolder holder) {
        View view = holder.itemView;
        int i_id = R_2.id.item_touch_helper_previous_elevation;
        Object obj = view.getTag(i_id);
        // The tag holds a Float only if an elevation was saved; otherwise the elevation is left
        // alone.
        if (obj instanceof Float) {
            float floatValue = ((Float) obj).floatValue();
            WeakHashMap weakHashMap = ViewTags.viewMap;
            ViewCompatUtils.setElevation(view, floatValue);
        }
        // Clear the tag so a later reset can't reapply a stale elevation.
        view.setTag(i_id, null);
        view.setTranslationX(0.0f);
        view.setTranslationY(0.0f);
        if (holder instanceof ItemStateListener) {
            ((ItemStateListener) holder).clearHighlight();
        }
    }

}
