/*
 * Renders a vertical axis onto an Android Canvas: labels, the axis line, horizontal grid lines and
 * a limit-line step. computePositions fills a shared positions buffer from axis.k and passes it
 * through d.s. drawLabels and drawGridLines each call it and read the odd entries as canvas y
 * coordinates. Paints and the rectangle viewPortHandler.b come from the base-class fields g, h, f
 * and b. The label, line and grid methods return early unless flags on axis are set.
 */
package chart.render;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import app.util2.WorkerUtils;

import chart.render.a_2;

import java.util.ArrayList;

public final class AxisRenderer extends a_2 {

    /**
     * Reused by drawGridLines for every grid line and reset after each stroke, so no path is built
     * per frame.
     */
    public final Path linePath = new Path();

    /**
     * Scratch rectangle for the grid clip, overwritten from viewPortHandler.b on each
     * drawGridLines call.
     */
    public final RectF clipBounds = new RectF();

    /**
     * Two floats per entry: odd slots take values from axis.k and even slots are never written
     * here. It is reallocated only when its length stops matching twice axis.l.
     */
    public float[] positions = new float[2];

    public final W1.i axis;
    /**
     * limitPath and pointBuffer are scratch state for drawLimitLines and are reset there before
     * use.
     */
    public final Path limitPath;

    public final float[] pointBuffer;

    public AxisRenderer(e2.g_2 viewPortHandler, W1.i yAxis, z3.c_2 transformer) {
        super(viewPortHandler, transformer, yAxis);
        new Path();
        new RectF();
        this.limitPath = new Path();
        this.pointBuffer = new float[2];
        new RectF();

        this.axis = yAxis;

        // Label paint defaults are applied only when a view-port handler is given. drawLabels
        // overrides typeface, size and color from axis on every call.
        if (viewPortHandler != null) {
            this.g.setColor(Color.BLACK);
            this.g.setTextSize(e2.f_2.c(10f));

            Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            linePaint.setColor(Color.GRAY);
            linePaint.setStrokeWidth(1f);
            linePaint.setStyle(Paint.Style.STROKE);
        }
    }

    public final float[] computePositions() {

        // Resizes only on a length mismatch. For example, axis.l = 6 needs 12 floats, and an
        // existing 12-float buffer is reused as is.
        if (this.positions.length != this.axis.l * 2) {
            this.positions = new float[this.axis.l * 2];
        }

        float[] positions = this.positions;

        for (int i = 0; i < positions.length; i += 2) {
            // only the y values are filled
            positions[i + 1] = this.axis.k[i / 2];
        }
        // The buffer is handed to d.s before being returned, and whatever d.s leaves in it is what
        // callers read.
        d.s(positions);
        return positions;
    }

    public final void drawLabels(Canvas c) {

        // Nothing is drawn unless both axis.a and axis.s are true.
        if (!this.axis.a || !this.axis.s) {
            return;
        }

        float[] positions = this.computePositions();

        Paint p = this.g;

        p.setTypeface(null);
        p.setTextSize(this.axis.d);
        p.setColor(this.axis.e);

        float xoffset = this.axis.b;
        // Vertical shift added to each label's y: e2.f_2.a of "A" with this paint, divided by 2.5,
        // plus axis.c. If that call yields 10 and axis.c is 2, each label sits 6 below its
        // position.
        float yoffset = e2.f_2.a(p, "A") / 2.5f + this.axis.c;

        W1.i yAxis = this.axis;

        int labelPosition = yAxis.H;
        int direction = yAxis.G;

        float xPos;

        e2.g_2 viewPortHandler = (e2.g_2) this.b;

        // H picks the edge and G the side of it. With G equal to 1 the text lies outside the
        // content edge; any other value puts it inside. For H = 1 and G = 1, a left edge of 40 and
        // xoffset 5 give x 35, with right-aligned text ending there.
        if (labelPosition == 1) {
            if (direction == 1) {
                p.setTextAlign(Paint.Align.RIGHT);
                xPos = viewPortHandler.b.left - xoffset;
            } else {
                p.setTextAlign(Paint.Align.LEFT);
                xPos = viewPortHandler.b.left + xoffset;
            }
        } else {
            if (direction == 1) {
                p.setTextAlign(Paint.Align.LEFT);
                xPos = viewPortHandler.b.right + xoffset;
            } else {
                p.setTextAlign(Paint.Align.RIGHT);
                xPos = viewPortHandler.b.right - xoffset;
            }
        }

        // The first label is skipped unless axis.C is true, and the last unless axis.D is true.
        // With axis.l = 5 and both false, indices 1 to 3 are drawn.
        int from = !this.axis.C ? 1 : 0;
        int to = this.axis.D ? this.axis.l : this.axis.l - 1;

        for (int i = from; i < to; i++) {
            String label;

            // Guards against axis.k being shorter than axis.l; such labels are drawn as empty
            // strings.
            if (i >= 0 && i < this.axis.k.length) {
                label = this.axis.c().a(this.axis.k[i]);

            } else {
                label = "";
            }

            // The buffer holds axis.l pairs after computePositions, and i stays below axis.l, so
            // this read stays within it.
            c.drawText(label, xPos, positions[i * 2 + 1] + yoffset, p);
        }
    }

