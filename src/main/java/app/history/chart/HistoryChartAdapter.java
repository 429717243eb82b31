package app.history.chart;

import W1.i;

import X1.g_2;
import X1.h_2;
import X1.j_2;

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
import app.menu.MeasureValueType;
import app.schedule.EventPoint;
import app.schedule.IntakeEvent;
import com.meldaro.mrpillster.entities.common.LegendItem;
import app.ui.CommonUtils;
import app.ui.EntryComparator;
import app.view.LabelledView;

import com.github.mikephil.charting.charts.CombinedChart;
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

public final class HistoryChartAdapter extends RecyclerView.Adapter {
    public boolean pictureMode;
    public boolean dosageMode;
    public Context context;
    public ArrayList<Medication> medications;
    public ArrayList<Measure> measures;
    public boolean dailyMode;
    public ArrayList<String> colorNames;
    public ArrayList<LegendItem> legendItems;
    public int colorIndex;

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

    @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ChartViewHolder chartViewHolder = (ChartViewHolder) holder;
        // These are reset on every bind, so colors are handed out again from the start of
        // colorNames and the legend is rebuilt instead of appended to.
        colorIndex = 0;
        legendItems.clear();

        // Sorts the adapter's own lists in place. The grouping of medications below relies on this
        // order.
        if (!medications.isEmpty()) {
            Collections.sort(medications, new EntryComparator(3));
        }
        if (!measures.isEmpty()) {
            Collections.sort(measures, new EntryComparator(4));
        }
        if (measures.isEmpty() && medications.isEmpty()) {
            chartViewHolder.chart.setVisibility(View.GONE);
            chartViewHolder.legendContainer.setVisibility(View.GONE);
        } else {
            chartViewHolder.chart.setVisibility(View.VISIBLE);
            if (!medications.isEmpty()) {
                chartViewHolder.legendContainer.setVisibility(View.VISIBLE);
                chartViewHolder.firstButton.setOnClickListener(new ButtonClickListener(this, chartViewHolder, BUTTON_FIRST_CLICKED));
                chartViewHolder.secondButton.setOnClickListener(new ButtonClickListener(this, chartViewHolder, BUTTON_SECOND_CLICKED));
                // Under RTL the rounded-left and rounded-right backgrounds swap between the two
                // buttons.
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
            if (!measures.isEmpty()) {
                chartViewHolder.measureLabel.setText(measures.get(0).measureType.name);
                chartViewHolder.measureLabel.setVisibility(View.VISIBLE);
                // A RANGE type takes two legend entries and two colors, one for each value.
                legendItems.add(new LegendItem(measures.get(0).measureType.id, measures.get(0).measureType.name, measures.get(0).measureType.unit, false, nextColorName()));
                if (measures.get(0).measureType.measureValueType == MeasureValueType.RANGE) {
                    legendItems.add(new LegendItem(measures.get(0).measureType.id, measures.get(0).measureType.name, measures.get(0).measureType.unit, false, nextColorName()));
                }
            } else {
                chartViewHolder.measureLabel.setVisibility(View.GONE);
            }
        }
        tintButtons(chartViewHolder);

        ArrayList<Medication> selectedMedications = new ArrayList<>();
        for (int i = 0; i < medications.size(); i++) {
            String unit;
            if (medications.get(i).medicineUnit != null && medications.get(i).medicineUnit.name != null && !medications.get(i).medicineUnit.name.isEmpty()) {
                unit = medications.get(i).medicineUnit.name;
            } else {
                unit = "";
            }
            // There is one legend entry per medicine id. Its unit comes from that medicine's first
            // event in sorted order.
            boolean isAlreadyChecked = false;
            for (Medication m : selectedMedications) {
                if (m.medicine.id == medications.get(i).medicine.id) {
                    isAlreadyChecked = true;
                    break;
                }
            }
            if (!isAlreadyChecked) {
                selectedMedications.add(medications.get(i));
                legendItems.add(new LegendItem(medications.get(i).medicine.id, medications.get(i).medicine.name, unit, true, nextColorName()));
            }
        }

        final var combinedData = new h_2();
        if (!measures.isEmpty()) {
            final var lineData = new X1.i();
            var measuresList = new ArrayList<Entry>();
            var entries2 = new ArrayList<Entry>();
            // Legend order matters here. Measure items are added before medicine items, so index 0
            // is always the measure's color in this branch.
            String color1 = legendItems.get(0).color;
            String color2;
            if (measures.get(0).measureType.measureValueType == MeasureValueType.RANGE) {
                // A RANGE second series uses the same color as the first series, not the color of
                // the second legend item.
                color2 = legendItems.get(0).color;
            } else {
                // This is reached only for non-RANGE types, and for those no second series is
                // built.
                color2 = "#FF000000";
            }
            EventPoint entryPoint;
            float x;
            float y;
            Entry entry;
            for (int i = 0; i < measures.size(); i++) {
                if (i == 0) {
                    // The whole chart takes its value type from the first measure after sorting,
                    // the same measure the label and legend use.
                    pictureMode = (measures.get(i).measureType.measureValueType == MeasureValueType.PICTURE);
                }
                final var calendar = CommonUtils.getCalendarFromMillis(measures.get(i).getEffectiveTime().getTime());
                if (!dailyMode) {
                    // Hourly x puts the point in the middle of its hour slot, so 14:20 gives 14.5.
                    // This fits the 0 to 24 axis set below.
                    x = calendar.get(Calendar.HOUR_OF_DAY) + 0.5f;
                } else {
                    // Daily x is the count of whole days since the epoch, taken from UTC millis.
                    // For example, 172800000 ms gives 2. The local calendar does not shift this
                    // value.
                    x = (float) Math.floor(calendar.getTimeInMillis() / 86400000.0);
                }
                // Missed or skipped measures have no reading. They are placed at PICTURE_NEUTRAL
                // (0), or at PICTURE_BAD (2) in picture mode.
                if (measures.get(i).status == EventStatus.Missed || measures.get(i).status == EventStatus.Skipped) {
                    if (!pictureMode) {
                        y = PICTURE_NEUTRAL;
                    } else {
                        y = PICTURE_BAD;
                    }
                } else {
                    y = measures.get(i).firstValue;
                }
                if (!pictureMode) {
                    entryPoint = new EventPoint(new Calendar[]{calendar}, measures.get(i).status, new String[]{measures.get(i).measureType.unit}, new float[]{y});
                    entry = new Entry(x, y, entryPoint);
                    measuresList.add(entry);
                } else {
                    entryPoint = new EventPoint(new Calendar[]{calendar}, measures.get(i).status, new String[]{"MOOD"}, new float[]{y});
                    entry = new Entry(x, y, entryPoint);
                    measuresList.add(entry);
                }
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
            var dataSets1 = buildDataSets(color1, measuresList);
            var dataSets2 = new ArrayList<j_2>();
            if (!entries2.isEmpty()) {
                dataSets2 = buildDataSets(color2, entries2);
            }
            for (int i = 0; i < dataSets1.size(); i++) {
                if (dataSets1.get(i) != null) {
                    lineData.b(dataSets1.get(i));
                    lineData.i.add(dataSets1.get(i));
                }
            }
            if (!dataSets2.isEmpty()) {
                for (int i = 0; i < dataSets2.size(); i++) {
                    if (dataSets2.get(i) != null) {
                        lineData.b(dataSets2.get(i));
                        lineData.i.add(dataSets2.get(i));
                    }
                }
            }
            combinedData.j = lineData;
            lineData.a();
            g_2 barChartData = combinedData.k;
            if (barChartData != null) {
                barChartData.a();
            }
            combinedData.a();
        }
        if (!medications.isEmpty()) {
            TreeMap<Date, ArrayList<IntakeEvent>> uniqueMedications = new TreeMap<>();
            ArrayList<IntakeEvent> helpList = new ArrayList<>();
            var entries = new ArrayList<BarEntry>();
            var colors = new ArrayList<Integer>();
            // Grouping compares each event only with the next one, so it relies on the sort above
            // keeping events of one day (daily mode) or one hour next to each other. A run is
            // stored when its last event is reached, keyed by that event's time.
            for (int i = 0; i < medications.size(); i++) {
                helpList.add(medications.get(i));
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
                    // The TreeMap orders bars by time. If two runs end at the same instant, the
                    // later put replaces the earlier run.
                    uniqueMedications.put(CommonUtils.getCalendarFromMillis(medications.get(i).getEffectiveTime().getTime()).getTime(), new ArrayList<>(helpList));
                    helpList.clear();
                } else {
                    if (i < medications.size() - 1) {
                        var firstTime = CommonUtils.getCalendarFromMillis(medications.get(i).getEffectiveTime().getTime());
                        var secondTime = CommonUtils.getCalendarFromMillis(medications.get(i + 1).getEffectiveTime().getTime());
                        // Only the hour is compared, so neighbouring events at the same hour on
                        // different days are joined into one bar.
                        if (firstTime.get(Calendar.HOUR_OF_DAY) == secondTime.get(Calendar.HOUR_OF_DAY)) {
                            continue;
                        }
                    }
                    uniqueMedications.put(CommonUtils.getCalendarFromMillis(medications.get(i).getEffectiveTime().getTime()).getTime(), new ArrayList<>(helpList));
                    helpList.clear();
                }
            }
            for (Map.Entry<Date, ArrayList<IntakeEvent>> entry : uniqueMedications.entrySet()) {
                final var calendar = CommonUtils.getCalendarFromMillis(entry.getKey().getTime());
                float x;
                if (!dailyMode) {
                    x = calendar.get(Calendar.HOUR_OF_DAY) + 0.5f;
                } else {
                    x = (float) Math.floor(calendar.getTimeInMillis() / 86400000.0);
                }
                var values = new float[entry.getValue().size()];
                var unit = new String[entry.getValue().size()];
                var calendars = new Calendar[entry.getValue().size()];
                var dosageValues = new float[entry.getValue().size()];
                for (int i = 0; i < values.length; i++) {
                    Medication medication = (Medication) entry.getValue().get(i);
                    // In frequency mode each event counts as 1, so bar height is the number of
                    // intakes. In dosage mode the bar sums dosageValue. dosageValues always keeps
                    // the real doses for the EventPoint.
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
                    for (int j = 0; j < legendItems.size(); j++) {
                        // The match also checks isMedicine, because a measure legend item can
                        // carry the same id.
                        if (legendItems.get(j).id == medication.medicine.id && legendItems.get(j).isMedicine) {
                            color = legendItems.get(j).color;
                            break;
                        }
                    }
                    int entryColor = Color.parseColor(color);
                    // Missed or skipped segments keep the medicine's color but at alpha 100 of
                    // 255.
                    if (medication.status == EventStatus.Missed || medication.status == EventStatus.Skipped) {
                        int r = Color.red(entryColor);
                        int g = Color.green(entryColor);
                        int b = Color.blue(entryColor);
                        entryColor = Color.argb(100, r, g, b);
                    }
                    // colors gets one entry per segment, in the same order as the segments of all
                    // bars taken together.
                    colors.add(entryColor);
                }
                var entryPoint = new EventPoint(calendars, EventStatus.Deferred, unit, dosageValues);
                float sum = 0f;
                for (int i = 0; i < values.length; i++) {
                    sum += values[i];
                }
                var entry1 = new BarEntry(x, sum, entryPoint);
                // Stacked bar: keep the segment values, their negative/positive totals and each segment's range
                entry1.f = values;
                float negativeSum = 0f;
                float positiveSum = 0f;
                for (int i = 0; i < values.length; i++) {
                    float value = values[i];
                    // A zero value goes into the negative total here and adds nothing to it, but
                    // the range loop below stacks it as an empty range on the positive side.
                    if (value <= 0f) {
                        negativeSum = Math.abs(value) + negativeSum;
                    } else {
                        positiveSum += value;
                    }
                }
                entry1.h = negativeSum;
                entry1.i = positiveSum;
                float[] stackValues = entry1.f;
                if (stackValues != null && stackValues.length != 0) {
                    // Each segment gets its own range. Negative values stack upward from minus the
                    // negative total, and all other values stack upward from zero. For {2, 1, 3}
                    // the ranges are [0,2], [2,3] and [3,6]. For {-1, -2} negativeSum is 3 and the
                    // ranges are [-3,-2] and [-2,0].
                    entry1.g = new B2.h_2[stackValues.length];
                    float negativeEnd = -negativeSum;
                    float positiveEnd = 0f;
                    for (int i = 0; i < entry1.g.length; i++) {
                        float value = stackValues[i];
                        if (value < 0f) {
                            float end = negativeEnd - value;
                            entry1.g[i] = new B2.h_2(negativeEnd, end);
                            negativeEnd = end;
                        } else {
                            float end = value + positiveEnd;
                            entry1.g[i] = new B2.h_2(positiveEnd, end);
                            positiveEnd = end;
                        }
                    }
                }
                entries.add(entry1);
            }
            var dataSet = new X1.b_2(entries, "bar");
            dataSet.u = 1;

            dataSet.v = Color.rgb(215, 215, 215);

            dataSet.w = 0.0f;
            dataSet.x = Color.BLACK;
            dataSet.y = 120;
            dataSet.z = new String[]{"Stack"};

            dataSet.t = Color.rgb(0, 0, 0);

            for (int i = 0; i < entries.size(); i++) {
                // Raises u to the largest segment count of any bar, starting from 1.
                if (entries.get(i).f != null && entries.get(i).f.length > dataSet.u) {
                    dataSet.u = entries.get(i).f.length;
                }
            }
            for (int i = 0; i < entries.size(); i++) {
                float[] vals = entries.get(i).f;
            }
            dataSet.e = true;
            dataSet.y = 0;
            dataSet.w = 1f;
            dataSet.m = e2.f_2.c(10f);
            dataSet.x = CommonUtils.resolveThemeAttr(R.attr.primaryTextColor, context.getTheme());
            int valueTextColor = CommonUtils.resolveThemeAttr(R.attr.valueTextColor, context.getTheme());
            dataSet.b.clear();
            dataSet.b.add(valueTextColor);
            dataSet.j = true;
            dataSet.a = new ArrayList<>(colors);
            // Bar and line sets take opposite values here (1 and 2), and both swap under RTL. This
            // matches the swapped axis arguments passed to configureChart.
            if (CommonUtils.isRtlLayout(context)) {
                dataSet.d = 2;
            } else {
                dataSet.d = 1;
            }
            final var barData = new X1.a_2();
            barData.j = 0.85f;
            barData.b(dataSet);
            barData.i.add(dataSet);
            // Daily bars are drawn narrower, 0.6 instead of 0.85.
            if (dailyMode) {
                barData.j = 0.6f;
            }
            combinedData.k = barData;
            g_2 chartData = combinedData.j;
            if (chartData != null) {
                chartData.a();
            }
            chartData = combinedData.k;
            if (chartData != null) {
                chartData.a();
            }
            combinedData.a();
        }
        chartViewHolder.chart.setData(combinedData);
        chartViewHolder.chart.setNoDataTextColor(CommonUtils.resolveThemeAttr(R.attr.colorAccent, context.getTheme()));
        chartViewHolder.chart.getDescription().f = "";
        chartViewHolder.chart.getLegend().a = false;
        chartViewHolder.chart.setDoubleTapToZoomEnabled(false);
        chartViewHolder.chart.setScaleYEnabled(false);
        // Horizontal zoom is enabled only in daily mode. The hourly axis has a fixed range of 0 to
        // 24.
        if (!dailyMode) {
            chartViewHolder.chart.setScaleXEnabled(false);
        } else {
            chartViewHolder.chart.setScaleXEnabled(true);
        }
        chartViewHolder.chart.setMaxVisibleValueCount(20);
        e2.g_2 viewPortHandler = chartViewHolder.chart.getViewPortHandler();
        viewPortHandler.h = 6.0f;
        Matrix matrix = viewPortHandler.a;
        viewPortHandler.d(viewPortHandler.b, matrix);
        var marker = new LabelledView(context);
        marker.expanded = dailyMode;
        marker.titleView = marker.findViewById(R.id.labelledTitle);
        marker.setChartView(chartViewHolder.chart);
        chartViewHolder.chart.setMarker(marker);
        chartViewHolder.chart.getAxisLeft().j = e2.f_2.c(2f);
        chartViewHolder.chart.getAxisLeft().o = 1.0f;
        chartViewHolder.chart.getAxisLeft().p = true;
        chartViewHolder.chart.getAxisLeft().g = CommonUtils.resolveThemeAttr(R.attr.secondaryTextColor, context.getTheme());
        chartViewHolder.chart.getAxisLeft().e = CommonUtils.resolveThemeAttr(R.attr.secondaryTextColor, context.getTheme());
        chartViewHolder.chart.getAxisRight().j = e2.f_2.c(2f);
        chartViewHolder.chart.getAxisRight().o = 1.0f;
        chartViewHolder.chart.getAxisRight().p = true;
        chartViewHolder.chart.getAxisRight().e = CommonUtils.resolveThemeAttr(R.attr.secondaryTextColor, context.getTheme());
        chartViewHolder.chart.getAxisRight().g = CommonUtils.resolveThemeAttr(R.attr.secondaryTextColor, context.getTheme());
        if (CommonUtils.isRtlLayout(context)) {
            configureChart(chartViewHolder.chart, chartViewHolder.chart.getAxisRight(), chartViewHolder.chart.getAxisLeft());
        } else {
            configureChart(chartViewHolder.chart, chartViewHolder.chart.getAxisLeft(), chartViewHolder.chart.getAxisRight());
        }
        chartViewHolder.chart.getXAxis().E = 2;
        chartViewHolder.chart.getXAxis().j = e2.f_2.c(2f);
        chartViewHolder.chart.getXAxis().h = e2.f_2.c(0f);
        if (!dailyMode) {
            chartViewHolder.chart.getXAxis().o = 1.0f;
            chartViewHolder.chart.getXAxis().p = true;
        } else {
            chartViewHolder.chart.getXAxis().o = 1.0f;
            chartViewHolder.chart.getXAxis().p = true;
        }
        chartViewHolder.chart.getXAxis().g = CommonUtils.resolveThemeAttr(R.attr.secondaryTextColor, context.getTheme());
        chartViewHolder.chart.getXAxis().e = CommonUtils.resolveThemeAttr(R.attr.secondaryTextColor, context.getTheme());
        Y1.b_2 numberFormatter = new Y1.b_2();
        numberFormatter.a = new String[]{"", "k", "m", "b", "t"};
        numberFormatter.b = new DecimalFormat("###E00");
        chartViewHolder.chart.getXAxis().f = numberFormatter;
        chartViewHolder.chart.getXAxis().D = -90f;
        if (!dailyMode) {
            chartViewHolder.chart.getXAxis().x = true;
            chartViewHolder.chart.getXAxis().A = 0f;
            chartViewHolder.chart.getXAxis().B = Math.abs(chartViewHolder.chart.getXAxis().z - chartViewHolder.chart.getXAxis().A);
            chartViewHolder.chart.getXAxis().y = true;
            chartViewHolder.chart.getXAxis().z = 24f;
            chartViewHolder.chart.getXAxis().B = Math.abs(chartViewHolder.chart.getXAxis().z - chartViewHolder.chart.getXAxis().A);
        } else {
            chartViewHolder.chart.getXAxis().v = chartViewHolder.chart.getXAxis().o / 2f;
            chartViewHolder.chart.getXAxis().w = chartViewHolder.chart.getXAxis().o / 2f;
        }
        chartViewHolder.chart.getXAxis().f = new AxisValueFormatter(this);

        chartViewHolder.chart.invalidate();
        LegendAdapter legendAdapter = new LegendAdapter(0);
        legendAdapter.context = context;
        legendAdapter.items = legendItems;
        chartViewHolder.legendList.setAdapter(legendAdapter);
        GridLayoutManager layoutManager = new GridLayoutManager(1);
        chartViewHolder.legendList.setLayoutManager(layoutManager);
    }

