/*
 * Applies a chosen medication regime to the schedule editor screen. run acts only for kind 2,
 * passing the listener's editor, the frame, the course and the regime from its id to showRegime;
 * other kinds do nothing. showRegime toggles the regime-only layouts and rebuilds the frame as
 * either a list of time blocks or the single time selector. It then fills the regime's inputs from
 * the course and its first schedule time and expands the footer last.
 */
package app.dispatch2;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.schedule.Course;
import app.ui.CommonUtils;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.entities.common.EventScheduleTime;
import com.meldaro.mrpillster.entities.enums.CycleType;
import com.meldaro.mrpillster.entities.enums.MedicationRegime;

import java.util.ArrayList;
import java.util.List;

import editor.schedule.CycleTypeSelectedListener;
import editor.schedule.ScheduleClickListener;
import editor.schedule.ScheduleEditor;
import editor.schedule.ScheduleTypeCheckedListener;
import eventtimes.EventTimesAdapter;

/**
 * Runnable merged from several tasks; kind picks the one. Kind 2: the schedule editor shows the
 * inputs of the regime just checked, then opens its footer again.
 */
public final class TaskRunner implements Runnable {
    public final Object owner;
    public final Object layout;
    public final Object event;
    public final int value;
    public final int kind;

    public TaskRunner(Object owner, Object layout, Object event, int value, int kind) {
        this.owner = owner;
        this.layout = layout;
        this.event = event;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 2:
                showRegime(((ScheduleTypeCheckedListener) owner).owner, (FrameLayout) layout, (Course) event,
                        MedicationRegime.fromId(value));
                return;
            default:
                return;
        }
    }

    /**
     * Every day: a recipe gets its blocks of times and doses, a measure schedule one time selector.
     * Certain days: the week days. Period: the days between intakes. Cycle: the cycle kind. All but
     * the cycle take the course length.
     */
    public static void showRegime(ScheduleEditor editor, FrameLayout frame, Course course, MedicationRegime regime) {
        Activity activity = editor.activity;
        EventScheduleTime first = course.getFirstTime();
        // Each regime-only layout is visible only for its own regime and GONE otherwise, so
        // switching regimes leaves at most one of them showing; the course length row is hidden
        // only for Cycle.
        show(activity.findViewById(R.id.schedule_editor_week_layout), regime == MedicationRegime.CertainDays);
        show(activity.findViewById(R.id.days_period_layout), regime == MedicationRegime.Period);
        show(activity.findViewById(R.id.cycle), regime == MedicationRegime.Cycle);
        show((View) activity.findViewById(R.id.daysCount).getParent(), regime != MedicationRegime.Cycle);
        // The course length inputs are bound on every call from the first schedule time, even for
        // Cycle, where their row is hidden.
        ScheduleEditor.bindDaysCountSpinner(editor, activity.findViewById(android.R.id.content), R.id.daysCountType,
                R.id.daysCount, first.medicationDaysCountType, first.medicationDaysCount, "10", 1);
        // The frame is emptied first so that repeated regime changes do not stack panels.
        frame.removeAllViews();
        // Blocks are used only for a recipe course on the EveryDay regime. In that case the single
        // time selector is hidden; otherwise it is shown and given the first time.
        boolean blocks = course.isRecipe() && regime == MedicationRegime.EveryDay;
        show(editor.timeSelector, !blocks);
        if (blocks) {
            LinearLayout panel = new LinearLayout(activity);
            panel.setOrientation(LinearLayout.VERTICAL);
            RecyclerView list = new RecyclerView(activity);
            list.setLayoutManager(new LinearLayoutManager(activity));
            // The new adapter, list and minus button are stored on the editor, replacing any left
            // from an earlier call.
            editor.presenter = new EventTimesAdapter(course.times, editor.calendar.getTime(), editor.unit);
            list.setAdapter(editor.presenter);
            editor.list = list;
            Button add = new Button(activity);
            add.setText("+");
            add.setOnClickListener(new ScheduleClickListener(editor, 2));
            editor.button = new Button(activity);
            editor.button.setText("\u2212");
            editor.button.setOnClickListener(new ScheduleClickListener(editor, 3));
            // The minus button shows only when the course has more than one time.
            show(editor.button, course.times.size() > 1);
            panel.addView(list);
            panel.addView(add);
            panel.addView(editor.button);
            frame.addView(panel);
        } else {
            // A null presenter means no time-block list is in use for this regime.
            editor.presenter = null;
            editor.timeSelector.setEvent(first);
        }
        if (regime == MedicationRegime.CertainDays) {
            // daysOfWeek is read as digits, and box i is checked when digit i+1 appears; for
            // example, 135 checks the first, third and fifth boxes.
            String days = String.valueOf(first.daysOfWeek);
            for (int i = 0; i < editor.checkBoxIds.length; i++) {
                ((CheckBox) activity.findViewById(editor.checkBoxIds[i])).setChecked(days.contains(String.valueOf(i + 1)));
            }
        } else if (regime == MedicationRegime.Period) {
            // The period inputs come from the course's own period type and count, not from the
            // first time.
            ScheduleEditor.bindDaysCountSpinner(editor, activity.findViewById(android.R.id.content), R.id.days_period_type,
                    R.id.days_period, course.daysPeriodType, course.daysPeriod, "2", 1);
        } else if (regime == MedicationRegime.Cycle) {
            Spinner cycles = activity.findViewById(R.id.cycle_type);
            List<CycleType.AdaptableCycleType> types = new ArrayList<>();
            // Adds one entry per CycleType value in declaration order, so the selection index
            // below is the type's ordinal.
            for (CycleType type : CycleType.values()) {
                types.add(new CycleType.AdaptableCycleType(activity, type));
            }
            cycles.setAdapter(new app.ui.adapters.TitledArrayAdapter(activity, types, false));
            cycles.setOnItemSelectedListener(new CycleTypeSelectedListener(editor,
                    activity.findViewById(R.id.custom_cycle_layout), course));
            // With no stored cycle type, the spinner keeps whatever selection it already has.
            if (course.cycleType != null) {
                cycles.setSelection(course.cycleType.ordinal());
            }
            ((CheckBox) activity.findViewById(R.id.remind_placebo)).setChecked(course.remindPlacebo);
        }
        CommonUtils.expandView(editor.footerView);
    }

    /**
     * Hidden views use GONE, so they take no space in the layout.
     */
    public static void show(View view, boolean shown) {
        view.setVisibility(shown ? View.VISIBLE : View.GONE);
    }
}
