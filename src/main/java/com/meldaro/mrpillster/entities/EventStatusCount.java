/*
 * Mutable tallies of events by status, each field set by its callers.
 */
package com.meldaro.mrpillster.entities;

public class EventStatusCount {
  public int scheduled;
  public int taken;
  public int skipped;
  public int deffered;
  public int missed;
  public int deleted;
}
