/*
 * Maps a medicine unit to the MedicineUnits table through ORMLite and exposes its id and name as
 * the id and title other components read.
 */
package com.meldaro.mrpillster.entities.common;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.meldaro.mrpillster.components.common.IAdaptable;
import com.meldaro.mrpillster.components.common.Titled;

import app.schedule.Entity;

/**
 * Represents medicine units.
 */
@DatabaseTable(tableName = "MedicineUnits")
public class MedicineUnit extends Entity implements Titled, IAdaptable
{
    /**
     * Holds -1 until the database assigns a generated id.
     */
    @DatabaseField(generatedId = true, columnName = "id")
    public int id = -1;

    /**
     * A second unit with an existing name is rejected by the unique column on insert.
     */
    @DatabaseField(columnName = "name", unique = true)
    public String name;

    /**
     * ORMLite builds rows it reads through this no-argument constructor.
     */
    public MedicineUnit()
    {
    }

    public MedicineUnit(String name)
    {
        this.name = name;
    }

    // overload told apart only by the unused byte argument
    public MedicineUnit(String name, byte unused)
    {
        id = -1;
        this.name = name;
    }

    @Override
    public final int getId()
    {
        return id;
    }

    @Override
    public final String getTitle()
    {
        return name;
    }

    @Override
    public final int getIconRes()
    {
        return id;
    }
}
