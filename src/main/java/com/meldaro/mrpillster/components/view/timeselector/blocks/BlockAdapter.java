/*
 * Extends the time list so that each row also shows and edits a dosage. onCreateViewHolder
 * inflates item_recipe_time_with_dosage and wraps it in a BlockViewHolder. Its bind leaves the
 * time button to TimeViewHolder, then fills the dosage field from dosage1 to dosage24 by adapter
 * position and shows the unit name. Text typed into the dosage field is parsed and stored with
 * event.setDosage at the holder's current position. Each holder's dosage EditText is collected in
 * dosageFields for use outside the adapter.
 */
package com.meldaro.mrpillster.components.view.timeselector.blocks;

import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.components.SimpleTextWatcher;
import com.meldaro.mrpillster.components.view.timeselector.TimeAdapter;
import com.meldaro.mrpillster.components.view.timeselector.TimeViewHolder;
import com.meldaro.mrpillster.edit.measure.NumberInputFilter;
import com.meldaro.mrpillster.entities.common.EventScheduleTime;
import com.meldaro.mrpillster.entities.common.MedicineUnit;
import com.meldaro.mrpillster.settings.UiHelper2;

import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class BlockAdapter extends TimeAdapter<BlockAdapter.BlockViewHolder>  {
    /**
     * Each holder's field is appended once, on its first bind; nothing here removes entries.
     */
    public List<EditText> dosageFields = new ArrayList<>();
    /**
     * May be null; bind then leaves the unit label as the layout or an earlier bind set it.
     */
    MedicineUnit medicineUnit;

    BlockAdapter(View root, EventScheduleTime event, MedicineUnit medicineUnit) {
        super(root, event);
        this.medicineUnit = medicineUnit;
    }

    @Override
    public final BlockViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater
            .from(parent.getContext())
            .inflate(R.layout.item_recipe_time_with_dosage, parent, false);
        BlockViewHolder holder;
        holder = new BlockViewHolder(this, itemView, rootView, event);
        return holder;
    }

    /**
     * Inner class, so it can read the adapter's event, medicineUnit and dosageFields.
     */
    final class BlockViewHolder extends TimeViewHolder {

        EditText dosageEdit;
        private TextView unitText;

        BlockViewHolder(TimeAdapter adapter, final View itemView, View rootView, EventScheduleTime event) {
            super(adapter, itemView, rootView, event);
            dosageEdit = (EditText) itemView.findViewById(R.id.complex_recipe_dosage);
            // Uses getAdapterPosition at the time of the edit, not at construction, because the
            // holder is reused for different rows.
            dosageEdit.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    float value = UiHelper2.parseNumber(s.toString());
                    // A parseNumber result of -1.0 counts as unparsable: the field shows an error
                    // and the event keeps its old dosage, so -1 itself cannot be stored this way.
                    if (value == -1.0F) {
                        dosageEdit.setError(itemView.getContext().getString(R.string.error_invalid_value));
                    } else {
                        BlockAdapter.this.event.setDosage(getAdapterPosition(), value);
                    }
                }
            });
            // Accepts decimal digits of many scripts plus both separators and the locale's decimal separator
            dosageEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789\u0660\u0661\u0662\u0663\u0664\u0665\u0666\u0667\u0668\u0669\u06f0\u06f1\u06f2\u06f3\u06f4\u06f5\u06f6\u06f7\u06f8\u06f9\u0966\u0967\u0968\u0969\u096a\u096b\u096c\u096d\u096e\u096f\u0ae6\u0ae7\u0ae8\u0ae9\u0aea\u0aeb\u0aec\u0aed\u0aee\u0aef\u0a66\u0a67\u0a68\u0a69\u0a6a\u0a6b\u0a6c\u0a6d\u0a6e\u0a6f\u09e6\u09e7\u09e8\u09e9\u09ea\u09eb\u09ec\u09ed\u09ee\u09ef\u0b66\u0b67\u0b68\u0b69\u0b6a\u0b6b\u0b6c\u0b6d\u0b6e\u0b6f\u0c66\u0c67\u0c68\u0c69\u0c6a\u0c6b\u0c6c\u0c6d\u0c6e\u0c6f\u0ce6\u0ce7\u0ce8\u0ce9\u0cea\u0ceb\u0cec\u0ced\u0cee\u0cef\u0d66\u0d67\u0d68\u0d69\u0d6a\u0d6b\u0d6c\u0d6d\u0d6e\u0d6f\u0be6\u0be7\u0be8\u0be9\u0bea\u0beb\u0bec\u0bed\u0bee\u0bef\u0f20\u0f21\u0f22\u0f23\u0f24\u0f25\u0f26\u0f27\u0f28\u0f29\u1040\u1041\u1042\u1043\u1044\u1045\u1046\u1047\u1048\u1049\u0e50\u0e51\u0e52\u0e53\u0e54\u0e55\u0e56\u0e57\u0e58\u0e59\u17e0\u17e1\u17e2\u17e3\u17e4\u17e5\u17e6\u17e7\u17e8\u17e9\u0ed0\u0ed1\u0ed2\u0ed3\u0ed4\u0ed5\u0ed6\u0ed7\u0ed8\u0ed9\u96f6\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e03\u516b\u4e5d.,"
                + DecimalFormatSymbols.getInstance().getDecimalSeparator()));
            // setRawInputType changes only the keyboard type and keeps the key listener set above,
            // which setInputType would replace.
            dosageEdit.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            // setFilters replaces any filters the layout declared.
            dosageEdit.setFilters(new InputFilter[]{new NumberInputFilter(5)});

            unitText = (TextView) itemView.findViewById(R.id.complex_recipe_medicine_unit);
        }

        @Override
        public final int getTimeViewId() {
            return R.id.complex_recipe_time;
        }

        @Override
        public final View getTimeView() {
            // Returns the same view that getTimeViewId names, so the time text is itself the
            // clickable button. It is called from the super constructor and uses only itemView,
            // which the super call has already set.
            return itemView.findViewById(R.id.complex_recipe_time);
        }

        @Override
        public final void bind(Date date) {
            // Runs first so that the time text, background and listener are set before the dosage;
            // both steps use getAdapterPosition.
            super.bind(date);
            EventScheduleTime event = BlockAdapter.this.event;
            float dosage;
            // Positions 0 to 23 map to dosage1 to dosage24; any other value, including NO_POSITION
            // (-1), shows 1.0.
            switch (getAdapterPosition()) {
                case 0:
                    dosage = event.dosage1;
                    break;
                case 1:
                    dosage = event.dosage2;
                    break;
                case 2:
                    dosage = event.dosage3;
                    break;
                case 3:
                    dosage = event.dosage4;
                    break;
                case 4:
                    dosage = event.dosage5;
                    break;
                case 5:
                    dosage = event.dosage6;
                    break;
                case 6:
                    dosage = event.dosage7;
                    break;
                case 7:
                    dosage = event.dosage8;
                    break;
                case 8:
                    dosage = event.dosage9;
                    break;
                case 9:
                    dosage = event.dosage10;
                    break;
                case 10:
                    dosage = event.dosage11;
                    break;
                case 11:
                    dosage = event.dosage12;
                    break;
                case 12:
                    dosage = event.dosage13;
                    break;
                case 13:
                    dosage = event.dosage14;
                    break;
                case 14:
                    dosage = event.dosage15;
                    break;
                case 15:
                    dosage = event.dosage16;
                    break;
                case 16:
                    dosage = event.dosage17;
                    break;
                case 17:
                    dosage = event.dosage18;
                    break;
                case 18:
                    dosage = event.dosage19;
                    break;
                case 19:
                    dosage = event.dosage20;
                    break;
                case 20:
                    dosage = event.dosage21;
                    break;
                case 21:
                    dosage = event.dosage22;
                    break;
                case 22:
                    dosage = event.dosage23;
                    break;
                case 23:
                    dosage = event.dosage24;
                    break;
                default:
                    dosage = 1.0F;
                    break;
            }
            // setText fires the text watcher, so binding also sends the shown text through
            // parseNumber and setDosage for this position.
            dosageEdit.setText(UiHelper2.formatNumber(dosage));
            if (medicineUnit != null) {
                unitText.setText(medicineUnit.name);
            }
            // The EditText is added only the first time this holder is bound.
            if (!dosageFields.contains(dosageEdit)) {
                dosageFields.add(dosageEdit);
            }
        }
    }
}
