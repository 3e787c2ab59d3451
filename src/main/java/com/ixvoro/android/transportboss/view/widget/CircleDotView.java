/*
 * Draws a stroked ring centred in the view from sizes cached in onMeasure; setCircleColor changes
 * the paint and redraws at once.
 */
package com.ixvoro.android.transportboss.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.ixvoro.android.transportboss.util.DisplayUtils;

/**
 * 空心圆点
 */
public class CircleDotView extends View {

    /**
     * Computed once when the class loads and shared by all instances.
     */
    private static final int strokeWidth = DisplayUtils.dpToPx(2.0F); // 设置圆环的宽度
    private Paint paint;
    private int viewHeight;
    private int viewWidth;

    public CircleDotView(Context context) {
        this(context, null);
    }

    public CircleDotView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleDotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.viewWidth = 0;
        this.viewHeight = 0;
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(0xff0000ff); // 设置圆环的颜色
        paint.setStyle(Paint.Style.STROKE); // 设置空心
        paint.setAntiAlias(true); // 消除锯齿
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(0x00000000);
        // The radius uses the width alone: a 20 px width with a 4 px stroke gives radius 6, so the
        // ring's outer edge sits 8 px from the centre; the height only sets the vertical centre.
        float xCenter = viewWidth / 2.0F;
        float yCenter = viewHeight / 2.0F;
        // 画圆圈
        canvas.drawCircle(xCenter, yCenter, xCenter - strokeWidth, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Cached here because onDraw reads these fields rather than querying the view.
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
        invalidate();
    }

    /**
     * 设置颜色
     */
    public void setCircleColor(int color) {
        paint.setColor(color);
        invalidate();
    }
}