    public final void drawAxisLine(Canvas c) {

        // Requires axis.a and axis.r. The line sits on the left edge when H is 1 and on the right
        // otherwise, matching the edge drawLabels uses.
        if (!this.axis.a || !this.axis.r) {
            return;
        }

        Paint gridPaint = this.h;
        gridPaint.setColor(this.axis.i);
        gridPaint.setStrokeWidth(this.axis.j);

        e2.g_2 viewPortHandler = (e2.g_2) this.b;

        if (this.axis.H == 1) {
            c.drawLine(viewPortHandler.b.left, viewPortHandler.b.top, viewPortHandler.b.left, viewPortHandler.b.bottom, gridPaint);
        } else {
            c.drawLine(viewPortHandler.b.right, viewPortHandler.b.top, viewPortHandler.b.right, viewPortHandler.b.bottom, gridPaint);
        }
    }

    /**
     * draws a horizontal grid line at every label position, clipped to the content area
     */
    public final void drawGridLines(Canvas canvas) {

        if (!this.axis.a) {
            return;
        }

        // Grid lines are drawn only when axis.q is set. The save/restoreToCount pair keeps the
        // clip from affecting later drawing on this canvas.
        if (this.axis.q) {

            int clipRestoreCount = canvas.save();
            e2.g_2 viewPortHandler = (e2.g_2) this.b;
            this.clipBounds.set(viewPortHandler.b);
            // A negative vertical inset grows the clip by c.h above and below, so lines lying on
            // the top or bottom edge are not cut.
            this.clipBounds.inset(0.0F, -c.h);
            canvas.clipRect(this.clipBounds);

            float[] positions = this.computePositions();

            Paint gridPaint = this.f;

            gridPaint.setColor(this.axis.g);
            gridPaint.setStrokeWidth(this.axis.h);
            // Clears any path effect left on this shared paint, so the lines are solid.
            gridPaint.setPathEffect(null);

            Path gridLinePath = this.linePath;
            gridLinePath.reset();

            // draw the horizontal grid
            for (int i = 0; i < positions.length; i += 2) {

                // One stroke per position, spanning the full content width from left to right.
                gridLinePath.moveTo(viewPortHandler.b.left, positions[i + 1]);
                gridLinePath.lineTo(viewPortHandler.b.right, positions[i + 1]);
                canvas.drawPath(gridLinePath, gridPaint);

                gridLinePath.reset();
            }

            canvas.restoreToCount(clipRestoreCount);
        }
    }

    /**
     * Handles the limit lines associated with this axis.
     */
    public final void drawLimitLines() {

        ArrayList limitLines = this.axis.t;

        // A null or empty list means there is nothing to draw.
        if (limitLines == null || limitLines.size() <= 0) {
            return;
        }

        float[] pts = this.pointBuffer;
        pts[0] = 0;
        pts[1] = 0;

        Path limitLinePath = this.limitPath;
        limitLinePath.reset();

        if (limitLines.size() > 0) {
            WorkerUtils.checkCast(limitLines.get(0));
            throw null;
        }
    }
}