    /**
     * The caller swaps barAxis and lineAxis under RTL. An axis whose data has no sets is turned
     * off, and the bar axis always starts at 0.
     */
    public void configureChart(final CombinedChart chart, i barAxis, i lineAxis) {
        if (chart.getBarData() == null || chart.getBarData().e() < 1) {
            barAxis.a = false;
        }

        barAxis.x = true;
        barAxis.A = 0f;
        barAxis.B = Math.abs(barAxis.z - barAxis.A);
        if (chart.getLineData() == null || chart.getLineData().e() < 1) {
            lineAxis.a = false;
        }
        if (pictureMode) {
            lineAxis.f = new LineValueFormatter();
        }
    }

    /**
     * Cycles through colorNames, so with three names the fourth item reuses the first. An empty
     * colorNames throws ArithmeticException from the modulo by zero.
     */
    public String nextColorName() {
        String name = colorNames.get(colorIndex % colorNames.size());
        colorIndex++;
        return name;
    }

    /**
     * In frequency mode the first button is tinted with the accent color, and in dosage mode the
     * second one is.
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
     * Splits one series into consecutive line sets so that each stretch can be styled on its own.
     * Every set after the first starts with the last point of the set before it, so the pieces
     * join up. A single entry gives one set with one point, and an empty list gives no sets.
     */
    public ArrayList<j_2> buildDataSets(final String color, ArrayList<Entry> dataSetValues) {
        ArrayList<Entry> values = new ArrayList<>();
        ArrayList<j_2> dataSets = new ArrayList<>();
        if (dataSetValues.size() == 1) {
            values.add(dataSetValues.get(0));
            j_2 entry = new j_2(new ArrayList<>(values));
            styleDataSet(entry, color, false);
            if (CommonUtils.isRtlLayout(context)) {
                entry.d = 1;
            } else {
                entry.d = 2;
            }
            dataSets.add(entry);
        }
        for (int i = 1; i < dataSetValues.size(); i++) {
            values.add(dataSetValues.get(i - 1));
            // A set is closed at point i only when i is not Missed, i is not the last point, and
            // the points on either side of i differ in status. With statuses Taken, Taken, Missed,
            // Taken the sets are [0,1] and then [1,2,3], and the second one is dashed because it
            // touches a Missed point.
            if (!((EventPoint) dataSetValues.get(i).c).status.equals(EventStatus.Missed) && i < dataSetValues.size() - 1 &&
                    ((EventPoint) dataSetValues.get(i - 1).c).status != ((EventPoint) dataSetValues.get(i + 1).c).status) {
                values.add(dataSetValues.get(i));
                j_2 entry = new j_2(new ArrayList<>(values));
                // Only Missed endpoints make a set dashed, and only outside daily mode. Skipped
                // points are styled like taken ones.
                styleDataSet(entry, color, ((EventPoint) dataSetValues.get(i - 1).c).status.equals(EventStatus.Missed) ||
                        ((EventPoint) dataSetValues.get(i).c).status.equals(EventStatus.Missed));
                if (CommonUtils.isRtlLayout(context)) {
                    entry.d = 1;
                } else {
                    entry.d = 2;
                }
                dataSets.add(entry);
                values.clear();
            } else if (i == dataSetValues.size() - 1) {
                values.add(dataSetValues.get(i));
                j_2 entry = new j_2(new ArrayList<>(values));
                styleDataSet(entry, color, ((EventPoint) dataSetValues.get(i - 1).c).status.equals(EventStatus.Missed) ||
                        ((EventPoint) dataSetValues.get(i).c).status.equals(EventStatus.Missed));
                if (CommonUtils.isRtlLayout(context)) {
                    entry.d = 1;
                } else {
                    entry.d = 2;
                }
                dataSets.add(entry);
            }
        }
        return dataSets;
    }

