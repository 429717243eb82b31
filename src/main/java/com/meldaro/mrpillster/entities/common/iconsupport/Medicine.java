/*
 * Persists a medicine in the Medicines table and exposes it to icon views through
 * MedicationIconView. The unique name serves as both titles. Icon name and color are returned
 * straight from their columns, whose database defaults supply a stock icon and grey. Dates are
 * stored as yyyy-MM-dd strings, so any time of day is dropped on save.
 */
package com.meldaro.mrpillster.entities.common.iconsupport;

import android.content.Context;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

import app.ui.icons.MedicationIconView;

@DatabaseTable(tableName = "Medicines")
public class Medicine extends MedicationIconView {

    @DatabaseField(columnName = "id", generatedId = true)
    public int id;

    @DatabaseField(columnName = "name", unique = true)
    public String name;

    @DatabaseField(columnName = "description")
    public String description;

    @DatabaseField(columnName = "manufacture_date", dataType = DataType.DATE_STRING, format = "yyyy-MM-dd")
    public Date manufactureDate;

    @DatabaseField(columnName = "expiration_date", dataType = DataType.DATE_STRING, format = "yyyy-MM-dd")
    public Date expirationDate;

    @DatabaseField(columnName = "remind_expiration")
    public boolean remindExpiration;

    @DatabaseField(defaultValue = "ic_medicine_1.xml", columnName = "icon_name")
    public String iconName;

    @DatabaseField(defaultValue = "#808080", columnName = "icon_color")
    public String iconColor;

    /**
     * -1 marks an unsaved medicine; insert with generatedId replaces it.
     */
    public Medicine() {
        id = -1;
    }

    // Leaves every field at its default value.
    public Medicine(int ignored) {
    }

    /**
     * Type code 1; MeasureType returns 2 and Profile 3.
     */
    @Override
    public final int getType() {
        return 1;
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
