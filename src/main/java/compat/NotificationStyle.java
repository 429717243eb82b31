package compat;

import androidx.core.app.NotificationCompat;

import java.util.ArrayList;

/**
 * The expanded look of a notification. Kind 0 shows bigText as a long text; kind 1 is an inbox
 * list of lines under the title bigText, with summaryText when hasSummary is set.
 */
public final class NotificationStyle {
    public final int kind;
    public CharSequence bigText;
    public ArrayList<CharSequence> lines;
    public CharSequence summaryText;
    public boolean hasSummary;

    public NotificationStyle(int kind) {
        this.kind = kind;
    }

    /** The support library's style with these values. */
    public NotificationCompat.Style toCompatStyle() {
        switch (kind) {
            case 1:
                NotificationCompat.InboxStyle inbox = new NotificationCompat.InboxStyle().setBigContentTitle(bigText);
                if (lines != null) {
                    for (CharSequence line : lines) {
                        inbox.addLine(line);
                    }
                }
                if (hasSummary) {
                    inbox.setSummaryText(summaryText);
                }
                return inbox;
            default:
                return new NotificationCompat.BigTextStyle().bigText(bigText);
        }
    }
}
