package app.scroll.listeners;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;

import app.reminder.Resumable;
import app.ui.CommonUtils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.components.AdaptiveRecyclerView;

import app.adapters.EventsAdapter;

import java.lang.ref.WeakReference;

import screens.ContentFragment;

/**
 * One list page of RecipeTabsFragment. showRecipes chooses recipes or measure schedules and must
 * be set before the view is created, since onViewCreated starts a load.
 */
public class ScheduleListFragment extends ContentFragment implements Resumable, FabHolder {
	public boolean showRecipes;
	public AdaptiveRecyclerView list;
	public ContentLoadingProgressBar progressBar;

	/**
	 * Adapter related.
	 */
	public EventsAdapter adapter;

	/**
	 * Floating button.
	 */
	public FloatingActionButton fab;

	private EventsLoadTask lastLoadTask;

	@Override
	public final FloatingActionButton getFab() {
		return this.fab;
	}

	/**
	 * Returns layout resource id.
	 *
	 * @return Layout resource id of the fragment.
	 */
	@Override
	public final int getLayoutRes() {
		return R.layout.fragment_list_events;
	}

	/**
	 * Returns the title of the fragment.
	 *
	 * @return Null - the title is empty.
	 */
	@Override
	public final String getTitle() {
		return null;
	}

	/**
	 * Loads event list objects into the list.
	 */
	public final void reloadEvents() {
		// Each reload starts a new task and cancels the previous one, so only the newest
		// result replaces the adapter.
		if (this.lastLoadTask != null) {
			this.lastLoadTask.cancel(false);
		}
		final EventsLoadTask loadTask = new EventsLoadTask();
		this.lastLoadTask = loadTask;
		loadTask.recipesMode = this.showRecipes;
		loadTask.fragmentRef = new WeakReference<ScheduleListFragment>(this);
		CommonUtils.executeParallel(loadTask, new Void[0]);
	}

	/**
	 * Fragment UI has been loaded.
	 *
	 * @param rootView           Root view of the fragment.
	 * @param savedInstanceState Extras bundle.
	 */
	@Override
	public final void onViewCreated(View rootView, Bundle savedInstanceState) {
		this.list = rootView.findViewById(R.id.eventsListView);
		this.list.addOnScrollListener(new ScrollListener(this, 0));

		View emptyView = rootView.findViewById(R.id.emptyLayout);
		this.progressBar = rootView.findViewById(R.id.progress);

		TextView emptyTitle = rootView.findViewById(R.id.emptyTitle);
		// The empty-state title is the same text for both the recipe and the measure page.
		emptyTitle.setText(R.string.label_measure_events_empty);

		this.list.setEmptyMessageView(emptyView);
		this.reloadEvents();
	}

	/**
	 * Interface Resumable.
	 */
	@Override
	public final void resume() {
		// Called again when the screen resumes, so changes made in the editors show up after
		// returning.
		this.reloadEvents();
	}
}
