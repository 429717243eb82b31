/*
 * Shows events as a single chart item in a RecyclerView, plus a legend list. Measurement values
 * are drawn as line data sets and medication doses as stacked bars. The constructor filters the
 * events and splits them into medication events and measure events (missed and skipped measures
 * are dropped), appending both to adapter-wide lists. onBindViewHolder sorts those lists and
 * assigns palette colors to legend items in a fixed order: the measure, then a second range
 * series, then each distinct medicine. It then reads those colors back by position and by medicine
 * id while building entries, so the legend must be filled before the chart data. The x value is an
 * hour slot on a 0–24 axis or a whole local day index, chosen by isDivideByDays, and the static
 * toggle handlers flip isDosageChart and trigger a rebind.
 */
package com.meldaro.mrpillster.components.statistics.charts;

import filters.EventFilter;

import comparators.EventComparators;

import charts.ChartViewHolder;
import charts.DateAxisFormatter;
import charts.MoodValueFormatter;
import charts.ToggleClickListener;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.LargeValueFormatter;
import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.components.statistics.charts.legend.ChartLegendAdapter;
import com.meldaro.mrpillster.components.statistics.charts.marker.ChartMarker;
import com.meldaro.mrpillster.entities.common.EntryDataCustom;
import com.meldaro.mrpillster.entities.common.Event;
import com.meldaro.mrpillster.entities.common.LegendItem;
import com.meldaro.mrpillster.entities.common.Medication;
import com.meldaro.mrpillster.entities.common.Profile;
import com.meldaro.mrpillster.entities.common.measures.Measure;
import com.meldaro.mrpillster.entities.common.measures.MeasureValueType;
import com.meldaro.mrpillster.entities.enums.EventStatus;
import com.meldaro.mrpillster.utils.DateUtils;
import com.meldaro.mrpillster.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ChartListAdapter extends RecyclerView.Adapter<ChartViewHolder> {
    /**
     * Rebuilt on every bind. Index 0 is the measure color and index 1 the second range color when
     * present; medicine items are found by groupId with isMedicine set.
     */
    private List<LegendItem> legendItems = new ArrayList<>();
    /**
     * Filled only in the constructor through sortProfileCompleted, then sorted in place on each
     * bind.
     */
    private List<Event> itemsMeasures = new ArrayList<>();
    private List<Event> itemsMedicine = new ArrayList<>();
    /**
     * Color strings from resources, handed out in a cycle by getColorFromPalette.
     */
    private List<String> palette = new ArrayList<>();

    /**
     * True means bar segments are dosage values; false means each segment counts 1. It also
     * selects the title and the button tints.
     */
    private boolean isDosageChart = true;
    /**
     * Set during bind from the first measure, before setDataForOneLine and setChartStyle read it.
     */
    private boolean isMoodChart = false;
    /**
     * Selects between the hour-slot axis (false) and the day-index axis (true) for every x value
     * and style choice.
     */
    public boolean isDivideByDays = false;
    /**
     * Reset to 0 at the start of each bind so legend colors come out the same on every rebind.
     */
    private int colorCounter = 0;
    public Context context;

    public ChartListAdapter(Context context, List<Event> events, boolean isDivideByDays) {
        this.context = context;
        this.isDivideByDays = isDivideByDays;

        this.palette.addAll(Arrays.asList(context.getResources().getStringArray(R.array.chart_palette)));

        List<Event> filtered = Utils.filter(
                events,
                new EventFilter(13)
        );

        // Null only when filtered is empty, and then the loop below never runs.
        Profile lastProcessedProfile = filtered.isEmpty() ? null : filtered.get(0).profile;

        List<Event> medications = new ArrayList<>();
        List<Event> measures = new ArrayList<>();

        // A change of profile id between consecutive events flushes the buffered lists into the
        // item lists. Because flushing only appends, the final order is still the input order.
        for (Event event : filtered) {
            if (lastProcessedProfile.id != event.profile.id) {
                sortProfileCompleted(medications, measures);
                lastProcessedProfile = event.profile;
            }
            if (event.isMedication()) {
                medications.add(event);
            } else if (event.status == EventStatus.Missed || event.status == EventStatus.Skipped) {
                continue;
            } else {
                measures.add(event);
            }
        }
        // Flushes the last profile run, which no id change ever triggers.
        sortProfileCompleted(medications, measures);
    }

    /**
     * Ascending by taken-or-scheduled date; the result is negative when o1 is earlier.
     */
    public static int compareEventsByDate(Event o1, Event o2) {
        return o1.getTakenOrScheduleDate().compareTo(o2.getTakenOrScheduleDate());
    }

    /**
     * Both arguments must be Medication instances, or the casts throw ClassCastException.
     */
    public static int compareMedicationsByDate(Event o1, Event o2) {
        Medication m1 = (Medication) o1;
        Medication m2 = (Medication) o2;
        return m1.getTakenOrScheduleDate().compareTo(m2.getTakenOrScheduleDate());
    }

    /**
     * Linear scan matching on medicine id, so several doses of one medicine give a single legend
     * entry.
     */
    private boolean alreadyInSet(ArrayList<Medication> medications, Medication medication) {
        for (Medication m : medications) {
            if (m.medicine.id == medication.medicine.id) {
                return true;
            }
        }
        return false;
    }
    /**
     * The active button gets the primary tint and the other gets the accent tint. In dosage mode
     * the dosage button is primary.
     */
    private void refreshBySwitcher(ChartViewHolder holder) {

        if (!isDosageChart) {
            holder.dosageButton.getBackground().setTint(Utils.getAccentColor(context.getTheme()));
            holder.measureButton.getBackground().setTint(Utils.getPrimaryColor(context.getTheme()));
        } else {
            holder.dosageButton.getBackground().setTint(Utils.getPrimaryColor(context.getTheme()));
            holder.measureButton.getBackground().setTint(Utils.getAccentColor(context.getTheme()));
        }
    }
    /**
     * Must run after the chart has its data, because setAxis checks the bar and line entry counts
     * to decide which y axes to show.
     */
    private void setChartStyle(CombinedChart chart) {
        // general style
        chart.setNoDataTextColor(Utils.getAccentColor(context.getTheme()));
        chart.getDescription().setText("");
        chart.getLegend().setEnabled(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setScaleYEnabled(false);

        // Horizontal zoom is allowed only in day mode, whose x range is open-ended; zoom is capped
        // at 6x below.
        if (!isDivideByDays) {
            chart.setScaleXEnabled(false);
        } else {
            chart.setScaleXEnabled(true);
        }
        chart.setMaxVisibleValueCount(20);
        chart.getViewPortHandler().setMaximumScaleX(6f);

        MarkerView mv = new ChartMarker(context, R.layout.layout_chart_marker, isDivideByDays);
        mv.setChartView(chart); // For bounds control
        chart.setMarker(mv); // Set the marker to the chart

        // right-left axis handle
        chart.getAxisLeft().setAxisLineWidth(2f);
        chart.getAxisLeft().setGranularity(1);
        chart.getAxisLeft().setGridColor(Utils.getRegularTextColor(context.getTheme()));
        chart.getAxisLeft().setTextColor(Utils.getRegularTextColor(context.getTheme()));
        chart.getAxisRight().setAxisLineWidth(2f);
        chart.getAxisRight().setGranularity(1);
        chart.getAxisRight().setTextColor(Utils.getRegularTextColor(context.getTheme()));
        chart.getAxisRight().setGridColor(Utils.getRegularTextColor(context.getTheme()));

        // The first axis passed to setAxis is the one bar sets depend on (left in LTR, right in
        // RTL, per setBarDataSetStyle). The second is the one line sets use.
        if (Utils.isRtl(context)) {
            setAxis(chart, chart.getAxisRight(), chart.getAxisLeft());
        } else {
            setAxis(chart, chart.getAxisLeft(), chart.getAxisRight());
        }

        // x axis style
        chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        chart.getXAxis().setAxisLineWidth(2f);
        chart.getXAxis().setGridLineWidth(0);

        if (!isDivideByDays) {
            chart.getXAxis().setGranularity(1f);
        } else {
            chart.getXAxis().setGranularity(1f);
        }
        chart.getXAxis().setGridColor(Utils.getRegularTextColor(context.getTheme()));
        chart.getXAxis().setTextColor(Utils.getRegularTextColor(context.getTheme()));
        chart.getXAxis().setValueFormatter(new LargeValueFormatter());
        chart.getXAxis().setLabelRotationAngle(-90f);

        // x axis min/max
        if (!isDivideByDays) {
            // Hour mode uses a fixed 0–24 range, so a slot value such as 14.5 sits in the middle
            // of its hour cell.
            chart.getXAxis().setAxisMinimum(0);
            chart.getXAxis().setAxisMaximum(24);
        } else {
            // Day mode pads each end by half a granularity unit so the first and last day points
            // are not cut off at the axis edges.
            chart.getXAxis().setSpaceMin(chart.getXAxis().getGranularity() / 2f);
            chart.getXAxis().setSpaceMax(chart.getXAxis().getGranularity() / 2f);
        }

        // Replaces the LargeValueFormatter set above; the last formatter set on the axis is the
        // one used.
        chart.getXAxis().setValueFormatter(new DateAxisFormatter(this));
    }

    /**
     * The first axis is hidden when there are no bar entries, and the second when there are no
     * line entries. The bar axis starts at zero, and mood charts get a mood label formatter on the
     * line axis.
     */
    private void setAxis(CombinedChart chart, YAxis right, YAxis left) {
        if (chart.getBarData() == null || chart.getBarData().getEntryCount() < 1) {
            right.setEnabled(false);
        }
        right.setAxisMinimum(0f);
        if (chart.getLineData() == null || chart.getLineData().getEntryCount() < 1) {
            left.setEnabled(false);
        }

        if (isMoodChart)
            left.setValueFormatter(new MoodValueFormatter());
    }

    /**
     * Splits the sorted entries into consecutive LineDataSets so that segments ending on a Missed
     * point can be styled dashed. With statuses A, B, C and A≠C: at i=1 the segment [e0,e1]
     * closes; at i=2 the last segment [e1,e2] closes, giving two sets that share e1. With all
     * statuses equal, one set [e0,e1,e2] is built. No entries gives an empty list.
     */
    private ArrayList<LineDataSet> setDataForOneLine(List<Entry> entries, String measureColor) {
        ArrayList<Entry> eventPairList = new ArrayList<>();
        ArrayList<LineDataSet> emptyDataSets = new ArrayList<>();

        // A lone point can't form a pair, so it becomes its own set, and the loop below does not
        // run.
        if (entries.size() == 1) {
            eventPairList.add(entries.get(0));
            LineDataSet set1 = new LineDataSet(new ArrayList<>(eventPairList), "dataSet");
            setLineDataSetStyle(set1, measureColor, false);
            if (Utils.isRtl(context)) {
                set1.setAxisDependency(YAxis.AxisDependency.LEFT);
            } else {
                set1.setAxisDependency(YAxis.AxisDependency.RIGHT);
            }
            emptyDataSets.add(set1);
        }

        for (int i = 1; i < entries.size(); i++) {

            // Each iteration adds the previous entry. If the segment stays open, the next
            // iteration keeps adding, so the segment grows until a boundary or the last entry.
            eventPairList.add(entries.get(i - 1));

            // A segment closes early at a non-Missed entry, but not at the last one, when its two
            // neighbours have different statuses.
            if (!((EntryDataCustom) entries.get(i).getData()).status.equals(EventStatus.Missed)
                    && i < entries.size() - 1
                    && ((EntryDataCustom) entries.get(i - 1).getData()).status !=
                    ((EntryDataCustom) entries.get(i + 1).getData()).status) {
                eventPairList.add(entries.get(i));

                LineDataSet set1 = new LineDataSet(new ArrayList<>(eventPairList), "dataSet");
                // The dashed flag looks only at the two entries that close the segment.
                setLineDataSetStyle(set1, measureColor,
                        ((EntryDataCustom) entries.get(i - 1).getData()).status.equals(EventStatus.Missed) ||
                                ((EntryDataCustom) entries.get(i).getData()).status.equals(EventStatus.Missed));

                // Line sets use the opposite y axis from bar sets, so doses and measurements keep
                // separate scales.
                if (Utils.isRtl(context)) {
                    set1.setAxisDependency(YAxis.AxisDependency.LEFT);
                } else {
                    set1.setAxisDependency(YAxis.AxisDependency.RIGHT);
                }
                emptyDataSets.add(set1);
                eventPairList.clear();
            } else if (i == entries.size() - 1) {
                eventPairList.add(entries.get(i));

                LineDataSet set1 = new LineDataSet(new ArrayList<>(eventPairList), "dataSet");
                setLineDataSetStyle(set1, measureColor,
                        ((EntryDataCustom) entries.get(i - 1).getData()).status.equals(EventStatus.Missed) ||
                                ((EntryDataCustom) entries.get(i).getData()).status.equals(EventStatus.Missed));

                if (Utils.isRtl(context)) {
                    set1.setAxisDependency(YAxis.AxisDependency.LEFT);
                } else {
                    set1.setAxisDependency(YAxis.AxisDependency.RIGHT);
                }
                emptyDataSets.add(set1);
            }
        }
        return emptyDataSets;
    }

    /**
     * Colors are applied per stack segment in the order they were collected, which matches the
     * order of the stacked yValues across all bars.
     */
    private void setBarDataSetStyle(BarDataSet set1, ArrayList<Integer> colors) {
        set1.setHighlightEnabled(true);
        // Highlighting stays on so taps still show the marker, but alpha 0 means the tapped bar is
        // not tinted.
        set1.setHighLightAlpha(0);

        set1.setBarBorderWidth(1f);
        set1.setValueTextSize(10);

        set1.setBarBorderColor(Utils.getBackgroundColor(context.getTheme()));
        set1.setValueTextColor(Utils.getDarkTextColor(context.getTheme())); // values style
        set1.setDrawValues(true);

        set1.setColors(new ArrayList<>(colors));

        if (Utils.isRtl(context)) {
            set1.setAxisDependency(YAxis.AxisDependency.RIGHT);
        } else {
            set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        }
    }

    @NonNull
    @Override
    public ChartViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflated against the parent for layout params but not attached, since RecyclerView
        // attaches the view itself.
        View view = layoutInflater.inflate(R.layout.chart_item, parent, false);
        return new ChartViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ChartViewHolder holder, int position) {
        // sort by datetime
        colorCounter = 0;
        legendItems.clear();
        if (!itemsMedicine.isEmpty())
            Collections.sort(itemsMedicine, new EventComparators(3));
        if (!itemsMeasures.isEmpty())
            Collections.sort(itemsMeasures, new EventComparators(4));

        // With no events the views are hidden, though getItemCount already reports 0 in that case.
        if (itemsMeasures.isEmpty() && itemsMedicine.isEmpty()) {
            holder.chart.setVisibility(View.GONE);
            holder.switcherLayout.setVisibility(View.GONE);
        } else {
            holder.chart.setVisibility(View.VISIBLE);
            // The dosage/measure switcher only appears when there are medications; new toggle
            // listeners are attached on every bind.
            if (!itemsMedicine.isEmpty()) {
                holder.switcherLayout.setVisibility(View.VISIBLE);

                View.OnClickListener measureChartListener = new ToggleClickListener(this, holder, 1);
                holder.measureButton.setOnClickListener(measureChartListener);
                View.OnClickListener dosageChartListener = new ToggleClickListener(this, holder, 0);
                holder.dosageButton.setOnClickListener(dosageChartListener);

                // New background drawables are set before refreshBySwitcher tints them; tinting
                // first would be lost when the background is replaced.
                if (Utils.isRtl(context)) {
                    holder.measureButton.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rounded_left));
                    holder.dosageButton.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rounded_right));
                } else {
                    holder.measureButton.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rounded_right));
                    holder.dosageButton.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rounded_left));
                }

                if (isDosageChart) {
                    holder.chartTitle.setText(context.getResources().getString(R.string.medication_overview));
                } else {
                    holder.chartTitle.setText(context.getResources().getString(R.string.measurements_overview));
                }
                holder.chartTitle.setVisibility(View.VISIBLE);
            } else {
                holder.switcherLayout.setVisibility(View.GONE);
                holder.chartTitle.setVisibility(View.INVISIBLE);
            }

            if (!itemsMeasures.isEmpty()) {
                // The name and legend entry come from the first measure only, and its legend item
                // must be added first so index 0 holds its color.
                Measure m = (Measure) itemsMeasures.get(0);
                holder.measureName.setText(m.measureType.name);
                holder.measureName.setVisibility(View.VISIBLE);

                legendItems.add(new LegendItem(
                        m.measureType.id,
                        m.measureType.name,
                        false,
                        m.measureType.unit,
                        getColorFromPalette())
                );

                // Range measures get a second legend item with the next palette color, which
                // becomes the second line's color via index 1 below.
                if (m.measureType.measureValueType == MeasureValueType.RANGE) {
                    legendItems.add(new LegendItem(
                            m.measureType.id,
                            m.measureType.name,
                            false, m.measureType.unit,
                            getColorFromPalette())
                    );
                }
            } else {
                holder.measureName.setVisibility(View.GONE);
            }
        }
        refreshBySwitcher(holder);

        // set legend data
        ArrayList<Medication> medicationSet = new ArrayList<>();
        for (int i = 0; i < itemsMedicine.size(); i++) {
            Medication m = (Medication) itemsMedicine.get(i);
            String unit;
            if (m.medicineUnit != null && m.medicineUnit.name != null && !m.medicineUnit.name.isEmpty()) {
                unit = m.medicineUnit.name;
            } else {
                unit = "";
            }

            if (!alreadyInSet(medicationSet, m)) {
                medicationSet.add(m);
                legendItems.add(new LegendItem(
                        m.medicine.id,
                        m.medicine.name,
                        true,
                        unit,
                        getColorFromPalette())
                );
            }
        }

        // set chart data
        CombinedData combinedData = new CombinedData();

        if (!itemsMeasures.isEmpty()) { // line data

            LineData lineData = new LineData();
            ArrayList<Entry> lineValues = new ArrayList<>();
            ArrayList<Entry> lineValues2 = new ArrayList<>();

            String color = legendItems.get(0).colorHex;
            // This default is only drawn if lineValues2 gets entries.
            String color2 = "#FF000000";
            if (((Measure) itemsMeasures.get(0)).measureType.measureValueType == MeasureValueType.RANGE) {
                color2 = legendItems.get(1).colorHex;
            }

            for (int i = 0; i < itemsMeasures.size(); i++) {
                Measure m = (Measure) itemsMeasures.get(i);

                // The flag is set from the first measure before the line sets are styled, so one
                // type decides the style for the whole chart.
                if (i == 0) {
                    isMoodChart = m.measureType.measureValueType == MeasureValueType.PICTURE;
                }

                Date date = m.getTakenOrScheduleDate();
                Calendar calendar = DateUtils.toCalendar(date.getTime());

                float x = 0;
                if (!isDivideByDays) {
                    // Hour mode example: an event at 14:37 gets x = 14.5.
                    x = calendar.get(Calendar.HOUR_OF_DAY) + 0.5f;
                } else {
                    // Whole days since the epoch, counted from local milliseconds (UTC plus the zone
                    // and daylight offsets). For example, 1.5 days' worth of millis floors to x = 1.
                    x = (float) Math.floor((calendar.getTimeInMillis() + calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET)) / (1000d * 60 * 60 * 24));
                }
                float y;

                // Missed or skipped points sit at 0, or at 2 on a mood chart.
                if (m.status == EventStatus.Missed || m.status == EventStatus.Skipped) {
                    if (!isMoodChart) {
                        y = 0f;
                    } else {
                        y = 2f;
                    }
                } else {
                    y = m.firstValue;
                }

                // The custom data carries the time, status, unit label and value for the marker;
                // mood charts use the "MOOD" label instead of a unit.
                if (!isMoodChart) {
                    lineValues.add(new Entry(x, y, new EntryDataCustom(new Calendar[] {calendar}, m.status, new String[]{m.measureType.unit}, new float[] {y})));
                } else {
                    lineValues.add(new Entry(x, y, new EntryDataCustom(new Calendar[] {calendar}, m.status, new String[]{"MOOD"}, new float[] {y})));
                }

                // Range measures add a second value line at the same x. Here missed or skipped
                // points go to 0 even on mood charts.
                if (m.measureType.measureValueType == MeasureValueType.RANGE) {
                    if (m.status == EventStatus.Missed || m.status == EventStatus.Skipped) {
                        y = 0f;
                    } else {
                        y = m.secondValue;
                    }

                    lineValues2.add(new Entry(x, y, new EntryDataCustom(new Calendar[] {calendar}, m.status, new String[]{m.measureType.unit}, new float[] {y})));
                }
            }
            // Both value lines go into one LineData, so they share the same y axis.
            ArrayList<LineDataSet> dataSets1 = setDataForOneLine(lineValues, color);

            ArrayList<LineDataSet> dataSets2 = new ArrayList<>();
            if (!lineValues2.isEmpty()) {
                dataSets2 = setDataForOneLine(lineValues2, color2);
            }

            for (int i = 0; i < dataSets1.size(); i++) {
                lineData.addDataSet(dataSets1.get(i));
            }
            if (!dataSets2.isEmpty()) {
                for (int i = 0; i < dataSets2.size(); i++) {
                    lineData.addDataSet(dataSets2.get(i));
                }
            }
            combinedData.setData(lineData);
        }
        if (!itemsMedicine.isEmpty()) { // bar data

            // creating sets of medication that was taken/skipped in the same hour
            // (or the same day when divided by days)
            Map<Date, List<Event>> medicationSets = new TreeMap<>();

            List<Event> temp = new ArrayList<>();
            ArrayList<BarEntry> values = new ArrayList<>();
            ArrayList<Integer> colors = new ArrayList<Integer>();

            // Walks the sorted medications and closes a group at the last event or when the next
            // event is not in the same hour (or day). The group is keyed by its last event's date.
            // For example, 08:05, 08:40 and 09:10 on one day give the groups 08:40→[08:05, 08:40]
            // and 09:10→[09:10].
            for (int i = 0; i < itemsMedicine.size(); i++) {
                Event event = itemsMedicine.get(i);
                temp.add(event);
                if (!isDivideByDays) {
                    if (i >= itemsMedicine.size() - 1 || !DateUtils.isTheSameHour(event.getTakenOrScheduleDate(), itemsMedicine.get(i + 1).getTakenOrScheduleDate())) {
                        Date time = DateUtils.toCalendar(event.getTakenOrScheduleDate().getTime()).getTime();
                        medicationSets.put(time, new ArrayList<>(temp));
                        temp.clear();
                    }
                } else {
                    if (i >= itemsMedicine.size() - 1 || !DateUtils.isTheSameDay(event.getTakenOrScheduleDate(), itemsMedicine.get(i + 1).getTakenOrScheduleDate())) {
                        Date time = DateUtils.toCalendar(event.getTakenOrScheduleDate().getTime()).getTime();
                        medicationSets.put(time, new ArrayList<>(temp));
                        temp.clear();
                    }
                }
            }
            for (Map.Entry<Date, List<Event>> item : medicationSets.entrySet()) {
                Date date = item.getKey();
                Calendar calendar = DateUtils.toCalendar(date.getTime());

                float x = 0;
                if (!isDivideByDays) {
                    x = calendar.get(Calendar.HOUR_OF_DAY) + 0.5f;
                } else {
                    x = (float) Math.floor((calendar.getTimeInMillis() + calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET)) / (1000d * 60 * 60 * 24));
                }

                // One stacked bar per group, with one segment per medication event.
                int size = item.getValue().size();

                float[] yValues = new float[size];
                String[] unitsValue = new String[size];
                Calendar[] dates = new Calendar[size];
                float[] medicationDosagesAbsoluteValue = new float[size];

                for (int i = 0; i < size; i++) {
                    Medication m = (Medication) item.getValue().get(i);
                    // In count mode every segment is 1, so the bar height equals the number of
                    // events in the group.
                    if (isDosageChart) {
                        yValues[i] = m.dosageValue;
                    } else {
                        yValues[i] = 1f;
                    }
                    // The real dosage is kept for the marker whatever the mode.
                    medicationDosagesAbsoluteValue[i] = m.dosageValue;

                    String unit;
                    if (m.medicineUnit != null && m.medicineUnit.name != null && !m.medicineUnit.name.isEmpty()) {
                        unit = m.medicineUnit.name;
                    } else {
                        unit = "";
                    }
                    unitsValue[i] = unit;

                    dates[i] = DateUtils.toCalendar(item.getValue().get(i).getTakenOrScheduleDate().getTime());
                    int prodId = m.medicine.id;

                    String color = "#FFFFFFF";
                    // The segment color comes from the medicine legend item with the same medicine
                    // id.
                    for (int j = 0; j < legendItems.size(); j++) {
                        if (legendItems.get(j).groupId == prodId && legendItems.get(j).isMedicine) {
                            color = legendItems.get(j).colorHex;
                            break;
                        }
                    }
                    int parsedColor = Color.parseColor(color);

                    // Missed or skipped doses keep their hue but are drawn at alpha 100 of 255.
                    if (m.status == EventStatus.Missed || m.status == EventStatus.Skipped) {
                        parsedColor = Color.argb(100, Color.red(parsedColor), Color.green(parsedColor), Color.blue(parsedColor));
                    }
                    colors.add(parsedColor);
                }

                // The entry carries every date, unit and dosage of the group for the marker. Its
                // status is fixed rather than taken from the events.
                BarEntry barEntry = new BarEntry(x, yValues, new EntryDataCustom(dates, EventStatus.Deferred, unitsValue, medicationDosagesAbsoluteValue));
                values.add(barEntry);
            }
            BarDataSet set1 = new BarDataSet(values, "bar");

            // style
            setBarDataSetStyle(set1, colors);
            BarData barData = new BarData();
            barData.addDataSet(set1);
            if (isDivideByDays) {
                // In day mode one x unit is a day, so each bar fills 60% of its day.
                barData.setBarWidth(0.6f);
            }
            combinedData.setData(barData);
        }
        // set data to chart
        holder.chart.setData(combinedData);

        // redo chart style
        CombinedChart chart = holder.chart;
        setChartStyle(chart);
        chart.invalidate();

        // set the adapter for legend matching data to values
        ChartLegendAdapter legendAdapter = new ChartLegendAdapter(context, legendItems);
        holder.legendRecycler.setAdapter(legendAdapter);
        holder.legendRecycler.setLayoutManager(new GridLayoutManager(context, 1));
    }

    @Override
    public int getItemCount() {
        // At most one item: the whole chart, or nothing when both lists are empty.
        return (itemsMeasures.isEmpty() && itemsMedicine.isEmpty()) ? 0 : 1;
    }

    /**
     * Appends the buffered lists to the item lists, then clears the buffers so the next profile
     * run starts empty.
     */
    private void sortProfileCompleted(List<Event> medications, List<Event> measures) {
        if (!medications.isEmpty()) {
            this.itemsMedicine.addAll(medications);
            medications.clear();
        }
        if (!measures.isEmpty()) {
            this.itemsMeasures.addAll(measures);
            measures.clear();
        }
    }

    private void setLineDataSetStyle(LineDataSet set1, String measureColor, Boolean dashed) {
        int parsedColor = Color.parseColor(measureColor);

        set1.setHighlightEnabled(true);
        // Highlight color 0 is fully transparent, so the highlight line is invisible while taps
        // still show the marker.
        set1.setHighLightColor(0);

        set1.setValueTextSize(10);
        set1.setValueTextColor(Utils.getDarkTextColor(context.getTheme()));
        set1.setCircleColor(parsedColor);
        set1.setCircleHoleColor(parsedColor);

        if (!isDivideByDays) {
            set1.setLineWidth(4f);
            set1.setColor(parsedColor);
            set1.setCircleRadius(8f);
            set1.setCircleHoleRadius(7f);
        } else {
            // Day mode hides the connecting lines, so only the circles show.
            set1.setLineWidth(0f);
            set1.setColor(Color.TRANSPARENT);
            set1.setCircleRadius(4f);
            set1.setCircleHoleRadius(3.5f);
        }

        if (isMoodChart) {
            set1.setDrawValues(false);
        } else {
            set1.setDrawValues(true);
        }

        // Dashing only matters in hour mode, since day mode draws no lines.
        if (dashed && !isDivideByDays) { // dashed line
            set1.enableDashedLine(15f, 15f, 0f); // highlighted incomplete line with a dotted line
        }
    }

    private String getColorFromPalette() {
        // Cycles through the palette, so with five colors the sixth call returns the first again.
        // The palette must not be empty.
        String colorHex = this.palette.get(colorCounter % this.palette.size());
        colorCounter++;
        return colorHex;
    }

    public static void onMeasureChartSelected(ChartListAdapter adapter, ChartViewHolder holder, View view) {
        // Acts only on a real change. notifyDataSetChanged rebinds, which rebuilds the bars with
        // the new heights and the new title.
        if (adapter.isDosageChart) {
            adapter.isDosageChart = false;
            adapter.refreshBySwitcher(holder);
            adapter.notifyDataSetChanged();
        }
    }

    public static void onDosageChartSelected(ChartListAdapter adapter, ChartViewHolder holder, View view) {
        if (!adapter.isDosageChart) {
            adapter.isDosageChart = true;
            adapter.refreshBySwitcher(holder);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * True only for Taken, Missed and Skipped; any other status gives false.
     */
    public static boolean isTakenMissedOrSkipped(Event e) {
        return e.status == EventStatus.Taken ||
                e.status == EventStatus.Missed ||
                e.status == EventStatus.Skipped;
    }
}
