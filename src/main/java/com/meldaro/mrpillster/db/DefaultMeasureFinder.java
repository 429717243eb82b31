/*
 * Looks up the id of the Measure row named "-" and returns -1 when no such row exists or the query
 * throws SQLException.
 */
package com.meldaro.mrpillster.db;

import com.meldaro.mrpillster.entities.common.Measure;

import java.sql.SQLException;

final class DefaultMeasureFinder {
  static int findDefaultMeasureId(DatabaseHelper helper){
    try {
      Measure defaultMeasure = helper.getDao(Measure.class).queryBuilder().where()
              .eq("name", "-").queryForFirst();
      return defaultMeasure == null ? -1 : defaultMeasure.id;
    } catch (SQLException e) {
      return -1;
    }
  }
}
