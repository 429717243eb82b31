/*
 * Activity for creating, copying or editing a measure schedule, drawn in the measure theme colors.
 * onCreate picks the schedule from intent extras: one loaded by id, a copy of another schedule's
 * times and fields marked dirty, or a new schedule with one empty time and the passed measure
 * type. After binding it to the base form, it fills the widgets either with the active profile and
 * a fixed regime button or from the schedule's stored fields. save reads the regime and form back
 * and validates them. It then creates or updates the entity, starts a ProlongTask and a reminder
 * task, sets the refresh flag and finishes.
 */
package com.meldaro.mrpillster.edit.events.schedule.activities.measure;

import com.meldaro.mrpillster.R;

import app.platform.compat.ReminderAsyncTask;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.bumptech.glide.e_2;
import com.meldaro.mrpillster.entities.common.EventScheduleTime;
import com.meldaro.mrpillster.entities.common.events.MeasureSchedule;
import com.meldaro.mrpillster.entities.common.measures.MeasureType;
import com.meldaro.mrpillster.entities.enums.FoodActionTime;
import com.meldaro.mrpillster.entities.enums.FoodActionType;
import com.meldaro.mrpillster.entities.enums.MedicationRegime;

import app.ui.CommonUtils;

import app.tasks.ProlongTask;

import editor.schedule.BaseScheduleActivity;

import eventtimes.EventTimesAdapter;

import java.lang.ref.WeakReference;
import java.util.Date;

public class EditMeasureScheduleActivity extends BaseScheduleActivity {

  public MeasureSchedule schedule;

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    int colorPrimaryDark = CommonUtils.resolveThemeAttr(R.attr.colorPrimaryDarkMeasure, getTheme());
    getWindow().setStatusBarColor(colorPrimaryDark);

    Drawable stateListToolbar =
        new ColorDrawable(CommonUtils.resolveThemeAttr(R.attr.colorPrimaryMeasure, getTheme()));
    getSupportActionBar().setBackgroundDrawable(stateListToolbar);

    // An entity_id extra wins over a copy id; with neither extra, a new schedule is built.
    if (getIntent().hasExtra("com.meldaro.mrpillster.entity_id")) {
      this.schedule = (MeasureSchedule) e_2.a_5.getById(MeasureSchedule.class,
          getIntent().getIntExtra("com.meldaro.mrpillster.entity_id", -1));
      this.schedule.syncTimes();

    } else if (getIntent().hasExtra("com.meldaro.mrpillster.copy_measure_schedule_id")) {
      final MeasureSchedule originalSchedule = (MeasureSchedule) e_2.a_5.getById(MeasureSchedule.class,
          getIntent().getIntExtra("com.meldaro.mrpillster.copy_measure_schedule_id", -1));
      MeasureSchedule copy = new MeasureSchedule();
      // The original's times are synced before they are iterated, just as for an edited schedule
      // above.
      originalSchedule.syncTimes();
      for (EventScheduleTime time : originalSchedule.times) {
        copy.times.add(time.copy());
      }
      copy.measure = originalSchedule.measure;
      copy.measureType = originalSchedule.measureType;
      originalSchedule.copyTo(copy);
      this.schedule = copy;
      // Marking the copy dirty keeps the isNew and not dirty check below from treating it as
      // blank, so the form is filled from its copied fields.
      copy.dirty = true;

    } else {
      this.schedule = new MeasureSchedule();
      EventScheduleTime scheduleTime = new EventScheduleTime();
      this.schedule.times.add(scheduleTime);

      MeasureType type = (MeasureType) getIntent()
          .getSerializableExtra("com.meldaro.mrpillster.measure_type");
      this.schedule.measureType = type;
    }

    // Every branch must leave measureType set; for a new schedule it comes only from the
    // measure_type extra.
    getSupportActionBar().setTitle(this.schedule.measureType.name);

    bindEvent(this.schedule);

    if (schedule.isNew() && !schedule.dirty) {
      int activeProfileID = CommonUtils
          .getIntPref(1, getString(2131952079), this);
      selectProfile(activeProfileID);

      dateSelector.regimeGroup.check(2131362351);
    } else {
      Date startDate = schedule.startDate;
      dateSelector.calendar.setTime(startDate);
      EventTimesAdapter adapter = dateSelector.presenter;
      if (adapter != null) {
        adapter.startDate = startDate;
        // The adapter's times list must hold at least one entry here, since get(0) on an empty
        // list throws.
        adapter.times.get(0).startDate = startDate;
        adapter.notifyDataSetChanged();
      }

      dateSelector.regimeGroup.check(schedule.medicationRegime.iconResId);

      notesInput.setText(schedule.notes);

      FoodActionType type = schedule.foodActionType;
      // Food parameters apply only when the action is not NONE_FOOD_ACTION, and timing is skipped
      // for WHILE_FOOD_ACTION; the first argument is 0 for MINUTE and 1 for any other unit.
      if (type != FoodActionType.NONE_FOOD_ACTION) {
        presenter.setFoodAction(type);
        if (schedule.foodActionType != FoodActionType.WHILE_FOOD_ACTION) {
          presenter.setFoodActionParams(
              schedule.foodActionTime == FoodActionTime.MINUTE ? 0 : 1,
              schedule.foodActionDifference,
              schedule.foodActionRemind);
        }
      }

      selectProfile(this.schedule.profile.id);
    }
    dateSelector.bind(schedule);
  }

  @Override
  public final int getTitleResId() {
    return 2131952222;
  }

  @Override
  public final void onKeyboardVisibilityChanged(boolean opened) {
    super.onKeyboardVisibilityChanged(opened);
    CommonUtils.hideViews(
        findViewById(2131362392),
        findViewById(2131362396));
  }

  @Override
  public final void save() {
    // The regime is taken from the checked radio button, and if applyRegime returns false, save
    // ends with nothing stored.
    schedule.medicationRegime =
        MedicationRegime.fromId(dateSelector.regimeGroup.getCheckedRadioButtonId());
    if (!dateSelector.applyRegime(schedule)) {
      return;
    }

    fillEvent(schedule);
    event.completeDate = event.getEndDate();

    if (!presenter.isValid()) {
      presenter.showValidationError();
      dateSelector.scrollToView(presenter.errorView);
      return;
    }

    // A new schedule is created first, then linked into its first time and saved; an existing one
    // is saved and then updated. ProlongTask gets true only for a new schedule.
    if (schedule.isNew()) {
      e_2.a_5.createEntity(schedule, MeasureSchedule.class);

      schedule.getFirstTime().measureSchedule = schedule;
      schedule.save();

      new ProlongTask(schedule, 0).start(true);

    } else {
      schedule.save();

      e_2.a_5.updateEntity(schedule, MeasureSchedule.class);

      new ProlongTask(schedule, 0).start(false);
    }

    // The reminder task holds the application context only through a WeakReference and is run in
    // parallel with no arguments.
    Context applicationContext = getApplicationContext();
    ReminderAsyncTask reminderTask = new ReminderAsyncTask(1);
    reminderTask.payload = new WeakReference<>(applicationContext);
    CommonUtils.executeParallel(reminderTask, new Void[0]);

    schedule.updateStatus();
    CommonUtils.putBooleanPref(this, "key_need_refresh", true);
    finish();
  }
}
