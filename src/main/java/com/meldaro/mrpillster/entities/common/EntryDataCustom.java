/*
 * Holds one entry's status with parallel arrays of times, unit names and values; the constructor
 * stores the arrays as given.
 */
package com.meldaro.mrpillster.entities.common;

import com.meldaro.mrpillster.entities.enums.EventStatus;

import java.util.Calendar;

public class EntryDataCustom {
  public Calendar[] time;
  public EventStatus status;
  public String[] units;
  public float[] values;

  public EntryDataCustom(Calendar[] time, EventStatus status, String[] units, float[] values) {
    this.time = time;
    this.status = status;
    this.units = units;
    this.values = values;
  }
}
