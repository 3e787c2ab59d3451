/*
 * Draws a dashed horizontal line along the top edge of the view. init sets up an anti-aliased 1dp
 * stroke paint with a dash effect, onMeasure adds a segment to the path spanning the measured
 * width, and onDraw strokes that path.
 */
package com.ixvoro.android.transportboss.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.ixvoro.android.transportboss.util.DisplayUtils;

public class DashLineView extends View {
    private Paint paint = null;
    private Path path;
    public DashLineView(Context context) {
        super(context);
        init();
    }
    public DashLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    public DashLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DisplayUtils.dpToPx(1.0F));
        paint.setColor(Color.parseColor("#e58b82"));
        path = new Path();
        // Dash and gap are both 4dp. A phase of one interval starts the pattern at its gap, so the
        // line begins with 4dp of space before the first dash.
        int interval = DisplayUtils.dpToPx(4.0F);
        DashPathEffect effect = new DashPathEffect(new float[]{interval, interval}, interval);
        paint.setPathEffect(effect);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(path, paint);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The width is only known after measuring, so the segment is added here rather than in
        // init.
        path.moveTo(0, 0);
        path.lineTo(getMeasuredWidth(),0);
    }
}
