/*
 * Shows a bottom sheet of measure types the user can pick to start adding a measurement, plus a
 * button that opens the full measure-list editor. The host must call isSingleMeasure and
 * setCurrentPage before the content view is built. initializeView passes both into a
 * MeasuresListAdapterImpl with false as its editing flag, and later changes do not reach that
 * adapter. Row taps are handled in the adapter, which calls back here to dismiss the sheet and
 * start the purchase flow. onResume reloads the rows from the database.
 */
package com.meldaro.mrpillster.components.bottomsheets.measures.add;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.components.AdaptiveRecyclerView;
import com.meldaro.mrpillster.components.bottomsheets.AbstractBottomSheetDialog;
import com.meldaro.mrpillster.main.MainActivity;
import com.meldaro.mrpillster.utils.Prefs;
import com.meldaro.mrpillster.utils.UtilsInterstitialAd;

public class AddMeasureBottomSheetDialog extends AbstractBottomSheetDialog {

    private AdaptiveRecyclerView measures;
    private boolean isSingleMeasure;
    private int currentPage;

    private void initializeView(@NonNull final View root) {
        measures = root.findViewById(R.id.measures);

        View emptyLayout = root.findViewById(R.id.empty_content);
        TextView emptyMessage = emptyLayout.findViewById(R.id.empty_content_text);
        emptyMessage.setText(getString(R.string.hint_no_selectable_measures));

        ImageView icon = emptyLayout.findViewById(R.id.empty_content_icon);
        icon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.measure_icon));
        measures.setEmptyMessageView(emptyLayout);
        measures.setAdapter(new MeasuresListAdapterImpl(this, getActivity(), false, currentPage, isSingleMeasure));

        measures.setLayoutManager(new LinearLayoutManager(getContext()));

        final View editButton = root.findViewById(R.id.add_reminder_edit);

        editButton.setOnClickListener(this::openEditMeasures);
    }

    /**
     * Must be called before getContentView, because the value is read only when the adapter is
     * created.
     */
    public void isSingleMeasure(boolean isSingleMeasure){
        this.isSingleMeasure = isSingleMeasure;
    }

    public void setCurrentPage(int currentPage){
        this.currentPage = currentPage;
    }

    /**
     * Users who have not purchased are sent to the purchase flow when measurements are a premium
     * feature. Otherwise the editor opens for the current page, started from the host activity so
     * the result is delivered there.
     */
    private void openEditMeasures(View view) {
        if (Prefs.isMeasurementPremiumFeature(getContext()) && !Prefs.isPurchased(getContext())) {
            startBuyFull();
            return;
        }
        Intent intent = new Intent(getContext(), EditMeasuresListActivity.class);
        intent.putExtra("com.meldaro.mrpillster.day_offset", currentPage);
        getActivity().startActivityForResult(intent, UtilsInterstitialAd.RESULT_MEASURE_SCHEDULE);
    }

    @Override
    public View getContentView() {
        View root = View.inflate(getContext(), R.layout.layout_add_measure_bottom_sheet, null);
        initializeView(root);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // measures is null until getContentView has run. Refreshing reloads the rows from the
        // database so changes made in the editor appear.
        if (measures != null) {
            MeasuresListAdapter adapter = (MeasuresListAdapter) measures.getAdapter();
            adapter.refresh();
        }
    }

    /**
     * Dismisses the sheet without a state-loss check, then hands off to the host, which must be a
     * MainActivity for the cast to succeed.
     */
    public void startBuyFull() {
        dismissAllowingStateLoss();
        ((MainActivity) getActivity()).startBuyFullActivity("buy_full_edit_measure_list_");
    }
}
