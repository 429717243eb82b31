package editing;

import android.app.Activity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;

import app.schedule.IntakeEvent;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.entities.enums.FoodActionTime;
import com.meldaro.mrpillster.entities.enums.FoodActionType;

/**
 * The food part of an editor: before, while or after food, and for before and after an offset in
 * minutes or hours with a remind check box, inflated into the food frame.
 */
public final class EventEditPresenter implements View.OnClickListener {
    public final Activity activity;
    public final FrameLayout frame;
    public final ImageView[] foodViews;
    public FoodActionType foodActionType = FoodActionType.NONE_FOOD_ACTION;
    /**
     * The offset input, also the view an editor scrolls to when it is wrong.
     */
    public EditText errorView;
    public Spinner timeSpinner;
    public CheckBox remindCheckBox;

    public EventEditPresenter(Activity activity) {
        this.activity = activity;
        this.frame = activity.findViewById(R.id.flFoodAction);
        this.foodViews = new ImageView[]{activity.findViewById(R.id.ivBeforeFood),
                activity.findViewById(R.id.ivWhileFood), activity.findViewById(R.id.ivAfterFood)};
        for (ImageView view : foodViews) {
            view.setOnClickListener(this);
        }
    }

    @Override
    public final void onClick(View view) {
        FoodActionType type = view == foodViews[0] ? FoodActionType.BEFORE_FOOD_ACTION
                : view == foodViews[1] ? FoodActionType.WHILE_FOOD_ACTION : FoodActionType.AFTER_FOOD_ACTION;
        // A second tap on the chosen action clears it.
        setFoodAction(type == foodActionType ? FoodActionType.NONE_FOOD_ACTION : type);
    }

    public final void setFoodAction(FoodActionType type) {
        foodActionType = type;
        foodViews[0].setSelected(type == FoodActionType.BEFORE_FOOD_ACTION);
        foodViews[1].setSelected(type == FoodActionType.WHILE_FOOD_ACTION);
        foodViews[2].setSelected(type == FoodActionType.AFTER_FOOD_ACTION);
        frame.removeAllViews();
        errorView = null;
        if (type == FoodActionType.BEFORE_FOOD_ACTION || type == FoodActionType.AFTER_FOOD_ACTION) {
            View panel = activity.getLayoutInflater().inflate(R.layout.view_food_action, frame, true);
            errorView = panel.findViewById(R.id.et_remind_difference);
            remindCheckBox = panel.findViewById(R.id.cb_food_remind);
            timeSpinner = panel.findViewById(R.id.sp_remind_time_format);
            timeSpinner.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item,
                    activity.getResources().getStringArray(R.array.array_remind_time)));
        }
    }

    /**
     * Fills the offset panel: unit index 0 is minutes, 1 hours; the difference is in milliseconds.
     */
    public final void setFoodActionParams(int unitIndex, int difference, boolean remind) {
        if (errorView != null) {
            timeSpinner.setSelection(unitIndex);
            errorView.setText(String.valueOf(difference / unitMillis(unitIndex == 0 ? FoodActionTime.MINUTE : FoodActionTime.HOURS)));
            remindCheckBox.setChecked(remind);
        }
    }

    /**
     * None and while need nothing more; before and after need a whole positive offset.
     */
    public final boolean isValid() {
        if (errorView == null) {
            return true;
        }
        try {
            return Integer.parseInt(errorView.getText().toString()) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public final void showValidationError() {
        if (errorView != null) {
            errorView.setError(activity.getString(R.string.error_invalid_value));
        }
    }

    /**
     * The offset in milliseconds: 30 minutes gives 1 800 000.
     */
    public final int getFoodActionDifference(FoodActionTime time) {
        return Integer.parseInt(errorView.getText().toString()) * unitMillis(time);
    }

    public static int unitMillis(FoodActionTime time) {
        return time == FoodActionTime.MINUTE ? 60 * 1000 : 60 * 60 * 1000;
    }

    /**
     * Shows a stored event's food action; the offset is the distance between its intake and food
     * times.
     */
    public final void bind(IntakeEvent event) {
        setFoodAction(event.foodActionType);
        if (errorView != null && event.foodActionDifferenceTime != null) {
            long difference = Math.abs(event.foodActionDifferenceTime.getTime() - event.schedule.getTime());
            setFoodActionParams(event.foodActionTime == FoodActionTime.MINUTE ? 0 : 1, (int) difference, event.foodActionRemind);
        }
    }

    public final void lock() {
        for (ImageView view : foodViews) {
            view.setEnabled(false);
        }
        if (errorView != null) {
            errorView.setEnabled(false);
            timeSpinner.setEnabled(false);
            remindCheckBox.setEnabled(false);
        }
    }
}
