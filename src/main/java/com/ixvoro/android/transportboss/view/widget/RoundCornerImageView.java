package com.ixvoro.android.transportboss.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView drawn inside a rounded rectangle. A default image shows while no bitmap is set.
 */
public class RoundCornerImageView extends ImageView {

    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    /** Corner radius in pixels. */
    private float radius;
    private int defaultResId;

    public RoundCornerImageView(Context context) {
        super(context);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Corner radius in pixels; a radius of half the side draws a circle.
     */
    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    /**
     * Shown now if nothing is shown yet, and again whenever a null bitmap is set.
     */
    public void setDefaultImage(int resId) {
        this.defaultResId = resId;
        if (getDrawable() == null && resId != 0) {
            setImageResource(resId);
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        if (bm == null && defaultResId != 0) {
            setImageResource(defaultResId);
        } else {
            super.setImageBitmap(bm);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (radius > 0) {
            bounds.set(0, 0, getWidth(), getHeight());
            clipPath.reset();
            clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
            canvas.save();
            canvas.clipPath(clipPath);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
