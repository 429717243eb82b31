/*
 * Loads the event rows for an events list off the main thread. It reads an entity from the owning
 * fragment's arguments and picks a query by the entity's runtime type: the medications of a
 * recipe, the medications and measures of a profile (or of all profiles), or the measures of a
 * measure schedule. Every query leaves out rows whose status equals EventStatus.Deleted. Results
 * go into one reusable list, which is cleared at the start of each load and then returned. Each
 * start of loading shows the fragment's progress indicator and forces a new load.
 */
package app.events.ui;

import android.content.Context;

import app.async.BackgroundLoader;

import com.j256.ormlite.dao.Dao;
import com.meldaro.mrpillster.entities.common.Medication;
import com.meldaro.mrpillster.entities.common.Profile;
import com.meldaro.mrpillster.entities.common.events.MeasureSchedule;
import com.meldaro.mrpillster.entities.common.events.Recipe;
import com.meldaro.mrpillster.entities.common.measures.Measure;
import com.meldaro.mrpillster.entities.enums.EventStatus;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class EventItemsLoader extends BackgroundLoader {
    /**
     * Owned by this loader and reused across loads. The returned result is this same instance, so
     * a consumer holding an earlier result sees it cleared and refilled by the next load.
     */
    public final ArrayList items;
    public final EventsListFragment fragment;

    public EventItemsLoader(EventsListFragment eventsListFragment, Context context) {
        super(context);
        this.items = new ArrayList();
        this.fragment = eventsListFragment;
    }

    @Override
    public final Object loadInBackground() {
        List list;
        // The fragment must have arguments, and the entity's type picks the query. Any other type,
        // or no entity, leaves items empty and returns it.
        Serializable serializable = this.fragment.getArguments().getSerializable("com.meldaro.mrpillster.entity");
        // Clearing first keeps rows from a previous load from being duplicated, since every branch
        // below only appends.
        this.items.clear();
        if (serializable instanceof Recipe) {
            Recipe recipe = (Recipe) serializable;
            Collection collection = this.items;
            com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper ormLiteSqliteOpenHelper = com.bumptech.glide.e_2.a_5;
            int i = recipe.id;
            // getClass() throws NullPointerException here if the helper is null, so a missing
            // helper fails before any query runs.
            ormLiteSqliteOpenHelper.getClass();
            EventStatus eventStatus = EventStatus.Deleted;
            try {
                Dao dao = ormLiteSqliteOpenHelper.getDao(Medication.class);
                // Matches medications whose recipe_id equals the recipe's id and whose status is
                // anything but Deleted. A SQLException yields an empty list, so a failed query
                // looks the same as a recipe with no events.
                list = dao.queryBuilder().where().eq("recipe_id", i).and().ne("status", eventStatus).query();
            } catch (SQLException unused) {
                list = new ArrayList();
            }
            collection.addAll(list);
        } else {
            List list2;
            if (serializable instanceof Profile) {
                Profile profile = (Profile) serializable;
                Collection collection2 = this.items;
                com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper ormLiteSqliteOpenHelper2 = com.bumptech.glide.e_2.a_5;
                int i2 = profile.id;
                ormLiteSqliteOpenHelper2.getClass();
                EventStatus eventStatus2 = EventStatus.Deleted;
                try {
                    // Medications and measures collect in one list. If the measure query fails
                    // after the medications were added, the catch replaces the whole list: for
                    // example, 3 loaded medications are discarded and nothing is added.
                    list2 = new ArrayList();
                    // -2 selects the events of every profile
                    if (i2 == -2) {
                        Dao dao2 = ormLiteSqliteOpenHelper2.getDao(Medication.class);
                        List<Medication> allMedications = dao2.queryBuilder().where().ne("status", eventStatus2).query();
                        list2.addAll(allMedications);
                        Dao dao3 = ormLiteSqliteOpenHelper2.getDao(Measure.class);
                        List<Measure>  allMeasures = dao3.queryBuilder().where().ne("status", eventStatus2).query();
                        list2.addAll(allMeasures);
                    } else {
                        Dao dao4 = ormLiteSqliteOpenHelper2.getDao(Medication.class);
                        // Both queries filter on profile_id, and medications are added first, so a
                        // profile's medications come before its measures in the result.
                        List<Medication>  profileMedications = dao4.queryBuilder().where().eq("profile_id", i2).and().ne("status", eventStatus2).query();
                        list2.addAll(profileMedications);
                        Dao dao5 = ormLiteSqliteOpenHelper2.getDao(Measure.class);
                        List<Measure>  profileMeasures = dao5.queryBuilder().where().eq("profile_id", i2).and().ne("status", eventStatus2).query();
                        list2.addAll(profileMeasures);
                    }
                } catch (SQLException unused) {
                    list2 = new ArrayList();
                }
                collection2.addAll(list2);
            } else {
                List list3;
                if (serializable instanceof MeasureSchedule) {
                    MeasureSchedule measureSchedule = (MeasureSchedule) serializable;
                    Collection collection3 = this.items;
                    com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper ormLiteSqliteOpenHelper3 = com.bumptech.glide.e_2.a_5;
                    int i3 = measureSchedule.id;
                    ormLiteSqliteOpenHelper3.getClass();
                    EventStatus eventStatus3 = EventStatus.Deleted;
                    try {
                        Dao dao6 = ormLiteSqliteOpenHelper3.getDao(Measure.class);
                        // Measures are matched on the measure_schedule column against the
                        // schedule's id.
                        list3 = dao6.queryBuilder().where().eq("measure_schedule", i3).and().ne("status", eventStatus3).query();
                    } catch (SQLException unused2) {
                        list3 = new ArrayList();
                    }
                    collection3.addAll(list3);
                }
            }
        }
        // When no branch matched, the list is still returned, empty.
        return this.items;
    }

    @Override
    public final void onStartLoading() {
        this.fragment.showProgress(true, false);
        // Requests a load on every start without checking for an earlier result, so each start
        // re-queries the database.
        forceLoad();
    }
}
