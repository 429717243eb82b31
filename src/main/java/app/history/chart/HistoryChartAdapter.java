/*
 * Turns a set of medication intake events and measure readings into one CombinedChart with its
 * legend, shown as the only item of a RecyclerView. onBindViewHolder drives everything in order:
 * it sorts the two lists, builds legend items with colours from a cycling palette, and builds line
 * data sets for measures through buildDataSets and styleDataSet. It then groups medications into
 * stacked bars and styles the axes through configureChart. The public mode flags (dailyMode,
 * dosageMode, pictureMode) are read throughout binding and styling, so they must be set before a
 * bind. legendItems and colorIndex are rebuilt on each bind.
 */
package app.history.chart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.history.legend.LegendAdapter;
import com.meldaro.mrpillster.entities.common.measures.MeasureValueType;
import app.schedule.EventPoint;
import app.schedule.IntakeEvent;
import com.meldaro.mrpillster.entities.common.LegendItem;
import app.ui.CommonUtils;
import app.ui.EntryComparator;
import app.view.LabelledView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.LargeValueFormatter;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.entities.common.Medication;
import com.meldaro.mrpillster.entities.common.measures.Measure;
import com.meldaro.mrpillster.entities.enums.EventStatus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

/**
 * Adapter with at most one item; its state is the public fields below, which the caller fills
 * before the RecyclerView binds.
 */
public final class HistoryChartAdapter extends RecyclerView.Adapter {
    /**
     * Set during binding from the first measure's value type; styleDataSet and configureChart read
     * it afterwards.
     */
    public boolean pictureMode;
    /**
     * When true, bar segments are dose amounts; when false, each intake counts 1, so a bar's
     * height is a count of events.
     */
    public boolean dosageMode;
    public Context context;
    public ArrayList<Medication> medications;
    public ArrayList<Measure> measures;
    /**
     * Selects the x axis: false places points by hour of day on a 0–24 axis, true places them by
     * day number since the epoch.
     */
    public boolean dailyMode;
    /**
     * Palette of colour strings passed to Color.parseColor via the legend; nextColorName cycles
     * through it.
     */
    public ArrayList<String> colorNames;
    /**
     * Rebuilt on every bind and handed by reference to the LegendAdapter, so the legend list and
     * the chart colours come from the same items.
     */
    public ArrayList<LegendItem> legendItems;
    /**
     * Cursor into colorNames; reset to 0 at the start of each bind so the same data gets the same
     * colours every time.
     */
    public int colorIndex;

