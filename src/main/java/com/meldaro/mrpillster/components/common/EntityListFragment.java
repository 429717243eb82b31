/*
 * Lists entities of a subclass-chosen type in a RecyclerView, switching among a loading view, the
 * list, an empty view and an add button. Data comes from a loader with id 200: its onStartLoading
 * shows the loading state and forces loadEntities to run on a background thread. onLoadFinished
 * then passes the result to setData, which builds the adapter through createAdapter, routes item
 * clicks to onEntityClick and shows either the list or the empty view. Item clicks and the add
 * button both end in openEntity, which starts the subclass's activity with or without an entity.
 * The view fields are assigned in onViewCreated, so showState and setData need that to have run
 * first.
 */
package com.meldaro.mrpillster.components.common;

import android.content.Intent;
import android.os.Bundle;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.core.content.ContextCompat;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.components.behaviors.DisableCollapseBehavior;
import com.meldaro.mrpillster.components.view.BaseFragment;
import com.meldaro.mrpillster.components.view.fab.HideableFAB;
import com.bumptech.glide.e_2;
import com.meldaro.mrpillster.entities.common.BaseEntity;
import com.meldaro.mrpillster.interfaces.Finishable;
import com.meldaro.mrpillster.interfaces.NavItem;
import com.meldaro.mrpillster.main.MainActivity;
import com.meldaro.mrpillster.main.Refreshable;
import com.meldaro.mrpillster.settings.UiUtils;

import java.util.List;

