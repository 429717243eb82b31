package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the MPAndroidChart chart of lines and bars. It draws its data sets plainly: the
 * axes with their labels, each bar set as stacked bars and each line set as a line through
 * circles, with the values when there are few. A tap picks the nearest entry and shows the marker
 * there. It doesn't zoom or scroll; the zoom settings are only kept.
 */
public class CombinedChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Description description = new Description();
    /**
     * The legend is only kept and never drawn here, while MPAndroidChart draws a legend that is
     * enabled, as it is by default.
     */
    private final Legend legend = new Legend();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private CombinedData data;
    private MarkerView marker;
    private Highlight highlight;
    private Entry highlighted;
    private int noDataTextColor = Color.rgb(247, 189, 51);
    private int maxVisibleValueCount = 100;
    private boolean doubleTapToZoomEnabled = true;
    private boolean scaleXEnabled = true;
    private boolean scaleYEnabled = true;

    public CombinedChart(Context context) {
        this(context, null);
    }

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    public void setData(CombinedData data) {
        this.data = data;
        highlight = null;
        highlighted = null;
        invalidate();
    }

    public LineData getLineData() {
        return data == null ? null : data.getLineData();
    }

    public BarData getBarData() {
        return data == null ? null : data.getBarData();
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public ViewPortHandler getViewPortHandler() {
        return viewPortHandler;
    }

    /** The view drawn at a picked entry; it is told which chart it belongs to. */
    public void setMarker(MarkerView marker) {
        this.marker = marker;
        // MPAndroidChart's setMarker only stores the marker and accepts null; this one also ties
        // the marker to the chart, so a null marker throws.
        marker.setChartView(this);
    }

    public void setNoDataTextColor(int color) {
        this.noDataTextColor = color;
    }

    /** Values are written only while the chart has fewer entries than this. */
    public void setMaxVisibleValueCount(int count) {
        this.maxVisibleValueCount = count;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        this.doubleTapToZoomEnabled = enabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        this.scaleXEnabled = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        this.scaleYEnabled = enabled;
    }

    private List<DataSet<? extends Entry>> dataSets() {
        List<DataSet<? extends Entry>> sets = new ArrayList<>();
        if (getBarData() != null) {
            sets.addAll(getBarData().getDataSets());
        }
        if (getLineData() != null) {
            sets.addAll(getLineData().getDataSets());
        }
        return sets;
    }

    /** The x range {min, max}, with the axis' own ends and its room at each end. */
    private float[] xRange() {
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (DataSet<? extends Entry> set : dataSets()) {
            for (Entry e : set.getEntries()) {
                min = Math.min(min, e.getX());
                max = Math.max(max, e.getX());
            }
        }
        if (getBarData() != null && getBarData().getEntryCount() > 0) {
            min -= getBarData().getBarWidth() / 2f;
            max += getBarData().getBarWidth() / 2f;
        }
        min = xAxis.getAxisMinimum() != null ? xAxis.getAxisMinimum() : min - xAxis.getSpaceMin();
        max = xAxis.getAxisMaximum() != null ? xAxis.getAxisMaximum() : max + xAxis.getSpaceMax();
        return new float[]{min, max > min ? max : min + 1f};
    }

    /** The y range {min, max} of the sets drawn against one axis; from 0 unless the data goes below. */
    private float[] yRange(YAxis axis) {
        // MPAndroidChart spans the data's own minimum and maximum with 10% room at each end by
        // default; here non-negative data starts at 0 and no room is added.
        float min = 0f;
        float max = -Float.MAX_VALUE;
        for (DataSet<? extends Entry> set : dataSets()) {
            if (set.getAxisDependency() == axis.getAxisDependency()) {
                for (Entry e : set.getEntries()) {
                    min = Math.min(min, e.getY());
                    max = Math.max(max, e.getY());
                }
            }
        }
        if (axis.getAxisMinimum() != null) {
            min = axis.getAxisMinimum();
        }
        if (axis.getAxisMaximum() != null) {
            max = axis.getAxisMaximum();
        }
        return new float[]{min, max > min ? max : min + 1f};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setTextSize(10f * density);
        if (data == null || dataSets().isEmpty()) {
            paint.setColor(noDataTextColor);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        // The margins are fixed: 32 dp beside an enabled y axis, else 8 dp, with 8 dp on top and
        // 36 dp below, where MPAndroidChart measures its labels to set the offsets.
        float left = getPaddingLeft() + (axisLeft.isEnabled() ? 32f * density : 8f * density);
        float right = getWidth() - getPaddingRight() - (axisRight.isEnabled() ? 32f * density : 8f * density);
        float top = getPaddingTop() + 8f * density;
        float bottom = getHeight() - getPaddingBottom() - 36f * density;
        float[] x = xRange();
        drawXAxis(canvas, x, left, right, top, bottom);
        // Sets are drawn axis by axis, left then right, with bars before lines for each, so a
        // left-axis line lies under right-axis bars; MPAndroidChart draws every bar set, then
        // every line set.
        for (YAxis axis : new YAxis[]{axisLeft, axisRight}) {
            float[] y = yRange(axis);
            if (axis.isEnabled()) {
                drawYAxis(canvas, axis, y, axis == axisLeft ? left : right, bottom, top);
            }
            if (getBarData() != null) {
                for (BarDataSet set : getBarData().getDataSets()) {
                    if (set.getAxisDependency() == axis.getAxisDependency()) {
                        drawBars(canvas, set, getBarData().getBarWidth(), x, y, left, right, top, bottom);
                    }
                }
            }
            if (getLineData() != null) {
                for (LineDataSet set : getLineData().getDataSets()) {
                    if (set.getAxisDependency() == axis.getAxisDependency()) {
                        drawLine(canvas, set, x, y, left, right, top, bottom);
                    }
                }
            }
            if (highlighted != null && marker != null && owner(highlighted).getAxisDependency() == axis.getAxisDependency()) {
                marker.refreshContent(highlighted, highlight);
                marker.draw(canvas, px(highlighted.getX(), x, left, right), py(highlighted.getY(), y, top, bottom));
            }
        }
        if (description.getText() != null && !description.getText().isEmpty()) {
            paint.setColor(Color.BLACK);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), right, getHeight() - getPaddingBottom() - 2f * density, paint);
        }
    }

    private static float px(float value, float[] range, float left, float right) {
        return left + (value - range[0]) / (range[1] - range[0]) * (right - left);
    }

    private static float py(float value, float[] range, float top, float bottom) {
        return bottom - (value - range[0]) / (range[1] - range[0]) * (bottom - top);
    }

    /** The labels' values: multiples of the granularity, at most about a dozen of them. */
    private static List<Float> ticks(AxisBase axis, float[] range) {
        // The step starts at the granularity and doubles until at most 12 labels fit, e.g. range
        // 0..30 with granularity 1 goes 1, 2, 4 and labels 0, 4, … 28; MPAndroidChart derives its
        // step from a label count, 6 by default.
        float step = Math.max(axis.getGranularity(), 1e-6f);
        while ((range[1] - range[0]) / step > 12f) {
            step *= 2f;
        }
        List<Float> ticks = new ArrayList<>();
        for (float value = (float) Math.ceil(range[0] / step) * step; value <= range[1]; value += step) {
            ticks.add(value);
        }
        return ticks;
    }

    private void drawXAxis(Canvas canvas, float[] range, float left, float right, float top, float bottom) {
        float lineY = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? bottom : top;
        paint.setStyle(Paint.Style.STROKE);
        paint.setPathEffect(null);
        paint.setColor(xAxis.getGridColor());
        paint.setStrokeWidth(xAxis.getAxisLineWidth() * density);
        canvas.drawLine(left, lineY, right, lineY, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(xAxis.getTextColor());
        paint.setTextAlign(xAxis.getLabelRotationAngle() == 0f ? Paint.Align.CENTER : Paint.Align.RIGHT);
        for (float value : ticks(xAxis, range)) {
            float tickX = px(value, range, left, right);
            if (xAxis.getGridLineWidth() > 0f) {
                paint.setStrokeWidth(xAxis.getGridLineWidth() * density);
                canvas.drawLine(tickX, top, tickX, bottom, paint);
            }
            canvas.save();
            canvas.rotate(xAxis.getLabelRotationAngle(), tickX, bottom + 4f * density);
            canvas.drawText(xAxis.getLabel(value), tickX, bottom + 4f * density + paint.getTextSize() / 2f, paint);
            canvas.restore();
        }
    }

    private void drawYAxis(Canvas canvas, YAxis axis, float[] range, float lineX, float bottom, float top) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setPathEffect(null);
        paint.setColor(axis.getGridColor());
        paint.setStrokeWidth(axis.getAxisLineWidth() * density);
        canvas.drawLine(lineX, top, lineX, bottom, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(axis.getTextColor());
        boolean leftSide = axis.getAxisDependency() == YAxis.AxisDependency.LEFT;
        paint.setTextAlign(leftSide ? Paint.Align.RIGHT : Paint.Align.LEFT);
        for (float value : ticks(axis, range)) {
            canvas.drawText(axis.getLabel(value), lineX + (leftSide ? -4f : 4f) * density,
                    py(value, range, top, bottom) + paint.getTextSize() / 3f, paint);
        }
    }

    private void drawBars(Canvas canvas, BarDataSet set, float barWidth, float[] x, float[] y,
            float left, float right, float top, float bottom) {
        // The limit is checked against this set's own size, while MPAndroidChart compares the
        // whole chart's entry count, scaled by the zoom.
        boolean values = set.isDrawValuesEnabled() && set.getEntries().size() < maxVisibleValueCount;
        for (BarEntry entry : set.getEntries()) {
            float barLeft = px(entry.getX() - barWidth / 2f, x, left, right);
            float barRight = px(entry.getX() + barWidth / 2f, x, left, right);
            float base = 0f;
            float[] stack = entry.getYVals();
            for (int i = 0; i < stack.length; i++) {
                float barTop = py(base + stack[i], y, top, bottom);
                float barBottom = py(base, y, top, bottom);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getColor(i));
                canvas.drawRect(barLeft, barTop, barRight, barBottom, paint);
                if (set.getBarBorderWidth() > 0f) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(set.getBarBorderWidth() * density);
                    paint.setColor(set.getBarBorderColor());
                    canvas.drawRect(barLeft, barTop, barRight, barBottom, paint);
                }
                base += stack[i];
            }
            if (values) {
                drawValue(canvas, set, entry.getY(), (barLeft + barRight) / 2f, py(entry.getY(), y, top, bottom));
            }
        }
    }

    private void drawLine(Canvas canvas, LineDataSet set, float[] x, float[] y,
            float left, float right, float top, float bottom) {
        Path path = new Path();
        List<Entry> entries = set.getEntries();
        for (int i = 0; i < entries.size(); i++) {
            float pointX = px(entries.get(i).getX(), x, left, right);
            float pointY = py(entries.get(i).getY(), y, top, bottom);
            if (i == 0) {
                path.moveTo(pointX, pointY);
            } else {
                path.lineTo(pointX, pointY);
            }
        }
        if (set.getLineWidth() > 0f) {
            float[] dash = set.getDashIntervals();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(set.getLineWidth() * density);
            paint.setColor(set.getColor(0));
            paint.setPathEffect(dash == null ? null
                    : new DashPathEffect(new float[]{dash[0] * density, dash[1] * density}, dash[2] * density));
            canvas.drawPath(path, paint);
            paint.setPathEffect(null);
        }
        boolean values = set.isDrawValuesEnabled() && entries.size() < maxVisibleValueCount;
        paint.setStyle(Paint.Style.FILL);
        for (Entry entry : entries) {
            float pointX = px(entry.getX(), x, left, right);
            float pointY = py(entry.getY(), y, top, bottom);
            paint.setColor(set.getCircleColor());
            canvas.drawCircle(pointX, pointY, set.getCircleRadius() * density, paint);
            paint.setColor(set.getCircleHoleColor());
            canvas.drawCircle(pointX, pointY, set.getCircleHoleRadius() * density, paint);
            if (values) {
                drawValue(canvas, set, entry.getY(), pointX, pointY - set.getCircleRadius() * density);
            }
        }
    }

    private void drawValue(Canvas canvas, DataSet<? extends Entry> set, float value, float valueX, float valueY) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(set.getValueTextColor());
        paint.setTextSize(set.getValueTextSize() * density);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(value == Math.round(value) ? String.valueOf(Math.round(value)) : String.valueOf(value),
                valueX, valueY - 2f * density, paint);
        paint.setTextSize(10f * density);
    }

    private DataSet<? extends Entry> owner(Entry entry) {
        for (DataSet<? extends Entry> set : dataSets()) {
            if (set.getEntries().contains(entry)) {
                return set;
            }
        }
        return null;
    }

    /** A tap picks the entry nearest to it along x, in a set that allows it; a tap off all sets clears it. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP || data == null) {
            return event.getAction() == MotionEvent.ACTION_DOWN;
        }
        float[] x = xRange();
        float left = getPaddingLeft() + (axisLeft.isEnabled() ? 32f * density : 8f * density);
        float right = getWidth() - getPaddingRight() - (axisRight.isEnabled() ? 32f * density : 8f * density);
        float tapped = x[0] + (event.getX() - left) / (right - left) * (x[1] - x[0]);
        Entry nearest = null;
        for (DataSet<? extends Entry> set : dataSets()) {
            for (Entry e : set.isHighlightEnabled() ? set.getEntries() : new ArrayList<Entry>()) {
                // Nearness is measured along x only, in chart units; MPAndroidChart measures in
                // pixels on both axes and ignores entries beyond its maximum highlight distance.
                if (nearest == null || Math.abs(e.getX() - tapped) < Math.abs(nearest.getX() - tapped)) {
                    nearest = e;
                }
            }
        }
        highlighted = nearest == highlighted ? null : nearest;
        highlight = highlighted == null ? null : new Highlight(highlighted.getX(), highlighted.getY(),
                highlighted instanceof BarEntry && ((BarEntry) highlighted).getYVals().length > 1 ? 0 : -1);
        invalidate();
        performClick();
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
