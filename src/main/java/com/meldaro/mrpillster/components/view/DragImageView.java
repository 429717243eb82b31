/*
 * Image view that carries an optional drag listener. Callers set the listener through a public
 * field or a setter, and nothing in this class calls it.
 */
package com.meldaro.mrpillster.components.view;

import android.content.Context;
import androidx.appcompat.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.meldaro.mrpillster.components.draganddrop.DragListener;

public class DragImageView extends AppCompatImageView {

    /**
     * Null until setDragListener is called or the field is assigned.
     */
    public DragListener dragListener;

    public DragImageView(Context context) {
        super(context);
    }

    public DragImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }
}
