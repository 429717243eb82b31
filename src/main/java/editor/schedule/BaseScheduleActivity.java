/*
 * Base screen for creating or editing a scheduled Course, leaving only the title resource to
 * subclasses. onCreate sets the layout and up navigation. bindEvent stores the event and calls
 * initViews to build a ScheduleEditor around the date, regime and footer views. It then wires the
 * editor's click and regime listeners and binds the event. fillEvent later copies on-screen state
 * back into a Course, so it needs bindEvent to have run first, because it reads dateSelector and
 * notesInput set there.
 */
package editor.schedule;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import app.dialog.CompleteEventDialog;
import app.picker.DispatchClickListener;
import app.schedule.Course;
import app.ui.CommonUtils;

import com.meldaro.mrpillster.components.view.timeselector.times.TimeSelectorView;
import com.meldaro.mrpillster.entities.common.Profile;
import com.meldaro.mrpillster.entities.enums.FoodActionTime;
import com.meldaro.mrpillster.entities.enums.FoodActionType;

import java.util.Calendar;

import base.RecipeEditor;
import editing.EventEditPresenter;

public abstract class BaseScheduleActivity extends RecipeEditor {

    public Course event;

    public EditText notesInput;

    public ScheduleEditor dateSelector;

    /**
     * String resource whose text initViews places in a header view when the stored preference is
     * false.
     */
    public abstract int getTitleResId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(2131558435);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // This menu item opens a dialog for the current event. Its onConfirmed callback is set
        // before show(), and returning true consumes the selection.
        if (item.getItemId() == 2131362302) {
            CompleteEventDialog dialog = new CompleteEventDialog(this, this.event);
            dialog.onConfirmed = new com.ironsource.environment.thread.a_2(this, 29);
            dialog.show();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void initViews(boolean isNew) {
        super.initViews(isNew);

        ScheduleEditor dateSelector = new ScheduleEditor();
        // Starts from the current date and time; the day offset below is applied to this same
        // instance.
        dateSelector.calendar = Calendar.getInstance();
        dateSelector.checkBoxIds = new int[]{2131363182, 2131363183, 2131363184, 2131363185, 2131363186, 2131363187, 2131363188};
        dateSelector.autoProlong = false;

        dateSelector.activity = this;
        dateSelector.scrollView = (NestedScrollView) findViewById(2131363176);
        dateSelector.startFromNearest = (CheckedTextView) findViewById(2131362013);
        dateSelector.regimeGroup = (RadioGroup) findViewById(2131362357);
        dateSelector.dateView = (TextView) findViewById(2131362358);
        dateSelector.footerView = findViewById(2131363400);
        dateSelector.timeSelector = (TimeSelectorView) dateSelector.footerView.findViewById(2131362361);

        this.dateSelector = dateSelector;
        this.notesInput = (EditText) findViewById(2131362346);

        int dayOffset = getIntent().getIntExtra("com.meldaro.mrpillster.day_offset", 0);

        // Shifts the start by whole days: an offset of 3 moves it three days ahead, a negative
        // value moves it back, and Calendar.add rolls over month and year ends. 0, also the
        // default when the extra is absent, keeps today.
        if (dayOffset != 0) {
            this.dateSelector.calendar.add(Calendar.DAY_OF_MONTH, dayOffset);
        }

        // The header view is shown only while this preference is false or unset. It gets the
        // subclass title and a click listener that holds the view.
        if (!CommonUtils.getBooleanPref(this, getString(2131952071), false)) {

            View child = findViewById(2131362340);
            child.setVisibility(View.VISIBLE);


            ((TextView) findViewById(2131362342)).setText(getString(getTitleResId()));

            findViewById(2131362340).setOnClickListener(new DispatchClickListener(9, this, child));
        }
    }

    public final void fillEvent(Course event) {

        // profileSpinner and presenter come from the base class and must already be set up.
        event.profile = (Profile) this.profileSpinner.getSelectedItem();
        event.startDate = this.dateSelector.calendar.getTime();
        // autoProlong mirrors the startFromNearest check state, which ScheduleClickListener type 1
        // toggles. The count is reset to 0 on every fill.
        event.autoProlong = this.dateSelector.startFromNearest.isChecked();
        event.autoProlongCount = 0;

        EventEditPresenter adapter = this.presenter;

        // NONE sets only the type and leaves the other food fields as they were. WHILE sets the
        // type with a zero difference. Any other type copies type, reminder and unit, where
        // spinner index 0 means MINUTE and any other index means HOURS.
        if (adapter.foodActionType != FoodActionType.NONE_FOOD_ACTION) {
            if (adapter.foodActionType != FoodActionType.WHILE_FOOD_ACTION) {
                event.foodActionType = adapter.foodActionType;
                event.foodActionRemind = adapter.remindCheckBox.isChecked();
                event.foodActionTime = adapter.timeSpinner.getSelectedItemPosition() == 0
                        ? FoodActionTime.MINUTE : FoodActionTime.HOURS;

                // The difference is written only when the presenter reports valid input; otherwise
                // the event keeps its previous value.
                if (adapter.isValid()) {
                    int difference = adapter.getFoodActionDifference(event.foodActionTime);
                    event.foodActionDifference = difference;
                }

            } else {
                event.foodActionType = FoodActionType.WHILE_FOOD_ACTION;
                event.foodActionDifference = 0;
            }
        } else {
            event.foodActionType = FoodActionType.NONE_FOOD_ACTION;
        }

        String notes = this.notesInput.getText().toString();
        // Blank notes are stored as null rather than as an empty or whitespace string.
        event.notes = CommonUtils.isBlank(notes) ? null : notes;
    }

    public final void bindEvent(Course event) {
        this.event = event;

        // Must run before the listeners below, since it creates dateSelector and its views.
        initViews(event.isNew());

        ScheduleEditor dateSelector = this.dateSelector;

        // Moves focus to the scroll view before the listeners are attached.
        dateSelector.scrollView.requestFocus();
        ScheduleClickListener click = new ScheduleClickListener(dateSelector, 1);
        dateSelector.startFromNearest.setOnClickListener(click);
        FrameLayout scheduleMode = (FrameLayout) dateSelector.footerView.findViewById(2131362352);
        ScheduleTypeCheckedListener checked = new ScheduleTypeCheckedListener(dateSelector, scheduleMode, event);
        dateSelector.regimeGroup.setOnCheckedChangeListener(checked);
        dateSelector.bind(event);
    }
}
