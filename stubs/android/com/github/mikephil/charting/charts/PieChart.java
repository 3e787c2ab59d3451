/* Stand-in for MPAndroidChart's PieChart (v3.0.x API): draws the one data set's entries as
 * sectors (a ring when the hole is on), starting at the rotation angle and going clockwise, each
 * in its colour, with value labels (percent of the total when percent values are on) and optional
 * entry labels; a selected sector moves out by the data set's selection shift. A tap selects the
 * sector under it. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays the one data set out as sectors around the centre of the space left by getOffsets, each
 * sweeping its share of the absolute total times phaseY. It stores the centre, radius and hole
 * radius so that getHighlightByTouchPoint can map a tap's angle, measured from the rotation angle,
 * back to an entry index. That index is used as the highlight's x value.
 */
public class PieChart extends Chart<PieData> {

    private boolean usePercentValues = false;
    /**
     * Only stored: this stub draws no centre text at all, unlike MPAndroidChart, which draws the
     * text given to setCenterText inside the hole when this is on.
     */
    private boolean drawCenterText = true;
    private float rotationAngle = 270f;
    private boolean rotationEnabled = true;
    private boolean drawEntryLabels = true;
    private int holeColor = Color.WHITE;
    private boolean drawHole = true;
    private final float holeRadiusPercent = 50f;

    /** Geometry of the last draw, used to find the sector under a tap. */
    private float centerX, centerY, radius, holeRadius;

    private final Path path = new Path();
    private final RectF outer = new RectF();
    private final RectF inner = new RectF();

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Value labels show each entry's share of the total in percent instead of its value. */
    public void setUsePercentValues(boolean enabled) {
        this.usePercentValues = enabled;
    }

    public void setDrawCenterText(boolean enabled) {
        this.drawCenterText = enabled;
    }

    /** Where the first sector starts, in degrees clockwise from 3 o'clock. */
    public void setRotationAngle(float angle) {
        this.rotationAngle = angle;
    }

    /**
     * The flag is only stored, and dragging never turns the pie in this stub, while MPAndroidChart
     * rotates it with the finger when rotation is enabled.
     */
    public void setRotationEnabled(boolean enabled) {
        this.rotationEnabled = enabled;
    }

    public void setDrawEntryLabels(boolean enabled) {
        this.drawEntryLabels = enabled;
    }

    public void setHoleColor(int color) {
        this.holeColor = color;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        this.drawHole = enabled;
    }

    @Override
    protected List<LegendItem> getLegendItems() {
        List<LegendItem> items = new ArrayList<>();
        IPieDataSet set = mData.getDataSet();
        if (set == null) return items;
        for (int i = 0; i < set.getEntryCount(); i++) {
            String label = set.getEntryForIndex(i).getLabel();
            if (label != null) items.add(new LegendItem(label, set.getColor(i)));
        }
        return items;
    }

    private static float normalize(float angle) {
        float a = angle % 360f;
        return a < 0f ? a + 360f : a;
    }

