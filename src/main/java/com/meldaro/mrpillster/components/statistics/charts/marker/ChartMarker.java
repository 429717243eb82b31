/*
 * Pop-up marker for MPAndroidChart charts that shows the date and value of the touched entry.
 * refreshContent reads the EntryDataCustom attached to the entry and writes into the textview,
 * then draw places the marker next to the touch point while keeping it inside the chart. Stacked
 * bar highlights use the stack index to pick value, unit and time, while other entries use index 0
 * and show a mood value as an icon instead of a number. The flag given at construction selects the
 * date format through DateUtils.formatDateCharts.
 */
package com.meldaro.mrpillster.components.statistics.charts.marker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.entities.common.EntryDataCustom;
import com.meldaro.mrpillster.utils.DateUtils;
import com.meldaro.mrpillster.utils.Utils;

public class ChartMarker extends MarkerView {

    /**
     * Fixed at construction and passed on each refresh to formatDateCharts.
     */
    private boolean isDivideByDays = false;
    private TextView tvContent;

    public ChartMarker(Context context, int layoutResource, boolean isDivideByDays) {
        super(context, layoutResource);

        this.isDivideByDays = isDivideByDays;
        tvContent = findViewById(R.id.textview);
    }

    @Override
    public void draw(Canvas canvas, float posX, float posY) {
        int width = getWidth();
        int height = getHeight();
        // Left edge the marker would have if centred on the touch point; width/2 is integer
        // division, so width 200 and posX 80 give -20.
        float offset = posX - (float) (width / 2);
        // Without an attached chart view nothing is drawn at all.
        if (getChartView() != null) {
            // Keep the marker inside the chart bounds
            if (offset <= 0.0F) {
                // Centring would cross the left edge, so posX is kept and the marker starts at the
                // touch point, for example x=80, and is centred vertically.
                posY -= (float) (height / 2);
            } else if (posX + (float) (width / 2) >= (float) getChartView().getWidth()) {
                // Centring would cross the right edge, so the marker sits wholly left of the touch
                // point: chart width 500, posX 450, width 200 gives 450+100 >= 500, so it is drawn
                // from x=250.
                posX -= (float) width;
                posY -= (float) (height / 2);
            } else {
                // The marker goes above the touch point only if it fits; otherwise posY is kept
                // and it hangs below. In both cases it is centred horizontally.
                float tmp = posY - (float) height;
                if (tmp >= 0.0F) {
                    posY = tmp;
                }

                posX = offset;
            }

            // Translating back after drawing leaves the canvas as the chart expects for the rest
            // of its drawing.
            canvas.translate(posX, posY);
            this.draw(canvas);
            canvas.translate(-posX, -posY);
        }
    }

    public void refreshContent(Entry e, Highlight highlight) {
        String textInfo;

        // Stacked bar highlight: the entry is a BarEntry whose data arrays are indexed by stack.
        if (highlight.isStacked()) {
            BarEntry stack = (BarEntry) e;

            String valueString;
            // When the first stacked value is 0, the status field is shown instead of a number.
            if (((EntryDataCustom) e.getData()).values[0] == 0) {
                valueString = ((EntryDataCustom) e.getData()).status + "";
            } else {
                // The value and the unit come from the same stack index, for example "5.0 mg".
                valueString = ((EntryDataCustom) e.getData()).values[highlight.getStackIndex()] + " " + ((EntryDataCustom) stack.getData()).units[highlight.getStackIndex()];
            }

            // The time shown is also taken at the highlighted stack index.
            textInfo = DateUtils.formatDateCharts(getContext(), isDivideByDays, ((EntryDataCustom) e.getData()).time[highlight.getStackIndex()]) + "\n" + valueString;

            tvContent.setText(textInfo);
        } else {

            String valueString;

            // A MOOD entry gets a one-character "@" placeholder that the ImageSpan below replaces.
            if (((EntryDataCustom) e.getData()).units[0].equals("MOOD")) {
                valueString = "@";
            } else {
                valueString = ((EntryDataCustom) e.getData()).values[0] + " " + ((EntryDataCustom) e.getData()).units[0];
            }

            textInfo = DateUtils.formatDateCharts(getContext(), isDivideByDays, ((EntryDataCustom) e.getData()).time[0]) + "\n" + valueString;

            SpannableString spannableString = new SpannableString(textInfo);

            if (((EntryDataCustom) e.getData()).units[0].equals("MOOD")) {
                Drawable drawable;
                // values[0] is truncated to int: 1 selects the crying icon, 2 the sad icon, and
                // any other value the good icon.
                switch ((int) ((EntryDataCustom) e.getData()).values[0]) {
                    case 1:
                        drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_mood_crying);
                        break;
                    case 2:
                        drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_mood_sad);
                        break;
                    default:
                        drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_mood_good);
                }

                // The icon is tinted to the theme's dark text colour, and its bounds are set
                // because an ImageSpan draws with the drawable's bounds.
                drawable.setTint(Utils.getDarkTextColor(getContext().getTheme()));
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

                // The span covers exactly the one placeholder character found by indexOf.
                spannableString.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), spannableString.toString().indexOf("@"), spannableString.toString().indexOf("@") + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            tvContent.setText(spannableString);
        }


        // Called after the text is set so MarkerView measures and lays itself out with the new
        // content.
        super.refreshContent(e, highlight);
    }
}
