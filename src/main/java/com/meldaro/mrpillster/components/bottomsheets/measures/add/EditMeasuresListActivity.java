package com.meldaro.mrpillster.components.bottomsheets.measures.add;

import app.scroll.listeners.ScrollListener;

import gestures.GestureDetectorWrapper;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.G;
import androidx.recyclerview.widget.H_2;
import androidx.recyclerview.widget.K_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.M;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.components.AdaptiveRecyclerView;

import java.util.ArrayList;

import app.activity.ThemedActivity;

import app.measures.ElevationResetCallback;
import app.measures.MeasureListAdapter;

import app.ui.CommonUtils;
import app.ui.listeners.ClickDispatcher;

/**
 * Lists measure units with an add button, a list driven by a touch helper, and an empty-state
 * view.
 */
public class EditMeasuresListActivity extends ThemedActivity {

    public final static int defaultValue = 0;

    public MeasureListAdapter adapter;

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit_measures_list);

        n().p0(true);
        n().u0(R.string.measure_units_activity_title);

        FloatingActionButton fabAdd = findViewById(R.id.new_item);
        fabAdd.setImageResource(R.drawable.ic_add);
        fabAdd.setOnClickListener(new ClickDispatcher(this, 26));


        AdaptiveRecyclerView listView = findViewById(R.id.list);
        listView.setLayoutManager(new LinearLayoutManager(1));
        adapter = new MeasureListAdapter(null, this, true, 0, false, 1);
        listView.setAdapter(adapter);
        ElevationResetCallback callback = new ElevationResetCallback();
        callback.selectedPosition = -1;
        callback.adapter = adapter;
        M itemTouchHelper = new M(callback);
        // The adapter keeps the touch helper it was attached with.
        adapter.itemTouchHelper = itemTouchHelper;

        // attach the touch helper to the list, detaching it from a previous one first
        RecyclerView attachedView = itemTouchHelper.r;
        // The whole block runs only when the helper is not already on this list, so repeating it
        // changes nothing.
        if (attachedView != listView) {
            G touchListener = itemTouchHelper.z;
            // Detach from the previous list first: remove its decoration and listeners, cancel
            // pending animations, and drop the velocity tracker and gesture detector.
            if (attachedView != null) {
                attachedView.removeItemDecoration(itemTouchHelper);
                itemTouchHelper.r.removeOnItemTouchListener(touchListener);
                itemTouchHelper.r.removeOnChildAttachStateChangeListener(itemTouchHelper);
                ArrayList recoverAnimations = itemTouchHelper.p;
                for (int i = recoverAnimations.size() - 1; i >= 0; i--) {
                    H_2 recoverAnimation = (H_2) recoverAnimations.get(0);
                    recoverAnimation.i.cancel();
                    RecyclerView.ViewHolder viewHolder = recoverAnimation.g;
                    itemTouchHelper.m.a(viewHolder);
                }
                recoverAnimations.clear();
                itemTouchHelper.w = null;
                VelocityTracker velocityTracker = itemTouchHelper.t;
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    itemTouchHelper.t = null;
                }
                K_2 gestureListener = itemTouchHelper.y;
                if (gestureListener != null) {
                    gestureListener.b = false;
                    itemTouchHelper.y = null;
                }
                if (itemTouchHelper.x_3 != null) {
                    itemTouchHelper.x_3 = null;
                }
            }
            itemTouchHelper.r = listView;
            Resources resources = listView.getResources();
            // Thresholds come from the new list's resources and view configuration, so they match
            // the display it is on.
            itemTouchHelper.f = resources.getDimension(androidx.recyclerview.R.dimen.item_touch_helper_swipe_escape_velocity);
            itemTouchHelper.g = resources.getDimension(androidx.recyclerview.R.dimen.item_touch_helper_swipe_escape_max_velocity);
            itemTouchHelper.q = ViewConfiguration.get(itemTouchHelper.r.getContext()).getScaledTouchSlop();
            // The helper is registered as item decoration, touch listener and child attach
            // listener on the new list.
            itemTouchHelper.r.addItemDecoration(itemTouchHelper);
            itemTouchHelper.r.addOnItemTouchListener(touchListener);
            itemTouchHelper.r.addOnChildAttachStateChangeListener(itemTouchHelper);
            itemTouchHelper.y = new K_2(itemTouchHelper);
            Context context = itemTouchHelper.r.getContext();
            K_2 gestureListener = itemTouchHelper.y;
            // The gesture detector is rebuilt against the new list's context.
            itemTouchHelper.x_3 = new GestureDetectorWrapper(context, gestureListener, null);
        }

        View emptyView = findViewById(R.id.empty_view);
        ((TextView) emptyView.findViewById(R.id.picker_row_text)).setText(getString(R.string.fragment_measure_units_no_units_were_added));
        ((ImageView) emptyView.findViewById(R.id.picker_row_icon)).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.bg_ic_flask));
        // Shown in place of the list when no units exist.
        listView.setEmptyMessageView(emptyView);

        listView.addOnScrollListener(new ScrollListener(fabAdd, 3));

        CommonUtils.applyThemeColors(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reloaded on every resume, not only at creation, so the list matches the stored units
        // each time the screen returns.
        adapter.reloadMeasures();
    }
}
