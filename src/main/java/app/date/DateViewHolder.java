/*
 * Holds a view and its container, plus one shared yyyyMMdd formatter. SimpleDateFormat is not
 * thread-safe, so the static instance should be used from one thread.
 */
package app.date;

import android.view.View;
import android.widget.RelativeLayout;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class DateViewHolder {

    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMdd",
            Locale.getDefault());
    public View view;
    public RelativeLayout container;
}
