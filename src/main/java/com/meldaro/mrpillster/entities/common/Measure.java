/*
 * Maps a row of the Measures table through ORMLite, with a generated id and a unique name that
 * also serves as the TitleProvider title.
 */
package com.meldaro.mrpillster.entities.common;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.meldaro.mrpillster.components.common.TitleProvider;

@DatabaseTable(tableName = "Measures")
public class Measure extends BaseEntity implements TitleProvider {

    /**
     * Stays -1 until the database assigns a generated id on insert.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    public int id = -1;

    @DatabaseField(columnName = "name", unique = true)
    public String name;

    public Measure() {
    }

    public Measure(String name) {
        this.name = name;
    }

    public Measure(String name, byte unused) {
        id = -1;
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
