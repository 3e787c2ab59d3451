/*
 * Paints a filled strip along the bottom edge of a TabLayout, drawn after the tabs in onDraw using
 * the color in linePaint and the pixel height in lineHeight.
 */
package com.ixvoro.android.transportboss.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.ixvoro.android.transportboss.util.DisplayUtils;
import com.google.android.material.tabs.TabLayout;

/**
 * 底部绘制线条的tablayout
 */
public class BottomLineTabLayout extends TabLayout {

    private Paint linePaint;

    /**
     * 线条高度
     */
    private int lineHeight;

    public BottomLineTabLayout(Context context) {
        super(context);
        initPaint();
    }

    public BottomLineTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public BottomLineTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        // Default height is 2 dp converted to pixels.
        lineHeight = DisplayUtils.dpToPx(2.0F);
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setColor(0x00FFFFFF);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The rectangle spans the full width, from lineHeight pixels above the bottom edge down to
        // the measured height.
        canvas.drawRect(0, (float) getHeight() - lineHeight, getWidth(), getMeasuredHeight(), linePaint);

    }

    /**
     * 设置底部线条颜色
     */
    public void setBottomLineColor(int color) {
        linePaint.setColor(color);
    }

    public void setLineHeight(int dp) {
        // The value is stored unconverted and used directly as the pixel height in onDraw; neither
        // setter here calls invalidate, so changes show on the next draw.
        lineHeight = dp;
    }
}
