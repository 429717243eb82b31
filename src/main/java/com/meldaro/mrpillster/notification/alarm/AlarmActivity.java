/*
 * Shows a lock-screen alarm for the medications and measures whose ids arrive as comma-separated
 * intent extras. handleIntent clears and reloads entries and the per-profile map, then
 * setupCarousel fills the profile carousel and the header text; onCreate runs this pair and starts
 * looping sound and vibration, and onNewIntent repeats the pair for a later alarm. stopAlarm
 * silences both sound and vibration. It is called from onDestroy, from the volume keys, from
 * onStop while alarmActive is set, and from showAlarmOverlay, which reveals a result panel listing
 * upcoming events. cancelAlarms broadcasts a take action for every loaded entry and cancels their
 * notifications.
 */
package com.meldaro.mrpillster.notification.alarm;

import support.NotificationActionReceiver;

import com.azoft.carousellayoutmanager.ScaleOffsetTransformer;

import reveal.RevealEndCallback;

import android.animation.Animator;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.g_2;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.e_2;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.components.custom.FixedSpeedCarouselLayoutManager;
import com.meldaro.mrpillster.components.view.DragImageView;
import com.meldaro.mrpillster.db.DatabaseHelper;
import com.meldaro.mrpillster.entities.common.Medication;
import com.meldaro.mrpillster.entities.common.measures.Measure;
import com.meldaro.mrpillster.entities.enums.EventStatus;
import com.meldaro.mrpillster.entities.enums.FoodActionType;
import com.meldaro.mrpillster.notification.StartupReceiver;

import app.activity.ThemedActivity;
import app.alarm.AlarmButtonClickListener;
import app.alarm.AlarmEventsAdapter;
import app.carousel.CarouselScrollListener;
import app.profiles.ProfileAdapter;
import app.schedule.IntakeEvent;
import app.schedule.list.ScrollCallback;
import app.ui.CommonUtils;
import app.ui.picture.FabMenuUpdateListener;
import app.animation.CalendarAnimatorListener;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Full-screen alarm for due medications and measures.
 */
public class AlarmActivity extends ThemedActivity {

    /** Read by the alarm buttons before they act. */
    public static final int DEFAULT_FLAG = 0;

    /**
     * Events loaded from the current intent, medications first and then measures; cleared on each
     * handleIntent and read by setupCarousel, showAlarmOverlay and cancelAlarms.
     */
    public final ArrayList<IntakeEvent> entries = new ArrayList<>();
    /**
     * Profiles of the loaded entries keyed by profile id, one per distinct id; its values become
     * the carousel items in the map's iteration order.
     */
    public final HashMap profiles = new HashMap<>();
    /**
     * Set from whether the medication id extra is non-blank, not from whether any medication was
     * actually loaded; it chooses the container background colour.
     */
    public boolean hasMedications;
    public boolean hasMeasures;
    public TextView timeView;

    public TextView infoView;

    public ViewGroup container;
    public TextView detailView;
    /**
     * When true, onStop silences the alarm as the activity leaves the screen; it starts false and
     * nothing in this class sets it.
     */
    public boolean alarmActive = false;
    /**
     * Looping alarm sound. It is null when sound is off, when it failed to start or after it has
     * been stopped, which stopAlarm and onDestroy check.
     */
    public MediaPlayer player;
    public View dragView;
    public AlarmControlView controlView;
    /**
     * Messages 123 and 124 are posted to it in onCreate and removed in onDestroy; 123 is also
     * withdrawn when the overlay is shown.
     */
    public final g_2 timeoutHandler = new g_2(this, 5);
    /**
     * Registered in onStart for the finish_alarm action and unregistered in onStop, so it only
     * listens between those two callbacks.
     */
    public final NotificationActionReceiver finishReceiver = new NotificationActionReceiver(this, 6);


