/*
 * Persists a kind of measurement in MeasureTypes: its unique name, sort position, unit, icon and
 * value shape. Measure reads unit, name and measureValueType to format its titles, and the icon
 * name and color feed MedicationIconView. Field initializers repeat the column defaults, so a new
 * object in memory matches what a freshly inserted row gets.
 */
package com.meldaro.mrpillster.entities.common.measures;

import android.content.Context;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import app.ui.icons.MedicationIconView;

import com.meldaro.mrpillster.entities.common.measures.MeasureValueType;

@DatabaseTable(tableName = "MeasureTypes")
public class MeasureType extends MedicationIconView {

    @DatabaseField(columnName = "id", generatedId = true)
    public int id = -1;

    @DatabaseField(columnName = "name", unique = true)
    public String name;

    @DatabaseField(columnName = "position")
    public int position;

    @DatabaseField(columnName = "unit")
    public String unit;

    @DatabaseField(columnName = "icon_name", defaultValue = "ic_single_measure.xml")
    public String iconName = "ic_single_measure.xml";

    @DatabaseField(defaultValue = "#808080", columnName = "icon_color")
    public String iconColor = "#808080";

    /**
     * Stored as the constant's name, so renaming a MeasureValueType constant breaks existing rows,
     * while Measure.getTitle depends on its ordinal.
     */
    @DatabaseField(columnName = "measure_value_type", dataType = DataType.ENUM_STRING, defaultValue = "SINGLE")
    public MeasureValueType measureValueType = MeasureValueType.SINGLE;

    /**
     * isSelected is persisted. enabled has no DatabaseField, so it lives only in memory and comes
     * back true for each object ORMLite builds.
     */
    @DatabaseField(columnName = "selected", dataType = DataType.BOOLEAN)
    public boolean isSelected = true;
    public boolean enabled = true;

    @Override
    public final int getType() {
        return 2;
    }

    @Override
    public final String getTitle() {
        return name;
    }

    @Override
    public final String getTitle(Context context) {
        return name;
    }

    @Override
    public final String getIconColor() {
        return iconColor;
    }

    @Override
    public final String getIconName() {
        return iconName;
    }

    @Override
    public final int getId() {
        return id;
    }
}
