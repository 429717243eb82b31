/*
 * Text view that reads four compound drawables (left, top, right, bottom) from its own styleable
 * attributes and places them around the text. On newer platforms it loads them straight from the
 * attribute array. On older ones it resolves them by resource id through AppCompatResources, which
 * can inflate vector drawables there. The one-argument constructor reads no attributes and leaves
 * all sides empty.
 */
package com.meldaro.mrpillster.components.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.meldaro.mrpillster.R;

public class VectorTextView extends AppCompatTextView {

    public VectorTextView(Context context) {
        super(context);
    }

    public VectorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public VectorTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // Indices 0 to 3 below are positions in R.styleable.VectorTextView: 0 is bottom, 1 is
            // left, 2 is right and 3 is top.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VectorTextView);
            Drawable top = null, left = null, right = null, bottom = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                left = typedArray.getDrawable(1);
                right = typedArray.getDrawable(2);
                bottom = typedArray.getDrawable(0);
                top = typedArray.getDrawable(3);
            } else {
                // -1 marks an attribute that is not set, and its side then stays null.
                int leftId = typedArray.getResourceId(1, -1);
                int rightId = typedArray.getResourceId(2, -1);
                int bottomId = typedArray.getResourceId(0, -1);
                int topId = typedArray.getResourceId(3, -1);

                if (leftId != -1) {
                    left = AppCompatResources.getDrawable(context, leftId);
                }
                if (rightId != -1) {
                    right = AppCompatResources.getDrawable(context, rightId);
                }
                if (bottomId != -1) {
                    bottom = AppCompatResources.getDrawable(context, bottomId);
                }
                if (topId != -1) {
                    top = AppCompatResources.getDrawable(context, topId);
                }
            }

            // A null side shows no drawable. Note the argument order: left, top, right, bottom.
            setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
            // Recycled only after every drawable has been read, since the array cannot be used
            // once it is returned.
            typedArray.recycle();
        }
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }
}
