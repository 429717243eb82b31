/*
 * Creates or edits a measure type, with its name, unit, value kind and icon. The value kind, held
 * in valueType, decides through updateVisibleFields which option widgets are shown; the option
 * inputs are disabled and serve only as a preview. save requires a value kind and a non-blank name
 * that no other measure type uses, then writes the type with createOrUpdate and sets the refresh
 * flag. delete removes the type's schedules and measures before the type itself and then starts a
 * reminder task. getDeleteMessage builds the confirmation text from the counts of rows that
 * deletion would affect.
 */
package com.meldaro.mrpillster.edit.units.measures;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.e_2;
import com.google.android.material.textfield.TextInputLayout;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.db.DatabaseHelper;
import com.meldaro.mrpillster.entities.common.events.MeasureSchedule;
import com.meldaro.mrpillster.entities.common.measures.Measure;
import com.meldaro.mrpillster.entities.common.measures.MeasureType;
import com.meldaro.mrpillster.entities.enums.EventStatus;

import com.meldaro.mrpillster.entities.common.measures.MeasureValueType;
import app.platform.compat.ReminderAsyncTask;
import app.schedule.Entity;
import app.ui.CommonUtils;

import icons.IconPicker;

import selection.TypeSelectionListener;

import java.lang.ref.WeakReference;
import java.sql.SQLException;

import base.ToolbarActivity;

public class EditMeasureTypeActivity extends ToolbarActivity {

