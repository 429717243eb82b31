/*
 * Declares a serializable callback that receives an IntakeEvent when an item changes.
 */
package app.reminder;

import java.io.Serializable;

import app.schedule.IntakeEvent;

public interface Listener extends Serializable {

  void onItemChanged(IntakeEvent event);

}
