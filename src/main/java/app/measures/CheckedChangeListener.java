/*
 * Handles a measure row's checkbox. An enabled measure takes the new checked state and is saved to
 * the database, and then the adapter recomputes which measures may be unchecked. A disabled
 * measure has its checkbox forced back to checked.
 */
package app.measures;

import android.widget.CompoundButton;

import com.meldaro.mrpillster.entities.common.measures.MeasureType;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    public final MeasureViewHolder holder;
    public final MeasureType measure;

    public CheckedChangeListener(MeasureViewHolder measureTypeViewHolder, MeasureType measureType) {
        this.holder = measureTypeViewHolder;
        this.measure = measureType;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        MeasureType measure = this.measure;
        if (measure.enabled) {
            MeasureListAdapter adapter = holder.adapter;
            // The flag is set before saving so that both the stored row and refreshSelection see
            // the new state.
            measure.isSelected = isChecked;
            com.bumptech.glide.e_2.a_5.updateEntity(measure, MeasureType.class);
            adapter.refreshSelection();
            measure.isSelected = isChecked;
            return;
        }
        // A disabled measure is the last selected one and stays checked.
        this.holder.checkBox.setOnCheckedChangeListener(null);
        compoundButton.setChecked(true);
        this.holder.checkBox.setOnCheckedChangeListener(this);
    }
}
