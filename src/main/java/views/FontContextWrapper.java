package views;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * The wizard's base context; the wizard sets its font on the views that use it.
 */
public class FontContextWrapper extends ContextWrapper {
    public FontContextWrapper(Context base) {
        super(base);
    }
}
