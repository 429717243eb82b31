/*
 * Reminds a user who has a single profile about the family feature. On the first app launch it
 * schedules a push three days ahead. It ends for good once profiles are opened or created, its own
 * push is shown, or hasSingleProfile turns false. After it ends, every later event returns at once
 * through the saved flag.
 */
package com.meldaro.mrpillster.notification.internal.schedules;

import android.content.Context;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.analytics.events.NotificationEvent;
import com.meldaro.mrpillster.db.DatabaseManager;
import com.meldaro.mrpillster.notification.internal.InternalNotifyReceiver.PushType;
import com.meldaro.mrpillster.settings.PrefsHelper;

public final class FamilyReminderSchedule extends ScheduledPush {

    public FamilyReminderSchedule(Context context) {
        super(context, R.string.key_internal_push_family_feature_reminder, PushType.FAMILY_FEATURE_REMINDER);
    }

    @Override
    public final void onEvent(NotificationEvent notificationEvent) {
        // Если уже пропалено -- не продолжаем
        if (isSaved()) {
            return;
        }
        // When hasSingleProfile is false, any pending alarm is cancelled first and the reminder is
        // closed, so no event can reschedule it.
        if (!DatabaseManager.helper.hasSingleProfile()) {
            cancel();
            markSaved();
            return;
        }
        // Слушаем события
        switch (notificationEvent.type) {
            // Шедулим через 3 дня, если ещё не шедулили
            case APP_LAUNCH:
                // schedule writes this scheduled_ flag, so only the first launch sets the alarm
                // and later launches never push the date back.
                if (!PrefsHelper.getBoolean2(context, "scheduled_" + key, false)) {
                    schedule(3);
                }
                break;
            // Если пошли к профилям, значит всё в порядке
            case PROFILES_OPENED:
            case PROFILE_CREATED:
                cancel();
                markSaved();
                break;
            // Если пуш показан, значит всё ок.
            case INTERNAL_PUSH_SHOWN:
                // Only a shown event for this reminder's own push type closes it; shown events for
                // other pushes fall through.
                if (notificationEvent.pushType == type) {
                    markSaved();
                }
                break;
            default:
                break;
        }
    }
}
