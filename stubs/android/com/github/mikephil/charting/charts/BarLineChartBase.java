/* Stand-in for MPAndroidChart's BarLineChartBase (v3.0.x API): the base of charts drawn on an
 * x axis and a left and right y axis. It lays out the axes, draws grid lines, axis lines and the
 * axis labels that the axes' value formatters give, and maps values to pixels; the subclass draws
 * the data. A minimum x scale above 1 shows part of the x range, and dragging moves it. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private boolean pinchZoom = false;
    /**
     * The grid background is on by default here and is always light grey. MPAndroidChart has it
     * off by default and takes its colour from setGridBackgroundColor.
     */
    private boolean drawGridBackground = true;
    private boolean drawBorders = false;
    private boolean scaleXEnabled = true;
    private boolean scaleYEnabled = true;
    private boolean dragEnabled = true;
    private float minScaleX = 1f;
    private float minScaleY = 1f;
    /** Value units hidden on the left when only part of the x range is shown. */
    private float viewOffset = 0f;

    /** The content rectangle and the value window it shows, as of the last draw. */
    protected final RectF content = new RectF();
    protected float xMin, xMax, yMin, yMax;

    private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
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

    /**
     * This stub has no pinch or double-tap zoom, so this flag and the scale flags below are only
     * stored. MPAndroidChart zooms on those gestures when they are enabled.
     */
    public void setPinchZoom(boolean enabled) {
        this.pinchZoom = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        this.drawGridBackground = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        this.drawBorders = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        this.scaleXEnabled = enabled;
        this.scaleYEnabled = enabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        this.scaleXEnabled = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        this.scaleYEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
    }

    /** At least 1/scaleX of the x range is shown at once (the y range is always shown whole). */
    public void setScaleMinima(float scaleX, float scaleY) {
        this.minScaleX = Math.max(1f, scaleX);
        this.minScaleY = Math.max(1f, scaleY);
        invalidate();
    }

    /** Space added on both sides of the x range, in x units (bars are centred on their x). */
    protected float getXPadding() {
        return 0f;
    }

    /** The lowest y shown when the left axis has no fixed minimum. */
    protected abstract float getDefaultYMinimum(float dataMin, float dataMax);

    /** Draws the data sets, their value labels and the selection into content. */
    protected abstract void drawData(Canvas canvas);

    protected float px(float x) {
        return content.left + (x - xMin) / (xMax - xMin) * content.width();
    }

    protected float py(float y) {
        return content.bottom - (y - yMin) / (yMax - yMin) * content.height();
    }

    /** Largest value-label text height of the data sets that draw values. */
    private float valueTextHeight() {
        float h = 0f;
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            if (!set.isDrawValuesEnabled()) continue;
            mValuePaint.setTextSize(dp(set.getValueTextSize()));
            h = Math.max(h, textHeight(mValuePaint));
        }
        return h;
    }

    private static float niceStep(float raw) {
        if (raw <= 0f || Float.isNaN(raw) || Float.isInfinite(raw)) return 1f;
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double n = raw / magnitude;
        double nice = n <= 1 ? 1 : n <= 2 ? 2 : n <= 5 ? 5 : 10;
        return (float) (nice * magnitude);
    }

    /** Computes the y window and returns the y label values. */
    private List<Float> computeYRange() {
        float dataMin = mData.getYMin();
        float dataMax = mData.getYMax();
        yMin = axisLeft.isAxisMinCustom() ? axisLeft.getAxisMinimum() : getDefaultYMinimum(dataMin, dataMax);
        float top = Math.max(dataMax, yMin);
        float range = top - yMin;
        if (range <= 0f) range = Math.abs(top) > 0f ? Math.abs(top) : 1f;
        yMax = yMin + range + range * axisLeft.getSpaceTop() / 100f;
        List<Float> labels = new ArrayList<>();
        int count = axisLeft.getLabelCount();
        if (axisLeft.isForceLabelsEnabled()) {
            float step = (yMax - yMin) / (count - 1);
            for (int i = 0; i < count; i++) labels.add(yMin + i * step);
            return labels;
        }
        float step = niceStep((yMax - yMin) / (count - 1));
        if (axisLeft.isGranularityEnabled()) step = Math.max(step, axisLeft.getGranularity());
        yMax = (float) (Math.ceil(yMax / step) * step);
        double first = Math.ceil(yMin / step) * step;
        for (int i = 0; i < 1000; i++) {
            double v = first + i * step;
            if (v > yMax + step * 1e-3) break;
            labels.add((float) v);
        }
        return labels;
    }

    /** The x label values of the visible window. */
    private List<Float> computeXLabels() {
        List<Float> labels = new ArrayList<>();
        float span = xMax - xMin;
        float step = xAxis.isGranularityEnabled() ? xAxis.getGranularity() : 1f;
        if (step <= 0f || span / step > 500f) step = niceStep(span / xAxis.getLabelCount());
        axisPaint.setTextSize(dp(xAxis.getTextSize()));
        for (int round = 0; round < 20; round++) {
            labels.clear();
            float widest = 0f;
            double first = Math.ceil(xMin / step) * step;
            for (int i = 0; i < 1000; i++) {
                double v = first + i * step;
                if (v > xMax + step * 1e-3) break;
                labels.add((float) v);
                widest = Math.max(widest, axisPaint.measureText(xAxis.getFormattedLabel((float) v)));
            }
            if (labels.size() * (widest + dp(4f)) <= content.width() || labels.size() <= 1) break;
            step *= 2f;
        }
        return labels;
    }

    @Override
    protected void drawChart(Canvas canvas) {
        float[] o = getOffsets();
        float fullMin = mData.getXMin() - getXPadding();
        float fullMax = mData.getXMax() + getXPadding();
        if (fullMax <= fullMin) {
            fullMin -= 0.5f;
            fullMax += 0.5f;
        }
        float span = (fullMax - fullMin) / minScaleX;
        viewOffset = Math.max(0f, Math.min(viewOffset, (fullMax - fullMin) - span));
        xMin = fullMin + viewOffset;
        xMax = xMin + span;
        // Both y axes share the left axis's range and label values here, so the right axis's own
        // minimum, top space and label count have no effect. In MPAndroidChart each axis computes
        // its own range.
        List<Float> yLabels = computeYRange();

        float leftWidth = axisWidth(axisLeft, yLabels);
        float rightWidth = axisWidth(axisRight, yLabels);
        axisPaint.setTextSize(dp(xAxis.getTextSize()));
        float xLabelHeight = xAxis.isEnabled() ? textHeight(axisPaint) + dp(xAxis.getYOffset()) : 0f;
        boolean xBottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float pad = dp(6f);
        // The labels at both ends of the x range are centred on the edges, so half of each
        // must fit beside the content.
        float edgeLeft = 0f;
        float edgeRight = 0f;
        if (xAxis.isEnabled()) {
            edgeLeft = axisPaint.measureText(xAxis.getFormattedLabel(xMin)) / 2f;
            edgeRight = axisPaint.measureText(xAxis.getFormattedLabel(xMax)) / 2f;
        }
        content.set(o[0] + Math.max(leftWidth, edgeLeft) + pad,
                o[1] + pad + valueTextHeight() + (xBottom ? 0f : xLabelHeight),
                getWidth() - o[2] - Math.max(rightWidth, edgeRight) - pad,
                getHeight() - o[3] - pad - (xBottom ? xLabelHeight : 0f));
        if (content.width() <= 0f || content.height() <= 0f) return;
        mViewPortHandler.setContentRect(content.left, content.top, content.right, content.bottom);
        List<Float> xLabels = computeXLabels();

        if (drawGridBackground) {
            linePaint.setStyle(Paint.Style.FILL);
            linePaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, linePaint);
        }
        linePaint.setStyle(Paint.Style.STROKE);
        drawYGrid(canvas, axisLeft, yLabels);
        drawYGrid(canvas, axisRight, yLabels);
        if (xAxis.isEnabled() && xAxis.isDrawGridLinesEnabled()) {
            linePaint.setColor(xAxis.getGridColor());
            linePaint.setStrokeWidth(dp(xAxis.getGridLineWidth()));
            for (float v : xLabels) canvas.drawLine(px(v), content.top, px(v), content.bottom, linePaint);
        }
        if (axisLeft.isEnabled() && axisLeft.isDrawZeroLineEnabled() && yMin <= 0f && yMax >= 0f) {
            linePaint.setColor(Color.GRAY);
            linePaint.setStrokeWidth(dp(1f));
            canvas.drawLine(content.left, py(0f), content.right, py(0f), linePaint);
        }
        if (drawBorders) {
            linePaint.setColor(Color.BLACK);
            linePaint.setStrokeWidth(dp(1f));
            canvas.drawRect(content, linePaint);
        }

        int saved = canvas.save();
        canvas.clipRect(content.left - dp(4f), 0f, content.right + dp(4f), getHeight());
        drawData(canvas);
        canvas.restoreToCount(saved);

        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(dp(1f));
        if (xAxis.isEnabled() && xAxis.isDrawAxisLineEnabled()) {
            linePaint.setColor(xAxis.getAxisLineColor());
            float y = xBottom ? content.bottom : content.top;
            canvas.drawLine(content.left, y, content.right, y, linePaint);
        }
        if (axisLeft.isEnabled() && axisLeft.isDrawAxisLineEnabled()) {
            linePaint.setColor(axisLeft.getAxisLineColor());
            canvas.drawLine(content.left, content.top, content.left, content.bottom, linePaint);
        }
        if (axisRight.isEnabled() && axisRight.isDrawAxisLineEnabled()) {
            linePaint.setColor(axisRight.getAxisLineColor());
            canvas.drawLine(content.right, content.top, content.right, content.bottom, linePaint);
        }

        drawYLabels(canvas, axisLeft, yLabels, true);
        drawYLabels(canvas, axisRight, yLabels, false);
        if (xAxis.isEnabled()) {
            axisPaint.setTextSize(dp(xAxis.getTextSize()));
            axisPaint.setColor(xAxis.getTextColor());
            axisPaint.setTextAlign(Paint.Align.CENTER);
            float y = xBottom ? content.bottom + dp(xAxis.getYOffset()) - axisPaint.ascent()
                    : content.top - dp(xAxis.getYOffset()) - axisPaint.descent();
            for (float v : xLabels) {
                String label = xAxis.getFormattedLabel(v);
                if (label.length() == 0) continue;
                canvas.drawText(label, px(v), y, axisPaint);
            }
        }
    }

    private float axisWidth(YAxis axis, List<Float> labels) {
        if (!axis.isEnabled() || axis.getLabelPosition() != YAxis.YAxisLabelPosition.OUTSIDE_CHART) return 0f;
        axisPaint.setTextSize(dp(axis.getTextSize()));
        float widest = 0f;
        for (float v : labels) widest = Math.max(widest, axisPaint.measureText(axis.getFormattedLabel(v)));
        return widest + 2 * dp(axis.getXOffset());
    }

    private void drawYGrid(Canvas canvas, AxisBase axis, List<Float> labels) {
        if (!axis.isEnabled() || !axis.isDrawGridLinesEnabled()) return;
        linePaint.setColor(axis.getGridColor());
        linePaint.setStrokeWidth(dp(axis.getGridLineWidth()));
        for (float v : labels) canvas.drawLine(content.left, py(v), content.right, py(v), linePaint);
    }

    private void drawYLabels(Canvas canvas, YAxis axis, List<Float> labels, boolean left) {
        if (!axis.isEnabled()) return;
        axisPaint.setTextSize(dp(axis.getTextSize()));
        axisPaint.setColor(axis.getTextColor());
        boolean outside = axis.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART;
        float offset = dp(axis.getXOffset());
        float x;
        if (left) {
            axisPaint.setTextAlign(outside ? Paint.Align.RIGHT : Paint.Align.LEFT);
            x = outside ? content.left - offset : content.left + offset;
        } else {
            axisPaint.setTextAlign(outside ? Paint.Align.LEFT : Paint.Align.RIGHT);
            x = outside ? content.right + offset : content.right - offset;
        }
        float centre = (axisPaint.descent() + axisPaint.ascent()) / 2f;
        for (float v : labels) {
            float y = outside ? py(v) - centre : py(v) - axisPaint.descent() - dp(2f);
            canvas.drawText(axis.getFormattedLabel(v), x, y, axisPaint);
        }
    }

    /** The entry nearest to the tap's x, over all data sets. */
    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        if (mData == null || content.width() <= 0f || !content.contains(x, y)) return null;
        float value = xMin + (x - content.left) / content.width() * (xMax - xMin);
        Highlight best = null;
        float bestDistance = Float.MAX_VALUE;
        for (int d = 0; d < mData.getDataSetCount(); d++) {
            IDataSet<? extends Entry> set = mData.getDataSetByIndex(d);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float distance = Math.abs(e.getX() - value);
                if (distance < bestDistance) {
                    bestDistance = distance;
                    best = new Highlight(e.getX(), e.getY(), d);
                }
            }
        }
        return best;
    }

    @Override
    protected boolean onDrag(float dx) {
        if (!dragEnabled || minScaleX <= 1f || content.width() <= 0f) return false;
        viewOffset -= dx / content.width() * (xMax - xMin);
        invalidate();
        return true;
    }
}
