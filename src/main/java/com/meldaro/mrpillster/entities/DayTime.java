/*
 * Groups events into named parts of the day. getNewDay builds four back-to-back slots (night,
 * morning, afternoon and evening) whose hour bounds are read from Prefs. getTaken builds a slot
 * with no hour range. Callers add events to a slot, sort them with sortMedications and read them
 * back by position or as a list.
 */
package com.meldaro.mrpillster.entities;

import android.content.Context;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.entities.common.Event;
import com.meldaro.mrpillster.utils.EntityUtils;
import com.meldaro.mrpillster.utils.Prefs;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DayTime {

  public String title;
  public int startHour;
  public int endHour;
  /**
   * getEvents hands out this same mutable list, so callers share it and do not get a copy.
   */
  private List<Event> events = new ArrayList<>();

  private DayTime(String title, int startHour, int endHour) {
    this.title = title;
    this.startHour = startHour;
    this.endHour = endHour;
  }

  public static List<DayTime> getNewDay(Context context) {
    List<DayTime> dayTimes = new ArrayList<>();
    // The order matters: each slot ends at the hour the next slot starts, so the list runs from
    // night to evening without gaps.
    dayTimes.add(new DayTime(context.getString(R.string.night), Prefs.getDayTimeNightStart(context), Prefs.getDayTimeMorningStart(context)));
    dayTimes.add(new DayTime(context.getString(R.string.morning), Prefs.getDayTimeMorningStart(context), Prefs.getDayTimeAfternoonStart(context)));
    dayTimes.add(new DayTime(context.getString(R.string.afternoon), Prefs.getDayTimeAfternoonStart(context), Prefs.getDayTimeEveningStart(context)));
    dayTimes.add(new DayTime(context.getString(R.string.evening), Prefs.getDayTimeEveningStart(context), Prefs.getDayTimeEveningEnd(context)));
    return dayTimes;
  }

  public static DayTime getTaken(Context context) {
    // Both hours are 0, so this slot covers no hour range and only holds the events added to it.
    return new DayTime(context.getString(R.string.taken), 0, 0);
  }

  public void addEvent(Event event) {
    events.add(event);
  }

  public Event getEvent(int position) {
    return events.get(position);
  }

  public List<Event> getEvents() {
    return events;
  }

  public int getNumberOfMedications() {
    return events.size();
  }

  public boolean isEmpty() {
    return getNumberOfMedications() == 0;
  }

  public void removeEvent(Event event) {
    // remove matches by Event.equals; the loop below catches a different instance with the same id
    // and removes only the first match.
    boolean removed = events.remove(event);
    if (!removed) {
      // Fall back to matching by id when the instance itself is not in the list
      for (Iterator<Event> iterator = events.iterator(); iterator.hasNext(); ) {
        if (iterator.next().id == event.id) {
          iterator.remove();
          break;
        }
      }
    }
  }

  public int size() {
    return events.size();
  }

  public void sortMedications() {
    EntityUtils.sortEvents(events);
  }
}
