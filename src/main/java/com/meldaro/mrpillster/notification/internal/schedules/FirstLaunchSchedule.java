package com.meldaro.mrpillster.notification.internal.schedules;

import android.content.Context;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.analytics.events.NotificationEvent;
import com.meldaro.mrpillster.db.DatabaseManager;
import com.meldaro.mrpillster.notification.internal.InternalNotifyReceiver.PushType;

/**
 * Sends a push a day after first launch while the first profile has no recipes. It finishes once
 * that profile has one.
 */
public final class FirstLaunchSchedule extends ScheduledPush {

    public FirstLaunchSchedule(Context context) {
        super(context, R.string.key_internal_push_first_launch_no_recipe, PushType.FIRST_LAUNCH_NO_RECIPE);
    }

    @Override
    public final void onEvent(NotificationEvent notificationEvent) {
        // Если уже пропалено -- не продолжаем
        if (isSaved()) {
            return;
        }
        // Если есть рецепты
        if (DatabaseManager.helper.countRecipes(DatabaseManager.helper.getFirstProfile()) > 0) {
            cancel();
            markSaved();
            return;
        }
        // Слушаем события
        switch (notificationEvent.type) {
            // Приложение запущено впервые, shedule для тейка рецепта
            case FIRST_LAUNCH:
                // There is no "scheduled_" check here. A repeated FIRST_LAUNCH replaces the alarm
                // with one counted from now.
                schedule(1);
                break;
            // Если перешли на экран добавления рецепта -- значит всё окей
            case NEW_RECIPE_OPENED:
                cancel();
                markSaved();
                break;
            // Если пуш показан, значит всё ок.
            case INTERNAL_PUSH_SHOWN:
                // A shown event for another push type must not finish this one.
                if (notificationEvent.pushType == type) {
                    markSaved();
                }
                break;
            default:
                break;
        }
    }
}
