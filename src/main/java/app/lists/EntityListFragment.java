/*
 * Hosts a list screen whose subclasses supply the items, the adapter, the title and icon, the
 * editor activity and the click handling. onViewCreated binds the list and empty-state views and
 * wires the floating add button to onAddClick. reload pulls items from loadItems, installs a fresh
 * adapter and toggles the empty view. openEditor launches the subclass's editor activity, passing
 * the entity as a serializable extra.
 */
package app.lists;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.reminder.Dose;
import app.schedule.Entity;

import com.meldaro.mrpillster.R;

import java.io.Serializable;
import java.util.List;

import screens.ContentFragment;

/**
 * A screen listing the entities of one kind, with an add button; tapping an entity or the button
 * opens the editor. The list is loaded again each time the screen comes back.
 */
public abstract class EntityListFragment<T extends Entity> extends ContentFragment implements Dose {
    public RecyclerView recyclerView;
    public View emptyView;

    public abstract int getTitleResId();

    public abstract List loadItems();

    public abstract RecyclerView.Adapter createAdapter(List items);

    public abstract Class getItemClass();

    public abstract Class getEditActivity();

    public abstract int getIconResId();

    public abstract void onItemClick(Entity item);

    public abstract void onAddClick();

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_list;
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.recycler_view);
        // RecyclerView lays out no items until it has a layout manager, so a vertical linear one
        // is set before any adapter arrives.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        emptyView = view.findViewById(R.id.list_empty_view);
        ((ImageView) view.findViewById(R.id.list_empty_view_image)).setImageResource(getIconResId());
        ((TextView) view.findViewById(R.id.list_empty_view_text)).setText(getTitleResId());
        // The loader is hidden at once because reload fetches items synchronously and never shows
        // it.
        view.findViewById(R.id.list_loader_view).setVisibility(View.GONE);
        view.findViewById(R.id.list_fab).setOnClickListener(clicked -> onAddClick());
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs after onViewCreated, so recyclerView and emptyView are already bound when
        // reload uses them.
        reload();
    }

    public final void reload() {
        List items = loadItems();
        recyclerView.setAdapter(createAdapter(items));
        // loadItems must not return null, since isEmpty would then throw; an empty list shows the
        // empty-state icon and title set in onViewCreated.
        emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Opens the editor on the entity, or on a new one for null.
     */
    public final void openEditor(T entity) {
        Intent intent = new Intent(getContext(), getEditActivity());
        if (entity != null) {
            // Every T passed here must implement Serializable or the cast throws
            // ClassCastException; a null entity leaves the extra absent.
            intent.putExtra("com.meldaro.mrpillster.entity", (Serializable) entity);
        }
        startActivity(intent);
    }
}
