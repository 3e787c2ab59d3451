/* Stand-in for MPAndroidChart's BarChart (v3.0.x API): draws each BarEntry as a bar centred on
 * its x, from zero to its y, in its data set's colour, with its value label above (or inside) the
 * bar; a selected bar is darkened. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarChart extends BarLineChartBase<BarData> {

    private boolean drawBarShadow = false;
    private boolean drawValueAboveBar = true;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** A light shade behind each bar over the full height. */
    public void setDrawBarShadow(boolean enabled) {
        this.drawBarShadow = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        this.drawValueAboveBar = enabled;
    }

    /** Each bar sits in a slot one x unit wide, so half a slot is left at both ends. */
    @Override
    protected float getXPadding() {
        return mData == null ? 0.5f : Math.max(0.5f, mData.getBarWidth() / 2f);
    }

    @Override
    protected float getDefaultYMinimum(float dataMin, float dataMax) {
        return Math.min(0f, dataMin);
    }

    @Override
    protected void drawData(Canvas canvas) {
        float halfWidth = mData.getBarWidth() / 2f;
        float base = py(Math.max(yMin, Math.min(0f, yMax)));
        mRenderPaint.setStyle(Paint.Style.FILL);
        for (int d = 0; d < mData.getDataSetCount(); d++) {
            IBarDataSet set = mData.getDataSetByIndex(d);
            int shown = (int) Math.ceil(set.getEntryCount() * mPhaseX);
            mValuePaint.setTextSize(dp(set.getValueTextSize()));
            mValuePaint.setColor(set.getValueTextColor());
            mValuePaint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < shown; i++) {
                BarEntry e = set.getEntryForIndex(i);
                float left = px(e.getX() - halfWidth);
                float right = px(e.getX() + halfWidth);
                if (right < content.left || left > content.right) continue;
                float top = py(e.getY() * mPhaseY);
                if (drawBarShadow) {
                    // The shadow is a fixed translucent black here. MPAndroidChart uses the data
                    // set's bar shadow colour, which is light grey by default.
                    mRenderPaint.setColor(Color.argb(30, 0, 0, 0));
                    canvas.drawRect(left, content.top, right, content.bottom, mRenderPaint);
                }
                mRenderPaint.setColor(set.getColor(i));
                canvas.drawRect(left, Math.min(top, base), right, Math.max(top, base), mRenderPaint);
                if (isHighlighted(d, e.getX())) {
                    // Highlighted bars get a fixed black at alpha 90 here. MPAndroidChart uses the
                    // data set's highlight colour and alpha, which default to black and 120.
                    mRenderPaint.setColor(Color.argb(90, 0, 0, 0));
                    canvas.drawRect(left, Math.min(top, base), right, Math.max(top, base), mRenderPaint);
                    for (Highlight h : mIndicesToHighlight) {
                        if (h.getDataSetIndex() == d && h.getX() == e.getX()) h.setDraw((left + right) / 2f, top);
                    }
                }
                if (set.isDrawValuesEnabled()) {
                    String text = formatValue(set, e.getY(), e, d);
                    boolean up = e.getY() >= 0f;
                    float gap = dp(4f);
                    float y;
                    if (drawValueAboveBar) {
                        y = up ? top - gap - mValuePaint.descent() : top + gap - mValuePaint.ascent();
                    } else {
                        y = up ? top + gap - mValuePaint.ascent() : top - gap - mValuePaint.descent();
                    }
                    canvas.drawText(text, (left + right) / 2f, y, mValuePaint);
                }
            }
        }
    }
}
