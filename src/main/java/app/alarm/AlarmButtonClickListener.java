/*
 * Reacts to taps on the alarm screen's buttons, choosing the reaction by the action id fixed at
 * construction. Id 0 shows the alarm overlay with a color and flag picked by a boolean preference.
 * Id 1 cancels the alarms and then shows the overlay with a message. Any other id closes the
 * activity.
 */
package app.alarm;

import com.meldaro.mrpillster.R;

import android.view.View;

import com.meldaro.mrpillster.notification.alarm.AlarmActivity;

import app.ui.CommonUtils;

public final class AlarmButtonClickListener implements View.OnClickListener {
    public final int actionId;
    public final AlarmActivity activity;

    public AlarmButtonClickListener(AlarmActivity activity, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AlarmActivity activity = this.activity;
        switch (this.actionId) {
            case 0: {
                int defalutFlag = AlarmActivity.DEFAULT_FLAG;
                // The preference defaults to true when unset, so the primary-color overlay with
                // the true flag appears unless false has been stored.
                boolean booleanPref = CommonUtils.getBooleanPref(activity,
                        activity.getString(2131952106), true);
                if (booleanPref) {
                    activity.showAlarmOverlay(activity.dragView, "", R.attr.colorPrimaryDay, true);
                } else {
                    activity.showAlarmOverlay(activity.dragView, "", R.attr.colorMeasure, false);
                }
                break;
            }
            case 1: {
                int postponedId = AlarmActivity.DEFAULT_FLAG;
                activity.cancelAlarms();
                activity.showAlarmOverlay(activity.dragView, activity.getString(2131951712), R.attr.colorPrimaryDay, true);
                break;
            }
            default: {
                int defaultFlag = AlarmActivity.DEFAULT_FLAG;
                activity.finish();
                break;
            }
        }
    }
}