    public static final int DEFAULT_VALUE = 0;
    public MeasureType measureType;
    public EditText nameInput;
    public TextInputLayout nameLayout;
    public EditText unitInput;
    public TextInputLayout unitLayout;
    public LinearLayout valueContainer;
    public LinearLayout optionsContainer;
    public IconPicker iconPicker;
    public LinearLayout iconContainer;
    /**
     * The selected value kind, read by updateVisibleFields and save. When editing, it is taken
     * from the entity.
     */
    public MeasureValueType valueType;
    public EditText firstOptionInput;
    public EditText secondOptionInput;
    public TextView previewText;
    public RadioGroup typeGroup;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_measure_type);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        CommonUtils.applyThemeColors(this);

        nameLayout = findViewById(R.id.hint_input_0);
        unitLayout = findViewById(R.id.hint_input_1);
        nameInput = findViewById(R.id.input_0);
        unitInput = findViewById(R.id.input_1);
        typeGroup = findViewById(R.id.radio_group_options);
        valueContainer = findViewById(R.id.container_options_2);
        iconContainer = findViewById(R.id.container_icons);
        firstOptionInput = findViewById(R.id.input_option_0);
        secondOptionInput = findViewById(R.id.input_option_1);
        optionsContainer = findViewById(R.id.container_options_3);
        previewText = findViewById(R.id.text_preview);

        // The preview image and the measure value text are hidden on every open.
        CommonUtils.hideViews(findViewById(R.id.image_preview), findViewById(R.id.text_measure_value));

        typeGroup.setOnCheckedChangeListener(new TypeSelectionListener(this));

        ImageView previewIcon = findViewById(R.id.image_preview);
        int textColor = CommonUtils.resolveThemeAttr(R.attr.colorText, getTheme());
        Drawable outputIcon = previewIcon.getDrawable();
        // The preview icon's drawable is tinted in place with the theme's text colour.
        CommonUtils.tintDrawable(outputIcon, textColor);

        // The option inputs only illustrate how each kind looks, so they cannot be edited. For the
        // same reason, the remove button is disabled and the add button is hidden.
        CommonUtils.disableEditText(firstOptionInput);
        CommonUtils.disableEditText(secondOptionInput);

        View minusButton = optionsContainer.findViewById(R.id.button_remove_option_3);
        minusButton.setEnabled(false);

        View buttonImage = optionsContainer.findViewById(R.id.button_add_option_3);
        CommonUtils.hideView(buttonImage);

        previewText.setTextColor(textColor);

        if (getIntent().hasExtra("com.meldaro.mrpillster.entity")) {
            measureType = (MeasureType) getIntent().getSerializableExtra("com.meldaro.mrpillster.entity");
            valueType = measureType.measureValueType;
            getSupportActionBar().setTitle(R.string.title_editing);

            // When editing, the soft keyboard stays hidden when the screen opens.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        } else {
            getSupportActionBar().setTitle(R.string.title_creation);

            // A name passed under this extra prefills the name field of a new type.
            String measureEdited = getIntent().getStringExtra("com.meldaro.mrpillster.add_medicine");
            if (measureEdited != null) {
                nameInput.setText(measureEdited);
            }

            // A new type starts with the first value kind checked.
            typeGroup.check(R.id.option_value_0);
        }

        if (measureType != null) {
            nameLayout.setHintAnimationEnabled(false);
            nameInput.setText(measureType.name);
            nameInput.setSelection(nameInput.getText().length());
            nameLayout.setHintAnimationEnabled(true);

            unitLayout.setHintAnimationEnabled(false);
            unitInput.setText(measureType.unit);
            unitInput.setSelection(unitInput.getText().length());
            unitLayout.setHintAnimationEnabled(true);

            // Ordinals map to radio buttons as follows: 0 to option_value_0, 1 to option_value_1,
            // 2 to option_measure_summary and 3 to option_value_2. For example, ordinal 3 checks
            // option_value_2, and any other ordinal checks nothing here.
            switch (measureType.measureValueType.ordinal()) {
                case 0:
                    typeGroup.check(R.id.option_value_0);
                    break;
                case 1:
                    typeGroup.check(R.id.option_value_1);
                    break;
                case 2:
                    typeGroup.check(R.id.option_measure_summary);
                    break;
                case 3:
                    typeGroup.check(R.id.option_value_2);
                    break;
            }
        }

        // updateVisibleFields calls valueType.ordinal(), so valueType must be set by this point.
        updateVisibleFields();

        // The icon picker works on the whole content view and is bound to the type, which is null
        // for a new one.
        iconPicker = new IconPicker(findViewById(android.R.id.content), false);
        iconPicker.bind(measureType);
    }

    @Override
    public final void delete(Entity entity) {
        MeasureType measureType = (MeasureType) entity;

        CommonUtils.putBooleanPref(this, "key_need_refresh", true);

        // Remove the schedules and measures of this type before the type itself
        DatabaseHelper helper = e_2.a_5;
        // The where clauses and the final delete use the measureType field. An SQLException ends
        // the block at the failing step and is swallowed, so earlier deletions stay in place and
        // the reminder task below still runs.
        try {
            DeleteBuilder schedulesDelete = helper.getDao(MeasureSchedule.class).deleteBuilder();
            schedulesDelete.where().eq("measure_type", this.measureType);
            schedulesDelete.delete();
            DeleteBuilder measuresDelete = helper.getDao(Measure.class).deleteBuilder();
            measuresDelete.where().eq("measure_type", this.measureType);
            measuresDelete.delete();
            helper.deleteEntity(this.measureType, MeasureType.class);
        } catch (SQLException e) {
        }

        Context context = getApplicationContext();
        // Runs the reminder task on the parallel executor, holding the application context only
        // through a weak reference.
        ReminderAsyncTask task = new ReminderAsyncTask(1);
        task.payload = new WeakReference<>(context);
        CommonUtils.executeParallel(task, new Void[0]);
    }

    @Override
    public final String getDeleteMessage() {
        // Starts empty, so the first line added is preceded by a blank line and any later line by
        // a single newline.
        StringBuilder message = new StringBuilder();

        OrmLiteSqliteOpenHelper helper = e_2.a_5;
        // A failed count query leaves the count at 0, which omits its line from the message.
        long schedulesCount = 0L;
        try {
            schedulesCount = helper.getDao(MeasureSchedule.class).queryBuilder().where()
                    .eq("measure_type", this.measureType.id).countOf();
        } catch (SQLException e) {
        }
        // A count of zero schedules adds no line.
        if (schedulesCount != 0) {
            message.append("\n\n")
                    .append(String.format("%s: %d", getString(R.string.title_schedules), schedulesCount));
        }

        // Only single measures that do not belong to a schedule and are not deleted
        long measuresCount = 0L;
        try {
            measuresCount = helper.getDao(Measure.class).queryBuilder().where()
                    .eq("measure_type", this.measureType.id).and()
                    .eq("measure_schedule", -1).and()
                    .ne("status", EventStatus.Deleted).countOf();
        } catch (SQLException e) {
        }
        // For example, 0 schedules and 3 such measures give "\n\n" followed by the events line,
        // while 2 schedules and 3 measures put the events line after a single newline.
        if (measuresCount != 0) {
            message.append(message.length() == 0 ? "\n\n" : "\n")
                    .append(String.format("%s: %d", getString(R.string.title_events), measuresCount));
        }

        // With both counts at zero, only the dialog message is returned.
        return getString(R.string.dialog_delete_message) + message;
    }

    @Override
    public final Entity getEntity() {
        return measureType;
    }

    @Override
    public final void save() {
        // A new type is marked selected and placed after all existing types; for example, with 4
        // types stored it gets position 5.
        if (measureType == null) {
            measureType = new MeasureType();
            measureType.isSelected = true;
            measureType.position = e_2.a_5.getAll(MeasureType.class).size() + 1;
        }

        measureType.measureValueType = valueType;
        // A null value kind ends the save without any message, although a new type object has
        // already been created above.
        if (measureType.measureValueType == null) {
            return;
        }

        String name = nameInput.getText().toString();
        if (CommonUtils.isBlank(name)) {
            nameInput.setError(getString(R.string.error_input_not_filled));
            return;
        }

        measureType.name = name;

        // Another measure type with the same name; a failed query counts as a clash
        OrmLiteSqliteOpenHelper helper = e_2.a_5;
        boolean nameExists;
        try {
            // SelectArg binds the name as a query parameter, so quotes in a name do not break the
            // SQL. The type's own id is excluded, so keeping an unchanged name while editing is
            // not a clash.
            nameExists = helper.getDao(MeasureType.class).queryBuilder().where()
                    .eq("name", new SelectArg(measureType.name)).and()
                    .ne("id", measureType.id).countOf() != 0L;
        } catch (SQLException e) {
            nameExists = true;
        }
        if (nameExists) {
            nameInput.setError(getString(R.string.title_exists_measure_name));
            return;
        }

        String unit = unitInput.getText().toString();
        // A blank unit is stored as empty text.
        if (CommonUtils.isBlank(unit)) {
            unit = "";
        }
        measureType.unit = unit;

        measureType.iconName = iconPicker.iconName;
        measureType.iconColor = iconPicker.iconColor;

        try {
            // An SQLException here is swallowed, and the refresh flag is still set and editing
            // still finishes.
            helper.getDao(MeasureType.class).createOrUpdate(measureType);
        } catch (SQLException e) {
        }
        CommonUtils.putBooleanPref(this, "key_need_refresh", true);

        finishEditing();
    }

    public final void updateVisibleFields() {
        // Every call first returns to a base state, showing the value container and hiding the
        // icon list, the second option and the option list, and then shows what the current kind
        // needs.
        valueContainer.setVisibility(View.VISIBLE);

        CommonUtils.hideViews(iconContainer, secondOptionInput, optionsContainer);

        // Ordinal 0 shows only the first input, 1 shows both inputs plus the preview text, 2 shows
        // the option list, and 3 hides the whole value area and shows the icon list instead.
        switch (valueType.ordinal()) {
            case 0:
                firstOptionInput.setVisibility(View.VISIBLE);
                CommonUtils.hideViews(secondOptionInput, optionsContainer);
                break;
            case 1:
                CommonUtils.showViews(firstOptionInput, secondOptionInput, previewText);
                CommonUtils.hideView(optionsContainer);
                break;
            case 2:
                CommonUtils.hideViews(firstOptionInput, secondOptionInput);
                optionsContainer.setVisibility(View.VISIBLE);
                break;
            case 3:
                CommonUtils.hideView(valueContainer);
                iconContainer.setVisibility(View.VISIBLE);
                // The three icon options are tinted with the theme's text colour each time this
                // case runs.
                int textColor = CommonUtils.resolveThemeAttr(R.attr.colorText, getTheme());
                Drawable drawable0 = ((ImageView) iconContainer.findViewById(R.id.image_option_0)).getDrawable();
                CommonUtils.tintDrawable(drawable0, textColor);
                Drawable drawable1 = ((ImageView) iconContainer.findViewById(R.id.image_option_1)).getDrawable();
                CommonUtils.tintDrawable(drawable1, textColor);
                Drawable drawable2 = ((ImageView) iconContainer.findViewById(R.id.image_option_2)).getDrawable();
                CommonUtils.tintDrawable(drawable2, textColor);
                break;
        }
    }

}
