/*
 * Loads either all recipes or all measure schedules off the UI thread, then installs them in the
 * fragment's list as a fresh EventsAdapter. recipesMode picks the table, and the selected profile
 * limits the rows unless it is -2, which loads every profile. A database error yields an empty
 * list rather than a failure. The fragment is held weakly, so a task that outlives it just drops
 * its result.
 */
package app.scroll.listeners;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.schedule.Course;
import app.ui.CommonUtils;
import app.ui.EntryComparator;

import com.meldaro.mrpillster.db.DatabaseHelper;
import com.meldaro.mrpillster.entities.common.events.MeasureSchedule;
import com.meldaro.mrpillster.entities.common.events.Recipe;

import app.adapters.EventsAdapter;

import java.lang.ref.WeakReference;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Loader task that loads schedule/measures records.
 */
public final class EventsLoadTask extends AsyncTask<Void, Void, List<? extends Course>>
{
	/**
	 * Copied from the fragment's showRecipes when the task is created.
	 */
	public boolean recipesMode;
	public WeakReference<ScheduleListFragment> fragmentRef;

	/**
	 * Executes on the background. Loading event objects list from the database.
	 */
	@Override
	public final List<? extends Course> doInBackground(Void... voids)
	{
		ArrayList list;
		if(this.recipesMode)
		{
			DatabaseHelper helper = com.bumptech.glide.e_2.a_5;
			Context context = helper.context;
			try
			{
				list = new ArrayList<>();
				// -2 skips the profile filter; any other id restricts rows to that profile_id.
				if(CommonUtils.getSelectedProfileId(context) != -2)
				{
					list.addAll(helper.getDao(Recipe.class).queryBuilder().orderBy("start_date", false).where()
							.eq("profile_id", Integer.valueOf(CommonUtils.getSelectedProfileId(context))).query());
				}
				else
				{
					list.addAll(helper.getDao(Recipe.class).queryBuilder().orderBy("start_date", false).query());
				}
				// The final order comes from EntryComparator(6); Collections.sort is stable, so
				// equal entries keep the query's newest-start-date-first order.
				Collections.sort(list, new EntryComparator(6));
			}
			catch(SQLException e)
			{
				list = new ArrayList<>();
			}
		}
		else
		{
			DatabaseHelper helper = com.bumptech.glide.e_2.a_5;
			Context context = helper.context;
			try
			{
				list = new ArrayList<>();
				if(CommonUtils.getSelectedProfileId(context) != -2)
				{
					list.addAll(helper.getDao(MeasureSchedule.class).queryBuilder().where()
							.eq("profile_id", Integer.valueOf(CommonUtils.getSelectedProfileId(context))).query());
				}
				else
				{
					list.addAll(helper.getDao(MeasureSchedule.class).queryBuilder().query());
				}
				// Measure schedules are not ordered in the query, so EntryComparator(7) alone sets
				// their order.
				Collections.sort(list, new EntryComparator(7));
			}
			catch(SQLException e)
			{
				list = new ArrayList<>();
			}
		}
		return new ArrayList<>(list);
	}

	/**
	 * Executes on the Ui thread. Sets loaded list to the Ui.
	 * @param courses Loaded list.
	 */
	@Override
	public final void onPostExecute(List<? extends Course> courses){ // Receiving list of the schedules ready to render.
		// AsyncTask skips this method for a cancelled task.
		ScheduleListFragment fragment = this.fragmentRef.get();
		if(fragment != null)
		{
			CommonUtils.hideView(fragment.list);

			fragment.progressBar.show();
			// Each load replaces the adapter outright; AdapterUpdateTask later reads this
			// adapter's events list.
			fragment.adapter = new EventsAdapter(fragment.getContext(), courses, fragment.showRecipes);
			fragment.adapter.fragment = fragment;
			fragment.list.setAdapter(fragment.adapter);
			fragment.list.setLayoutManager(new LinearLayoutManager(fragment.getContext()));
			fragment.list.setVisibility(View.VISIBLE);
			fragment.progressBar.hide();
		}
	}
}
