/*
 * Declares a single no-argument callback, onChanged, for change notifications.
 */
package com.meldaro.mrpillster.edit.events.schedule.activities.recipe;

public interface RecipeChangeListener {
    void onChanged();
}
