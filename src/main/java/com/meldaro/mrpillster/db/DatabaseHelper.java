/*
 * Stores and reads the app's profiles, medicines, courses (recipes and measure schedules) and
 * their dated intake and measure events through OrmLite on SQLite, and builds and migrates the
 * schema. The read methods catch SQLException and return 0, false, -1, null or an empty list, so a
 * failed read looks the same as no data. Regenerating a course runs on one thread connection with
 * auto-commit off: delete upcoming events, add the generated events whose times are not yet
 * stored, then commit or roll back in endConnection. onCreate builds the tables from
 * ENTITY_CLASSES and seeds units, measure types and profile 1; onUpgrade replays versioned steps
 * for older files.
 */
package com.meldaro.mrpillster.db;

import app.ui.CommonUtils;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import androidx.recyclerview.widget.V0_2;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.support.DatabaseConnection;
import com.j256.ormlite.table.TableUtils;
import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.entities.common.EventScheduleTime;
import com.meldaro.mrpillster.entities.common.Medication;
import com.meldaro.mrpillster.entities.common.MedicineUnit;
import com.meldaro.mrpillster.entities.common.NotificationData;
import com.meldaro.mrpillster.entities.common.Profile;
import com.meldaro.mrpillster.entities.common.events.MeasureSchedule;
import com.meldaro.mrpillster.entities.common.events.Recipe;
import com.meldaro.mrpillster.entities.common.iconsupport.Medicine;
import com.meldaro.mrpillster.entities.common.measures.Measure;
import com.meldaro.mrpillster.entities.common.measures.MeasureType;
import com.meldaro.mrpillster.entities.common.measures.MeasureValueType;
import com.meldaro.mrpillster.entities.enums.EventScheduleStatus;
import com.meldaro.mrpillster.entities.enums.EventStatus;
import com.meldaro.mrpillster.entities.enums.MedicationDaysCountType;