    /**
     * skipping makes the line dashed only outside daily mode. Daily mode uses smaller sizes and a
     * transparent color in place of the series color.
     */
    public void styleDataSet(j_2 dataSet, final String color, final Boolean skipping) {
        final int c = Color.parseColor(color);
        dataSet.e = true;
        dataSet.t = 0;
        dataSet.m = e2.f_2.c(10f);
        int valueTextColor = CommonUtils.resolveThemeAttr(R.attr.valueTextColor, context.getTheme());
        dataSet.b.clear();
        dataSet.b.add(valueTextColor);
        if (dataSet.z == null) {
            dataSet.z = new ArrayList<>();
        }
        dataSet.z.clear();
        dataSet.z.add(c);
        dataSet.A = c;
        if (!dailyMode) {
            dataSet.x = e2.f_2.c(4f);
            if (dataSet.a == null) {
                dataSet.a = new ArrayList<>();
            }
            dataSet.a.clear();
            dataSet.a.add(c);
            dataSet.B = e2.f_2.c(8f);
            dataSet.C = e2.f_2.c(7f);
        } else {
            dataSet.x = e2.f_2.c(0f);
            if (dataSet.a == null) {
                dataSet.a = new ArrayList<>();
            }
            dataSet.a.clear();
            dataSet.a.add(Color.TRANSPARENT);
            dataSet.B = e2.f_2.c(4f);
            dataSet.C = e2.f_2.c(3.5f);
        }
        if (pictureMode) {
            dataSet.j = false;
        } else {
            dataSet.j = true;
        }
        if (skipping && !dailyMode) {
            dataSet.E = new DashPathEffect(new float[]{15f, 15f}, 0f);
        }
    }

    /**
     * The whole history is shown as one chart row, or as no row when both lists are empty.
     */
    @Override public int getItemCount() {
        if (measures.isEmpty() && medications.isEmpty()) {
            return 0;
        }
        return 1;
    }

    /**
     * Moves the items into the adapter and empties the caller's lists afterwards. Nothing is
     * sorted or redrawn until the next bind.
     */
    public void appendData(final ArrayList<Medication> meds, final ArrayList<Measure> measures) {
        if (!meds.isEmpty()) {
            medications.addAll(meds);
            meds.clear();
        }
        if (!measures.isEmpty()) {
            this.measures.addAll(measures);
            measures.clear();
        }
    }

    private static final int BUTTON_FIRST_CLICKED = 0;
    private static final int BUTTON_SECOND_CLICKED = 1;
    private static final float PICTURE_NEUTRAL = 0f;
    private static final float PICTURE_BAD = 2f;
}
