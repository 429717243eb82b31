package lists;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.async.DataLoader;
import app.reminder.Dose;
import app.reminder.Resumable;

import com.meldaro.mrpillster.R;

import events.EntityFragment;

import java.util.List;

import screens.ContentFragment;

/**
 * A screen listing what its loader returns (R.layout.fragment_list), with a loading state, an
 * empty state and an action button. resume() loads the list again.
 */
public abstract class BaseListFragment<T> extends ContentFragment
        implements LoaderManager.LoaderCallbacks, EntityFragment, Dose, Resumable {
    public RecyclerView list;
    public View emptyView;
    public View loaderView;
    public View actionView;

    /** Whether the empty state may be shown at all. */
    public abstract boolean isEmptyStateVisible();

    /** Text of the empty state. */
    public abstract int getEmptyIconRes();

    /** Image of the empty state. */
    public abstract int getEmptyIconResId();

    /** The screen an item opens, or null. */
    public abstract Class getDetailClass();

    /** The filter screen, or null. */
    public abstract Class getFilterClass();

    public abstract RecyclerView.Adapter createAdapter(List list);

    @Override
    public abstract DataLoader onCreateLoader(int id, Bundle args);

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_list;
    }

    @Override
    public int getPriority() {
        return -1;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        list = view.findViewById(R.id.recycler_view);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        emptyView = view.findViewById(R.id.list_empty_view);
        loaderView = view.findViewById(R.id.list_loader_view);
        actionView = view.findViewById(R.id.list_fab);
        if (getEmptyIconRes() != 0) {
            ((TextView) view.findViewById(R.id.list_empty_view_text)).setText(getEmptyIconRes());
        }
        ((ImageView) view.findViewById(R.id.list_empty_view_image)).setImageResource(getEmptyIconResId());
        LoaderManager.getInstance(this).initLoader(0, null, this);
    }

    @Override
    public void resume() {
        LoaderManager.getInstance(this).restartLoader(0, null, this);
    }

    /** The loading state, then the list or, when it has no data, the empty state. */
    public void showProgress(boolean loading, boolean hasData) {
        updateViews(loading, hasData);
    }

    public void updateViews(boolean loading, boolean hasData) {
        loaderView.setVisibility(loading ? View.VISIBLE : View.GONE);
        list.setVisibility(!loading && hasData ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(!loading && !hasData && isEmptyStateVisible() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        onLoadFinished((DataLoader) loader, (List) data);
    }

    /** Shows the loaded items through a new adapter. */
    public void onLoadFinished(DataLoader loader, List data) {
        list.setAdapter(createAdapter(data));
        updateViews(false, !data.isEmpty());
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }
}