    /**
     * Inflates the single chart item and caches its views in the holder, so binding does not have
     * to look them up again.
     */
    @NonNull @Override public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_history_chart, parent, false);
        var holder = new ChartViewHolder(view);
        holder.modeLabel = view.findViewById(R.id.history_chart_mode_label);
        holder.measureLabel = view.findViewById(R.id.history_chart_measure_label);
        holder.chart = view.findViewById(R.id.chart);
        holder.legendList = view.findViewById(R.id.history_chart_legend_list);
        holder.legendContainer = view.findViewById(R.id.history_chart_legend_container);
        holder.firstButton = view.findViewById(R.id.history_chart_first_button);
        holder.secondButton = view.findViewById(R.id.history_chart_second_button);
        return holder;
    }

    /**
     * Rebuilds the whole chart from medications and measures on each bind: visibility and labels
     * first, then legend items, line data, bar data, axis styling and finally the legend list.
     */
    @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ChartViewHolder chartViewHolder = (ChartViewHolder) holder;
        // Both resets must come first, because color1 and color2 below read legendItems at fixed
        // indices 0 and 1.
        colorIndex = 0;
        legendItems.clear();

        // The bar grouping below merges only neighbouring medications, so the order set by this
        // sort decides which events share a bar.
        if (!medications.isEmpty()) {
            Collections.sort(medications, new EntryComparator(3));
        }
        if (!measures.isEmpty()) {
            Collections.sort(measures, new EntryComparator(4));
        }
        // With both lists empty, getItemCount is 0, so this branch only matters if the lists
        // emptied between counting and binding.
        if (measures.isEmpty() && medications.isEmpty()) {
            chartViewHolder.chart.setVisibility(View.GONE);
            chartViewHolder.legendContainer.setVisibility(View.GONE);
        } else {
            chartViewHolder.chart.setVisibility(View.VISIBLE);
            // The mode buttons, mode label and legend apply only to medications; a chart of
            // measures alone hides them.
            if (!medications.isEmpty()) {
                chartViewHolder.legendContainer.setVisibility(View.VISIBLE);
                chartViewHolder.firstButton.setOnClickListener(new ButtonClickListener(this, chartViewHolder, BUTTON_FIRST_CLICKED));
                chartViewHolder.secondButton.setOnClickListener(new ButtonClickListener(this, chartViewHolder, BUTTON_SECOND_CLICKED));
                // In right-to-left layouts the two buttons swap sides, so their backgrounds swap
                // too, keeping the rounded corners on the outer edges.
                if (CommonUtils.isRtlLayout(context)) {
                    chartViewHolder.secondButton.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_left_button_default));
                    chartViewHolder.firstButton.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_right_button));
                } else {
                    chartViewHolder.secondButton.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_right_button));
                    chartViewHolder.firstButton.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_left_button_default));
                }
                if (dosageMode) {
                    chartViewHolder.modeLabel.setText(context.getResources().getString(R.string.dose_history_mode));
                } else {
                    chartViewHolder.modeLabel.setText(context.getResources().getString(R.string.frequency_history_mode));
                }
                chartViewHolder.modeLabel.setVisibility(View.VISIBLE);
            } else {
                chartViewHolder.legendContainer.setVisibility(View.GONE);
                chartViewHolder.modeLabel.setVisibility(View.INVISIBLE);
            }
            // The measure legend entries are added before any medication entries, which keeps them
            // at index 0 (and 1 for RANGE).
            if (!measures.isEmpty()) {
                chartViewHolder.measureLabel.setText(measures.get(0).measureType.name);
                chartViewHolder.measureLabel.setVisibility(View.VISIBLE);
                legendItems.add(new LegendItem(measures.get(0).measureType.id, measures.get(0).measureType.name, false, measures.get(0).measureType.unit, nextColorName()));
                // A RANGE measure draws two series (first and second value), so it takes a second
                // legend entry and a second colour.
                if (measures.get(0).measureType.measureValueType == MeasureValueType.RANGE) {
                    legendItems.add(new LegendItem(measures.get(0).measureType.id, measures.get(0).measureType.name, false, measures.get(0).measureType.unit, nextColorName()));
                }
            } else {
                chartViewHolder.measureLabel.setVisibility(View.GONE);
            }
        }
        // Tinting needs the buttons' backgrounds, which the branch above replaced in the
        // medication case.
        tintButtons(chartViewHolder);

        // Each distinct medicine id gets one legend item; for example, ids 7, 7, 9 give two items,
        // coloured by the next two palette entries.
        ArrayList<Medication> selectedMedications = new ArrayList<>();
        for (int i = 0; i < medications.size(); i++) {
            String unit;
            if (medications.get(i).medicineUnit != null && medications.get(i).medicineUnit.name != null && !medications.get(i).medicineUnit.name.isEmpty()) {
                unit = medications.get(i).medicineUnit.name;
            } else {
                unit = "";
            }
            // Linear scan over the medicines kept so far, comparing ids.
            boolean isAlreadyChecked = false;
            for (Medication m : selectedMedications) {
                if (m.medicine.id == medications.get(i).medicine.id) {
                    isAlreadyChecked = true;
                    break;
                }
            }
            if (!isAlreadyChecked) {
                selectedMedications.add(medications.get(i));
                legendItems.add(new LegendItem(medications.get(i).medicine.id, medications.get(i).medicine.name, true, unit, nextColorName()));
            }
        }

        // Line data for measures and bar data for medications go into one CombinedData, so both
        // can share the x axis.
        final var combinedData = new CombinedData();
        if (!measures.isEmpty()) {
            final var lineData = new LineData();
            var measuresList = new ArrayList<Entry>();
            var entries2 = new ArrayList<Entry>();
            // Index 0 is the measure's legend item because the legend was cleared and the measure
            // entry was added first.
            String color1 = legendItems.get(0).colorHex;
            String color2;
            if (measures.get(0).measureType.measureValueType == MeasureValueType.RANGE) {
                // A RANGE second series uses the color of the second legend item.
                color2 = legendItems.get(1).colorHex;
            } else {
                color2 = "#FF000000";
            }
            EventPoint entryPoint;
            float x;
            float y;
            Entry entry;
            for (int i = 0; i < measures.size(); i++) {
                if (i == 0) {
                    // Only the first measure decides pictureMode, and that value is used for every
                    // measure in the loop.
                    pictureMode = (measures.get(i).measureType.measureValueType == MeasureValueType.PICTURE);
                }
                final var calendar = CommonUtils.getCalendarFromMillis(measures.get(i).getEffectiveTime().getTime());
                if (!dailyMode) {
                    // Hourly x sits in the middle of the hour slot; a reading at 14:20 gives 14.5.
                    x = calendar.get(Calendar.HOUR_OF_DAY) + 0.5f;
                } else {
                    // Daily x is the count of whole days since the epoch, taken from local millis
                    // (UTC plus the zone and daylight offsets). For example, 172800000 local ms
                    // gives 2.
                    x = (float) Math.floor((calendar.getTimeInMillis() + calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET)) / 86400000.0);
                }
                // Missed or skipped readings carry no value, so they are drawn at a fixed level:
                // PICTURE_NEUTRAL (0) normally and PICTURE_BAD (2) in picture mode.
                if (measures.get(i).status == EventStatus.Missed || measures.get(i).status == EventStatus.Skipped) {
                    if (!pictureMode) {
                        y = PICTURE_NEUTRAL;
                    } else {
                        y = PICTURE_BAD;
                    }
                } else {
                    y = measures.get(i).firstValue;
                }
                // Each Entry carries an EventPoint with its time, status, unit label and value,
                // which buildDataSets reads for status and the marker can show.
                if (!pictureMode) {
                    entryPoint = new EventPoint(new Calendar[]{calendar}, measures.get(i).status, new String[]{measures.get(i).measureType.unit}, new float[]{y});
                    entry = new Entry(x, y, entryPoint);
                    measuresList.add(entry);
                } else {
                    entryPoint = new EventPoint(new Calendar[]{calendar}, measures.get(i).status, new String[]{"MOOD"}, new float[]{y});
                    entry = new Entry(x, y, entryPoint);
                    measuresList.add(entry);
                }
                // Unlike the check that chose color2, this is tested per measure; the second value
                // goes into its own list so it becomes a separate line.
                if (measures.get(i).measureType.measureValueType == MeasureValueType.RANGE) {
                    if (measures.get(i).status == EventStatus.Missed || measures.get(i).status == EventStatus.Skipped) {
                        y = PICTURE_NEUTRAL;
                    } else {
                        y = measures.get(i).secondValue;
                    }
                    entryPoint = new EventPoint(new Calendar[]{calendar}, measures.get(i).status, new String[]{measures.get(i).measureType.unit}, new float[]{y});
                    entry = new Entry(x, y, entryPoint);
                    entries2.add(entry);
                }
            }
            // buildDataSets splits each series into several line data sets by status, so one
            // measure can yield many data sets that share a colour.
            var dataSets1 = buildDataSets(color1, measuresList);
            var dataSets2 = new ArrayList<LineDataSet>();
            if (!entries2.isEmpty()) {
                dataSets2 = buildDataSets(color2, entries2);
            }
            // Null checks are kept, although buildDataSets adds only data sets it has just
            // created.
            for (int i = 0; i < dataSets1.size(); i++) {
                if (dataSets1.get(i) != null) {
                    lineData.addDataSet(dataSets1.get(i));
                }
            }
            if (!dataSets2.isEmpty()) {
                for (int i = 0; i < dataSets2.size(); i++) {
                    if (dataSets2.get(i) != null) {
                        lineData.addDataSet(dataSets2.get(i));
                    }
                }
            }
            combinedData.setData(lineData);
        }
        if (!medications.isEmpty()) {
            // Keyed by the Date of each group's last event, so the TreeMap keeps the bars in time
            // order; a group whose key equals an earlier one replaces it.
            TreeMap<Date, ArrayList<IntakeEvent>> uniqueMedications = new TreeMap<>();
            ArrayList<IntakeEvent> helpList = new ArrayList<>();
            var entries = new ArrayList<BarEntry>();
            var colors = new ArrayList<Integer>();
            // helpList collects neighbouring events until the next one falls in a different slot,
            // then the group is stored and the list is reset.
            for (int i = 0; i < medications.size(); i++) {
                helpList.add(medications.get(i));
                // Daily slot: same calendar year, month and date as the next event. The last event
                // always closes its group.
                if (dailyMode) {
                    if (i < medications.size() - 1) {
                        var firstDate = medications.get(i).getEffectiveTime();
                        var secondDate = medications.get(i + 1).getEffectiveTime();
                        var firstCalendar = CommonUtils.getCalendarFromMillis(firstDate.getTime());
                        var secondCalendar = CommonUtils.getCalendarFromMillis(secondDate.getTime());
                        if (firstCalendar.get(Calendar.YEAR) == secondCalendar.get(Calendar.YEAR) &&
                                firstCalendar.get(Calendar.MONTH) == secondCalendar.get(Calendar.MONTH) &&
                                firstCalendar.get(Calendar.DATE) == secondCalendar.get(Calendar.DATE)) {
                            continue;
                        }
                    }
                    // A copy is stored because helpList is cleared and reused right after.
                    uniqueMedications.put(CommonUtils.getCalendarFromMillis(medications.get(i).getEffectiveTime().getTime()).getTime(), new ArrayList<>(helpList));
                    helpList.clear();
                } else {
                    // Hourly slot: only the hour of day is compared. Events at the same hour on
                    // different days therefore share a bar if they are neighbours, matching an x
                    // that is the hour alone.
                    if (i < medications.size() - 1) {
                        var firstTime = CommonUtils.getCalendarFromMillis(medications.get(i).getEffectiveTime().getTime());
                        var secondTime = CommonUtils.getCalendarFromMillis(medications.get(i + 1).getEffectiveTime().getTime());
                        // For example, events at 08:10, 08:40 and 09:05 form two groups, keyed
                        // 08:40 and 09:05, giving bars at x 8.5 and 9.5.
                        if (firstTime.get(Calendar.HOUR_OF_DAY) == secondTime.get(Calendar.HOUR_OF_DAY)) {
                            continue;
                        }
                    }
                    uniqueMedications.put(CommonUtils.getCalendarFromMillis(medications.get(i).getEffectiveTime().getTime()).getTime(), new ArrayList<>(helpList));
                    helpList.clear();
                }
            }
            // Each group becomes one stacked bar whose segments are the group's events in list
            // order.
            for (Map.Entry<Date, ArrayList<IntakeEvent>> entry : uniqueMedications.entrySet()) {
                final var calendar = CommonUtils.getCalendarFromMillis(entry.getKey().getTime());
                float x;
                if (!dailyMode) {
                    x = calendar.get(Calendar.HOUR_OF_DAY) + 0.5f;
                } else {
                    x = (float) Math.floor((calendar.getTimeInMillis() + calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET)) / 86400000.0);
                }
                // Four parallel arrays, one slot per event in the bar, filled in the same loop.
                var values = new float[entry.getValue().size()];
                var unit = new String[entry.getValue().size()];
                var calendars = new Calendar[entry.getValue().size()];
                var dosageValues = new float[entry.getValue().size()];
                for (int i = 0; i < values.length; i++) {
                    Medication medication = (Medication) entry.getValue().get(i);
                    // In frequency mode every segment is 1, so three intakes make a bar of height
                    // 3; dosageValues always keeps the real doses for the marker.
                    if (dosageMode) {
                        values[i] = medication.dosageValue;
                    } else {
                        values[i] = 1f;
                    }
                    dosageValues[i] = medication.dosageValue;
                    if (medication.medicineUnit != null && medication.medicineUnit.name != null && !medication.medicineUnit.name.isEmpty()) {
                        unit[i] = medication.medicineUnit.name;
                    } else {
                        unit[i] = "";
                    }
                    calendars[i] = CommonUtils.getCalendarFromMillis(entry.getValue().get(i).getEffectiveTime().getTime());
                    String color = "#FFFFFFF";
                    // Takes the colour of the medicine's legend item; the isMedicine check keeps a
                    // measure entry with the same id from matching.
                    for (int j = 0; j < legendItems.size(); j++) {
                        if (legendItems.get(j).groupId == medication.medicine.id && legendItems.get(j).isMedicine) {
                            color = legendItems.get(j).colorHex;
                            break;
                        }
                    }
                    int entryColor = Color.parseColor(color);
                    // Missed or skipped intakes keep their medicine's hue but get alpha 100 of
                    // 255, so they show as faded segments.
                    if (medication.status == EventStatus.Missed || medication.status == EventStatus.Skipped) {
                        int r = Color.red(entryColor);
                        int g = Color.green(entryColor);
                        int b = Color.blue(entryColor);
                        entryColor = Color.argb(100, r, g, b);
                    }
                    colors.add(entryColor);
                }
                // The bar's EventPoint holds every segment's time, unit and dose, so the marker
                // can list the whole group.
                var entryPoint = new EventPoint(calendars, EventStatus.Deferred, unit, dosageValues);
                float sum = 0f;
                for (int i = 0; i < values.length; i++) {
                    sum += values[i];
                }
                // Stacked bar: the entry keeps the segment values and stands as high as their sum.
                var entry1 = new BarEntry(x, values, entryPoint);
                entries.add(entry1);
            }
            // colors is one flat list with one entry per segment, filled in the same
            // bar-then-segment order as the entries.
            var dataSet = new BarDataSet(entries, "bar");
            dataSet.setBarShadowColor(Color.rgb(215, 215, 215));
            dataSet.setStackLabels(new String[]{"Stack"});
            dataSet.setHighlightEnabled(true);
            dataSet.setHighLightAlpha(0);
            dataSet.setBarBorderWidth(1f);
            dataSet.setValueTextSize(10f);
            dataSet.setBarBorderColor(CommonUtils.resolveThemeAttr(R.attr.primaryTextColor, context.getTheme()));
            int valueTextColor = CommonUtils.resolveThemeAttr(R.attr.valueTextColor, context.getTheme());
            dataSet.setValueTextColor(valueTextColor);
            dataSet.setDrawValues(true);
            dataSet.setColors(new ArrayList<>(colors));
            // Bars use the left axis in left-to-right layouts and the right axis in right-to-left
            // ones; line data sets use the opposite side.
            if (CommonUtils.isRtlLayout(context)) {
                dataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
            } else {
                dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
            }
            final var barData = new BarData();
            // The 0.85 width applies to hourly charts; daily charts override it with 0.6 below.
            barData.setBarWidth(0.85f);
            barData.addDataSet(dataSet);
            if (dailyMode) {
                barData.setBarWidth(0.6f);
            }
            combinedData.setData(barData);
        }
        // Data must be set before configureChart runs, because it enables each y axis according to
        // the chart's current bar and line data.
        chartViewHolder.chart.setData(combinedData);
        chartViewHolder.chart.setNoDataTextColor(CommonUtils.resolveThemeAttr(R.attr.colorAccent, context.getTheme()));
        chartViewHolder.chart.getDescription().setText("");
        chartViewHolder.chart.getLegend().setEnabled(false);
        chartViewHolder.chart.setDoubleTapToZoomEnabled(false);
        chartViewHolder.chart.setScaleYEnabled(false);
        // Horizontal zoom is allowed only in daily mode, capped at 6× by the viewport limit below;
        // the 24-hour axis stays fixed.
        if (!dailyMode) {
            chartViewHolder.chart.setScaleXEnabled(false);
        } else {
            chartViewHolder.chart.setScaleXEnabled(true);
        }
        chartViewHolder.chart.setMaxVisibleValueCount(20);
        chartViewHolder.chart.getViewPortHandler().setMaximumScaleX(6.0f);
        var marker = new LabelledView(context);
        // The marker is told whether the chart is daily before it is attached to the chart.
        marker.expanded = dailyMode;
        marker.titleView = marker.findViewById(R.id.labelledTitle);
        marker.setChartView(chartViewHolder.chart);
        chartViewHolder.chart.setMarker(marker);
        chartViewHolder.chart.getAxisLeft().setAxisLineWidth(2f);
        chartViewHolder.chart.getAxisLeft().setGranularity(1.0f);
        chartViewHolder.chart.getAxisLeft().setGridColor(CommonUtils.resolveThemeAttr(R.attr.secondaryTextColor, context.getTheme()));
        chartViewHolder.chart.getAxisLeft().setTextColor(CommonUtils.resolveThemeAttr(R.attr.secondaryTextColor, context.getTheme()));
        chartViewHolder.chart.getAxisRight().setAxisLineWidth(2f);
        chartViewHolder.chart.getAxisRight().setGranularity(1.0f);
        chartViewHolder.chart.getAxisRight().setTextColor(CommonUtils.resolveThemeAttr(R.attr.secondaryTextColor, context.getTheme()));
        chartViewHolder.chart.getAxisRight().setGridColor(CommonUtils.resolveThemeAttr(R.attr.secondaryTextColor, context.getTheme()));
        // Bar and line axes swap sides in right-to-left layouts, matching the axis dependency
        // chosen for the data sets.
        if (CommonUtils.isRtlLayout(context)) {
            configureChart(chartViewHolder.chart, chartViewHolder.chart.getAxisRight(), chartViewHolder.chart.getAxisLeft());
        } else {
            configureChart(chartViewHolder.chart, chartViewHolder.chart.getAxisLeft(), chartViewHolder.chart.getAxisRight());
        }
        chartViewHolder.chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        chartViewHolder.chart.getXAxis().setAxisLineWidth(2f);
        chartViewHolder.chart.getXAxis().setGridLineWidth(0f);
        if (!dailyMode) {
            chartViewHolder.chart.getXAxis().setGranularity(1.0f);
        } else {
            chartViewHolder.chart.getXAxis().setGranularity(1.0f);
        }
        chartViewHolder.chart.getXAxis().setGridColor(CommonUtils.resolveThemeAttr(R.attr.secondaryTextColor, context.getTheme()));
        chartViewHolder.chart.getXAxis().setTextColor(CommonUtils.resolveThemeAttr(R.attr.secondaryTextColor, context.getTheme()));
        chartViewHolder.chart.getXAxis().setValueFormatter(new LargeValueFormatter());
        chartViewHolder.chart.getXAxis().setLabelRotationAngle(-90f);
        // Hourly x values run from 0.5 to 23.5, so a fixed 0–24 axis shows the whole day.
        if (!dailyMode) {
            chartViewHolder.chart.getXAxis().setAxisMinimum(0f);
            chartViewHolder.chart.getXAxis().setAxisMaximum(24f);
        } else {
            // Daily mode pads each end by half the granularity (0.5 day) so the first and last
            // bars are not cut off at the edges.
            chartViewHolder.chart.getXAxis().setSpaceMin(chartViewHolder.chart.getXAxis().getGranularity() / 2f);
            chartViewHolder.chart.getXAxis().setSpaceMax(chartViewHolder.chart.getXAxis().getGranularity() / 2f);
        }
        // Set last, so this formatter replaces the one set above and is the one the axis uses.
        chartViewHolder.chart.getXAxis().setValueFormatter(new AxisValueFormatter(this));

        chartViewHolder.chart.invalidate();
        // The legend list gets a new adapter on every bind, built on the legendItems filled above.
        LegendAdapter legendAdapter = new LegendAdapter(0);
        legendAdapter.context = context;
        legendAdapter.items = legendItems;
        chartViewHolder.legendList.setAdapter(legendAdapter);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 1);
        chartViewHolder.legendList.setLayoutManager(layoutManager);
    }

    /**
     * Enables an axis only when the data it serves has at least one data set. The bar axis starts
     * at 0 so stacked bars rise from the baseline.
     */
    public void configureChart(final CombinedChart chart, YAxis barAxis, YAxis lineAxis) {
        if (chart.getBarData() == null || chart.getBarData().getDataSets().size() < 1) {
            barAxis.setEnabled(false);
        } else {
            barAxis.setEnabled(true);
        }

        barAxis.setAxisMinimum(0f);
        if (chart.getLineData() == null || chart.getLineData().getDataSets().size() < 1) {
            lineAxis.setEnabled(false);
        } else {
            lineAxis.setEnabled(true);
        }
        // Only picture-mode measures get LineValueFormatter on the line axis; otherwise the axis
        // keeps its existing formatter.
        if (pictureMode) {
            lineAxis.setValueFormatter(new LineValueFormatter());
        }
    }

    /**
     * Returns the palette entry at the cursor and advances it, wrapping with a modulo: with 5
     * colours, index 7 gives entry 2. colorNames must not be empty, or the modulo by zero throws
     * ArithmeticException.
     */
    public String nextColorName() {
        String name = colorNames.get(colorIndex % colorNames.size());
        colorIndex++;
        return name;
    }

    /**
     * Accent goes to the first button when dosageMode is false and to the second when it is true;
     * the other button gets the primary colour.
     */
    public void tintButtons(final ChartViewHolder holder) {
        if (!dosageMode) {
            holder.firstButton.getBackground().setTint(CommonUtils.resolveThemeAttr(R.attr.colorAccent, context.getTheme()));
            holder.secondButton.getBackground().setTint(CommonUtils.resolveThemeAttr(R.attr.colorPrimary, context.getTheme()));
        } else {
            holder.firstButton.getBackground().setTint(CommonUtils.resolveThemeAttr(R.attr.colorPrimary, context.getTheme()));
            holder.secondButton.getBackground().setTint(CommonUtils.resolveThemeAttr(R.attr.colorAccent, context.getTheme()));
        }
    }

    /**
     * Splits a series into consecutive line data sets at points where the status changes, so each
     * piece can be solid or dashed. Neighbouring pieces share their boundary entry, which keeps
     * the drawn line unbroken. An empty input returns an empty list.
     */
    public ArrayList<LineDataSet> buildDataSets(final String color, ArrayList<Entry> dataSetValues) {
        ArrayList<Entry> values = new ArrayList<>();
        ArrayList<LineDataSet> dataSets = new ArrayList<>();
        // A single entry cannot form a segment in the loop below, so it gets its own undashed data
        // set.
        if (dataSetValues.size() == 1) {
            values.add(dataSetValues.get(0));
            LineDataSet entry = new LineDataSet(new ArrayList<>(values), null);
            styleDataSet(entry, color, false);
            if (CommonUtils.isRtlLayout(context)) {
                entry.setAxisDependency(YAxis.AxisDependency.LEFT);
            } else {
                entry.setAxisDependency(YAxis.AxisDependency.RIGHT);
            }
            dataSets.add(entry);
        }
        // Each pass adds the previous entry to the open segment, so values always ends with entry
        // i-1 before entry i is considered.
        for (int i = 1; i < dataSetValues.size(); i++) {
            values.add(dataSetValues.get(i - 1));
            // Closes a segment at entry i when i is not Missed, is not the last entry, and its
            // neighbours i-1 and i+1 differ in status. For statuses Taken, Taken, Missed, Taken
            // this gives [e0, e1] solid and then [e1, e2, e3] dashed.
            if (!((EventPoint) dataSetValues.get(i).getData()).status.equals(EventStatus.Missed) && i < dataSetValues.size() - 1 &&
                    ((EventPoint) dataSetValues.get(i - 1).getData()).status != ((EventPoint) dataSetValues.get(i + 1).getData()).status) {
                values.add(dataSetValues.get(i));
                LineDataSet entry = new LineDataSet(new ArrayList<>(values), null);
                styleDataSet(entry, color, ((EventPoint) dataSetValues.get(i - 1).getData()).status.equals(EventStatus.Missed) ||
                        ((EventPoint) dataSetValues.get(i).getData()).status.equals(EventStatus.Missed));
                if (CommonUtils.isRtlLayout(context)) {
                    entry.setAxisDependency(YAxis.AxisDependency.LEFT);
                } else {
                    entry.setAxisDependency(YAxis.AxisDependency.RIGHT);
                }
                dataSets.add(entry);
                values.clear();
            } else if (i == dataSetValues.size() - 1) {
                values.add(dataSetValues.get(i));
                LineDataSet entry = new LineDataSet(new ArrayList<>(values), null);
                styleDataSet(entry, color, ((EventPoint) dataSetValues.get(i - 1).getData()).status.equals(EventStatus.Missed) ||
                        ((EventPoint) dataSetValues.get(i).getData()).status.equals(EventStatus.Missed));
                if (CommonUtils.isRtlLayout(context)) {
                    entry.setAxisDependency(YAxis.AxisDependency.LEFT);
                } else {
                    entry.setAxisDependency(YAxis.AxisDependency.RIGHT);
                }
                dataSets.add(entry);
            }
        }
        return dataSets;
    }

    /**
     * Applies colour and mode styling. Hourly charts draw thick coloured lines with large circles;
     * daily charts hide the line (width 0, transparent) and show small dots. skipping dashes the
     * line only in hourly mode.
     */
    public void styleDataSet(LineDataSet dataSet, final String color, final Boolean skipping) {
        final int c = Color.parseColor(color);
        dataSet.setHighlightEnabled(true);
        dataSet.setHighLightColor(0);
        dataSet.setValueTextSize(10f);
        int valueTextColor = CommonUtils.resolveThemeAttr(R.attr.valueTextColor, context.getTheme());
        dataSet.setValueTextColor(valueTextColor);
        dataSet.setCircleColor(c);
        dataSet.setCircleHoleColor(c);
        if (!dailyMode) {
            dataSet.setLineWidth(4f);
            dataSet.setColor(c);
            dataSet.setCircleRadius(8f);
            dataSet.setCircleHoleRadius(7f);
        } else {
            dataSet.setLineWidth(0f);
            dataSet.setColor(Color.TRANSPARENT);
            dataSet.setCircleRadius(4f);
            dataSet.setCircleHoleRadius(3.5f);
        }
        if (pictureMode) {
            dataSet.setDrawValues(false);
        } else {
            dataSet.setDrawValues(true);
        }
        if (skipping && !dailyMode) {
            dataSet.enableDashedLine(15f, 15f, 0f);
        }
    }

    /**
     * The chart is one item, shown when either list has data.
     */
    @Override public int getItemCount() {
        if (measures.isEmpty() && medications.isEmpty()) {
            return 0;
        }
        return 1;
    }

    /**
     * Moves new items into the adapter's lists and empties the caller's lists. No notify call is
     * made here, so the chart shows the new items only after a rebind.
     */
    public void appendData(final ArrayList<Medication> meds, final ArrayList<Measure> measures) {
        if (!meds.isEmpty()) {
            medications.addAll(meds);
            meds.clear();
        }
        if (!measures.isEmpty()) {
            // The parameter hides the field of the same name, so the field is reached through
            // this.
            this.measures.addAll(measures);
            measures.clear();
        }
    }

    /**
     * Passed to ButtonClickListener to tell the two mode buttons apart.
     */
    private static final int BUTTON_FIRST_CLICKED = 0;
    private static final int BUTTON_SECOND_CLICKED = 1;
    /**
     * Y values drawn for missed or skipped measures: 0 on ordinary charts and 2 in picture mode.
     */
    private static final float PICTURE_NEUTRAL = 0f;
    private static final float PICTURE_BAD = 2f;
}
