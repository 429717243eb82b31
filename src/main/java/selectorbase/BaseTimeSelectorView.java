package selectorbase;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.entities.common.EventScheduleTime;
import com.meldaro.mrpillster.entities.common.MedicineUnit;
import com.meldaro.mrpillster.entities.enums.Period;

/**
 * The times of day of a schedule time: a list of the times, made by the subclass, under an area
 * that, tapped, offers the periods (how many times a day, or every few hours) and spreads the times
 * anew for the one chosen.
 */
public abstract class BaseTimeSelectorView extends LinearLayout {
    public RecyclerView recyclerView;
    public EventScheduleTime time;
    public MedicineUnit medicineUnit;

    public BaseTimeSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public abstract RecyclerView.Adapter createHolder(EventScheduleTime time);

    public void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_time_selector_base, this);
        findViewById(R.id.clickable_area).setOnClickListener(view -> {
            if (time == null) {
                return;
            }
            new AlertDialog.Builder(getContext())
                    .setSingleChoiceItems(R.array.main__schedule__new__periods, time.period.ordinal(), (dialog, which) -> {
                        time.period = Period.values()[which];
                        time.initTimes(null, null);
                        updateTimes();
                        dialog.dismiss();
                    })
                    .show();
        });
    }

    public MedicineUnit getMedicineUnit() {
        return medicineUnit;
    }

    public void setMedicineUnit(MedicineUnit medicineUnit) {
        this.medicineUnit = medicineUnit;
    }

    /** On a dark background (the first-run wizard) the period area is written in white. */
    public void setWhiteTheme(boolean whiteTheme) {
        ((TextView) findViewById(R.id.clickable_area)).setTextColor(whiteTheme ? Color.WHITE : Color.BLACK);
    }

    public void setEvent(EventScheduleTime time) {
        this.time = time;
        updateTimes();
    }

    public final void updateTimes() {
        recyclerView.setAdapter(createHolder(time));
    }
}
