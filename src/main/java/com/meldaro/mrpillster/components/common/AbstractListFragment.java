/*
 * Base fragment for a database-backed entity list that switches between loading, empty and content
 * views. On each resume it disables app bar collapsing and restarts loader 200. The
 * EntityListLoader it creates receives this fragment, and doLoad reads every row of getClazz()
 * through the database helper. When loading finishes, the subclass builds the adapter. If that
 * adapter supports selection, a tap opens getEditClazz() with the chosen entity, and the FAB opens
 * the same screen with no entity.
 */
package com.meldaro.mrpillster.components.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.RecyclerView;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.components.behaviors.DisableCollapseBehavior;
import com.meldaro.mrpillster.components.view.BaseFragment;
import com.meldaro.mrpillster.components.view.fab.HideableFAB;
import com.meldaro.mrpillster.db.HelperFactory;
import com.meldaro.mrpillster.entities.common.DBEntity;
import com.meldaro.mrpillster.main.IMainFabSupport;
import com.meldaro.mrpillster.main.MainActivity;
import com.meldaro.mrpillster.navigation.INavigationMenu;
import com.meldaro.mrpillster.navigation.IResumable;
import com.meldaro.mrpillster.utils.Utils;

import java.util.List;

abstract public class AbstractListFragment<T extends DBEntity> extends BaseFragment implements
        INavigationMenu, LoaderManager.LoaderCallbacks<List<T>>, IResumable, IMainFabSupport {
    public HideableFAB fab;
    private RecyclerView recyclerView;
    private View emptyView;
    private View loaderView;

    @Override
    public boolean showMainActionComponent() {
        return false;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.layout_list;
    }

    @Override
    public void onViewCreated(@NonNull View fragmentView, @Nullable Bundle savedInstanceState) {
        ((MainActivity) getActivity()).showToolbarSpinner(false);

        recyclerView = fragmentView.findViewById(R.id.recycler);
        emptyView = fragmentView.findViewById(R.id.empty);
        loaderView = fragmentView.findViewById(R.id.loaderWrapper);
        fab = fragmentView.findViewById(R.id.fab);

        // The empty-state text and image come from subclass hooks, and the image is tinted with
        // the dark blue color.
        TextView emptyTextView = emptyView.findViewById(R.id.empty_text);
        emptyTextView.setText(getEmptyText());
        ImageView emptyImage = emptyView.findViewById(R.id.empty_image);
        emptyImage.setImageResource(getEmptyImage());
        Utils.color(emptyImage.getDrawable(), ContextCompat.getColor(getContext(), R.color.day_dark_blue_fc));

        fab.setOnClickListener(this::handleFabClick);

        // The scroll listener receives this fragment, so it can act on the public fab field.
        recyclerView.addOnScrollListener(new ListScrollListener(this));
    }

    /**
     * The casts assume the appbar's layout params belong to a CoordinatorLayout and that its
     * behavior is a DisableCollapseBehavior; any other behavior throws ClassCastException.
     */
    @Override
    public void resume() {
        ((DisableCollapseBehavior) ((CoordinatorLayout.LayoutParams) getActivity().findViewById(R.id.appbar)
                .getLayoutParams()).getBehavior())
                .setEnabled(false);
        // restartLoader discards the previous result, so each resume queries the database again
        // instead of reusing cached data.
        getLoaderManager().restartLoader(200, null, this);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onLoadFinished(@NonNull Loader<List<T>> loader, List<T> tList) {
        // A new adapter is built on every load, and the entity type is cast unchecked back to T
        // for the selection callback.
        RecyclerView.Adapter adapter = getAdapter(tList);
        if (adapter instanceof IEntitySelectable) {
            ((IEntitySelectable) adapter).setEntitySelectedListener(entity -> onEntitySelected((T) entity));
        }
        recyclerView.setAdapter(adapter);
        // tList must be non-null. An empty list hides the recycler and shows the empty view
        // instead.
        setLoading(false, !tList.isEmpty());
    }

    @Override
    public void onLoaderReset(@NonNull Loader<List<T>> loader) {

    }

    @NonNull
    @Override
    public Loader<List<T>> onCreateLoader(int id, Bundle args) {
        // Both the loader id and args are ignored, so every loader this fragment creates is the
        // same kind.
        return new EntityListLoader(this, getContext(), 0);
    }

    public List<T> doLoad() {
        return HelperFactory.getHelper().getAll(getClazz());
    }

    /**
     * While loading is true, hasItems is ignored. For example, setLoading(false, false) shows the
     * FAB and the empty view and hides the list.
     */
    public void setLoading(boolean loading, boolean hasItems) {
        if (loading) {
            Utils.goneViews(fab, recyclerView, emptyView);
            Utils.showView(loaderView);
        } else {
            Utils.goneViews(loaderView);
            Utils.showView(fab);
            recyclerView.setVisibility(hasItems ? View.VISIBLE : View.GONE);
            emptyView.setVisibility(hasItems ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * A null entity starts the edit screen with no extra, which the FAB uses for creating a new
     * item.
     */
    public void startActivityWithEntity(T entity) {
        Intent activity = new Intent(getContext(), getEditClazz());
        if (entity != null) {
            activity.putExtra("com.meldaro.mrpillster.entity", entity);
        }
        startActivity(activity);
    }

    public void onFabClick() {
        startActivityWithEntity(null);
    }

    public void onEntitySelected(T entitySelected) {
        startActivityWithEntity(entitySelected);
    }

    private void handleFabClick(View view) {
        onFabClick();
    }

    @StringRes
    public abstract int getEmptyText();

    @DrawableRes
    public abstract int getEmptyImage();

    /**
     * Called once per finished load with the loaded entities. Return an IEntitySelectable adapter
     * to get tap-to-edit handling.
     */
    public abstract RecyclerView.Adapter getAdapter(List<T> items);

    public abstract Class<T> getClazz();

    /**
     * The activity class launched for both creating and editing entities.
     */
    public abstract Class getEditClazz();

}