import java.lang.ref.WeakReference;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import app.platform.compat.ReminderAsyncTask;
import app.schedule.Course;
import app.schedule.Entity;
import app.schedule.IntakeEvent;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    /**
     * Passed to the open helper as the schema version; onUpgrade gates its steps on oldVersion
     * below 3 through 14 plus one step for exactly 10, so raising this needs a matching new block
     * there.
     */
    private static final int DATABASE_VERSION = 14;
    /**
     * Kept so that onCreate, the upgrade steps and getCurrentProfile can read string resources,
     * resource arrays and preferences after construction.
     */
    public final Context context;

    public DatabaseHelper(Context context) {
        // Opens or creates the default database file; the two-argument form lets a caller pick
        // another file name, for example a separate test database.
        this(context, "pillster.db");
    }

    public DatabaseHelper(Context context, String dbName) {
        // The null cursor factory means SQLite's default, and R.raw.ormlite_config supplies
        // OrmLite's table configuration from a raw resource.
        super(context, dbName, null, DATABASE_VERSION, R.raw.ormlite_config);
        this.context = context;
    }

    /**
     * onCreate creates one table per class in this list, so an entity missing here has no table on
     * a fresh install; existing installs only gain a table through an onUpgrade step.
     */
    public static final List<Class> ENTITY_CLASSES = Arrays.asList(
            Medicine.class, MedicineUnit.class, Profile.class,
            Recipe.class, Medication.class, EventScheduleTime.class,
            NotificationData.class, MeasureSchedule.class,
            Measure.class, MeasureType.class
    );
    /**
     * The three end states of an event; the pending counts and markOverdueAsMissed exclude these
     * with notIn and exclude Deleted with a separate ne, so Deleted never counts as pending and is
     * never turned into Missed.
     */
    public final static List<EventStatus> FINISHED_STATUSES =
            Arrays.asList(
                    EventStatus.Taken,
                    EventStatus.Missed,
                    EventStatus.Skipped
            );

    /**
     * Counts every recipe of the profile whatever its status; profile must not be null because its
     * id is read before the query.
     */
    public long countRecipes(Profile profile) {
        try {
            return getDao(Recipe.class).queryBuilder().where()
                    .eq("profile_id", profile.id).countOf();
        } catch (SQLException e) {

        }
        return 0;
    }

    /**
     * Unlike the other counters, this one prints the stack trace before it falls back to 0.
     */
    public long countAll(Class entityClass) {
        try {
            return getDao(entityClass).countOf();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public long countMeasureSchedules(Profile profile) {
        try {
            return getDao(MeasureSchedule.class).queryBuilder().where()
                    .eq("profile_id", profile.id).countOf();
        } catch (SQLException e) {

        }
        return 0;
    }

    /**
     * A measure_schedule of -1 marks a one-off measure that belongs to no schedule, so this counts
     * the profile's standalone measures that are not Deleted.
     */
    public long countMeasures(Profile profile) {
        try {
            return getDao(Measure.class).queryBuilder().where()
                    .eq("profile_id", profile.id)
                    .and().eq("measure_schedule", -1)
                    .and().ne("status", EventStatus.Deleted).countOf();
        } catch (SQLException e) {

        }
        return 0;
    }

    /**
     * A recipe_id of -1 marks a one-off medication, so this counts the profile's standalone doses
     * that are not Deleted.
     */
    public long countMedications(Profile profile) {
        try {
            return getDao(Medication.class).queryBuilder().where()
                    .eq("profile_id", profile.id)
                    .and().eq("recipe_id", -1)
                    .and().ne("status", EventStatus.Deleted).countOf();
        } catch (SQLException e) {

        }
        return 0;
    }

    /**
     * Counts Taken medications across all profiles.
     */
    public long countTakenSince(Date date) {
        try {
            Where where = getDao(Medication.class).queryBuilder().where()
                    .eq("status", EventStatus.Taken);
            // With a date the count keeps only rows strictly after it; with null it counts every
            // Taken row ever recorded.
            if (date != null)
                where.and().gt("taken_date", date);
            return where.countOf();
        } catch (SQLException e) {

        }
        return 0;
    }

    public long countProfiles() {
        try {
            return getDao(Profile.class).queryBuilder().countOf();
        } catch (SQLException e) {

        }
        return 0;
    }

    /**
     * Sorted by name ascending; an empty list on failure lets callers iterate without a null
     * check.
     */
    public List<Medicine> getMedicines() {
        try {
            return getDao(Medicine.class).queryBuilder().orderBy("name", true).query();
        } catch (SQLException e) {

        }
        return new ArrayList<>();
    }

    // Each row holds a count first and an event status name second
    public static V0_2 countsByStatus(List<String[]> rows) {
        // Rows are fetched elsewhere; the method only turns the count texts into numbers through
        // CommonUtils.parseIntSafe. When two rows name the same status, the later row overwrites
        // the earlier value.
        V0_2 counts = new V0_2();
        for (String[] row : rows) {
            EventStatus status = null;
            // Linear lookup by constant name that leaves status null when nothing matches; a row
            // whose second value is not an EventStatus name therefore throws NullPointerException
            // at the switch below.
            for (EventStatus candidate : EventStatus.values()) {
                if (candidate.name().equals(row[1])) {
                    status = candidate;
                    break;
                }
            }
            // The mapping depends on enum order: ordinal 0 goes to b, 1 to c, 2 to d, 3 to a and 4
            // to e, so reordering the EventStatus constants silently moves counts between fields.
            // For example, a row whose count is "7" and whose status has ordinal 3 sets a to 7.
            switch (status.ordinal()) {
                case 0:
                    counts.b = CommonUtils.parseIntSafe(row[0]);
                    break;
                case 1:
                    counts.c = CommonUtils.parseIntSafe(row[0]);
                    break;
                case 2:
                    counts.d = CommonUtils.parseIntSafe(row[0]);
                    break;
                case 3:
                    counts.a = CommonUtils.parseIntSafe(row[0]);
                    break;
                case 4:
                    counts.e = CommonUtils.parseIntSafe(row[0]);
                    break;
                case 5:
                    // For ordinal 5 the count is parsed and then discarded, and ordinals above 5
                    // fall to default, so neither kind of row changes counts.
                    CommonUtils.parseIntSafe(row[0]);
                    break;
                default:
                    break;
            }
        }
        return counts;
    }

    /**
     * Returns the events of entityClass scheduled on the calendar day of day that are not Deleted;
     * the class must map schedule, status and profile_id columns.
     */
    public List getEventsForDay(Date day, int profileId, Class entityClass) {
        try {
            Calendar calDate = Calendar.getInstance();
            calDate.setTime(day);
            CommonUtils.clearTime(calDate);
            Date eventsFrom = calDate.getTime();
            // After CommonUtils.clearTime the window runs from that start, one day forward, less
            // one second; for a start of 00:00:00 the end is 23:59:59 on the same day, and between
            // is inclusive at both ends.
            calDate.add(Calendar.DAY_OF_MONTH, 1);
            calDate.add(Calendar.SECOND, -1);
            Date eventsTo = calDate.getTime();
            Where where = getDao(entityClass).queryBuilder().
                    where().
                    between("schedule", eventsFrom, eventsTo)
                    .and()
                    .ne("status", EventStatus.Deleted);
            // -2 is the value for all profiles; any other id, including -1, filters on profile_id.
            if (profileId != -2) {
                where.and().eq("profile_id", profileId);
            }
            return where.query();
        } catch (SQLException e) {

        }
        return new ArrayList<>();
    }

    /**
     * Newest start_date first.
     */
    public List<Recipe> getRecipesForProfile(int profileId) {
        try {
            return getDao(Recipe.class)
                    .queryBuilder()
                    .orderBy("start_date", false)
                    .where()
                    .eq("profile_id", profileId)
                    .query();
        } catch (SQLException e) {

        }
        return new ArrayList<>();
    }

    public List getAll(Class entityClass) {
        try {
            return getDao(entityClass).queryForAll();
        } catch (SQLException e) {

        }
        return new ArrayList();
    }

    /**
     * Errors are swallowed, so callers cannot tell whether the row was written; the same holds for
     * updateEntity and deleteEntity.
     */
    public <T extends Entity> void createEntity(T entity, Class entityClass) {
        try {
            getDao(entityClass).create(entity);
        } catch (SQLException ignore) {

        }
    }

    /**
     * Counts rows with that id instead of loading one, and reports false both when none exists and
     * when the query fails.
     */
    public <T extends Entity> boolean existsById(long id, Class entityClass) {
        try {
            QueryBuilder qb = getDao(entityClass).queryBuilder();
            qb.where().eq("id", id);
            return qb.countOf() != 0;
        } catch (SQLException ignore) {
        }
        return false;

    }

    public <T extends Entity> void updateEntity(T entity, Class entityClass) {
        try {
            getDao(entityClass).update(entity);
        } catch (SQLException ignore) {

        }
    }

    public <T extends Entity> void deleteEntity(T entity, Class entityClass) {
        try {
            getDao(entityClass).delete(entity);
        } catch (SQLException ignore) {

        }
    }

    /**
     * Points every medication of the recipe, past or future and in any status, at the new
     * medicine; rows that already hold it are excluded, so they are not rewritten.
     */
    public void updateMedicineForRecipe(int recipeId, int newMedicineId) {
        try {
            UpdateBuilder updateBuilder = getDao(Medication.class).updateBuilder();
            updateBuilder.updateColumnValue("medicine_id", newMedicineId)
                    .where().eq("recipe_id", recipeId)
                    .and().not().eq("medicine_id", newMedicineId);
            updateBuilder.update();
        } catch (SQLException e) {

        }
    }

    /**
     * selectColumns narrows the loaded columns when names are given; idEq matches the primary key,
     * and the first match or null is returned.
     */
    public Entity getById(Class entityClass, Integer id, String... selectColumns) {
        try {
            return (Entity) getDao(entityClass).queryBuilder().selectColumns(selectColumns).where().idEq(id).queryForFirst();
        } catch (SQLException e) {

        }
        return null;
    }

    /**
     * Loads all rows whose id is in ids, in whatever order the database returns them.
     */
    public List getByIds(Class entityClass, ArrayList ids) {
        try {
            return getDao(entityClass).queryBuilder().where().in("id", ids).query();
        } catch (SQLException e) {

        }
        return new ArrayList<>();
    }

    /**
     * The profile that the current-profile setting names (profile 1 when none is saved).
     */
    public Profile getCurrentProfile() {
        // The preference key itself comes from a string resource; if the stored id has no Profile
        // row, getById returns null and so does this method.
        int profileId = CommonUtils.getIntPref(1, context.getString(R.string.prefs_current_profile_id), context);
        return (Profile) getById(Profile.class, profileId);
    }

    /**
     * No ordering is given, so the row returned is whichever the database yields first, or null
     * for an empty table.
     */
    public Profile getFirstProfile() {
        try {
            return getDao(Profile.class).queryBuilder().queryForFirst();
        } catch (SQLException e) {

        }
        return null;
    }

    /**
     * Rebuilds a recipe's medication events inside one transaction on the thread connection.
     * Deleting comes first so the later duplicate check sees only kept rows: a pending event for
     * tomorrow at 08:00 is removed and, if schedule holds that time again, recreated from the new
     * data. Without deleteEvents, stored times block the generated ones with equal dates.
     * plan.medicine must be set, because its id is read.
     */
    public void regenerateMedications(Recipe plan, List<Medication> schedule,
                                      boolean deleteEvents) {
        Dao<Medication, Integer> medicationsDao = null;
        DatabaseConnection connection = null;
        boolean committed = false;
        try {
            medicationsDao = getDao(Medication.class);
            connection = medicationsDao.startThreadConnection();
            // With auto-commit off, the three steps stay uncommitted until commit below, or are
            // undone by endConnection.
            medicationsDao.setAutoCommit(connection, false);

            if (deleteEvents) {
                // deleteUpcomingEvents and addMissingEvents catch their own SQLException, so a
                // failure inside them does not reach the catch here and the commit still runs on
                // whatever they managed to write.
                deleteUpcomingEvents(plan, medicationsDao);
            }
            updateMedicineForRecipe(plan.id, plan.medicine.id);
            addMissingEvents(plan, schedule, medicationsDao);

            medicationsDao.commit(connection);
            // Set only after commit returns, so the finally block rolls back on every path that
            // threw before this point.
            committed = true;
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            endConnection(medicationsDao, connection, !committed);
        }
    }

    /**
     * Same transaction pattern as regenerateMedications for a measure schedule, without the
     * medicine update.
     */
    public <T extends Course> void regenerateMeasures(T plan, List<Measure> schedule,
                                                      boolean deleteEvents) {
        Dao<Measure, Integer> measuresDao = null;
        DatabaseConnection connection = null;
        boolean committed = false;
        try {
            measuresDao = getDao(Measure.class);
            connection = measuresDao.startThreadConnection();
            measuresDao.setAutoCommit(connection, false);

            if (deleteEvents) {
                deleteUpcomingEvents(plan, measuresDao);
            }

            addMissingEvents(plan, schedule, measuresDao);

            measuresDao.commit(connection);
            committed = true;
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            endConnection(measuresDao, connection, !committed);
        }
    }

    /**
     * A null connection means the transaction was never started, so there is nothing to undo or
     * release. Auto-commit is restored before the connection is released so the next user does not
     * inherit manual mode, and the nested finally releases the connection even if rollback or the
     * auto-commit reset throws.
     */
    private static void endConnection(Dao<?, ?> dao, DatabaseConnection connection, boolean rollBack) {
        if (connection == null) return;
        try {
            if (rollBack) dao.rollBack(connection);
            dao.setAutoCommit(connection, true);
        } catch (Exception ignore) {
        } finally {
            try {
                dao.endThreadConnection(connection);
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * Adds only the generated events whose schedule date is not already stored for the course.
     * Stored events of every status, Deleted included, block a new event at the same time.
     */
    public static <T extends IntakeEvent> void addMissingEvents(Course plan, List<T> generatedEvents,
                                                                Dao<T, Integer> eventsDao) {
        try {

            QueryBuilder queryBuilder = eventsDao.queryBuilder();
            // Medications link to their course through recipe_id and measures through
            // measure_schedule, so the course type picks the column for both the query and
            // deleteUpcomingEvents.
            String field = plan.isRecipe() ? "recipe_id" : "measure_schedule";
            queryBuilder.where().eq(field, plan.id);
            // Only the schedule column is loaded, so the returned objects carry nothing but their
            // dates, which is all the set needs.
            List<T> currentSchedule = queryBuilder.selectColumns("schedule").query();
            // Date equality is exact to the millisecond, so 08:00:00.000 and 08:00:00.500 are
            // different times and both would be kept.
            HashSet<Date> existing = new HashSet<>();
            for (T ue : currentSchedule) {
                existing.add(ue.schedule);
            }

            // The set is not updated inside this loop, so two generated events with the same date
            // are both created when that date was not stored.
            for (T ge : generatedEvents) {
                if (!existing.contains(ge.schedule)) {
                    eventsDao.create(ge);
                }
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static <T extends IntakeEvent> void deleteUpcomingEvents(Course course,
                                                                    Dao<T, Integer> eventsDao) {
        try {
            // Builds a single delete scoped to the course's events; the where clause is finished
            // further down.
            DeleteBuilder deleteBuilder = eventsDao.deleteBuilder();
            String field = course.isRecipe() ? "recipe_id" : "measure_schedule";
            // The trailing and() leaves the clause open on purpose; the cutoff and status
            // conditions appended later complete it before delete runs.
            Where where = deleteBuilder.where()
                    .eq(field, course.id)
                    .and();

            // Only the current instant is taken here; the separate calendar below turns it into
            // the day's start.
            Date today = Calendar.getInstance().getTime();
            Calendar nowCal = Calendar.getInstance();
            nowCal.setTime(today);
            // The time is cleared to midnight, so the cutoff is 00:00:00.000 today. Taken events
            // are kept, while today's other events from the cutoff on are deleted.
            nowCal.set(Calendar.HOUR_OF_DAY, 0);
            nowCal.set(Calendar.MINUTE, 0);
            nowCal.set(Calendar.SECOND, 0);
            nowCal.set(Calendar.MILLISECOND, 0);
            Date currentDate = nowCal.getTime();

            where.ge("schedule", currentDate).and().ne("status", EventStatus.Taken);
            // Returns a row count that is not used; failures are printed and the method returns
            // normally.
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes a course row, creating it when it is new.
     */
    public void saveCourse(Course course) {
        // The course type picks the DAO; createOrUpdate inserts when the id is not yet stored and
        // updates otherwise, and errors are dropped.
        try {
            Dao dao = course.isRecipe() ? getDao(Recipe.class) : getDao(MeasureSchedule.class);
            dao.createOrUpdate(course);
        } catch (SQLException ignore) {
        }
    }

    /**
     * Removes every event of the course in any status, then its schedule times, then the course
     * row, so no child row is left pointing at a missing course. If the event delete throws, the
     * times and the course row stay.
     */
    public <T extends Course> void deletePlan(T entity) {
        try {
            if (entity.isRecipe()) {
                DeleteBuilder deleteBuilder = getDao(Medication.class).deleteBuilder();
                deleteBuilder.where().eq("recipe_id", entity.id);
                deleteBuilder.delete();
                deleteEventTimes(entity);
            } else {
                DeleteBuilder deleteBuilder = getDao(Measure.class).deleteBuilder();
                deleteBuilder.where().eq("measure_schedule", entity.id);
                deleteBuilder.delete();
                deleteEventTimes(entity);
            }
            if (entity.isRecipe())
                deleteEntity((Recipe) entity, Recipe.class);
            else
                deleteEntity((MeasureSchedule) entity, MeasureSchedule.class);
        } catch (SQLException ignore) {
        }
    }

    /**
     * A course id of -1 has never been saved, so there are no times to delete. Recipe times are
     * matched by recipe_id with measure_schedule_id -1 and schedule times the other way round, so
     * a row with both ids set is kept by either call.
     */
    public <T extends Course> void deleteEventTimes(T entity) {
        try {
            DeleteBuilder deleteBuilder = getDao(EventScheduleTime.class).deleteBuilder();
            if (entity.id != -1) {
                if (entity.isRecipe()) {
                    deleteBuilder.where().eq("measure_schedule_id", -1).and().eq("recipe_id", entity.id);
                } else {
                    deleteBuilder.where().eq("recipe_id", -1).and().eq("measure_schedule_id", entity.id);
                }
                deleteBuilder.delete();
            }
        } catch (SQLException e) {
        }
    }

    /**
     * Deletes a profile's data children first: each recipe through deletePlan, the one-off
     * medications, each measure schedule through deletePlan, the one-off measures and finally the
     * profile row. Course-linked events are already gone through deletePlan, which is why the
     * later deletes only target rows with -1 links.
     */
    public void deleteProfileData(Profile profile) {
        try {
            List<Recipe> schedules = getRecipesForProfile(profile.id);
            for (Recipe plan : schedules) {
                deletePlan(plan);
            }
            deleteMedicationsBy(profile.id, "profile_id");

            // A failed schedule query falls back to an empty list, so the one-off measures and the
            // profile row are still deleted.
            List<MeasureSchedule> measureSchedules = null;
            try {
                measureSchedules = getDao(MeasureSchedule.class).queryBuilder().where()
                        .eq("profile_id", profile.id).query();
            } catch (SQLException e) {
            }

            if (measureSchedules == null)
                measureSchedules = new ArrayList<>();

            for (MeasureSchedule plan : measureSchedules) {
                deletePlan(plan);
            }

            DeleteBuilder deleteMeasuresBuilder = getDao(Measure.class).deleteBuilder();
            deleteMeasuresBuilder.where().eq("measure_schedule", -1).and().eq("profile_id", profile.id);
            deleteMeasuresBuilder.delete();

            deleteEntity(profile, Profile.class);
        } catch (SQLException e) {

        }
    }

    /**
     * Only one-off medications (recipe_id -1) are deleted, filtered by the column named in
     * colName; unlike most methods here this one passes SQLException to the caller.
     */
    public void deleteMedicationsBy(int columnValue, String colName) throws SQLException {
        DeleteBuilder onceBuilder = getDao(Medication.class).deleteBuilder();
        onceBuilder.where().eq("recipe_id", -1).and().eq(colName, columnValue);
        onceBuilder.delete();

    }


    /**
     * Counts a schedule's measures that are neither finished nor Deleted.
     */
    public long countPendingMeasures(int measureScheduleId) {
        try {
            return getDao(Measure.class).queryBuilder()
                    .where()
                    .eq("measure_schedule", measureScheduleId)
                    .and()
                    .notIn("status", FINISHED_STATUSES)
                    .and().ne("status", EventStatus.Deleted).countOf();
        } catch (SQLException e) {

        }
        return 0;
    }

    /**
     * Counts a recipe's medications that are neither finished nor Deleted.
     */
    public long countPendingMedications(int recipeId) {
        try {
            return getDao(Medication.class).queryBuilder()
                    .where()
                    .eq("recipe_id", recipeId)
                    .and()
                    .notIn("status", FINISHED_STATUSES)
                    .and().ne("status", EventStatus.Deleted).countOf();
        } catch (SQLException e) {

        }
        return 0;
    }

    /**
     * Marks every overdue event Missed across all profiles: any medication or measure scheduled
     * strictly before now that is not finished and not Deleted. Both updates share one unchanged
     * calendar, so they use the same cutoff; if the first update throws, the second is skipped.
     */
    public void markOverdueAsMissed() {
        try {
            Calendar cal = Calendar.getInstance();

            UpdateBuilder<Medication, ?> ub = getDao(Medication.class).updateBuilder();
            ub.updateColumnValue("status", EventStatus.Missed)
                    .where()
                    .lt("schedule", cal.getTime())
                    .and().notIn("status", FINISHED_STATUSES)
                    .and().ne("status", EventStatus.Deleted);
            ub.update();

            UpdateBuilder<Measure, ?> ubMeasures = getDao(Measure.class).updateBuilder();
            ubMeasures.updateColumnValue("status", EventStatus.Missed)
                    .where()
                    .lt("schedule", cal.getTime())
                    .and().notIn("status", FINISHED_STATUSES)
                    .and().ne("status", EventStatus.Deleted);
            ubMeasures.update();


        } catch (SQLException e) {

        }
    }

    /**
     * Loads every Active recipe and measure schedule and calls updateStatus on each; courses in
     * other statuses are not touched.
     */
    public void refreshActiveSchedules() {
        try {
            List<Recipe> schedules = getDao(Recipe.class).queryBuilder()
                    .where().eq("status", EventScheduleStatus.Active).query();
            for (Recipe schedule : schedules) {
                schedule.updateStatus();
            }

            List<MeasureSchedule> measureSchedules = getDao(MeasureSchedule.class).queryBuilder()
                    .where().eq("status", EventScheduleStatus.Active).query();
            for (MeasureSchedule schedule : measureSchedules) {
                schedule.updateStatus();
            }

        } catch (SQLException e) {

        }
    }

    /**
     * Any event that is not a Medication is cast to Measure, so another IntakeEvent type throws
     * ClassCastException. The steps run in order: store the event, call updateStatus on its course
     * if it has one, broadcast ACTION_CHANGED with the event id under a type-specific extra, then
     * start a ReminderAsyncTask. The context parameter is used here, not the field.
     */
    public void saveEvent(Context context, IntakeEvent event, boolean updateReminders, boolean callBroadcast) {
        if (event instanceof Medication) {
            Medication medication = (Medication) event;
            updateEntity(medication, Medication.class);
            if (medication.recipe != null) {
                medication.recipe.updateStatus();
            }
            if (callBroadcast) {
                Intent intent = new Intent("com.meldaro.mrpillster.ACTION_CHANGED");
                intent.putExtra("com.meldaro.mrpillster.medication_id", medication.id);
                context.sendBroadcast(intent);
            }
            if (updateReminders) {
                ReminderAsyncTask task = new ReminderAsyncTask(1);
                // The task holds the application context through a WeakReference, so it does not
                // keep the caller's context alive.
                task.payload = new WeakReference<>(context.getApplicationContext());
                CommonUtils.executeParallel(task, new Void[0]);
            }
        } else {
            Measure measure = (Measure) event;
            updateEntity(measure, Measure.class);
            if (measure.measureSchedule != null) {
                measure.measureSchedule.updateStatus();
            }
            if (callBroadcast) {
                Intent intent = new Intent("com.meldaro.mrpillster.ACTION_CHANGED");
                intent.putExtra("com.meldaro.mrpillster.measure_id", measure.id);
                context.sendBroadcast(intent);
            }
            if (updateReminders) {
                ReminderAsyncTask task = new ReminderAsyncTask(1);
                task.payload = new WeakReference<>(context.getApplicationContext());
                CommonUtils.executeParallel(task, new Void[0]);
            }
        }
    }

    /**
     * Looks up the NotificationData row whose medication_id column equals the recipeId argument,
     * with type 0 when overall is true and 1 otherwise. Returns its notificationId, or -1 when no
     * row exists or any exception is thrown.
     */
    public int getNotificationId(int recipeId, boolean overall) {
        NotificationData nd = null;
        try {
            nd = getDao(NotificationData.class).queryBuilder().where()
                    .eq("medication_id", recipeId)
                    .and().eq("type", overall ? 0 : 1)
                    .queryForFirst();
        } catch (Exception e) {

        }

        int result = -1;
        if (nd != null) {
            result = nd.notificationId;
        }
        return result;
    }

    /**
     * Runs once when the file is first created: tables, then seed rows. Table creation errors
     * become RuntimeException so creation fails instead of going on with part of a schema, while
     * seed inserts go through createEntity and fail silently.
     */
    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {

        try {

            for (Class clazz : ENTITY_CLASSES) {
                TableUtils.createTable(connectionSource, clazz);
            }

            // Adds one MedicineUnit per string in the measuresList array, each with id set to -1
            // before create.
            String[] units = context.getResources().getStringArray(R.array.measuresList);
            for (String unit : units) {
                MedicineUnit medicineUnit = new MedicineUnit();
                medicineUnit.id = -1;
                medicineUnit.name = unit;
                createEntity(medicineUnit, MedicineUnit.class);
            }
            createDefaultMeasureTypes();

            // Seeds profile 1, the default that getCurrentProfile falls back to when no profile
            // preference is saved.
            Profile profile = new Profile();
            profile.id = 1;
            profile.firstName = context.getString(R.string.myself);
            createEntity(profile, Profile.class);

        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Inserts eleven measure types with positions 1 to 11, names and units from resources and
     * icons named by file. Blood pressure is RANGE, pain LINE, mood PICTURE and the rest SINGLE.
     * Nothing checks for existing rows, so a second call adds a second set; it runs from onCreate
     * and the version 9 upgrade.
     */
    public void createDefaultMeasureTypes() {
        MeasureType type = new MeasureType();
        type.name = context.getString(R.string.temperature);
        type.unit = "°C";
        type.measureValueType = MeasureValueType.SINGLE;
        type.iconName = "ic_temperature.xml";
        type.position = 1;
        createEntity(type, MeasureType.class);

        // A new object for each type, so each create inserts its own row.
        type = new MeasureType();
        type.name = context.getString(R.string.blood_pressure);
        type.unit = context.getString(R.string.millimetres_of_mercury);
        type.measureValueType = MeasureValueType.RANGE;
        type.iconName = "ic_ad.xml";
        type.position = 2;
        createEntity(type, MeasureType.class);

        type = new MeasureType();
        type.name = context.getString(R.string.pulse);
        type.unit = context.getString(R.string.bpm);
        type.measureValueType = MeasureValueType.SINGLE;
        type.iconName = "ic_pulse.xml";
        type.position = 3;
        createEntity(type, MeasureType.class);

        type = new MeasureType();
        type.name = context.getString(R.string.blood_glucose);
        type.unit = context.getString(R.string.mmol_l);
        type.measureValueType = MeasureValueType.SINGLE;
        type.iconName = "ic_blood_glucose.xml";
        type.position = 4;
        createEntity(type, MeasureType.class);

        type = new MeasureType();
        type.name = context.getString(R.string.weight);
        type.unit = context.getString(R.string.kilograms);
        type.measureValueType = MeasureValueType.SINGLE;
        type.iconName = "ic_weight.xml";
        type.position = 5;
        createEntity(type, MeasureType.class);

        type = new MeasureType();
        type.name = context.getString(R.string.expended_calories);
        type.unit = context.getString(R.string.calories);
        type.measureValueType = MeasureValueType.SINGLE;
        type.iconName = "ic_expended_calories.xml";
        type.position = 6;
        createEntity(type, MeasureType.class);

        type = new MeasureType();
        type.name = context.getString(R.string.consumed_calories);
        type.unit = context.getString(R.string.calories);
        type.measureValueType = MeasureValueType.SINGLE;
        type.iconName = "ic_consumed_calories.xml";
        type.position = 7;
        createEntity(type, MeasureType.class);

        type = new MeasureType();
        type.name = context.getString(R.string.body_fat);
        type.unit = "%";
        type.measureValueType = MeasureValueType.SINGLE;
        type.iconName = "ic_body_fat.xml";
        type.position = 8;
        createEntity(type, MeasureType.class);

        type = new MeasureType();
        type.name = context.getString(R.string.pain);
        type.unit = context.getString(R.string.points_of_ten);
        type.measureValueType = MeasureValueType.LINE;
        type.iconName = "ic_pain.xml";
        type.position = 9;
        createEntity(type, MeasureType.class);

        type = new MeasureType();
        type.name = context.getString(R.string.mood);
        type.unit = "";
        type.measureValueType = MeasureValueType.PICTURE;
        type.iconName = "ic_mood.xml";
        type.position = 10;
        createEntity(type, MeasureType.class);

        type = new MeasureType();
        type.name = context.getString(R.string.steps_taken);
        type.unit = context.getString(R.string.steps);
        type.measureValueType = MeasureValueType.SINGLE;
        type.iconName = "ic_steps.xml";
        type.position = 11;
        createEntity(type, MeasureType.class);

    }

    /**
     * Steps run top to bottom, each gated on oldVersion, so a version 2 file passes through every
     * block in turn. Each block catches its own SQL errors, so a failed step does not stop later
     * ones. newVersion is not read.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Copies medicine_id, dosage_value and dosage_measure_id from each medication's recipe
        // into new Medications columns. Recipes using the "-" unit are switched to -1 before that
        // unit is deleted, and the dosage_measure_id copy runs afterwards, so those medications
        // receive -1 too. The unit table is still named Measures at this version.
        if (oldVersion < 3) {
            try {
                Dao<Medication, Integer> medicationsDao = getDao(Medication.class);
                medicationsDao.executeRaw("ALTER TABLE 'Medications' ADD COLUMN medicine_id INTEGER REFERENCES Medicines(id);");
                medicationsDao.updateRaw("UPDATE 'Medications' SET medicine_id = (select r.medicine_id from 'Recipes' r where r.id = recipe_id);");
                medicationsDao.executeRaw("ALTER TABLE 'Medications' ADD COLUMN dosage_value REAL;");
                medicationsDao.updateRaw("UPDATE 'Medications' SET dosage_value = (select r.dosage from 'Recipes' r where r.id = recipe_id);");

                int hyphenId = -1;
                try {
                    MedicineUnit hyphenUnit = getDao(MedicineUnit.class).queryBuilder().where().eq("name", "-").queryForFirst();
                    if (hyphenUnit != null)
                        hyphenId = hyphenUnit.id;
                } catch (SQLException ignore) {
                }
                if (hyphenId != -1) {
                    // The %d comes from the unit's integer id.
                    getDao(Recipe.class).updateRaw(String.format("UPDATE 'Recipes' SET dosage_measure_id = -1 WHERE dosage_measure_id = %d;", hyphenId));
                }
                medicationsDao.executeRaw("DELETE FROM 'Measures' WHERE name='-';");
                medicationsDao.executeRaw("ALTER TABLE 'Medications' ADD COLUMN dosage_measure_id INTEGER REFERENCES Measures(id);");
                medicationsDao.updateRaw("UPDATE 'Medications' SET dosage_measure_id = (select r.dosage_measure_id from 'Recipes' r where r.id = recipe_id);");
            } catch (SQLException e) {

            }
        }

        if (oldVersion < 4) {
            try {

                Dao<Profile, Integer> profilesDao = getDao(Profile.class);
                profilesDao.executeRaw("ALTER TABLE 'Profiles' ADD COLUMN notes TEXT;");
                profilesDao.executeRaw("ALTER TABLE 'Profiles' ADD COLUMN avatar_name TEXT;");
            } catch (SQLException e) {

            }
            // Seeds profile 1 for files made before profiles existed; createEntity ignores a
            // failed insert, for example when the row is already there.
            Profile profile = new Profile();
            profile.id = 1;
            profile.firstName = context.getString(R.string.myself);
            createEntity(profile, Profile.class);

            try {
                Dao<Medication, Integer> medicationsDao = getDao(Medication.class);
                // Assigns every existing medication to profile 1.
                medicationsDao.executeRaw("UPDATE 'Medications' SET profile_id = 1;");
            } catch (SQLException e) {

            }
        }

        if (oldVersion < 5) {
            try {
                Dao<Recipe, Integer> recipeDao = getDao(Recipe.class);
                // Existing recipes get Days as their count type and period type through the column
                // defaults.
                recipeDao.executeRaw("ALTER TABLE 'Recipes' ADD COLUMN medication_days_count_type VARCHAR DEFAULT Days;");
                recipeDao.executeRaw("ALTER TABLE 'Recipes' ADD COLUMN days_period_type VARCHAR DEFAULT Days;");
            } catch (SQLException e) {
            }
        }

        if (oldVersion < 6) {
            try {
                Dao<Medication, Integer> medications = getDao(Medication.class);
                medications.executeRaw("ALTER TABLE 'Medications' ADD COLUMN is_placebo SMALLINT DEFAULT 0;");

                Dao<Recipe, Integer> recipesDao = getDao(Recipe.class);
                recipesDao.executeRaw("ALTER TABLE 'Recipes' ADD COLUMN cycle_custom_template VARCHAR;");
                recipesDao.executeRaw("ALTER TABLE 'Recipes' ADD COLUMN auto_prolong SMALLINT DEFAULT 0;");
                recipesDao.executeRaw("ALTER TABLE 'Recipes' ADD COLUMN auto_prolong_count INT DEFAULT 0;");
            } catch (SQLException e) {
            }
        }

        if (oldVersion < 7) {
            try {
                // Failing to create the notification table is printed but does not skip the column
                // additions below.
                TableUtils.createTable(connectionSource, NotificationData.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
            try {
                Dao<Medication, Integer> medications = getDao(Medication.class);
                // SQLite refuses ADD COLUMN with NOT NULL unless a non-null default is given, so
                // NONE_FOOD_ACTION both satisfies that and fills existing rows.
                medications.executeRaw("ALTER TABLE 'Medications' " +
                        "ADD COLUMN food_action VARCHAR NOT NULL DEFAULT NONE_FOOD_ACTION;");
                medications.executeRaw("ALTER TABLE 'Medications' " +
                        "ADD COLUMN food_time VARCHAR DEFAULT NONE;");
                medications.executeRaw("ALTER TABLE 'Medications' " +
                        "ADD COLUMN food_difference VARCHAR;");
                medications.executeRaw("ALTER TABLE 'Medications' " +
                        "ADD COLUMN food_action_remind SMALLINT DEFAULT 0;");

                Dao<Recipe, Integer> recipesDao = getDao(Recipe.class);
                recipesDao.executeRaw("ALTER TABLE 'Recipes' " +
                        "ADD COLUMN food_action VARCHAR NOT NULL DEFAULT NONE_FOOD_ACTION;");
                recipesDao.executeRaw("ALTER TABLE 'Recipes' " +
                        "ADD COLUMN food_time VARCHAR DEFAULT NONE;");
                recipesDao.executeRaw("ALTER TABLE 'Recipes' " +
                        "ADD COLUMN food_action_difference INT DEFAULT 0;");
                recipesDao.executeRaw("ALTER TABLE 'Recipes' " +
                        "ADD COLUMN food_action_remind SMALLINT DEFAULT 0;");
            } catch (SQLException e) {
            }
        }

        if (oldVersion < 8) {
            try {
                Dao<Medicine, Integer> medicinesDao = getDao(Medicine.class);
                // Existing medicines receive a default icon file and a grey colour.
                medicinesDao.executeRaw("ALTER TABLE 'Medicines' " +
                        "ADD COLUMN icon_name VARCHAR DEFAULT 'ic_medicine_1.xml';");
                medicinesDao.executeRaw("ALTER TABLE 'Medicines' " +
                        "ADD COLUMN icon_color VARCHAR DEFAULT '#808080';");
            } catch (SQLException e) {

            }
        }

        if (oldVersion < 9) {
            try {
                Dao<Medicine, Integer> medicinesDao = getDao(Medicine.class);
                // The old Measures table holds medicine units, so it is renamed to MedicineUnits
                // before the measure tables are created, leaving their names free.
                medicinesDao.executeRaw("ALTER TABLE 'Measures' rename to 'MedicineUnits';");
                TableUtils.createTableIfNotExists(getConnectionSource(), MeasureSchedule.class);
                TableUtils.createTableIfNotExists(getConnectionSource(), Measure.class);
                TableUtils.createTableIfNotExists(getConnectionSource(), MeasureType.class);


                Dao<EventScheduleTime, Integer> timesDao = getDao(EventScheduleTime.class);

                // MedicationTimes is rebuilt through a temp table to add an AUTOINCREMENT id and
                // an is_recipe flag; the default of 1 marks every copied row as a recipe time.
                timesDao.executeRaw("CREATE TABLE MedicationTimesTemp " +
                        "(id INTEGER PRIMARY KEY AUTOINCREMENT, recipe_id INTEGER , " +
                        "period VARCHAR NOT NULL , " +
                        "time_1 VARCHAR , " +
                        "time_2 VARCHAR , " +
                        "time_3 VARCHAR , " +
                        "time_4 VARCHAR , " +
                        "time_5 VARCHAR , " +
                        "time_6 VARCHAR , " +
                        "time_7 VARCHAR , " +
                        "time_8 VARCHAR , " +
                        "time_9 VARCHAR , " +
                        "time_10 VARCHAR , " +
                        "time_11 VARCHAR , " +
                        "time_12 VARCHAR , " +
                        "is_recipe SMALLINT DEFAULT 1);");

                // SELECT * must yield exactly the 14 listed columns in this order, because the
                // temp table's id and is_recipe are left to their defaults.
                timesDao.executeRaw("INSERT INTO MedicationTimesTemp(recipe_id, period, time_1, time_2, time_3, time_4, time_5, time_6, time_7, time_8, time_9, time_10, time_11, time_12)" +
                        " SELECT * FROM MedicationTimes;");

                timesDao.executeRaw("DROP TABLE MedicationTimes;");
                timesDao.executeRaw("ALTER TABLE MedicationTimesTemp RENAME TO MedicationTimes;");

                Dao<NotificationData, Integer> notificationsDao = getDao(NotificationData.class);
                notificationsDao.executeRaw("ALTER TABLE NotificationData ADD COLUMN type INTEGER DEFAULT 0");
                notificationsDao.executeRaw("ALTER TABLE NotificationData ADD COLUMN notification_id INTEGER DEFAULT -1");
            } catch (SQLException e) {

            }
            // Placed outside the try, so the default measure types are seeded even when a
            // statement above failed.
            createDefaultMeasureTypes();
        }

        // Moves times from MedicationTimes into the EventScheduleTimes table. The old recipe_id
        // column held either a recipe id or a schedule id, and is_recipe decides which new column
        // receives it. Each moved row then copies start date, days of week and count settings from
        // its course.
        if (oldVersion < 10) {
            try {
                TableUtils.createTable(connectionSource, EventScheduleTime.class);

                Dao<EventScheduleTime, Integer> timesDao = getDao(EventScheduleTime.class);

                timesDao.executeRaw("INSERT INTO EventScheduleTimes(recipe_id, period, time_1, time_2, time_3, time_4, time_5, time_6, time_7, time_8, time_9, time_10, time_11, time_12)" +
                        " SELECT recipe_id, period, time_1, time_2, time_3, time_4, time_5, time_6, time_7, time_8, time_9, time_10, time_11, time_12" +
                        " FROM MedicationTimes WHERE MedicationTimes.is_recipe = 1;");

                timesDao.executeRaw("INSERT INTO EventScheduleTimes(measure_schedule_id, period, time_1, time_2, time_3, time_4, time_5, time_6, time_7, time_8, time_9, time_10, time_11, time_12)" +
                        " SELECT recipe_id, period, time_1, time_2, time_3, time_4, time_5, time_6, time_7, time_8, time_9, time_10, time_11, time_12" +
                        " FROM MedicationTimes WHERE MedicationTimes.is_recipe = 0;");

                timesDao.executeRaw("DROP TABLE MedicationTimes;");


                List<EventScheduleTime> times = getAll(EventScheduleTime.class);
                for (EventScheduleTime t : times) {
                    // A time with neither course is skipped and keeps the defaults from the copy.
                    Course schedule = t.recipe != null ? t.recipe : t.measureSchedule;
                    if (schedule == null) continue;
                    t.startDate = schedule.startDate;
                    String tableName = schedule.isRecipe() ? "Recipes" : "MeasureSchedules";

                    // The table name comes from the course type and the id is an int, so each
                    // query reads one column of that course's row.
                    String recipeSql = "SELECT days_of_week FROM " + tableName + " where " + tableName + ".id = " + schedule.id;
                    t.daysOfWeek = Integer.parseInt(timesDao.queryRaw(recipeSql).getFirstResult()[0]);

                    recipeSql = "SELECT medication_days_count FROM " + tableName + " where " + tableName + ".id = " + schedule.id;
                    t.medicationDaysCount = Integer.parseInt(timesDao.queryRaw(recipeSql).getFirstResult()[0]);

                    recipeSql = "SELECT medication_days_count_type FROM " + tableName + " where " + tableName + ".id = " + schedule.id;
                    String medicationDaysCountType = timesDao.queryRaw(recipeSql).getFirstResult()[0];
                    if (medicationDaysCountType != null) {
                        // "Weeks" maps to Weeks, "Months" to Months and any other text to Days; a
                        // null value leaves the field as loaded.
                        t.medicationDaysCountType =
                                medicationDaysCountType.equals(MedicationDaysCountType.Weeks.name()) ?
                                        MedicationDaysCountType.Weeks :
                                        medicationDaysCountType.equals(MedicationDaysCountType.Months.name()) ?
                                                MedicationDaysCountType.Months :
                                                MedicationDaysCountType.Days;
                    }

                    // For a recipe, its single dosage is copied into every time slot of the row.
                    if (schedule.isRecipe()) {
                        for (int i = 0; i < t.getTimes().size(); i++) {
                            t.setDosage(((Recipe) schedule).dosage, i);
                        }
                    }

                    updateEntity(t, EventScheduleTime.class);
                }
            } catch (SQLException e) {

            }
        }

        // Runs only for files at exactly version 10. It adds the count and day columns to both
        // course tables, detaches orphan events, syncs each course's times and deletes courses and
        // times that are left unlinked.
        if (oldVersion == 10) {
            try {
                Dao<EventScheduleTime, Integer> timesDao = getDao(EventScheduleTime.class);
                timesDao.executeRaw("ALTER TABLE Recipes ADD COLUMN medication_days_count INT;");
                timesDao.executeRaw("ALTER TABLE Recipes ADD COLUMN medication_days_count_type VARCHAR;");
                timesDao.executeRaw("ALTER TABLE Recipes ADD COLUMN days_of_week INT;");
                timesDao.executeRaw("ALTER TABLE MeasureSchedules ADD COLUMN medication_days_count INT;");
                timesDao.executeRaw("ALTER TABLE MeasureSchedules ADD COLUMN medication_days_count_type VARCHAR;");
                timesDao.executeRaw("ALTER TABLE MeasureSchedules ADD COLUMN days_of_week INT;");
                timesDao.executeRaw("ALTER TABLE MeasureSchedules ADD COLUMN first_value FLOAT;");
                timesDao.executeRaw("ALTER TABLE MeasureSchedules ADD COLUMN second_value FLOAT;");

                List<String> tableNames = Arrays.asList("Medications", "Measures");
                List<String> fieldNames = Arrays.asList("recipe_id", "measure_schedule");
                List<String> schedulesNames = Arrays.asList("Recipes", "MeasureSchedules");
                int i = 0;
                for (String name : tableNames) {
                    // The index i pairs the three lists; for i = 0 this runs "update Medications
                    // set recipe_id = -1 where recipe_id not in (select id from Recipes);",
                    // turning events of deleted recipes into one-off events. Rows already at -1
                    // match as well and stay -1.
                    String sql = "update " + name + " set " + fieldNames.get(i) + " = -1 where " + fieldNames.get(i) + " not in (select id from " + schedulesNames.get(i) + ");";
                    timesDao.executeRaw(sql);
                    i++;
                }

                List<Recipe> recipes = getAll(Recipe.class);
                for (Recipe recipe : recipes) {
                    recipe.syncTimes();
                    // A recipe that has no times after syncTimes is deleted; measure schedules
                    // follow the same rule below.
                    if (recipe.times.size() == 0) {
                        deleteEntity(recipe, Recipe.class);
                    }
                }

                List<MeasureSchedule> measureSchedules = getAll(MeasureSchedule.class);
                for (MeasureSchedule schedule : measureSchedules) {
                    schedule.syncTimes();
                    if (schedule.times.size() == 0) {
                        deleteEntity(schedule, MeasureSchedule.class);
                    }
                }

                List<EventScheduleTime> times = getAll(EventScheduleTime.class);
                for (EventScheduleTime time : times) {
                    // Times attached to neither a recipe nor a measure schedule are removed.
                    if (time.recipe == null && time.measureSchedule == null) {
                        deleteEntity(time, EventScheduleTime.class);
                    }
                }

            } catch (SQLException e) {
            }
        }

        if (oldVersion < 12) {
            try {
                Dao<Medication, Integer> medications = getDao(Medication.class);
                // Adds a free-text comments column to both event tables.
                medications.executeRaw("ALTER TABLE Medications ADD COLUMN comments VARCHAR;");

                Dao<Measure, Integer> measures = getDao(Measure.class);
                measures.executeRaw("ALTER TABLE Measures ADD COLUMN comments VARCHAR;");
            } catch (SQLException e) {
            }
        }

        // Fills dosage_value for medications where it is 0 from the first space-separated part of
        // the dosage text; for "2.5 mg" the part "2.5" is parsed with CommonUtils.parseLocalFloat.
        // A null dosage makes split throw and the row is skipped, and a parse or update failure
        // leaves the row unchanged.
        if (oldVersion < 13) {
            try {
                Dao<Medication, Integer> medications = getDao(Medication.class);
                List<Medication> zeroValueMedications = medications.queryBuilder().where().eq("dosage_value", 0).query();
                for (Medication medication : zeroValueMedications) {
                    String[] parts;
                    try {
                        parts = medication.dosage.split(" ");
                    } catch (Exception ignored) {
                        continue;
                    }
                    try {
                        medication.dosageValue = CommonUtils.parseLocalFloat(parts[0]);
                        medications.update(medication);
                    } catch (Exception ignored) {

                    }
                }
            } catch (SQLException ignored) {

            }
        }

        // Deletes, through deletePlan, every recipe with no medicine or a medicine id of -1,
        // together with its events and times. A recipe whose medicine cannot be read is skipped
        // and kept.
        if (oldVersion < 14) {
            try {
                List<Recipe> recipes = getDao(Recipe.class).queryForAll();
                for (Recipe recipe : recipes) {
                    try {
                        if (recipe.medicine != null && recipe.medicine.id != -1) continue;
                    } catch (Exception ignored) {
                        continue;
                    }
                    try {
                        deletePlan(recipe);
                    } catch (Exception ignored) {
                    }
                }
            } catch (SQLException ignored) {

            }
        }
    }


}
