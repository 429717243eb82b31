/*
 * Builds the one-line comment shown for an event by joining up to four non-empty pieces in a fixed
 * order. A " | " separator is added only when the builder already holds text, so the result never
 * starts with a separator. Medications can contribute dosage, comments, recipe notes and event
 * notes. Measures contribute comments, measure-schedule notes and, in the full version, a fixed
 * tag string.
 */
package com.meldaro.mrpillster.utils;

import android.content.Context;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.entities.common.Event;
import com.meldaro.mrpillster.entities.common.EventSchedule;
import com.meldaro.mrpillster.entities.common.Medication;
import com.meldaro.mrpillster.entities.common.measures.Measure;

public final class EventUtils {

    /**
     * Composes the comment text of an event: dosage, comments, schedule notes
     * and event notes, separated by " | "
     *
     * @param context       context
     * @param event         event
     * @param showDosage    flag indicates whether dosage need to add
     * @param isFullVersion flag indicates whether the tag text is appended for measures
     * @return composed text
     */
    public static String getCommentText(Context context, Event event, boolean showDosage, boolean isFullVersion) {
        StringBuilder eventComments = new StringBuilder();

        // Dosage always comes first, and only for medications with showDosage set.
        if (event.isMedication() && showDosage) {
            eventComments.append(event.getEventFormattedValue());
        }

        String comments = event.comments;
        if (!TextUtils.isEmpty(comments)) {
            if (!eventComments.toString().isEmpty()) {
                eventComments.append(" | ");
            }
            eventComments.append(comments);
        }
        if (event.isMedication()) {
            // The casts assume that isMedication() is true for Medication instances and that every
            // other event is a Measure.
            EventSchedule recipe = ((Medication) event).recipe;
            if (recipe != null) {
                String recipeNotes = recipe.notes;
                if (!TextUtils.isEmpty(recipeNotes)) {
                    if (!eventComments.toString().isEmpty()) {
                        eventComments.append(" | ");
                    }
                    eventComments.append(recipeNotes);
                }
            }
        } else {
            EventSchedule recipe = ((Measure) event).measureSchedule;
            if (recipe != null) {
                String recipeNotes = recipe.notes;
                if (!TextUtils.isEmpty(recipeNotes)) {
                    if (!eventComments.toString().isEmpty()) {
                        eventComments.append(" | ");
                    }
                    eventComments.append(recipeNotes);
                }
            }
        }
        if (event.isMedication()) {
            // Example: dosage text "2 mg", empty comments, recipe notes "x" and empty event notes
            // give "2 mg | x".
            String eventNotes = event.getEventNotes(context);
            if (!eventNotes.isEmpty()) {
                if (!eventComments.toString().isEmpty()) {
                    eventComments.append(" | ");
                }
                eventComments.append(eventNotes);
            }
        } else if (isFullVersion) {
            // For measures in the full version, the tag is appended even when nothing precedes it,
            // in which case the result is the tag alone.
            String smartStickText = context.getString(R.string.smart_stick_tag);
            if (!eventComments.toString().isEmpty()) {
                eventComments.append(" | ");
            }
            eventComments.append(smartStickText);
        }

        return eventComments.toString();
    }
}
