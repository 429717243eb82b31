/*
 * Manages the food-relation part of an event edit screen. Three images choose before, while or
 * after food; for before and after, a panel is inflated with a number field, a minutes/hours
 * spinner and a remind checkbox. The choice lives in foodActionType and foodActionPosition, which
 * the click listeners, disable and isCompleteToSave read. initialize must run first, since it
 * fills foodImages and finds the panel container. The panel fields exist only after
 * selectFoodAction inflates them, and validateFoodParameters loads a stored Event into this UI.
 */
package com.meldaro.mrpillster.edit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.entities.common.Event;
import com.meldaro.mrpillster.entities.enums.FoodActionTime;
import com.meldaro.mrpillster.entities.enums.FoodActionType;
import com.meldaro.mrpillster.utils.LocaleUtils;
import com.meldaro.mrpillster.utils.Prefs;
import com.meldaro.mrpillster.utils.TextUtils;
import com.meldaro.mrpillster.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FoodEditController {

    /**
     * Holds 60,000, the milliseconds in one minute; getTimeDifference multiplies by it.
     */
    private static final int MINUTE_IN_SECOND = 60 * 1000;
    /**
     * Holds 3,600,000, the milliseconds in one hour.
     */
    private static final int HOURS_IN_SECOND = 60 * 60 * 1000;

    /**
     * Range quoted only in the text built by setError: 1 to 360 minutes or 1 to 24 hours. No
     * method here enforces it.
     */
    private static final int MAX_MINUTE_TIME_VALUE_HINT = 6 * 60;
    private static final int MAX_HOURS_TIME_VALUE_HINT = 24;
    private static final int MIN_ANY_TIME_VALUE_HINT = 1;

    /**
     * Index into foodImages; -1 means no image is selected, and disable checks for it before
     * indexing.
     */
    private static final int NONE_FOOD_ACTION_TYPE_POSITION = -1;
    private static final int BEFORE_FOOD_ACTION_TYPE_POSITION = 0;
    private static final int WHILE_FOOD_ACTION_TYPE_POSITION = 1;
    private static final int AFTER_FOOD_ACTION_TYPE_POSITION = 2;

    /**
     * Spinner positions; getFoodTime, setError and updateTimeValue treat 0 as minutes and anything
     * else as hours.
     */
    private static final int MINUTE_POSITION = 0;
    private static final int HOURS_POSITION = 1;

    private static final String DEFAULT_HOURS = "1";
    private static final String DEFAULT_MINUTES = "15";

    private List<ImageView> foodImages;

    private FoodActionType foodActionType = FoodActionType.NONE_FOOD_ACTION;
    private TextView remindHint, actionAtHint;

    private int foodActionPosition = NONE_FOOD_ACTION_TYPE_POSITION;
    /**
     * Spinner position restored each time selectFoodAction rebuilds the panel; only
     * updateTimeValue changes it.
     */
    private int foodTime = MINUTE_POSITION;
    private FrameLayout flFoodAction;
    EditText etRemindFoodActionDifference;
    private Spinner remindFoodAction;
    private CheckBox cbFoodRemind;

    /**
     * Starts true and only updateTimeValue clears it; this class never reads it.
     */
    boolean initDone = true;

    private View view;
    private Activity activity;
    private Context context;

    /**
     * Views are looked up from the activity's content root, so the layout must already be set.
     */
    public FoodEditController(@NonNull Activity activity) {
        this.activity = activity;

        this.view = activity.findViewById(android.R.id.content);
        this.context = view.getContext();
    }

    /**
     * Removes one image's highlight, resets the state so getFoodActionType reports none, and
     * collapses the panel.
     */
    private void unselectFoodAction(int position) {
        foodImages.get(position).setBackgroundDrawable(null);
        foodActionType = FoodActionType.NONE_FOOD_ACTION;
        foodActionPosition = NONE_FOOD_ACTION_TYPE_POSITION;
        Utils.collapse(flFoodAction, null);
    }

    /**
     * Greys out all three images, and the selected one keeps a grey-tinted border so the choice
     * stays visible. The panel fields are touched only for before and after, because only those
     * choices inflate them.
     */
    public void disable() {
        //disable food image views
        for (ImageView imageView : foodImages) {
            Utils.disableImageView(imageView);
        }

        //make disable images as selected
        if (foodActionPosition != NONE_FOOD_ACTION_TYPE_POSITION) {
            Drawable drawable = Utils.createBackgroundLayer(context, 1, R.attr.colorBorderNew);
            drawable.setColorFilter(ContextCompat.getColor(context, R.color.mp_lightgray2), PorterDuff.Mode.SRC_ATOP);
            foodImages.get(foodActionPosition).setBackground(drawable);
        }

        //disable food action editing fields
        if (foodActionType != FoodActionType.NONE_FOOD_ACTION && foodActionType != FoodActionType.WHILE_FOOD_ACTION) {
            Utils.disableEditText(etRemindFoodActionDifference);
            Utils.disableSpinner(remindFoodAction);
            remindHint.setTextColor(Utils.getUnselectItemColor(activity.getTheme()));
            actionAtHint.setTextColor(Utils.getUnselectItemColor(activity.getTheme()));
            cbFoodRemind.setEnabled(false);
        }

        //disable note image view
        View btnNoteImageView = activity.findViewById(R.id.ivNote);
        Utils.disableImageView((ImageView) btnNoteImageView);
    }

    public FoodActionType getFoodActionType() {
        return foodActionType;
    }

    /**
     * Requires an inflated panel; any position other than 0 counts as hours.
     */
    public FoodActionTime getFoodTime() {
        int selectedItem = remindFoodAction.getSelectedItemPosition();

        if (selectedItem == MINUTE_POSITION) {
            return FoodActionTime.MINUTE;
        } else {
            return FoodActionTime.HOURS;
        }
    }

    public EditText getFlFoodAction() {
        return etRemindFoodActionDifference;
    }

    public boolean getRemindStatus() {
        return cbFoodRemind.isChecked();
    }

    /**
     * Parses the field as an int, so empty or non-numeric text throws NumberFormatException;
     * isCompleteToSave checks for empty text and errors. Example: 15 minutes gives 900,000 ms and
     * 2 hours gives 7,200,000. The product is int arithmetic, so 597 hours or more passes
     * Integer.MAX_VALUE and wraps.
     */
    public int getTimeDifference(@NonNull FoodActionTime foodTime) {
        int milliseconds;
        int timeDifferenceValue = Integer.valueOf(etRemindFoodActionDifference.getText().toString());
        if (foodTime == FoodActionTime.MINUTE) {
            milliseconds = timeDifferenceValue * MINUTE_IN_SECOND;
        } else {
            milliseconds = timeDifferenceValue * HOURS_IN_SECOND;
        }
        return milliseconds;
    }


    /**
     * Sets the three click handlers and builds foodImages.
     */
    public void initialize() {
        flFoodAction = view.findViewById(R.id.flFoodAction);

        ArrayList<Drawable> drawables = new ArrayList<Drawable>();
        drawables.add(ContextCompat.getDrawable(context, R.drawable.ic_food_before));
        drawables.add(ContextCompat.getDrawable(context, R.drawable.ic_food_while));
        drawables.add(ContextCompat.getDrawable(context, R.drawable.ic_food_after));

        final View beforeFoodImageView = view.findViewById(R.id.ivBeforeFood);
        // Clicking the image that is already selected clears it; any other click selects it.
        beforeFoodImageView.setOnClickListener(onClickListener -> {
            foodActionPosition = BEFORE_FOOD_ACTION_TYPE_POSITION;

            if (foodActionType == FoodActionType.BEFORE_FOOD_ACTION) {
                unselectFoodAction(BEFORE_FOOD_ACTION_TYPE_POSITION);
            } else {
                selectFoodAction(FoodActionType.BEFORE_FOOD_ACTION);
            }
        });

        final View whileFoodImageView = view.findViewById(R.id.ivWhileFood);
        whileFoodImageView.setOnClickListener(onClickListener -> {
            foodActionPosition = WHILE_FOOD_ACTION_TYPE_POSITION;

            if (foodActionType == FoodActionType.WHILE_FOOD_ACTION) {
                unselectFoodAction(WHILE_FOOD_ACTION_TYPE_POSITION);
            } else {
                selectFoodAction(FoodActionType.WHILE_FOOD_ACTION);
            }
        });

        final View afterFoodImageView = view.findViewById(R.id.ivAfterFood);
        afterFoodImageView.setOnClickListener(onClickListener -> {
            foodActionPosition = AFTER_FOOD_ACTION_TYPE_POSITION;

            if (foodActionType == FoodActionType.AFTER_FOOD_ACTION) {
                unselectFoodAction(AFTER_FOOD_ACTION_TYPE_POSITION);
            } else {
                selectFoodAction(FoodActionType.AFTER_FOOD_ACTION);
            }
        });

        // The order must match the position constants (0 before, 1 while, 2 after), since
        // selectFoodAction and unselectFoodAction index by them.
        foodImages = new ArrayList<>();
        foodImages.add((ImageView) beforeFoodImageView);
        foodImages.add((ImageView) whileFoodImageView);
        foodImages.add((ImageView) afterFoodImageView);
    }

    /**
     * None and while food need no extra input and always pass. Before and after need a non-empty
     * field without an error.
     */
    public boolean isCompleteToSave() {
        boolean isComplete = true;
        if(foodActionType != FoodActionType.NONE_FOOD_ACTION && foodActionType != FoodActionType.WHILE_FOOD_ACTION){
            isComplete = etRemindFoodActionDifference != null
                    && etRemindFoodActionDifference.getError() == null
                    && TextUtils.isNotEmpty(etRemindFoodActionDifference.getText().toString());
        }
        return isComplete;
    }

    @SuppressLint({"SetTextI18n", "ClickableViewAccessibility"})
    public void selectFoodAction(@NonNull FoodActionType foodActionType) {
        if (foodActionType == FoodActionType.NONE_FOOD_ACTION) {
            return;
        }

        switch (foodActionType) {
            case BEFORE_FOOD_ACTION:
                foodActionPosition = BEFORE_FOOD_ACTION_TYPE_POSITION;
                break;
            case WHILE_FOOD_ACTION:
                foodActionPosition = WHILE_FOOD_ACTION_TYPE_POSITION;
                break;
            case AFTER_FOOD_ACTION:
                foodActionPosition = AFTER_FOOD_ACTION_TYPE_POSITION;
                break;
        }

        Drawable selectedDrawable = Utils.createBackgroundLayer(context, 1, R.attr.colorBorderNew);
        foodImages.get(BEFORE_FOOD_ACTION_TYPE_POSITION).setBackgroundDrawable(foodActionType == FoodActionType.BEFORE_FOOD_ACTION ? selectedDrawable : null);
        foodImages.get(WHILE_FOOD_ACTION_TYPE_POSITION).setBackgroundDrawable(foodActionType == FoodActionType.WHILE_FOOD_ACTION ? selectedDrawable : null);
        foodImages.get(AFTER_FOOD_ACTION_TYPE_POSITION).setBackgroundDrawable(foodActionType == FoodActionType.AFTER_FOOD_ACTION ? selectedDrawable : null);

        this.foodActionType = foodActionType;

        // Before and after rebuild the panel from scratch every time, dropping any typed value,
        // and restore the spinner to foodTime. While food empties and collapses the panel.
        if (foodActionType != FoodActionType.WHILE_FOOD_ACTION) {
            flFoodAction.removeAllViews();
            View foodActionView = this.activity.getLayoutInflater()
                    .inflate(R.layout.view_food_action, flFoodAction, true);

            remindHint = foodActionView.findViewById(R.id.action_remind_hint);
            actionAtHint = foodActionView.findViewById(R.id.action_at_hint);
            cbFoodRemind = foodActionView.findViewById(R.id.cb_food_remind);
            etRemindFoodActionDifference = foodActionView.findViewById(R.id.et_remind_difference);
            remindFoodAction = foodActionView.findViewById(R.id.sp_remind_time_format);
            remindFoodAction.setOnItemSelectedListener(new RemindTimeSelectedListener(this));

            ArrayAdapter<String> adapter = new ArrayAdapter<>(this.activity, R.layout.item_spinner, this.context.getResources().getStringArray(R.array.array_remind_time));
            adapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
            remindFoodAction.setAdapter(adapter);
            remindFoodAction.setSelection(foodTime);
            // Only before or after can reach this line, so anything that is not before gets the
            // "after" hint.
            actionAtHint.setText(foodActionType == FoodActionType.BEFORE_FOOD_ACTION ? this.context.getString(R.string.view_food_action_hint_before_action) : this.context.getString(R.string.view_food_action_hint_after_action));
            remindHint.setText(R.string.view_reminder);
            Utils.expand(flFoodAction);
        } else {
            this.flFoodAction.removeAllViews();
            Utils.collapse(flFoodAction, null);
        }

    }

    /**
     * Builds the range message from the spinner's unit. Number-first languages get "1 <first> 360
     * <second>" for minutes, and the others get "<first> 1 <second> 360". Requires an inflated
     * panel.
     */
    public void setError() {
        FoodActionTime foodActionTime;
        int max_value;
        int selectedItem = remindFoodAction.getSelectedItemPosition();

        if (selectedItem == MINUTE_POSITION) {
            foodActionTime = FoodActionTime.MINUTE;
        } else {
            foodActionTime = FoodActionTime.HOURS;
        }

        if (foodActionTime == FoodActionTime.MINUTE) {
            max_value = MAX_MINUTE_TIME_VALUE_HINT;
        } else {
            max_value = MAX_HOURS_TIME_VALUE_HINT;
        }
        etRemindFoodActionDifference.setError(LocaleUtils.isNumbersFirst(Prefs.getLang(context)) ?
                String.valueOf(MIN_ANY_TIME_VALUE_HINT) + " "
                        + context.getString(R.string.view_food_action_error_hint_first)
                        + " " + String.valueOf(max_value)
                        + " " + context.getString(R.string.view_food_action_error_hint_second)
                :
                context.getString(R.string.view_food_action_error_hint_first)
                        + " " + String.valueOf(MIN_ANY_TIME_VALUE_HINT)
                        + " " + context.getString(R.string.view_food_action_error_hint_second)
                        + " " + String.valueOf(max_value));
    }

    /**
     * Does nothing until the panel exists. Milliseconds are turned back into the unit by integer
     * division: 900,000 in minutes shows 15, and 5,400,000 in hours shows 1 with the remainder
     * dropped. The spinner is set without animation.
     */
    public void updateTimeValue(int foodTime, int milliseconds, boolean isReminded) {
        if (etRemindFoodActionDifference != null) {
            this.foodTime = foodTime;
            int difference = (foodTime == MINUTE_POSITION ? MINUTE_IN_SECOND : HOURS_IN_SECOND);
            etRemindFoodActionDifference.setText(String.valueOf(milliseconds / difference));
            remindFoodAction.setSelection(foodTime == MINUTE_POSITION ? MINUTE_POSITION : HOURS_POSITION, false);
            cbFoodRemind.setChecked(isReminded);
            initDone = false;
        }
    }

    /**
     * The event stores the food moment as an absolute Date. The gap is measured against the taken
     * date when the event is complete, otherwise against the schedule.
     */
    public void validateFoodParameters(@NonNull Event event) {
        //init food parameters
        selectFoodAction(event.foodActionType);

        if (event.foodActionType == FoodActionType.NONE_FOOD_ACTION) {
            //none food parameters
            return;
        }

        selectFoodAction(event.foodActionType);
        if (event.foodActionType != FoodActionType.WHILE_FOOD_ACTION) {
            Calendar food = Calendar.getInstance();
            // Before food subtracts the event time from the stored food time; after food does the
            // reverse. Example: schedule 08:00 and stored 08:15 before food give 900,000 ms, shown
            // as 15 when the unit is minutes.
            if (event.foodActionType == FoodActionType.BEFORE_FOOD_ACTION) {
                food.setTimeInMillis(event.foodActionDifferenceTime.getTime() - (event.isComplete() ? event.takenDate : event.schedule).getTime());
            } else {
                food.setTimeInMillis((event.isComplete() ? event.takenDate.getTime() : event.schedule.getTime()) - event.foodActionDifferenceTime.getTime());
            }
            // The event's unit picks both the spinner position and the divisor in updateTimeValue.
            int selectedItem = event.foodActionTime == FoodActionTime.MINUTE ? MINUTE_POSITION : HOURS_POSITION;
            long millis = food.getTimeInMillis();
            updateTimeValue(selectedItem, (int) millis, event.foodActionRemind);
        }
    }
}