    @Override
    protected void drawChart(Canvas canvas) {
        IPieDataSet set = mData.getDataSet();
        float total = mData.getYValueSum();
        if (set == null || total <= 0f) return;
        float[] o = getOffsets();
        float shift = dp(set.getSelectionShift());
        float pad = dp(4f);
        float left = o[0] + pad;
        float top = o[1] + pad;
        float right = getWidth() - o[2] - pad;
        float bottom = getHeight() - o[3] - pad;
        radius = Math.min(right - left, bottom - top) / 2f - shift;
        if (radius <= 0f) return;
        centerX = (left + right) / 2f;
        centerY = (top + bottom) / 2f;
        mViewPortHandler.setContentRect(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        holeRadius = drawHole ? radius * holeRadiusPercent / 100f : 0f;
        float gap = set.getSliceSpace() > 0f ? (float) Math.toDegrees(dp(set.getSliceSpace()) / radius) : 0f;

        mRenderPaint.setStyle(Paint.Style.FILL);
        float start = rotationAngle;
        int n = set.getEntryCount();
        float[] mids = new float[n];
        float[] shifts = new float[n];
        for (int i = 0; i < n; i++) {
            PieEntry e = set.getEntryForIndex(i);
            float sweep = Math.abs(e.getY()) / total * 360f * mPhaseY;
            mids[i] = start + sweep / 2f;
            boolean selected = isHighlighted(0, i);
            shifts[i] = selected ? shift : 0f;
            double mid = Math.toRadians(mids[i]);
            float dx = (float) Math.cos(mid) * shifts[i];
            float dy = (float) Math.sin(mid) * shifts[i];
            float drawSweep = n > 1 ? sweep - gap : sweep;
            if (drawSweep > 0f) {
                outer.set(centerX + dx - radius, centerY + dy - radius, centerX + dx + radius, centerY + dy + radius);
                inner.set(centerX + dx - holeRadius, centerY + dy - holeRadius, centerX + dx + holeRadius, centerY + dy + holeRadius);
                float s = n > 1 ? start + gap / 2f : start;
                path.reset();
                if (drawSweep >= 359.99f) {
                    path.setFillType(Path.FillType.EVEN_ODD);
                    path.addOval(outer, Path.Direction.CW);
                    if (holeRadius > 0f) path.addOval(inner, Path.Direction.CW);
                } else {
                    path.setFillType(Path.FillType.WINDING);
                    if (holeRadius > 0f) {
                        path.arcTo(outer, s, drawSweep, true);
                        path.arcTo(inner, s + drawSweep, -drawSweep, false);
                    } else {
                        path.moveTo(centerX + dx, centerY + dy);
                        path.arcTo(outer, s, drawSweep, false);
                    }
                    path.close();
                }
                mRenderPaint.setColor(set.getColor(i));
                canvas.drawPath(path, mRenderPaint);
            }
            if (selected) {
                for (Highlight h : mIndicesToHighlight) {
                    if (h.getX() == i) {
                        float r = (holeRadius + radius) / 2f + shifts[i];
                        h.setDraw(centerX + (float) Math.cos(mid) * r, centerY + (float) Math.sin(mid) * r);
                    }
                }
            }
            start += sweep;
        }
        // Only the hole is painted here, while MPAndroidChart by default also draws a translucent
        // ring just outside the hole, which this stub leaves out.
        if (drawHole && holeRadius > 0f) {
            mRenderPaint.setColor(holeColor);
            canvas.drawCircle(centerX, centerY, holeRadius, mRenderPaint);
        }

        boolean values = set.isDrawValuesEnabled();
        if (!values && !drawEntryLabels) return;
        mValuePaint.setTextSize(dp(set.getValueTextSize()));
        mValuePaint.setTextAlign(Paint.Align.CENTER);
        float lineHeight = textHeight(mValuePaint);
        float labelRadius = holeRadius > 0f ? (holeRadius + radius) / 2f : radius * 0.7f;
        for (int i = 0; i < n; i++) {
            PieEntry e = set.getEntryForIndex(i);
            double mid = Math.toRadians(mids[i]);
            float r = labelRadius + shifts[i];
            float x = centerX + (float) Math.cos(mid) * r;
            float y = centerY + (float) Math.sin(mid) * r;
            boolean both = values && drawEntryLabels && e.getLabel() != null;
            float baseline = y - (mValuePaint.ascent() + mValuePaint.descent()) / 2f;
            if (values) {
                float value = usePercentValues ? Math.abs(e.getY()) / total * 100f : e.getY();
                mValuePaint.setColor(set.getValueTextColor());
                canvas.drawText(formatValue(set, value, e, 0), x, both ? baseline - lineHeight / 2f : baseline, mValuePaint);
            }
            if (drawEntryLabels && e.getLabel() != null) {
                mValuePaint.setColor(Color.WHITE);
                canvas.drawText(e.getLabel(), x, both ? baseline + lineHeight / 2f : baseline, mValuePaint);
            }
        }
    }

    /** The sector under the tap: inside the ring, by its angle from the rotation angle. */
    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        IPieDataSet set = mData == null ? null : mData.getDataSet();
        float total = mData == null ? 0f : mData.getYValueSum();
        if (set == null || total <= 0f || radius <= 0f) return null;
        float dx = x - centerX;
        float dy = y - centerY;
        double distance = Math.hypot(dx, dy);
        if (distance > radius + dp(set.getSelectionShift()) || distance < holeRadius) return null;
        float angle = normalize((float) Math.toDegrees(Math.atan2(dy, dx)) - rotationAngle);
        float start = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            float sweep = Math.abs(e.getY()) / total * 360f;
            if (angle >= start && angle < start + sweep) return new Highlight(i, e.getY(), 0);
            start += sweep;
        }
        return null;
    }
}
