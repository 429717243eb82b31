/*
 * Handles a change of schedule type by hiding the keyboard and collapsing the editor's footer.
 * collapseView receives a TaskRunner that carries this listener, the layout, the event and the
 * checked id.
 */
package editor.schedule;

import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import app.dispatch2.TaskRunner;
import app.schedule.Course;
import app.ui.CommonUtils;

public final class ScheduleTypeCheckedListener implements RadioGroup.OnCheckedChangeListener {

    public final Course event;

    public final LayoutInflater inflater;

    public final FrameLayout layout;
    public final ScheduleEditor owner;

    public ScheduleTypeCheckedListener(ScheduleEditor owner, FrameLayout layout, Course event) {
        this.owner = owner;
        this.layout = layout;
        this.event = event;
        // The inflater is taken once from the owner's activity, so owner.activity must be set
        // before construction.
        this.inflater = owner.activity.getLayoutInflater();
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {

        CommonUtils.hideKeyboard(group);

        TaskRunner runnable = new TaskRunner(this, this.layout, this.event, checkedId, 2);

        CommonUtils.collapseView(this.owner.footerView, runnable);
    }

}
