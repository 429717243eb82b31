/*
 * Builds a confirmation dialog for finishing a course that is either a recipe or a measure
 * schedule. The constructor takes a count from countPendingMedications or countPendingMeasures,
 * appends it to the message when nonzero, and attaches a DialogConfirmListener holding this
 * builder, the course and the context to the positive button. completeEvent performs the database
 * changes. Subclasses change the button label, the message and the completion action by overriding
 * the three hook methods the constructor calls.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.bumptech.glide.e_2;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.meldaro.mrpillster.db.DatabaseHelper;
import com.meldaro.mrpillster.entities.common.Medication;
import com.meldaro.mrpillster.entities.common.events.MeasureSchedule;
import com.meldaro.mrpillster.entities.common.events.Recipe;
import com.meldaro.mrpillster.entities.common.measures.Measure;
import com.meldaro.mrpillster.entities.enums.EventScheduleStatus;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.List;

import app.visibility.VisibilityState;

import app.reminders.DialogConfirmListener;
import app.schedule.Course;

public class CompleteEventDialog extends AlertDialog.Builder {
    public Runnable onConfirmed;

    public CompleteEventDialog(Context context, Course course) {
        super(context, 2132017568);
        String message = context.getString(this.getMessageTextId());
        long events;
        if (course.isRecipe()) {
            events = e_2.a_5.countPendingMedications(course.id);
        } else {
            events = e_2.a_5.countPendingMeasures(course.id);
        }
        // Example: a count of 3 turns the message into the base text, a blank line, then the
        // label, ": 3".
        if (events != 0L) {
            if (course.isRecipe()) {
                message = VisibilityState.startBuilder(message, "\n\n")
                        .append(context.getString(2131952437)).append(": ").append(
                                events).toString();
            } else {
                message = VisibilityState.startBuilder(message, "\n\n")
                        .append(context.getString(2131952223)).append(": ").append(
                                events).toString();
            }
        }
        super.setMessage(message);
        super.setNegativeButton(2131951894, null);
        super.setPositiveButton(this.getPositiveButtonTextId(),
                new DialogConfirmListener(this, course, context));
    }

    public int getPositiveButtonTextId() {
        return 2131951910;
    }

    public int getMessageTextId() {
        return 2131952438;
    }

    public void completeEvent(Course course) {
        DatabaseHelper helper = e_2.a_5;
        boolean recipe = course.isRecipe();
        List keptStatuses = DatabaseHelper.FINISHED_STATUSES;
        try {
            if (recipe) {
                DeleteBuilder builder = helper.getDao(Medication.class).deleteBuilder();
                // Rows whose status is in FINISHED_STATUSES are kept; only this course's other
                // rows are deleted.
                builder.where().eq("recipe_id", course.id).and().notIn("status", keptStatuses);
                builder.delete();
            } else {
                DeleteBuilder builder = helper.getDao(Measure.class).deleteBuilder();
                builder.where().eq("measure_schedule", course.id).and().notIn("status", keptStatuses);
                builder.delete();
            }
            // The course is marked completed, auto-prolonging is turned off, and the current time
            // is stored as its completion date before it is saved under its own entity class.
            course.status = EventScheduleStatus.Completed;
            course.autoProlong = false;
            course.completeDate = Calendar.getInstance().getTime();
            if (course.isRecipe()) {
                helper.updateEntity((Recipe) course, Recipe.class);
            } else {
                helper.updateEntity((MeasureSchedule) course, MeasureSchedule.class);
            }
        } catch (SQLException e) {
            // Database errors are ignored here.
        }
    }
}
