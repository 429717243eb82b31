/*
 * Returns the id of the first MedicineUnit whose name column equals "-", or -1 when none exists or
 * the query throws SQLException.
 */
package com.meldaro.mrpillster.db;

import com.meldaro.mrpillster.entities.common.MedicineUnit;

import java.sql.SQLException;

final class MedicineUnitLookup {

    static int findDefaultUnitId(DatabaseHelper helper) {
        try {
            MedicineUnit unit = helper.getDao(MedicineUnit.class).queryBuilder().where().eq("name", "-")
                    .queryForFirst();
            return unit == null ? -1 : unit.id;
        } catch (SQLException ignored) {}

        return -1;
    }
}
