/*
 * Reacts to the summary alarm by querying today's medication events in one of two ways, chosen by
 * the is_morning_summary extra, and turning the result into an inbox-style notification that opens
 * the splash screen. The morning query keeps events not in a finished status, the other keeps only
 * missed ones. Both sort by profile and then by time, so each profile's lines stay together and in
 * time order.
 */
package com.meldaro.mrpillster.notification.schedulers.summaries;

import text.StringUtils;

import compat.NotificationBuilder;
import compat.NotificationSender;
import compat.NotificationStyle;

import app.ui.CommonUtils;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.e_2;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.stmt.Where;
import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.db.DatabaseHelper;
import com.meldaro.mrpillster.entities.common.Medication;
import com.meldaro.mrpillster.entities.common.Profile;
import com.meldaro.mrpillster.entities.enums.EventStatus;
import com.meldaro.mrpillster.splash.SplashScreenActivity;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

import app.schedule.IntakeEvent;

import app.widget.WidgetUpdater;

/**
 * Posts one grouped notification of today's events, then refreshes the widgets and books the next
 * summary whether or not anything was posted.
 */
public class SummaryReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        ArrayList arrayList;
        // A missing extra counts as a morning summary, so an intent without it gets the
        // open-events query.
        boolean booleanExtra = intent.getBooleanExtra("com.meldaro.mrpillster.is_morning_summary", true);
        if (booleanExtra) {
            OrmLiteSqliteOpenHelper ormLiteSqliteOpenHelper = e_2.a_5;
            ormLiteSqliteOpenHelper.getClass();
            arrayList = new ArrayList();
            // A database error is swallowed. addAll is the last call in the chain, so the list
            // stays empty and no notification is posted, but the widget refresh and rescheduling
            // at the end still run.
            try {
                Where where = ormLiteSqliteOpenHelper.getDao(Medication.class).queryBuilder().orderBy("profile_id", true).orderBy("schedule", true).where();
                // The window runs from the start of today to the end of today, both taken from
                // fresh calendars in the device's current time zone.
                Calendar instance = Calendar.getInstance();
                CommonUtils.clearTime(instance);
                Date time = instance.getTime();
                Calendar instance2 = Calendar.getInstance();
                CommonUtils.setEndOfDay(instance2);
                // Keeps today's events whose status is outside FINISHED_STATUSES and is not
                // Deleted.
                arrayList.addAll(where.between("schedule", time, instance2.getTime()).and().notIn("status", DatabaseHelper.FINISHED_STATUSES).and().ne("status", EventStatus.Deleted).query());
            } catch (SQLException e) {
            }
        } else {
            OrmLiteSqliteOpenHelper ormLiteSqliteOpenHelper2 = e_2.a_5;
            ormLiteSqliteOpenHelper2.getClass();
            arrayList = new ArrayList();
            try {
                Where where2 = ormLiteSqliteOpenHelper2.getDao(Medication.class).queryBuilder().orderBy("profile_id", true).orderBy("schedule", true).where();
                Calendar instance3 = Calendar.getInstance();
                CommonUtils.clearTime(instance3);
                Date time2 = instance3.getTime();
                Calendar instance4 = Calendar.getInstance();
                CommonUtils.setEndOfDay(instance4);
                // Evening variant: only today's events whose status is Missed.
                arrayList.addAll(where2.between("schedule", time2, instance4.getTime()).and().eq("status", EventStatus.Missed).and().ne("status", EventStatus.Deleted).query());
            } catch (SQLException e2) {
            }
        }
        // An empty result posts nothing, and no cancel is issued, so a summary already shown under
        // the same id stays as it is.
        if (!arrayList.isEmpty()) {
            Intent intent2 = new Intent(context, SplashScreenActivity.class);
            intent2.setClass(context, SplashScreenActivity.class);
            intent2.setFlags(603979776);
            Intent intent3 = new Intent(context, SplashScreenActivity.class);
            intent3.setClass(context, SplashScreenActivity.class);
            intent3.setFlags(603979776);
            // Stays -2 when the events span several profiles, which is the id the widget code
            // treats as the all-profiles choice.
            int i = -2;
            // The first event's profile is the reference for the mixed-profile check below. The
            // list is known to be non-empty here, so get(0) has an element to return.
            Profile profile = ((Medication) arrayList.get(0)).profile;
            boolean z = false;
            String string = context.getString(booleanExtra ? R.string.notification_summary_header_again : R.string.notification_summary_header_today);
            NotificationStyle inboxStyle = new NotificationStyle(1);
            inboxStyle.lines = new ArrayList<>();
            inboxStyle.bigText = NotificationBuilder.limitCharSequenceLength(string);
            Iterator it = arrayList.iterator();
            while (true) {
                if (it.hasNext()) {
                    // Stops at the first event whose profile differs from the first one, and z
                    // then means the summary covers more than one profile. Example: profile ids 3,
                    // 3, 5 set z at the third event.
                    if (profile.id != ((IntakeEvent) it.next()).profile.id) {
                        z = true;
                        break;
                    }
                } else {
                    break;
                }
            }
            Iterator it2 = arrayList.iterator();
            // Counts events as they are read. Events one to five each become a line, and the sixth
            // adds a single "..." line and ends the loop. Example: eight events give five lines
            // plus "...", while exactly five events give five lines and no ellipsis.
            int i2 = 0;
            while (it2.hasNext()) {
                IntakeEvent intakeEvent = (IntakeEvent) it2.next();
                i2++;
                if (i2 > 5) {
                    ((ArrayList) inboxStyle.lines).add(NotificationBuilder.limitCharSequenceLength("..."));
                    break;
                } else {
                    // A line is the formatted time plus the medicine name. The profile's first
                    // name is appended only when profiles are mixed, because with one profile the
                    // name appears once as the summary text. The cast holds because the query ran
                    // on the Medication DAO.
                    String concat = StringUtils.concat(CommonUtils.formatDateTime(context, intakeEvent.schedule), " ", ((Medication) intakeEvent).medicineName, z ? " " + intakeEvent.profile.firstName : "");
                    if (concat != null) {
                        ((ArrayList) inboxStyle.lines).add(NotificationBuilder.limitCharSequenceLength(concat));
                    }
                }
            }
            // With a single profile, its id goes to the splash screen and its first name becomes
            // the summary line.
            if (!z) {
                i = profile.id;
                inboxStyle.summaryText = NotificationBuilder.limitCharSequenceLength(profile.firstName);
                inboxStyle.hasSummary = true;
            }
            intent2.putExtra("com.meldaro.mrpillster.profile_id", i);
            intent2.putExtra("com.meldaro.mrpillster.summary_id", 19809);
            CommonUtils.createReminderChannel(context);
            // With FLAG_CANCEL_CURRENT as the base flag, a new pending intent replaces the earlier
            // one under request code 0, so a tap delivers this summary's profile_id and
            // summary_id.
            PendingIntent activity = PendingIntent.getActivity(context, 0, intent2, CommonUtils.getPendingIntentFlags(PendingIntent.FLAG_CANCEL_CURRENT, false));
            NotificationBuilder notificationBuilder = new NotificationBuilder(context, "pillster_reminder_channel");
            notificationBuilder.contentTitle = NotificationBuilder.limitCharSequenceLength(string);
            notificationBuilder.setStyle(inboxStyle);
            notificationBuilder.notification.icon = R.drawable.ic_notification;
            notificationBuilder.color = ContextCompat.getColor(context, R.color.md_primary_500);
            notificationBuilder.autoCancel = true;
            notificationBuilder.setPriority(-1);
            notificationBuilder.contentIntent = activity;
            notificationBuilder.setOnlyAlertOnce(true);
            // The open action reuses the content intent, so tapping the body or the button does
            // the same thing.
            notificationBuilder.addAction(R.drawable.ic_notification, context.getString(R.string.main_menu_open), activity);
            // Posting under the fixed id 19809 with no tag replaces the previous summary instead
            // of adding a second one. It is the same number passed as summary_id above.
            new NotificationSender(context).notify(null, 19809, notificationBuilder.build());
        }
        WidgetUpdater.update(context);
        // Books the next summary: the scheduler chooses between the two times by the current time.
        new SummaryScheduler().schedule(context);
    }
}
