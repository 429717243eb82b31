/*
 * Persists a medication course in Recipes: which Medicine, how much of it and in which
 * MedicineUnit. Like MeasureSchedule it starts Active and returns itself from createEvent.
 * isRecipe reports true, which is how the two Course kinds are told apart.
 */
package com.meldaro.mrpillster.entities.common.events;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.meldaro.mrpillster.entities.common.MedicineUnit;
import com.meldaro.mrpillster.entities.common.iconsupport.Medicine;
import com.meldaro.mrpillster.entities.enums.EventScheduleStatus;

import app.schedule.Course;
import app.schedule.Entity;

@DatabaseTable(tableName = "Recipes")
public class Recipe extends Course {
    /**
     * foreignAutoRefresh loads the full Medicine row whenever a Recipe is queried; the column
     * default is -1.
     */
    @DatabaseField(defaultValue = "-1", columnName = "medicine_id", foreign = true, foreignAutoRefresh = true)
    public Medicine medicine;
    @DatabaseField(columnName = "dosage")
    public float dosage;
    @DatabaseField(defaultValue = "-1", columnName = "dosage_measure_id", foreign = true, foreignAutoRefresh = true)
    public MedicineUnit medicineUnit;

    public Recipe() {
        status = EventScheduleStatus.Active;
    }

    @Override
    public final boolean isRecipe() {
        return true;
    }

    @Override
    public final Entity createEvent() {
        return this;
    }
}
