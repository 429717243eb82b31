package app.listeners;

import android.view.View;

import androidx.appcompat.app.g_2;

import com.meldaro.library.gdpr.GdprConsent;
import com.meldaro.mrpillster.components.gdpr.IGdprManager;
import com.meldaro.mrpillster.main.MainActivity;

import app.schedule.list.CalendarFragment;

/**
 * Merged click listener; kind picks the action. Kind 1: the action of the main screen's delayed
 * consent notice opens the consent screen again, tracked as shown from the notice. Kind 2: a click
 * on the calendar overlay closes the month calendar.
 */
public final class ClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public ClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 1:
                MainActivity main = (MainActivity) ((g_2) target).b;
                IGdprManager.getInstance().checkGDPR(main, true, GdprConsent.SHOW_SCREEN_NOTIFICATION_KEY);
                break;
            case 2:
                ((CalendarFragment) target).hideCalendar(null, true);
                break;
            default:
                break;
        }
    }
}
