/*
 * Builds a bottom sheet listing measure types through a MeasuresAdapter in pick mode, with an
 * empty-state message that AdaptiveRecyclerView can show when there are no rows. Tapping a row
 * opens an editor and closes the sheet. A separate button opens EditMeasuresListActivity with the
 * day offset. Set dayOffset and editable before the content view is built, because the adapter
 * copies them then; onResume reloads the list so that changes made in the opened activities
 * appear.
 */
package com.meldaro.mrpillster.components.bottomsheets.measures.add;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.components.AdaptiveRecyclerView;
import com.meldaro.mrpillster.components.bottomsheets.BaseBottomSheet;

/**
 * Sheet for selecting single measure.
 */

public final class MeasuresBottomSheet extends BaseBottomSheet {

    /**
     * Read once when the adapter is built; the edit-types button reads it again at click time.
     */
    public int dayOffset;
    /**
     * Passed to the adapter as singleEvent: true opens the single measure editor and false opens
     * the schedule editor.
     */
    public boolean editable;
    private AdaptiveRecyclerView recyclerView;

    @Override
    public final View createContentView() {
        @SuppressLint("InflateParams")
        View view = View.inflate(getContext(), R.layout.bottom_sheet_measures, null);
        recyclerView = (AdaptiveRecyclerView) view.findViewById(R.id.rv_user_measures);
        View emptyView = view.findViewById(R.id.empty_history);
        ((TextView) emptyView.findViewById(R.id.empty_message_text)).setText(getString(R.string.empty_measures));
        ((ImageView) emptyView.findViewById(R.id.empty_message_icon)).setImageDrawable(
            ContextCompat.getDrawable(getContext(), R.drawable.ic_single_measure));
        recyclerView.setEmptyMessageView(emptyView);

        // The anonymous subclass supplies the plain holder, so rows use the pick-mode bind.
        recyclerView.setAdapter(new MeasuresAdapter(this, false, dayOffset, editable) {
            @Override
            public MeasuresAdapter.MeasureViewHolder createViewHolder(View view) {
                return new MeasureViewHolder(view);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // edit types button
        view.findViewById(R.id.edit_types_positions).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), EditMeasuresListActivity.class);
                intent.putExtra("com.meldaro.mrpillster.day_offset", dayOffset);
                getContext().startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // recyclerView stays null until createContentView has run. Reloading queries the database
        // again, so edits made in activities started from the sheet show on return.
        if (recyclerView != null) {
            ((MeasuresAdapter) recyclerView.getAdapter()).reload();
        }
    }
}
