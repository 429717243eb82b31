package widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view that shortens its text to the lines that fit.
 */
public class EllipsizeView extends AppCompatTextView {
    public EllipsizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
