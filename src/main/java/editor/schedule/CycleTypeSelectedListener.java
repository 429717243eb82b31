/*
 * Reacts to cycle-type spinner selections. The type with id 10 expands the cycle view and fills
 * its two count spinners from the event's stored custom template; every other type collapses the
 * view.
 */
package editor.schedule;

import android.view.View;
import android.widget.AdapterView;

import app.schedule.Course;
import app.ui.CommonUtils;

import com.meldaro.mrpillster.entities.enums.CustomDateDuration;
import com.meldaro.mrpillster.entities.enums.CycleType;

import spinner.BaseItemSelectedListener;

public final class CycleTypeSelectedListener extends BaseItemSelectedListener {

    public final Course event;

    public final View cycleView;
    public final ScheduleEditor owner;

    public CycleTypeSelectedListener(ScheduleEditor owner, View cycleView, Course event) {
        this.owner = owner;
        this.cycleView = cycleView;
        this.event = event;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


        CycleType cycleType =
                ((CycleType.AdaptableCycleType) parent.getSelectedItem()).cycleType;

        // This runs on each selection of this type, so both spinners are reset from the first and
        // second unit/count pairs parsed from event.cycleCustomTemplate.
        if (cycleType.id == 10) {

            CommonUtils.expandView(this.cycleView);

            CustomDateDuration duration = new CustomDateDuration(this.event.cycleCustomTemplate);

            ScheduleEditor.bindDaysCountSpinner(this.owner, this.cycleView,
                    2131363170, 2131363169, duration.firstUnit, duration.firstCount, this.owner.activity.getString(2131951883), 1);

            ScheduleEditor.bindDaysCountSpinner(this.owner, this.cycleView,
                    2131363168, 2131363167, duration.secondUnit, duration.secondCount, this.owner.activity.getString(2131951882), 1);
            return;
        }


        // Collapses with no follow-up action, passed as null.
        CommonUtils.collapseView(this.cycleView, null);

    }

}
