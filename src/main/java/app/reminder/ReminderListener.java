/*
 * Extends the serializable item listener with callbacks for a reminder being taken, snoozed,
 * dismissed, or scheduled for a date.
 */
package app.reminder;

import java.util.Date;

import app.schedule.IntakeEvent;

public interface ReminderListener extends Listener {

  void onReminderTaken(IntakeEvent event);

  void onReminderSnoozed(IntakeEvent event);

  void onReminderDismissed(IntakeEvent event);

  void onReminderScheduled(Date reminderDate, IntakeEvent intake);

}
