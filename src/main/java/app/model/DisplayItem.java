package app.model;

import android.content.Context;

/**
 * An item shown in a filter list: its text and its kind.
 */
public interface DisplayItem {
    String describe(Context context);

    int getType();
}
