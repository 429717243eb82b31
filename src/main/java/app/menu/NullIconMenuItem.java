/*
 * An IntakeEvent that stores a title and a DayPart but reports neither. showIcon draws nothing,
 * the title, course and description come back null, the subtitle is empty, and the item can't be
 * edited. The stored fields can be reached only by reading them directly.
 */
package app.menu;

import android.content.Context;
import android.widget.ImageView;

import app.schedule.Course;
import app.schedule.IntakeEvent;
import app.widget.DayPart;

public final class NullIconMenuItem extends IntakeEvent {

    public final DayPart icon;
    public final String title;

    public NullIconMenuItem(String subtitle, DayPart icon) {
        this.title = subtitle;
        this.icon = icon;
    }

    @Override
    public final void showIcon(Context context, ImageView imageView) {
    }

    @Override
    public final String getTitle() {
        return null;
    }

    @Override
    public final Course getCourse() {
        return null;
    }

    @Override
    public final String getDescription(Context context, boolean recurrent) {
        return null;
    }

    @Override
    public final String getSubtitle() {
        return "";
    }

    @Override
    public final boolean isEditable() {
        return false;
    }

}
