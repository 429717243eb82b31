/*
 * Persists a planned measurement course in MeasureSchedules, linking a Measure and a MeasureType
 * and holding up to two expected values. New instances start Active. The course serves as its own
 * event because createEvent returns this, and isRecipe returning false sets it apart from Recipe.
 */
package com.meldaro.mrpillster.entities.common.events;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.meldaro.mrpillster.entities.common.measures.Measure;
import com.meldaro.mrpillster.entities.common.measures.MeasureType;
import com.meldaro.mrpillster.entities.enums.EventScheduleStatus;

import app.schedule.Course;
import app.schedule.Entity;

@DatabaseTable(tableName = "MeasureSchedules")
public class MeasureSchedule extends Course {

    @DatabaseField(foreign = true, foreignAutoRefresh = true, columnName = "user_measure")
    public Measure measure;

    @DatabaseField(foreign = true, foreignAutoRefresh = true, columnName = "measure_type")
    public MeasureType measureType;

    /**
     * Both values start at -1 until something assigns them.
     */
    @DatabaseField(columnName = "first_value")
    public float firstValue = -1;
    @DatabaseField(columnName = "second_value")
    public float secondValue = -1;

    public MeasureSchedule() {
        status = EventScheduleStatus.Active;
    }

    @Override
    public final boolean isRecipe() {
        return false;
    }

    @Override
    public final Entity createEvent() {
        return this;
    }
}
