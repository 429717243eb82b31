/*
 * Maps a row of the Medicines table through ORMLite: a uniquely named medicine with a description,
 * manufacture and expiration dates and a flag for an expiration reminder, with its name as the
 * TitleProvider title.
 */
package com.meldaro.mrpillster.entities.common;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.meldaro.mrpillster.components.common.TitleProvider;

import java.util.Date;

@DatabaseTable(tableName = "Medicines")
public class Medicine extends BaseEntity implements TitleProvider {

    /**
     * -1 marks an unsaved row until the database generates the id.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    public int id = -1;

    @DatabaseField(columnName = "name", unique = true)
    public String name;

    @DatabaseField(columnName = "description")
    public String description;

    /**
     * Stored as yyyy-MM-dd text, so any time of day is dropped on save and reads back as the start
     * of that day.
     */
    @DatabaseField(columnName = "manufacture_date", dataType = DataType.DATE_STRING, format = "yyyy-MM-dd")
    public Date manufactureDate;

    @DatabaseField(columnName = "expiration_date", dataType = DataType.DATE_STRING, format = "yyyy-MM-dd")
    public Date expirationDate;

    @DatabaseField(columnName = "remind_expiration")
    public boolean remindExpiration;

    public Medicine() {
    }

    public Medicine(String name) {
        this.name = name;
    }

    @Override
    public final String getTitle() {
        return name;
    }

    @Override
    public final int getIconRes() {
        return id;
    }
}
