/*
 * Snaps a carousel RecyclerView after a user scroll. shouldSnap drops to false while the list is
 * dragging or settling. On the next idle state the listener smooth-scrolls the computed remaining
 * distance and raises the flag again.
 */
package app.carousel;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.azoft.carousellayoutmanager.CarouselLayoutManager;

public final class CarouselScrollListener extends RecyclerView.OnScrollListener {
    public boolean shouldSnap = true;

    @Override
    public final void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        // Layout managers other than CarouselLayoutManager reset the flag and get no snapping.
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (!(lm instanceof CarouselLayoutManager)) {
            shouldSnap = true;
            return;
        }
        CarouselLayoutManager llm = (CarouselLayoutManager) lm;

        if (!shouldSnap && newState == RecyclerView.SCROLL_STATE_IDLE) {
            // scroll the rest of the way to the nearest item
            int currentPosition = Math.round(llm.C());
            int distance = llm.F() * currentPosition - llm.n.b;
            // An orientation of HORIZONTAL scrolls along x; any other value scrolls along y.
            if (llm.k == RecyclerView.HORIZONTAL) {
                recyclerView.smoothScrollBy(distance, 0);
            } else {
                recyclerView.smoothScrollBy(0, distance);
            }
            shouldSnap = true;
        }
        if (RecyclerView.SCROLL_STATE_DRAGGING == newState || RecyclerView.SCROLL_STATE_SETTLING == newState) {
            shouldSnap = false;
        }

    }
}
