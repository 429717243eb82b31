/*
 * Accessibility delegate for a pager's RecyclerView that keeps the pager in step with
 * screen-reader focus. When a child view sends an accessibility event, it reads the page position
 * from the child's tag. If that position lies inside the adapter's range, it makes that page the
 * pager's current item. The event is then handed on to the default handling.
 */
package app.div.border;

import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

import androidx.recyclerview.widget.M0_2;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.f0_2;

import com.meldaro.mrpillster.R;

public final class DivAccessibilityDelegate extends M0_2 {
    public final DivPagerHost host;

    public DivAccessibilityDelegate(RecyclerView recyclerView, DivPagerHost divPagerHost) {
        super(recyclerView);
        this.host = divPagerHost;
    }

    @Override
    public final boolean f(ViewGroup host, View child, AccessibilityEvent event) {
        // When a page gains accessibility focus, make it the current item.
        if (child != null) {
            // 32768 is AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED; other event types pass
            // through untouched.
            if (event != null && event.getEventType() == 32768) {
                // A child without this tag is skipped.
                Number number = (Integer) child.getTag(R.id.div_tooltip_anchor_id_tag);
                if (number != null) {
                    int position = number.intValue();
                    DivPagerHost divPagerHost = this.host;
                    f0_2 adapter = divPagerHost.getViewPager().getAdapter();
                    // A null adapter or an out-of-range position, such as 5 when there are 3
                    // items, leaves the current page as it is.
                    if (adapter != null && position >= 0 && position < adapter.getItemCount()) {
                        divPagerHost.setCurrentItem$div_release(position);
                    }
                }
            }
        }
        // Reached for every event, so switching pages never stops the event from being handled.
        return a.onRequestSendAccessibilityEvent(host, child, event);
    }
}
