/* Stand-in for MPAndroidChart's Chart (v3.0.x API): the base view of all charts. It keeps the data
 * and settings it is given and draws them plainly with Canvas: the no-data text, the data (in the
 * subclass), the marker of the selected entry, the legend and the description. A tap selects the
 * entry under it (or clears the selection) and tells the OnChartValueSelectedListener.
 * Animations run on a ValueAnimator, so under Robolectric the looper clock must advance for the
 * animated data to reach its full size. */
package com.github.mikephil.charting.charts;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the chart's data, selection and settings and draws them in a fixed order each frame:
 * drawChart in the subclass, then markers, legend and description, or only the no-data text when
 * there are no entries. The legend is laid out inside getOffsets, which fills legendItems and the
 * legend's size, so a subclass's drawChart has to call getOffsets for drawLegend to find anything.
 * drawChart is also where the selected entries get their marker positions. Taps go from
 * onTouchEvent to performTap, which asks getHighlightByTouchPoint and then either replaces the
 * selection or clears it when the same entry or empty space is tapped.
 */
public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {

    /** One line of the legend: a colour form and its label. */
    protected static class LegendItem {
        final String label;
        final int color;

        LegendItem(String label, int color) {
            this.label = label;
            this.color = color;
        }
    }

    protected T mData;
    protected Highlight[] mIndicesToHighlight;
    protected float mPhaseX = 1f;
    protected float mPhaseY = 1f;
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected final Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Starts null, so no description is drawn until one is set, unlike MPAndroidChart, whose Chart
     * creates a default Description that shows a label out of the box.
     */
    private Description description;
    private String noDataText = "No chart data available.";
    private final Legend legend = new Legend();
    private boolean touchEnabled = true;
    private boolean highlightPerTapEnabled = true;
    private OnChartValueSelectedListener selectionListener;
    private MarkerView marker;
    private float extraLeft, extraTop, extraRight, extraBottom;
    private ValueAnimator animator;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DecimalFormat defaultValueFormat = new DecimalFormat("0.##");
    private float downX, downY, lastX;
    private boolean tapCandidate;
    private float legendWidth, legendHeight;
    private List<LegendItem> legendItems = new ArrayList<>();

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // ---- data -------------------------------------------------------------------------------

    public void setData(T data) {
        mData = data;
        mIndicesToHighlight = null;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    /** Drops the data and the selection; the no-data text shows again. */
    public void clear() {
        mData = null;
        mIndicesToHighlight = null;
        invalidate();
    }

    // ---- settings ---------------------------------------------------------------------------

    /** Null draws no description. */
    public void setDescription(Description description) {
        this.description = description;
    }

    public Description getDescription() {
        return description;
    }

    public void setNoDataText(String text) {
        this.noDataText = text;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        this.highlightPerTapEnabled = enabled;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.selectionListener = listener;
    }

    /** The view drawn above the selected entry. */
    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    /** Extra space around the chart, in dp. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        this.extraLeft = left;
        this.extraTop = top;
        this.extraRight = right;
        this.extraBottom = bottom;
    }

    /** Selects these entries without telling the listener; null clears the selection. */
    public void highlightValues(Highlight[] highs) {
        mIndicesToHighlight = (highs == null || highs.length == 0) ? null : highs;
        invalidate();
    }

    // ---- animation --------------------------------------------------------------------------

    public void animateX(int durationMillis) {
        runAnimation(durationMillis, 0);
    }

    public void animateY(int durationMillis) {
        runAnimation(0, durationMillis);
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
        runAnimation(durationMillisX, durationMillisY);
    }

    private void runAnimation(final int xMillis, final int yMillis) {
        if (animator != null) animator.cancel();
        final int total = Math.max(xMillis, yMillis);
        if (total <= 0) {
            mPhaseX = 1f;
            mPhaseY = 1f;
            invalidate();
            return;
        }
        mPhaseX = xMillis > 0 ? 0f : 1f;
        mPhaseY = yMillis > 0 ? 0f : 1f;
        animator = ValueAnimator.ofFloat(0f, total);
        animator.setDuration(total);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (Float) animation.getAnimatedValue();
                mPhaseX = xMillis > 0 ? Math.min(1f, t / xMillis) : 1f;
                mPhaseY = yMillis > 0 ? Math.min(1f, t / yMillis) : 1f;
                postInvalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mPhaseX = 1f;
                mPhaseY = 1f;
                postInvalidate();
            }
        });
        animator.start();
        invalidate();
    }

    // ---- drawing ----------------------------------------------------------------------------

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mViewPortHandler.setChartDimens(getWidth(), getHeight());
        if (mData == null || mData.getEntryCount() == 0) {
            if (noDataText != null && noDataText.length() > 0) {
                textPaint.setTextAlign(Paint.Align.CENTER);
                textPaint.setTextSize(dp(12f));
                textPaint.setColor(Color.GRAY);
                canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, textPaint);
            }
            return;
        }
        drawChart(canvas);
        drawMarkers(canvas);
        drawLegend(canvas);
        drawDescription(canvas);
    }

    /** Draws the axes and data into the space left by getOffsets(), and sets each selected
     * entry's draw position (Highlight.setDraw) for the marker. */
    protected abstract void drawChart(Canvas canvas);

    /** The selection under a tap at (x, y), or null when the tap hits no entry. */
    protected abstract Highlight getHighlightByTouchPoint(float x, float y);

    /** Default legend: one line per data set that has a label. */
    protected List<LegendItem> getLegendItems() {
        List<LegendItem> items = new ArrayList<>();
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            if (set.getLabel() != null && set.getLabel().length() > 0) {
                items.add(new LegendItem(set.getLabel(), set.getColor()));
            }
        }
        return items;
    }

    /** Left, top, right and bottom space (px) taken by the extra offsets and the legend. */
    protected float[] getOffsets() {
        float[] o = new float[] {dp(extraLeft), dp(extraTop), dp(extraRight), dp(extraBottom)};
        legendItems = legend.isEnabled() ? getLegendItems() : new ArrayList<LegendItem>();
        legendWidth = 0f;
        legendHeight = 0f;
        if (legendItems.isEmpty()) return o;
        textPaint.setTextSize(dp(legend.getTextSize()));
        float lineHeight = textHeight(textPaint);
        float form = dp(8f);
        float formToText = dp(4f);
        float xSpace = dp(legend.getXEntrySpace());
        float ySpace = dp(legend.getYEntrySpace());
        int n = legendItems.size();
        if (legend.getOrientation() == Legend.LegendOrientation.VERTICAL) {
            for (LegendItem item : legendItems) {
                legendWidth = Math.max(legendWidth, form + formToText + textPaint.measureText(item.label));
            }
            legendHeight = n * lineHeight + (n - 1) * ySpace;
        } else {
            for (LegendItem item : legendItems) {
                legendWidth += form + formToText + textPaint.measureText(item.label);
            }
            legendWidth += (n - 1) * xSpace;
            legendHeight = lineHeight;
        }
        float xOff = dp(legend.getXOffset());
        float yOff = dp(legend.getYOffset());
        boolean vertical = legend.getOrientation() == Legend.LegendOrientation.VERTICAL;
        Legend.LegendHorizontalAlignment h = legend.getHorizontalAlignment();
        Legend.LegendVerticalAlignment v = legend.getVerticalAlignment();
        if (vertical && h == Legend.LegendHorizontalAlignment.LEFT) {
            o[0] += legendWidth + 2 * xOff;
        } else if (vertical && h == Legend.LegendHorizontalAlignment.RIGHT) {
            o[2] += legendWidth + 2 * xOff;
        } else if (v == Legend.LegendVerticalAlignment.TOP) {
            o[1] += legendHeight + 2 * yOff;
        } else if (v == Legend.LegendVerticalAlignment.BOTTOM) {
            o[3] += legendHeight + 2 * yOff;
        }
        return o;
    }

    private void drawLegend(Canvas canvas) {
        if (legendItems.isEmpty()) return;
        textPaint.setTextSize(dp(legend.getTextSize()));
        textPaint.setTextAlign(Paint.Align.LEFT);
        float lineHeight = textHeight(textPaint);
        float form = dp(8f);
        float formToText = dp(4f);
        float xOff = dp(legend.getXOffset());
        float yOff = dp(legend.getYOffset());
        float x;
        switch (legend.getHorizontalAlignment()) {
            case RIGHT:
                x = getWidth() - legendWidth - xOff;
                break;
            case CENTER:
                x = (getWidth() - legendWidth) / 2f;
                break;
            default:
                x = xOff;
        }
        float y;
        switch (legend.getVerticalAlignment()) {
            case TOP:
                y = yOff;
                break;
            case CENTER:
                y = (getHeight() - legendHeight) / 2f;
                break;
            default:
                y = getHeight() - legendHeight - yOff;
        }
        boolean vertical = legend.getOrientation() == Legend.LegendOrientation.VERTICAL;
        for (LegendItem item : legendItems) {
            mRenderPaint.setStyle(Paint.Style.FILL);
            mRenderPaint.setColor(item.color);
            float formTop = y + (lineHeight - form) / 2f;
            canvas.drawRect(x, formTop, x + form, formTop + form, mRenderPaint);
            textPaint.setColor(legend.getTextColor());
            canvas.drawText(item.label, x + form + formToText, y + lineHeight - textPaint.descent(), textPaint);
            if (vertical) {
                y += lineHeight + dp(legend.getYEntrySpace());
            } else {
                x += form + formToText + textPaint.measureText(item.label) + dp(legend.getXEntrySpace());
            }
        }
    }

    private void drawDescription(Canvas canvas) {
        if (description == null || !description.isEnabled()) return;
        String text = description.getText();
        if (text == null || text.length() == 0) return;
        textPaint.setTextSize(dp(description.getTextSize()));
        textPaint.setTextAlign(Paint.Align.RIGHT);
        textPaint.setColor(description.getTextColor());
        canvas.drawText(text, getWidth() - dp(description.getXOffset()),
                getHeight() - dp(description.getYOffset()), textPaint);
    }

    private void drawMarkers(Canvas canvas) {
        if (marker == null || mIndicesToHighlight == null) return;
        for (Highlight h : mIndicesToHighlight) {
            Entry e = mData.getEntryForHighlight(h);
            if (e == null) continue;
            marker.refreshContent(e, h);
            marker.draw(canvas, h.getDrawX(), h.getDrawY());
        }
    }

    /** The text of an entry's value label: the data set's formatter, or the plain number. */
    protected String formatValue(IDataSet<? extends Entry> set, float value, Entry entry, int dataSetIndex) {
        IValueFormatter formatter = set.getValueFormatter();
        if (formatter != null) {
            return formatter.getFormattedValue(value, entry, dataSetIndex, mViewPortHandler);
        }
        return defaultValueFormat.format(value);
    }

    protected boolean isHighlighted(int dataSetIndex, float x) {
        if (mIndicesToHighlight == null) return false;
        for (Highlight h : mIndicesToHighlight) {
            if (h.getDataSetIndex() == dataSetIndex && h.getX() == x) return true;
        }
        return false;
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    protected static float textHeight(Paint paint) {
        return paint.descent() - paint.ascent();
    }

    // ---- touch ------------------------------------------------------------------------------

    /** Moves the visible part by dx pixels; true when the chart scrolled. */
    protected boolean onDrag(float dx) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || mData == null) return super.onTouchEvent(event);
        float slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                lastX = downX;
                tapCandidate = true;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getX() - downX) > slop || Math.abs(event.getY() - downY) > slop) {
                    tapCandidate = false;
                }
                if (!tapCandidate) onDrag(event.getX() - lastX);
                lastX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
                if (tapCandidate) {
                    performTap(event.getX(), event.getY());
                    performClick();
                }
                tapCandidate = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                tapCandidate = false;
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void performTap(float x, float y) {
        if (!highlightPerTapEnabled) return;
        Highlight h = getHighlightByTouchPoint(x, y);
        if (h != null) {
            IDataSet<? extends Entry> set = mData.getDataSetByIndex(h.getDataSetIndex());
            if (set == null || !set.isHighlightEnabled()) return;
        }
        boolean same = h != null && mIndicesToHighlight != null && h.equalTo(mIndicesToHighlight[0]);
        Entry e = h == null ? null : mData.getEntryForHighlight(h);
        if (e == null || same) {
            mIndicesToHighlight = null;
            invalidate();
            if (selectionListener != null) selectionListener.onNothingSelected();
            return;
        }
        mIndicesToHighlight = new Highlight[] {h};
        invalidate();
        if (selectionListener != null) selectionListener.onValueSelected(e, h);
    }
}
