/* Stand-in for MPAndroidChart's LineChart (v3.0.x API): draws each data set as a polyline through
 * its entries, with circles at the points, an optional fill below and value labels above; a
 * selected point gets a vertical line (and the chart's marker). */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/**
 * Draws each data set's first ceil(count × phaseX) entries as a path with heights scaled by
 * phaseY, then gives each selection its marker position.
 */
public class LineChart extends BarLineChartBase<LineData> {

    private final Path path = new Path();

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected float getDefaultYMinimum(float dataMin, float dataMax) {
        float range = dataMax - dataMin;
        return range > 0f ? dataMin - range * 0.1f : Math.min(0f, dataMin);
    }

    @Override
    protected void drawData(Canvas canvas) {
        for (int d = 0; d < mData.getDataSetCount(); d++) {
            ILineDataSet set = mData.getDataSetByIndex(d);
            int shown = (int) Math.ceil(set.getEntryCount() * mPhaseX);
            if (shown == 0) continue;
            path.reset();
            for (int i = 0; i < shown; i++) {
                Entry e = set.getEntryForIndex(i);
                if (i == 0) path.moveTo(px(e.getX()), py(e.getY() * mPhaseY));
                else path.lineTo(px(e.getX()), py(e.getY() * mPhaseY));
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(path);
                float base = py(Math.max(yMin, Math.min(0f, yMax)));
                fill.lineTo(px(set.getEntryForIndex(shown - 1).getX()), base);
                fill.lineTo(px(set.getEntryForIndex(0).getX()), base);
                fill.close();
                mRenderPaint.setStyle(Paint.Style.FILL);
                int c = set.getColor();
                // The fill takes the line's colour at alpha 85 here, while MPAndroidChart fills
                // with the data set's separate fill colour, which defaults to a light blue.
                mRenderPaint.setColor(Color.argb(85, Color.red(c), Color.green(c), Color.blue(c)));
                canvas.drawPath(fill, mRenderPaint);
            }
            mRenderPaint.setStyle(Paint.Style.STROKE);
            mRenderPaint.setStrokeWidth(dp(set.getLineWidth()));
            mRenderPaint.setColor(set.getColor());
            canvas.drawPath(path, mRenderPaint);

            float radius = dp(set.getCircleRadius());
            mRenderPaint.setStyle(Paint.Style.FILL);
            mValuePaint.setTextSize(dp(set.getValueTextSize()));
            mValuePaint.setColor(set.getValueTextColor());
            mValuePaint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < shown; i++) {
                Entry e = set.getEntryForIndex(i);
                float x = px(e.getX());
                float y = py(e.getY() * mPhaseY);
                mRenderPaint.setColor(set.getCircleColor(i));
                canvas.drawCircle(x, y, radius, mRenderPaint);
                if (set.isDrawCircleHoleEnabled()) {
                    mRenderPaint.setColor(set.getCircleHoleColor());
                    canvas.drawCircle(x, y, radius / 2f, mRenderPaint);
                }
                if (set.isDrawValuesEnabled()) {
                    canvas.drawText(formatValue(set, e.getY(), e, d), x, y - radius - dp(3f) - mValuePaint.descent(), mValuePaint);
                }
            }
        }
        if (mIndicesToHighlight == null) return;
        for (Highlight h : mIndicesToHighlight) {
            Entry e = mData.getEntryForHighlight(h);
            if (e == null) continue;
            float x = px(e.getX());
            float y = py(e.getY() * mPhaseY);
            mRenderPaint.setStyle(Paint.Style.STROKE);
            mRenderPaint.setStrokeWidth(dp(1f));
            // This stub draws only a grey vertical line, while MPAndroidChart by default draws
            // both vertical and horizontal indicator lines in the set's highlight colour.
            mRenderPaint.setColor(Color.GRAY);
            canvas.drawLine(x, content.top, x, content.bottom, mRenderPaint);
            h.setDraw(x, y);
        }
    }
}
