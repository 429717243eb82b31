/*
 * View subclass that adds only a public title TextView and an expanded flag.
 */
package app.view;

import widget.VariableListener;

import android.content.Context;
import android.widget.TextView;

public final class LabelledView extends VariableListener {
    public TextView titleView;
    public boolean expanded;

    public LabelledView(Context context) {
        super(context);
    }
}
