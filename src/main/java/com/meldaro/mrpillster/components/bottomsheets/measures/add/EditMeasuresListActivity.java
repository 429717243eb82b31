/*
 * Activity that shows the editable list of measure units. onCreate wires a MeasureListAdapter into
 * the recycler view, attaches an ItemTouchHelper whose callback and the adapter refer to each
 * other, sets an empty-state row, and passes the add button to a click dispatcher and a scroll
 * listener. No data is loaded in onCreate. Instead, onResume calls reloadMeasures, so the list is
 * refreshed every time the screen comes back to the foreground.
 */
package com.meldaro.mrpillster.components.bottomsheets.measures.add;

import app.scroll.listeners.ScrollListener;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.components.AdaptiveRecyclerView;

import app.activity.ThemedActivity;

import app.measures.ElevationResetCallback;
import app.measures.MeasureListAdapter;

import app.ui.CommonUtils;
import app.ui.listeners.ClickDispatcher;

public class EditMeasuresListActivity extends ThemedActivity {

    public final static int defaultValue = 0;

    /**
     * Created in onCreate, which always runs before onResume, so it is set when reloadMeasures is
     * called.
     */
    public MeasureListAdapter adapter;

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit_measures_list);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.measure_units_activity_title);

        FloatingActionButton fabAdd = findViewById(R.id.new_item);
        fabAdd.setImageResource(R.drawable.ic_add);
        fabAdd.setOnClickListener(new ClickDispatcher(this, 26));


        AdaptiveRecyclerView listView = findViewById(R.id.list);
        listView.setLayoutManager(new LinearLayoutManager(this));
        // Starts with null data; the rows arrive from reloadMeasures in onResume.
        adapter = new MeasureListAdapter(null, this, true, 0, false, 1);
        listView.setAdapter(adapter);
        ElevationResetCallback callback = new ElevationResetCallback();
        // Starts at -1, which is not a valid adapter position.
        callback.selectedPosition = -1;
        callback.adapter = adapter;
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        adapter.sizeHelper = itemTouchHelper;

        // Attached only after the callback and the adapter hold references to each other.
        itemTouchHelper.attachToRecyclerView(listView);

        // Reuses the picker row's text and icon views to build the message shown when the list has
        // no items.
        View emptyView = findViewById(R.id.empty_view);
        ((TextView) emptyView.findViewById(R.id.picker_row_text)).setText(getString(R.string.fragment_measure_units_no_units_were_added));
        ((ImageView) emptyView.findViewById(R.id.picker_row_icon)).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.bg_ic_flask));
        listView.setEmptyMessageView(emptyView);

        listView.addOnScrollListener(new ScrollListener(fabAdd, 3));

        // Runs last, after the content view and all its children exist.
        CommonUtils.applyThemeColors(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reloads on every resume, so changes made while the screen was in the background show up.
        adapter.reloadMeasures();
    }
}