public abstract class EntityListFragment<T extends BaseEntity> extends BaseFragment
        implements LoaderManager.LoaderCallbacks, NavItem, Finishable, Refreshable {
    public HideableFAB fab;
    private RecyclerView recyclerView;
    private View emptyView;
    private View loaderView;
    /**
     * Called with each freshly loaded list; if the returned adapter also implements ItemClickable,
     * setData attaches a click listener to it.
     */
    protected abstract RecyclerView.Adapter createAdapter(List<T> paramList);

    /**
     * Passed to getAll in loadEntities to choose which entities are fetched.
     */
    protected abstract Class<T> getEntityClass();

    /**
     * Turns off collapsing of the host activity's app bar, then restarts loader 200 so the list
     * loads again. The app bar's layout params must carry a DisableCollapseBehavior, or the casts
     * fail.
     */
    @Override
    public final void finish() {
        ((DisableCollapseBehavior) ((CoordinatorLayout.LayoutParams) getActivity()
                .findViewById(R.id.app_bar)
                .getLayoutParams())
                .getBehavior())
                .setCollapseEnabled(false);
        // restartLoader drops any existing loader with this id and builds a new one through
        // onCreateLoader, whose onStartLoading then shows the loading view.
        getLoaderManager().restartLoader(200, null, this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_list;
    }

    /** Screen name reported to analytics. */
    @Override
    public String getName() {
        // Uses the runtime subclass, so a subclass named FooListFragment reports
        // "FooListFragment".
        return getClass().getSimpleName();
    }

    @Override
    public boolean needsRefresh() {
        return false;
    }

    /**
     * Reached from onLoadFinished on the main thread; list must not be null, because its emptiness
     * decides which view is shown.
     */
    public void setData(Loader<List<T>> loader, List<T> list) {
        RecyclerView.Adapter adapter = createAdapter(list);
        if (adapter instanceof ItemClickable) {
            ((ItemClickable) adapter).setOnItemClickListener(new OnItemClickListener<T>() {
                @Override
                public final void onItemClick(T item) {
                    // Forwards the clicked item to onEntityClick, so a subclass that overrides it
                    // changes what a tap does.
                    BaseEntity entity = (BaseEntity) item;
                    EntityListFragment.this.onEntityClick((T) entity);
                }
            });
        }
        recyclerView.setAdapter(adapter);
        // An empty list gives showState(false, false), which hides the list and shows the empty
        // view; one or more items show the list and hide the empty view.
        showState(false, !list.isEmpty());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Loader<List<T>> onCreateLoader(int id, Bundle args) {
        // Raw AsyncTaskLoader bound to the fragment's context; its result is the list returned by
        // loadEntities.
        return new AsyncTaskLoader(getContext()) {
            @Override
            public final Object loadInBackground() {
                // Runs on a background thread, so loadEntities must not touch views.
                return EntityListFragment.this.loadEntities();
            }

            @Override
            public final void onStartLoading() {
                // Shows only the loading view first; forceLoad then starts a new background load
                // every time the loader starts, without reusing an earlier result.
                showState(true, false);
                forceLoad();
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list, container, false);
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        // The cast holds because loadInBackground returns the List from loadEntities.
        setData(loader, (List) data);
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }

    /**
     * A null entity adds no extra, so the started activity gets nothing under the
     * "com.meldaro.mrpillster.entity" key; onAddClick takes this path.
     */
    public final void openEntity(T entity) {
        Intent intent = new Intent(getContext(), getActivityClass());
        if (entity != null) {
            intent.putExtra("com.meldaro.mrpillster.entity", entity);
        }
        startActivity(intent);
    }

    /**
     * Requires the host activity to be a MainActivity and hides its profile spinner. It then looks
     * up the views the rest of the class uses and fills the empty view with the subclass's text
     * and an image tinted to the empty-view colour.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ((MainActivity) getActivity()).setProfileSpinnerVisible(false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        emptyView = view.findViewById(R.id.list_empty_view);
        loaderView = view.findViewById(R.id.list_loader_view);
        fab = (HideableFAB) view.findViewById(R.id.list_fab);
        ((TextView) emptyView.findViewById(R.id.list_empty_view_text)).setText(getEmptyTextResId());
        ImageView emptyImageView = (ImageView) emptyView.findViewById(R.id.list_empty_view_image);
        emptyImageView.setImageResource(getEmptyImageResId());
        UiUtils.tintDrawable(emptyImageView.getDrawable(),
                ContextCompat.getColor(getContext(), R.color.text_empty_view));
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                EntityListFragment.this.onAddClick();
            }
        });
        // dy is the vertical scroll delta, positive when the user scrolls down through the list.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrolled(RecyclerView recycler, int dx, int dy) {
                // Hide the button while scrolling down, show it again when scrolling up
                if (dy > 0) {
                    // The button hides only if it is showing, and
                    // shows again only if it is hidden and enabled.
                    if (fab.getVisibility() == View.VISIBLE) {
                        fab.hideHelper.hide();
                        return;
                    }
                }
                if (dy < 0) {
                    if (fab.getVisibility() != View.VISIBLE) {
                        if (fab.isEnabled()) {
                            fab.hideHelper.show();
                        }
                    }
                }
            }
        });
    }

    protected abstract Class getActivityClass();

    /**
     * By default a tap opens the entity's activity; subclasses may override this.
     */
    protected void onEntityClick(T entity) {
        openEntity(entity);
    }

    protected abstract int getEmptyTextResId();

    protected abstract int getEmptyImageResId();

    /**
     * Opens the target activity with no entity extra.
     */
    protected void onAddClick() {
        openEntity(null);
    }

    /**
     * loading=true hides the button, the list and the empty view and shows only the loader.
     * loading=false hides the loader, shows the button, and shows the list or the empty view
     * depending on hasData.
     */
    public final void showState(boolean loading, boolean hasData) {
        int visibility;
        View target;
        if (loading) {
            UiUtils.goneViews(fab, recyclerView, emptyView);
            visibility = View.VISIBLE;
            target = loaderView;
        } else {
            UiUtils.goneViews(loaderView);
            fab.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(hasData ? View.VISIBLE : View.GONE);
            // The empty view appears only when there is no data.
            visibility = View.GONE;
            if (!hasData) {
                visibility = View.VISIBLE;
            }
            target = emptyView;
        }
        // Only loaderView or emptyView is set here; the other views were already set in the branch
        // above.
        target.setVisibility(visibility);
    }

    /**
     * Called from loadInBackground, off the main thread; returns what getAll on e_2.a_5 yields for
     * getEntityClass().
     */
    protected List<T> loadEntities() {
        return e_2.a_5.getAll(getEntityClass());
    }
}
