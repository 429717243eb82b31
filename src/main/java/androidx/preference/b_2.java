package androidx.preference;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import callbacks.DispatchCallback;

/**
 * The button that stands for the collapsed preferences of a group and expands them.
 */
public class b_2 extends Preference {
    /** The context the button was made with. */
    public final Context buttonContext;
    /** Layout resource. */
    public int buttonLayout;
    /** Icon and its resource id. */
    public Drawable buttonIcon;
    public int buttonIconResId;
    /** Title. */
    public CharSequence buttonTitle;
    /** Order in the list. */
    public int buttonOrder;
    /** The adapter showing the button, if attached. */
    public t_2 buttonAdapter;
    /** Stable id. */
    public long buttonId;
    /** Expands the group on a click. */
    public DispatchCallback clickCallback;

    public b_2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.buttonContext = context;
    }

    /** The stable id of a preference, which only this package may read. */
    public static long idOf(Preference preference) {
        return preference.getId();
    }

    /** Tells the list that the button changed. */
    public final void notifyButtonChanged() {
        notifyChanged();
    }

    /** Sets the summary: the titles of the hidden preferences. */
    public final void setSummaryText(CharSequence summary) {
        setSummary(summary);
    }
}
