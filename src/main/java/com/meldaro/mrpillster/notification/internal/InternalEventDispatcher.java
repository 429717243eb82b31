/*
 * Fans out each event it receives to a fixed list of reminder handlers. The constructor checks the
 * context, then builds and registers the two reminders; onEvent passes the same event to every
 * handler in registration order.
 */
package com.meldaro.mrpillster.notification.internal;

import android.content.Context;

import com.meldaro.mrpillster.events.EventListener;
import com.meldaro.mrpillster.events.payload.Event;
import com.meldaro.mrpillster.util.Preconditions2;
import com.meldaro.mrpillster.notification.internal.reminder.FamilyFeatureReminder;
import com.meldaro.mrpillster.notification.internal.reminder.FirstLaunchReminder;
import com.meldaro.mrpillster.notification.internal.reminder.InternalPushReminder;

import java.util.ArrayList;
import java.util.List;

public final class InternalEventDispatcher implements EventListener {
  /**
   * Insertion order here is the order in which handlers see each event.
   */
  private List<InternalPushReminder> handlers = new ArrayList<InternalPushReminder>();

  public InternalEventDispatcher(Context context) {
    Preconditions2.requireContext(context);
    handlers.add(new FirstLaunchReminder(context));
    handlers.add(new FamilyFeatureReminder(context));
  }

  @Override
  public final void onEvent(Event event) {
    for (InternalPushReminder handler : handlers) {
      // Every handler receives every event, and nothing here filters by event type.
      handler.handle(event);
    }
  }
}
