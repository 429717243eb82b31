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
    public final Context b;
    /** Layout resource. */
    public int F;
    /** Icon and its resource id. */
    public Drawable m;
    public int l;
    /** Title. */
    public CharSequence j;
    /** Order in the list. */
    public int i;
    /** The adapter showing the button, if attached. */
    public t_2 H_3;
    /** Stable id. */
    public long M;
    /** Expands the group on a click. */
    public DispatchCallback h;

    public b_2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.b = context;
    }

    /** The stable id of a preference, which only this package may read. */
    public static long idOf(Preference preference) {
        return preference.getId();
    }

    /** Tells the list that the button changed. */
    public final void h() {
        notifyChanged();
    }

    /** Sets the summary: the titles of the hidden preferences. */
    public final void w(CharSequence summary) {
        setSummary(summary);
    }
}
