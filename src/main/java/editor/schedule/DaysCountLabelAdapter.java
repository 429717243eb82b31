/*
 * Supplies display titles for MedicationDaysCountType items, resolving each item's titleResId
 * through a Context taken from the owner.
 */
package editor.schedule;

import android.content.Context;

import app.ui.adapters.TitledArrayAdapter;

import com.meldaro.mrpillster.entities.enums.MedicationDaysCountType;

import java.util.List;

import com.meldaro.mrpillster.components.common.IAdaptable;
import eventtimes.EventTimesAdapter.EventTimeHolder;

public final class DaysCountLabelAdapter extends TitledArrayAdapter {

    public final int type;
    public final Object owner;

    public DaysCountLabelAdapter(Object owner, Context context, List list, int type) {
        super(context, list, false);
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final String getItemTitle(IAdaptable item) {
        // type 0 expects the owner to be a ScheduleEditor and uses its activity. Any other value
        // expects an EventTimeHolder and uses its itemView's context. Each item must be a
        // MedicationDaysCountType.
        switch (this.type) {
            case 0: {
                MedicationDaysCountType typedItem = (MedicationDaysCountType) item;
                return ((ScheduleEditor) this.owner).activity.getString(typedItem.titleResId);
            }
            default: {
                MedicationDaysCountType typedItem1 = (MedicationDaysCountType) item;
                return ((EventTimeHolder) this.owner).itemView.getContext().getString(typedItem1.titleResId);
            }
        }
    }
}
