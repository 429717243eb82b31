/*
 * Stores one medication intake as an IntakeEvent row in the Medications table, linked to a recipe,
 * a medicine and a dosage unit, and holding the dosage text and the medicine name as required
 * columns. Its overrides turn these fields into the title, subtitle, description, course, edit
 * permission and icon that the IntakeEvent type exposes.
 */
package com.meldaro.mrpillster.entities.common;

import app.ui.CommonUtils;

import android.content.Context;
import android.widget.ImageView;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.meldaro.mrpillster.entities.common.events.Recipe;
import com.meldaro.mrpillster.entities.common.iconsupport.Medicine;

import helpers.ExistingPolicyHelper;

import app.schedule.IntakeEvent;
import app.schedule.Course;

@DatabaseTable(tableName = "Medications")
public class Medication extends IntakeEvent {

    @DatabaseField(columnName = "recipe_id", foreign = true, defaultValue = "-1", foreignAutoRefresh = true)
    public Recipe recipe;

    @DatabaseField(columnName = "medicine_id", foreign = true, defaultValue = "-1", foreignAutoRefresh = true)
    public Medicine medicine;

    @DatabaseField(columnName = "dosage_measure_id", foreign = true, defaultValue = "-1", foreignAutoRefresh = true)
    public MedicineUnit medicineUnit;

    @DatabaseField(columnName = "is_placebo")
    public boolean isPlacebo;

    /**
     * Returned as the title just as it is stored; with canBeNull=false the ORM refuses a row
     * without it.
     */
    @DatabaseField(canBeNull = false, columnName = "dosage")
    public String dosage;

    @DatabaseField(canBeNull = false, columnName = "medicine_name")
    public String medicineName;

    @DatabaseField(columnName = "dosage_value")
    public float dosageValue;

    @Override
    public final String getTitle() {
        return dosage;
    }

    @Override
    public final String getSubtitle() {
        if (medicine != null && medicine.description != null) {
            return medicine.description;
        }
        return "";
    }

    @Override
    public final String getDescription(Context context, boolean isMultiCourse) {

        // With several courses the text gets a time prefix: the taken time once isTaken() is true,
        // otherwise the scheduled time, followed by a newline and the medicine name.
        if (isMultiCourse) {
            String timeMedication = CommonUtils.formatDateTime(context, isTaken() ? takenDate : schedule);

            return ExistingPolicyHelper.concat(timeMedication, "\n", medicineName);
        }
        return medicineName;
    }

    @Override
    public final Course getCourse() {
        return recipe;
    }

    @Override
    public final boolean isEditable() {
        // Only events linked to a recipe can be edited; that is the same recipe getCourse returns.
        return recipe != null;
    }

    @Override
    public final void showIcon(final Context context, ImageView imageView) {
        // Without a medicine no icon is applied and the view keeps its current image; the
        // inherited changed flag is passed on to applyIcon.
        if (medicine != null) {
            medicine.applyIcon(context, imageView, changed, true);
        }
    }
}