    /**
     * Night runs from 23:00 through 07:59 local time. At 07:45 HOUR_OF_DAY is 7, so this returns
     * true; at 08:00 it is 8, so it returns false. It picks darker theme colours.
     */
    public static boolean isNightTime() {
        Calendar c = Calendar.getInstance();
        int hours = c.get(Calendar.HOUR_OF_DAY);
        boolean isNightTime = hours >= 23 || hours <= 7;
        return isNightTime;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These flags let the alarm appear over the lock screen, wake the display and keep it on
        // while the alarm is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        setContentView(R.layout.activity_alarm);
        getSupportActionBar().hide();
        container = (ViewGroup) findViewById(R.id.container);
        timeView = (TextView) findViewById(R.id.alarmTimeText);
        infoView = (TextView) findViewById(R.id.alarmMainText);
        detailView = (TextView) findViewById(R.id.alarmDetailText);
        controlView = (AlarmControlView) findViewById(R.id.controlView);
        dragView = controlView.findViewById(R.id.dragImage);
        controlView.setActionListener(new FabMenuUpdateListener(this, 21));
        // Only an intent that yields at least one entry gets the carousel; otherwise the activity
        // finishes.
        if (handleIntent(getIntent())) {
            setupCarousel();
        } else {
            finish();
        }
        // The preference decides the sound: an empty string means silent, null (never saved) means
        // a system default, and anything else is parsed as a sound URI.
        String stringPref = CommonUtils.getStringPref(this, getString(R.string.prefs_key_alarm_sound), null);
        // Message 123 is delayed 3 * 60 * 1000 = 180000 ms, three minutes; message 124 follows
        // after one second.
        timeoutHandler.sendEmptyMessageDelayed(123, 3 * 60 * 1000);
        timeoutHandler.sendEmptyMessageDelayed(124, 1000L);
        if (!"".equals(stringPref)) {
            try {
                this.player = new MediaPlayer();
                boolean sourceSet = true;
                // With no stored choice the alarm tone is used, falling back to the phone ringtone
                // when no alarm tone is set.
                if (stringPref == null) {
                    Uri soundUri = RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_ALARM);
                    if (soundUri == null) {
                        soundUri = RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE);
                    }
                    try {
                        this.player.setDataSource(this, soundUri);
                    } catch (IOException e) {
                        // If the chosen default cannot be opened, RingtoneManager's default URI
                        // for type 4 is tried instead.
                        this.player.setDataSource(this, RingtoneManager.getDefaultUri(4));
                    }
                } else {
                    // A custom sound that cannot be opened leaves the player unprepared and silent
                    try {
                        this.player.setDataSource(this, Uri.parse(stringPref));
                    } catch (Exception e) {
                        sourceSet = false;
                    }
                }
                if (sourceSet) {
                    // The alarm stream plus looping keeps the sound playing at alarm volume until
                    // stopAlarm; prepare is synchronous, so start can follow at once.
                    this.player.setAudioStreamType(AudioManager.STREAM_ALARM);
                    this.player.setLooping(true);
                    this.player.prepare();
                    this.player.start();
                }
            } catch (Exception ignored) {
                // Any failure while setting up or starting releases the player and nulls it, so
                // later stopAlarm calls skip it.
                this.player.release();
                this.player = null;
            }
        }
        // Vibration defaults to on when the preference was never saved.
        if (CommonUtils.getBooleanPref(this, getString(R.string.prefs_key_alarm_vibrate), true)) {
            try {
                Vibrator vibrator =
                        (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                if (vibrator.hasVibrator()) {
                    // The pattern {0, 500, 1000} with repeat index 0 means no delay, 500 ms on and
                    // 1000 ms off, looping until cancel is called.
                    vibrator.vibrate(new long[]{0, 500, 1000}, 0);
                }

            } catch (Exception ignored) {
            }
        }


    }

    @Override
    public final void onDestroy() {
        // stopAlarm cancels the vibrator too, so only the no-player case needs an explicit cancel
        // here.
        if (player != null) {
            stopAlarm();
        } else {
            try {
                Vibrator vibrator =
                        (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                if (vibrator.hasVibrator()) {
                    vibrator.cancel();
                }
            } catch (Exception ignored) {
            }
        }
        // Pending delayed messages are dropped so they are not handled after the activity is gone.
        timeoutHandler.removeMessages(123);
        timeoutHandler.removeMessages(124);
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key other than the two volume keys gets the default handling.
        if (keyCode != KeyEvent.KEYCODE_VOLUME_DOWN && keyCode != KeyEvent.KEYCODE_VOLUME_UP) {
            return super.onKeyDown(keyCode, event);
        }
        // Volume keys silence the alarm
        stopAlarm();
        // Returning true consumes the key, so the press silences the alarm without changing the
        // volume.
        return true;
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A later alarm intent replaces the current entries; if it yields none, the activity is
        // not finished here.
        if (handleIntent(intent)) {
            setupCarousel();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        CommonUtils.registerReceiverCompat(this, finishReceiver, new IntentFilter("com.meldaro.mrpillster.receiver.finish_alarm"));
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Unregistering here balances the registration made in onStart.
        unregisterReceiver(finishReceiver);
        if (alarmActive) {
            stopAlarm();
        }
    }

    @Override
    public final void onUserLeaveHint() {
        super.onUserLeaveHint();
    }

    public final void loadItems(Class clazz, String ids) {
        // ids is a comma-separated list such as "4,9"; a token that is not an integer makes
        // parseInt throw NumberFormatException.
        for (String id : ids.split(",")) {
            IntakeEvent entry = (IntakeEvent) e_2.a_5.getById(clazz, Integer.parseInt(id));
            // Missing rows and events without a profile are skipped, so every kept entry has a
            // profile for the carousel and the overlay query.
            if (entry != null && entry.profile != null) {
                entries.add(entry);
                // Only the first profile object seen for an id is kept. For example, ids "4,9"
                // that both belong to profile 1 give two entries but one carousel item.
                if (!profiles.containsKey(entry.profile.id)) {
                    profiles.put(entry.profile.id, entry.profile);
                }
            }
        }
    }

    /**
     * color is a theme attribute id that is resolved here and replaced by colorPrimary at night.
     * The medication branch reads entries.get(0), so it needs at least one loaded entry.
     */
    public final void showAlarmOverlay(View initialView, String nextEventText, int color, boolean isMedication) {
        // The sound is silenced and timeout message 123 withdrawn before the result panel appears.
        stopAlarm();
        timeoutHandler.removeMessages(123);
        View alarmView = View.inflate(this, isMedication ? R.layout.alarm_item_medications : R.layout.alarm_item_measures, null);
        int alarmBackground = isNightTime() ? R.attr.colorPrimary : color;
        alarmView.setBackgroundColor(CommonUtils.resolveThemeAttr(alarmBackground, getTheme()));
        ((TextView) alarmView.findViewById(R.id.alarmTimeTextPeriod)).setText(nextEventText);

        if (isMedication) {
            IntakeEvent event = entries.get(0);
            TextView alarmMainTextPeriod = (TextView) alarmView.findViewById(R.id.alarmMainTextPeriod);
            int secondColor, buttonColor;
            // A Medication as the first entry shows its scheduled time. Any other first entry
            // hides the time views, shows the no-medications message and replaces the background
            // with the measure or night colour.
            if (event instanceof Medication) {
                secondColor = CommonUtils.resolveThemeAttr(isNightTime() ? R.attr.colorPrimary : R.attr.colorPrimaryDay, getTheme());
                buttonColor = CommonUtils.resolveThemeAttr(isNightTime() ? R.attr.colorPrimary : R.attr.colorInTime, getTheme());
                alarmMainTextPeriod.setText(CommonUtils.formatDateTime(this, event.schedule));

            } else {
                alarmView.findViewById(R.id.noMedsMessage).setVisibility(View.VISIBLE);
                CommonUtils.hideViews(alarmView.findViewById(R.id.alarmTimeTextPeriod), alarmMainTextPeriod);
                secondColor = isNightTime() ? CommonUtils.resolveThemeAttr(R.attr.colorPrimaryNight, getTheme()) : CommonUtils.resolveThemeAttr(R.attr.colorMeasure, getTheme());
                buttonColor = isNightTime() ? CommonUtils.resolveThemeAttr(R.attr.colorPrimaryNLight, getTheme()) : CommonUtils.resolveThemeAttr(R.attr.colorPrimaryNight, getTheme());
                alarmView.setBackgroundColor(secondColor);
            }
            View takeBtn = alarmView.findViewById(R.id.takeFrame);
            takeBtn.setBackgroundColor(buttonColor);
            takeBtn.setOnClickListener(new AlarmButtonClickListener(this, 2));
            // Up to seven upcoming medications and measures of the same profile
            OrmLiteSqliteOpenHelper helper = e_2.a_5;
            int profileId = event.profile.id;
            ArrayList events;
            try {
                events = new ArrayList<>();
                List statuses = DatabaseHelper.FINISHED_STATUSES;
                // Medications and measures are queried separately with a limit of seven each, so
                // the list holds up to fourteen: medications first, each part ordered by schedule.
                // Only future events of this profile that are neither finished nor deleted
                // qualify.
                events.addAll(helper.getDao(Medication.class).queryBuilder().limit(7L).orderBy("schedule", true).where()
                        .eq("profile_id", profileId).and().gt("schedule", Calendar.getInstance().getTime()).and()
                        .notIn("status", statuses).and().ne("status", EventStatus.Deleted).query());
                events.addAll(helper.getDao(Measure.class).queryBuilder().limit(7L).orderBy("schedule", true)
                        .where().eq("profile_id", profileId).and()
                        .gt("schedule", Calendar.getInstance().getTime()).and().notIn("status", statuses).and()
                        .ne("status", EventStatus.Deleted).query());
            } catch (SQLException e) {
                // A database error is treated like having no upcoming events.
                events = new ArrayList<>();
            }
            TextView nextMedicationsText = (TextView) alarmView.findViewById(R.id.nextMedicationsText);
            if (events.isEmpty()) {
                nextMedicationsText.setText(R.string.no_more_events_today);
            } else {
                nextMedicationsText.setText(R.string.next_events);
                RecyclerView medList = (RecyclerView) alarmView.findViewById(R.id.nextMedsList);
                // Besides the list, the adapter receives the overlay view, secondColor and the
                // first entry.
                medList.setAdapter(new AlarmEventsAdapter(this, this, alarmView, events, secondColor, event));
            }
        }
        container.addView(alarmView);
        RevealEndCallback animatorListener = new RevealEndCallback(15, this, isMedication);
        int centerX, centerY, revealR;
        int[] coords = new int[2];
        // The reveal starts from the centre of initialView, relative to the container.
        initialView.getLocationOnScreen(coords);
        int[] containerCoords = new int[2];
        container.getLocationOnScreen(containerCoords);
        // Example: an initialView at screen (100, 1500), 200 by 200 px, inside a container at (0,
        // 80) gives a centre of (200, 1520).
        centerX = coords[0] - containerCoords[0] + initialView.getWidth() / 2;
        centerY = coords[1] - containerCoords[1] + initialView.getHeight() / 2;
        // The container's diagonal is at least the distance from any point inside it to any
        // corner, so the circle covers the whole panel; a 1080 by 1920 container gives about 2202
        // px.
        revealR = (int) Math.hypot(container.getWidth(), container.getHeight());
        Animator revealAnimator =
                ViewAnimationUtils.createCircularReveal(alarmView, centerX, centerY, 0, revealR).setDuration(800);



        revealAnimator.addListener(new CalendarAnimatorListener(animatorListener, 11));
        revealAnimator.start();
    }

    public final boolean handleIntent(Intent intent) {
        // Entries and profiles from a previous intent are dropped, so a new alarm replaces the
        // list rather than extending it.
        if (!entries.isEmpty()) {
            entries.clear();
            profiles.clear();
        }
        BaseBundle extras = intent.getExtras();
        if (extras == null) {
            return false;
        }
        // With no_animation the pulse is hidden and the idle shake stopped. The message 144 that
        // startIdleAnimation posts with a two-second delay is also removed.
        boolean noAnim = extras.getBoolean("no_animation");
        if (noAnim) {
            CommonUtils.hideView(controlView.pulseView);
            controlView.pulseView.clearAnimation();
            controlView.dragView.clearAnimation();
            controlView.handler.removeMessages(144);
        }
        hasMedications = CommonUtils.isNotBlank(extras.getString("com.meldaro.mrpillster.medication_ids_array", null));
        hasMeasures = CommonUtils.isNotBlank(extras.getString("com.meldaro.mrpillster.measure_ids_array", null));
        // Medication colours take precedence; the measure colours are used only when no medication
        // ids were given.
        if (isNightTime()) {
            container.setBackgroundColor(CommonUtils.resolveThemeAttr(hasMedications ? R.attr.colorPrimary : R.attr.colorPrimaryNight, getTheme()));
        } else {
            container.setBackgroundColor(CommonUtils.resolveThemeAttr(hasMedications ? R.attr.colorPrimaryDay : R.attr.colorMeasure, getTheme()));
        }
        if (hasMedications) {
            loadItems(Medication.class, extras.getString("com.meldaro.mrpillster.medication_ids_array", null));
        }
        if (hasMeasures) {
            loadItems(Measure.class, extras.getString("com.meldaro.mrpillster.measure_ids_array", null));
            // Measures-only alarms put an icon on the drag handle: the event's own icon when
            // exactly one entry loaded, the generic measures icon otherwise, tinted white either
            // way.
            if (!hasMedications) {
                if (entries.size() == 1) {
                    entries.get(0).showIcon(this, (DragImageView) dragView);
                } else {
                    ((DragImageView) dragView).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_measures));
                }
                CommonUtils.tintDrawable(((DragImageView) dragView).getDrawable(), ContextCompat.getColor(this, R.color.white));
            }
        }
        // True exactly when at least one entry with a profile was loaded; non-blank id extras
        // alone are not enough.
        return !entries.isEmpty();
    }

    public final void setupCarousel() {
        final RecyclerView carouselList = (RecyclerView) findViewById(R.id.carouselRecycler);
        CarouselScrollListener listener = new CarouselScrollListener();
        final FixedSpeedCarouselLayoutManager carouselLayoutManager = new FixedSpeedCarouselLayoutManager(0);
        // Carousel setup: post-layout callback and visible item count
        carouselLayoutManager.o = new ScaleOffsetTransformer();
        carouselLayoutManager.requestLayout();
        carouselLayoutManager.n.a = 5;
        carouselLayoutManager.requestLayout();
        carouselList.setLayoutManager(carouselLayoutManager);
        // The carousel gets a snapshot of the profile map's values, one item per distinct profile.
        ArrayList profilesList = new ArrayList<>(profiles.values());
        RecyclerView.Adapter adapter = new ProfileAdapter(this, getSupportFragmentManager(), R.layout.profile_item_alarm, profilesList);
        carouselList.setAdapter(adapter);
        ProfileAdapter profileAdapter = (ProfileAdapter) adapter;
        profileAdapter.listener = new ScrollCallback(carouselLayoutManager, carouselList, profileAdapter);
        carouselList.setHasFixedSize(true);
        carouselList.addOnScrollListener(listener);
        // The empty check runs after the carousel is wired, and an empty entry list still finishes
        // the activity.
        if (entries.isEmpty()) {
            finish();
            return;
        }
        if (entries.size() == 1) {
            IntakeEvent event = entries.get(0);
            String time = CommonUtils.formatDateTime(this, event.schedule);
            // trim removes the leading newline when the description is empty, leaving only the
            // title.
            String description = event.getDescription(this, false) + "\n" + event.getTitle();
            timeView.setText(time);
            infoView.setText(description.trim());
            infoView.setGravity(Gravity.CENTER);
            detailView.setGravity(Gravity.CENTER);
            String eventDescription = CommonUtils.buildEventDescription(this, event, false, false);
            // The detail line is shown only when the built description has visible text.
            if (!CommonUtils.isBlank(eventDescription)) {
                detailView.setVisibility(View.VISIBLE);
                detailView.setText(eventDescription);
            } else {
                detailView.setVisibility(View.GONE);
            }
            ImageView actionView = (ImageView) findViewById(R.id.food_action_image);
            IntakeEvent todayEvent = entries.get(0);
            if (todayEvent != null) {
                FoodActionType foodActionType = event.foodActionType;
                // Ordinals 1, 2 and 3 select the before-food, after-food and with-food icons;
                // NONE_FOOD_ACTION and null leave the image view untouched.
                if (foodActionType != FoodActionType.NONE_FOOD_ACTION && foodActionType != null) {
                    switch (foodActionType.ordinal()) {
                        case 1:
                            actionView.setImageResource(R.drawable.ic_food_before);
                            break;
                        case 2:
                            actionView.setImageResource(R.drawable.ic_food_after);
                            break;
                        case 3:
                            actionView.setImageResource(R.drawable.ic_food_with);
                            break;
                    }
                    CommonUtils.tintDrawable(actionView.getDrawable(), Color.WHITE);
                    actionView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // With several entries the header shows the first entry's time and a count, such as
            // "<next events label>: 3" for three entries, and the first drop target switches to
            // the multi-item icon.
            String time = CommonUtils.formatDateTime(this, entries.get(0).schedule);
            String description = String.format("%s: %d", getString(R.string.notification_next_events), entries.size());
            timeView.setText(time);
            infoView.setText(description.trim());
            infoView.setGravity(Gravity.CENTER);
            detailView.setVisibility(View.GONE);
            controlView.setMultipleIcons(true);
        }
    }

    /**
     * Can be called repeatedly: after the first call the player is null, and only the vibrator
     * cancel runs again.
     */
    public final void stopAlarm() {
        if (player != null) {
            try {
                // stop throws IllegalStateException if the player never reached a prepared or
                // started state; the finally block still resets, releases and clears it.
                player.stop();
            } catch (IllegalStateException ignored) {
            } finally {
                player.reset();
                player.release();
                player = null;
            }
        }
        // The vibrator is cancelled whether or not a player existed, and any exception from the
        // vibrator service is ignored.
        try {
            Vibrator vibrator =
                    (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator.hasVibrator()) {
                vibrator.cancel();
            }

        } catch (Exception e) {

        }
    }

    /**
     * For every loaded entry, an explicit ACTION_TAKE broadcast goes to StartupReceiver with the
     * entry id under the medication or measure key that matches the entry's type, and the entry's
     * notification is cancelled.
     */
    public final void cancelAlarms() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        for (IntakeEvent entry : entries) {
            Intent intent = new Intent("com.meldaro.mrpillster.ACTION_TAKE");
            intent.setClass(this, StartupReceiver.class);
            boolean isMedication = entry instanceof Medication;
            if (isMedication) {
                intent.putExtra("com.meldaro.mrpillster.medication_id", entry.id);
            } else {
                intent.putExtra("com.meldaro.mrpillster.measure_id", entry.id);
            }
            sendBroadcast(intent);
            // The notification id is looked up from both the entry id and whether the entry is a
            // medication.
            int notificationId = e_2.a_5.getNotificationId(entry.id, isMedication);
            notificationManager.cancel(notificationId);
        }
        // The key_need_refresh flag is set once, after all entries are processed, and is set even
        // when the list is empty.
        CommonUtils.putBooleanPref(this, "key_need_refresh", true);
    }


}
