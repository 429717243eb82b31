/*
 * Base screen for editing a single timed intake event: it keeps one Calendar as the working date
 * and time, shows it in two fields whose clicks open pickers, and copies the form back into an
 * IntakeEvent. The constructor starts the calendar at the current time, onCreate shifts it by an
 * optional day offset from the intent, and the picker listeners write straight into the same
 * calendar. Subclasses supply bindForm, which onCreate calls before initViews. saveEvent turns the
 * calendar, the profile spinner, the food-action presenter and the comment text into event fields.
 */
package app.editor;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import handlers.EditActionHandler;
import base.RecipeEditor;
import app.schedule.IntakeEvent;
import views.StoredValueResolved;
import app.ui.CommonUtils;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.entities.common.Profile;
import com.meldaro.mrpillster.entities.enums.EventStatus;
import com.meldaro.mrpillster.entities.enums.FoodActionTime;
import com.meldaro.mrpillster.entities.enums.FoodActionType;

import java.util.Calendar;
import java.util.Date;

public abstract class BaseEventActivity extends RecipeEditor {

    /**
     * Working date and time shared with DateTimeClickListener and TimeSetListener, which read and
     * set it directly; saveEvent reads it as the schedule.
     */
    public final Calendar calendar;
    public IntakeEvent event;
    public EditActionHandler listener;
    public TextView dateView;
    public TextView timeView;
    public EditText commentsField;
    public TextView titleView;
    public TextView headerView;

    public BaseEventActivity() {
        this.calendar = Calendar.getInstance();
        // Runs at construction, before onCreate, so the calendar holds the time the screen was
        // created, passed through CommonUtils.clearSeconds.
        CommonUtils.clearSeconds(calendar);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_measure);
        // bindForm runs before the day offset and initViews, so it sees the unshifted calendar and
        // the view fields are still null.
        bindForm(getTitleBar());
        // Example: an offset of -1 with a start of 10:15 today gives 10:15 yesterday; 0, also the
        // default when the extra is absent, leaves the calendar untouched.
        int dayOffset = getIntent().getIntExtra("com.meldaro.mrpillster.day_offset", 0);
        if (dayOffset != 0) {
            calendar.add(Calendar.DAY_OF_MONTH, dayOffset);
        }
        this.initViews(true);
    }

    @Override
    public void initViews(boolean refresh) {
        // The refresh argument is not forwarded; super always receives true.
        super.initViews(true);
        this.dateView = (TextView) findViewById(R.id.date_view);
        this.timeView = (TextView) findViewById(R.id.time_view);
        this.commentsField = (EditText) findViewById(R.id.comments_field);
        this.titleView = (TextView) findViewById(R.id.header_text);
        this.titleView.setText(getString(R.string.events_title));
        this.headerView = (TextView) findViewById(R.id.value_header_view);
        this.headerView.setText(getString(R.string.value_header));
        this.dateView.setText(CommonUtils.formatDateTime(this, this.calendar.getTime()));
        this.timeView.setText(CommonUtils.formatDate(this.calendar.getTime()));
        this.dateView.setOnClickListener(new DateTimeClickListener(this,0));
        this.timeView.setOnClickListener(new DateTimeClickListener(this, 1));
        // event must already be assigned here, or reading event.comments throws
        // NullPointerException.
        this.commentsField.setText(this.event.comments);
    }

    /**
     * Reads titleView, dateView, headerView and timeView, so it must run after initViews has bound
     * them.
     */
    public final void bindIcons() {
        CommonUtils.disableImageView((ImageView) findViewById(R.id.value_icon));
        CommonUtils.disableImageView((ImageView) findViewById(R.id.date_icon));
        CommonUtils.disableTextView(this.titleView);
        CommonUtils.disableTextView(this.dateView);
        CommonUtils.disableTextView(this.headerView);
        CommonUtils.disableTextView(this.timeView);
    }

    public abstract void bindForm(StoredValueResolved storedValueResolved);

    /**
     * Returns false only when a food action other than none or while-eating fails
     * presenter.isValid; schedule, status and profile are already written to result by then.
     */
    public final boolean saveEvent(IntakeEvent result) {
        result.schedule = this.calendar.getTime();
        if (this.calendar.before(Calendar.getInstance())) {
            result.takenDate = this.calendar.getTime();
            // An existing event moved into the past keeps its stored status; only a new one
            // becomes Taken.
            if (result.isNew()) {
                result.status = EventStatus.Taken;
            }
        } else {
            // A time that is not in the past resets status to Scheduled and leaves takenDate as it
            // was.
            result.status = EventStatus.Scheduled;
        }
        result.profile = (Profile) this.profileSpinner.getSelectedItem();
        FoodActionType type = this.presenter.foodActionType;
        if (type != FoodActionType.NONE_FOOD_ACTION) {
            if (type == FoodActionType.WHILE_FOOD_ACTION) {
                result.foodActionType = FoodActionType.WHILE_FOOD_ACTION;
                // With a while-eating action the food time is the dose time itself.
                result.foodActionDifferenceTime = result.schedule;
            } else {
                if (!this.presenter.isValid()) {
                    return false;
                }
                result.foodActionType = type;
                // Spinner position 0 means minutes; any other position means hours.
                result.foodActionTime = this.presenter.timeSpinner.getSelectedItemPosition() == 0 ? FoodActionTime.MINUTE : FoodActionTime.HOURS;
                if (result.foodActionType == FoodActionType.BEFORE_FOOD_ACTION) {
                    // Example: with a schedule of 08:00 and a difference of 30 minutes, BEFORE
                    // gives a food time of 08:30, and any other type reaching the else branch
                    // gives 07:30.
                    result.foodActionDifferenceTime = new Date(result.schedule.getTime() + this.presenter.getFoodActionDifference(result.foodActionTime));
                } else {
                    result.foodActionDifferenceTime = new Date(result.schedule.getTime() - this.presenter.getFoodActionDifference(result.foodActionTime));
                }
                result.foodActionRemind = this.presenter.remindCheckBox.isChecked();
            }
        } else {
            result.foodActionType = FoodActionType.NONE_FOOD_ACTION;
        }
        result.comments = this.commentsField.getText().toString();
        return true;
    }

}
