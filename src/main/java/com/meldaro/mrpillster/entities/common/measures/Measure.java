/*
 * Records one measurement event in the Measures table, tied to the MeasureSchedule that planned it
 * and the MeasureType that defines its unit and value shape. getTitle formats the entered values
 * only once the event is Taken. getDescription adds the taken or scheduled time in strict mode,
 * and showIcon defers to the type's icon. showDialog opens a CommentDialog bound to this measure
 * and the caller's listener.
 */
package com.meldaro.mrpillster.entities.common.measures;

import app.ui.CommonUtils;
import app.ui.FlutterLauncher;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.meldaro.mrpillster.entities.common.events.MeasureSchedule;
import com.meldaro.mrpillster.entities.enums.EventStatus;
import com.meldaro.mrpillster.main.MainActivity;

import app.schedule.Course;
import app.schedule.IntakeEvent;

import app.reminder.Listener;

import dialogs.CommentDialog;

@DatabaseTable(tableName = "Measures")
public class Measure extends IntakeEvent {

    /**
     * Points back to the owning course; getCourse returns it, and isEditable is true only while it
     * is set.
     */
    @DatabaseField(defaultValue = "-1", columnName = "measure_schedule", foreign = true, foreignAutoRefresh = true)
    public MeasureSchedule measureSchedule;

    @DatabaseField(foreign = true, foreignAutoRefresh = true, columnName = "measure_type")
    public MeasureType measureType;

    @DatabaseField(columnName = "first_value")
    public float firstValue = -1;
    @DatabaseField(columnName = "second_value")
    public float secondValue = -1;

    @Override
    public final String getTitle() {
        // Events not yet taken have no values to show, so they fall through to an empty title, as
        // does any value type outside the three cases.
        if (status == EventStatus.Taken) {
            // Branches on the enum's declaration order, so reordering MeasureValueType constants
            // changes the format. Ordinal 0 gives one value with its unit, ordinal 1 gives "first
            // - second unit", and ordinal 2 gives the first value alone with no unit.
            switch (measureType.measureValueType.ordinal()) {
                case 0:
                    return CommonUtils.formatWholeOrDecimalInt(firstValue) + " " + measureType.unit;
                case 1:
                    return CommonUtils.formatWholeOrDecimalInt(firstValue) + " - " + CommonUtils
                            .formatWholeOrDecimalInt(secondValue) + " " + measureType.unit;
                case 2:
                    return CommonUtils.formatWholeOrDecimalInt(firstValue);
            }
        }
        return "";
    }

    @Override
    public final String getSubtitle() {
        return "";
    }

    @Override
    public final String getDescription(Context context, boolean strict) {
        // Non-strict callers get only the type name. Strict callers get a date-time line first,
        // using takenDate once taken and the scheduled time otherwise.
        if (!strict) {
            return measureType.name;
        } else {
            return CommonUtils
                    .formatDateTime(context, isTaken() ? takenDate : schedule) + "\n" + measureType.name;
        }
    }

    @Override
    public final void showIcon(Context context, ImageView view) {
        measureType.applyIcon(context, view, changed, true);
    }

    public final void showDialog(Activity activity, Listener listener, FragmentManager fragmentManager) {
        boolean reminderEnabled = CommonUtils.isReminderEnabled(activity);

        // The purchase branch is switched off; the dialog is always shown.
        if (reminderEnabled && false) {
            if (activity instanceof MainActivity) {
                FlutterLauncher.launchFlutter(((MainActivity) activity), "buy_full_measure_checked_");
            }
        } else {
            // The dialog receives this measure and the listener, with its comment set to null; the
            // fixed tag identifies it in the fragment manager.
            CommentDialog fragment = new CommentDialog();
            fragment.measure = this;
            fragment.listener = listener;
            fragment.comment = null;
            fragment.show(fragmentManager, "com.meldaro.mrpillster.fragment_dialog");
        }
    }

    @Override
    public final Course getCourse() {
        return measureSchedule;
    }

    @Override
    public final boolean isEditable() {
        return measureSchedule != null;
    }
}
