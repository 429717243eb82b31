/*
 * Holds a section header's title and divider and collapses the whole row when its section is
 * empty.
 */
package app.schedule.list;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.CommonUtils;

import com.meldaro.mrpillster.R;

public final class HeaderHolder
extends RecyclerView.ViewHolder {

    public final View dividerView;
    public final TextView titleView;

    public HeaderHolder(View view) {
        super(view);
        titleView = view.findViewById(R.id.header);
        dividerView = view.findViewById(R.id.divider);
    }

    public final void setExpanded(boolean expanded) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)itemView.getLayoutParams();
        // -2 and -1 are WRAP_CONTENT and MATCH_PARENT; collapsing to 0 by 0 as well as hiding
        // removes the gap an empty header would otherwise leave.
        if (expanded) {
            params.height = -2;
            params.width = -1;
            itemView.setVisibility(View.VISIBLE);
        } else {
            CommonUtils.hideView(itemView);
            params.height = 0;
            params.width = 0;
        }
        itemView.setLayoutParams(params);
    }
}
