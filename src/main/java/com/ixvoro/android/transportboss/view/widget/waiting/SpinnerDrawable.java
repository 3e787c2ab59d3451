/*
 * Draws an animated loading spinner made of three arcs that share one start angle but differ in
 * sweep and alpha, stacked inside the inset bounds on a rotated canvas. A repeating 1200 ms linear
 * ValueAnimator feeds its 0..1 value to applyProgress, which advances prevStartAngle in the first
 * half of each cycle and startAngle in the second half, each by up to 288 degrees, then sets the
 * rotation; every update invalidates the drawable. On each repeat the reached angles become the
 * base for the next cycle and cycle steps through 0 to 4. Call start to reset the arcs before
 * animating.
 */
package com.ixvoro.android.transportboss.view.widget.waiting;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.ixvoro.android.transportboss.util.DisplayUtils;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

public class SpinnerDrawable extends Drawable implements Animatable {
    private static final Interpolator linearInterpolator = new LinearInterpolator();
    private static final Interpolator sweepInterpolator = new FastOutSlowInInterpolator();
    private static final Interpolator accelerateInterpolator = new AccelerateInterpolator();
    private static final Interpolator decelerateInterpolator = new DecelerateInterpolator();
    private final RectF arcBounds = new RectF();
    /**
     * Canvas rotation in degrees, set by applyProgress and applied around the bounds' center in
     * draw.
     */
    private float rotation;
    /**
     * prevStartAngle moves in the first half of each cycle; startAngle moves in the second half
     * and is the angle every arc is drawn from.
     */
    private float prevStartAngle;
    private float startAngle;
    /**
     * Angles at the start of the current cycle, the bases that applyProgress adds its 0..288
     * degree offsets to.
     */
    private float savedPrevStartAngle;
    private float savedStartAngle;
    /**
     * Sweeps of the dim, faded and full-color arcs, recomputed on every animation frame.
     */
    private float arcSweep1;
    private float arcSweep2;
    private float arcSweep3;
    /**
     * Index of the current repeat, 0 to 4, used to offset the rotation so it stays continuous
     * across repeats.
     */
    private float cycle;
    private int color;
    private int firstColor;
    private int secondColor;
    private int thirdColor;
    /**
     * Pixels trimmed from each side of the bounds before the arcs are drawn.
     */
    private int inset;
    private Paint paint;
    private ValueAnimator animator;
    private Rect bounds;

    public SpinnerDrawable() {
        initAnimator();
        initPaint();
    }

    private void initPaint() {
        // Works before paint exists because setColor only stores color ints.
        setColor(Color.WHITE);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(DisplayUtils.dpToPx(6.0F));
        // Stroke style with round caps draws each arc as a rounded line rather than a filled
        // wedge.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    private void initAnimator() {
        animator = ValueAnimator.ofFloat(0, 1f);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyProgress((Float) animation.getAnimatedValue());
                invalidateSelf();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
                // Keeps the angles reached at the end of the cycle as the next cycle's base, then
                // sets prevStartAngle to startAngle so the next first half starts with both angles
                // equal.
                saveAngles();
                prevStartAngle = startAngle;
                // Wraps after five repeats because five cycles of 216 degrees make 1080, three
                // full turns, which looks the same as 0.
                cycle = (cycle + 1) % 5;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Reset here because start() resets the angles but not cycle.
                cycle = 0;
            }
        });
        animator.setDuration(1200);
    }


    /**
     * Keeps the RGB bits and divides alpha by three; for the WaitingView color #f47e56 with alpha
     * 255 the result has alpha 85.
     */
    private int dimColor(int color) {
        int colorBGR = color & 0x00ffffff;
        int alphaR = (color >> 24) & 0x000000ff;
        int red = (color >> 16) & 0x000000ff;
        int green = (color >> 8) & 0x000000ff;
        return (alphaR / 3) << 24 | red << 16 | green << 8 | colorBGR;
    }

    private void resetArcState() {
        // Sweeps of 0.1 give near-zero-length arcs, which the round caps draw as dots, until the
        // first update arrives.
        savedStartAngle = savedPrevStartAngle = startAngle = prevStartAngle = 0f;
        arcSweep1 = arcSweep2 = arcSweep3 = 0.1f;
    }

    private void saveAngles() {
        savedStartAngle = startAngle;
        savedPrevStartAngle = prevStartAngle;
    }

    /**
     * Like dimColor but keeps two thirds of alpha: 255 becomes 2*255/3 = 170.
     */
    private int fadeColor(int color) {
        int colorBGR = color & 0x00ffffff;
        int alphaR = (color >> 24) & 0x000000ff;
        int red = (color >> 16) & 0x000000ff;
        int green = (color >> 8) & 0x000000ff;
        return (2 * alphaR / 3) << 24 | red << 16 | green << 8 | colorBGR;
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }

    /**
     * Derives all three arc colors from one base color; the full-alpha one is drawn last, on top.
     */
    public void setColor(int color) {
        this.color = color;
        this.firstColor = dimColor(this.color);
        this.secondColor = fadeColor(this.color);
        this.thirdColor = this.color;
    }

    @Override
    public void draw(Canvas canvas) {
        bounds = getBounds();
        final int saveCount = canvas.save();
        // The rotation is applied to the canvas and undone by restoreToCount, so the arc angles
        // never include it.
        canvas.rotate(rotation, bounds.exactCenterX(), bounds.exactCenterY());
        final RectF arcBounds = this.arcBounds;
        arcBounds.set(bounds);
        arcBounds.inset(inset, inset);
        // All arcs begin at startAngle, so each later, more opaque arc covers the start of the
        // earlier ones.
        paint.setColor(firstColor);
        canvas.drawArc(arcBounds, startAngle, arcSweep1, false, paint);
        paint.setColor(secondColor);
        canvas.drawArc(arcBounds, startAngle, arcSweep2, false, paint);
        paint.setColor(thirdColor);
        canvas.drawArc(arcBounds, startAngle, arcSweep3, false, paint);
        canvas.restoreToCount(saveCount);
    }

    public void setInset(int inset) {
        this.inset = inset;
    }

    public void setStrokeWidth(int strokeWidth) {
        paint.setStrokeWidth(strokeWidth);
    }

    @Override
    public void start() {
        // Zeroes angles and sweeps so a restart does not continue from where stop left them.
        resetArcState();
        animator.start();
    }

    @Override
    public void stop() {
        animator.cancel();
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public void applyProgress(float progress) {
        if (progress <= 0.5f) {
            // First half: only prevStartAngle moves, eased from savedPrevStartAngle by 0..288
            // degrees while startAngle stays put.
            prevStartAngle = savedPrevStartAngle + sweepInterpolator.getInterpolation(progress / 0.5f) * 288f;
            float absDiff = Math.abs(startAngle - prevStartAngle);
            // When the angles are within 0.1 degree, diff becomes +0.1, giving tiny sweeps instead
            // of zero.
            float diff = absDiff > 0.1f ? startAngle - prevStartAngle : 0.1f;

            final float adjustedDiff = Math.abs(diff) / 288f;
            // With the default decelerate 1-(1-x)^2 and accelerate x^2, stage1 is never negative
            // and stage3 never positive: at diff -144, x is 0.5, so the sweeps are 144*1.25 = 180,
            // 126 and 144*5*0.75/8 = 67.5.
            float stage1 = decelerateInterpolator.getInterpolation(adjustedDiff) - linearInterpolator.getInterpolation(adjustedDiff);
            float stage3 = accelerateInterpolator.getInterpolation(adjustedDiff) - linearInterpolator.getInterpolation(adjustedDiff);
            arcSweep1 = -diff * (1 + stage1);
            arcSweep2 = -diff * 7 / 8;
            arcSweep3 = -diff * 5 * (1 + stage3) / 8;
        }
        if (progress > 0.5f) {
            float p = (progress - 0.5f) / 0.5f;
            // Second half: startAngle catches up by 0..288 degrees while prevStartAngle stays, so
            // |diff| shrinks.
            startAngle = savedStartAngle + sweepInterpolator.getInterpolation(p) * 288f;
            float absDiff = Math.abs(startAngle - prevStartAngle);
            float diff = absDiff > 0.1f ? startAngle - prevStartAngle : 0.1f;

            final float adjustedDiff = Math.abs(diff) / 288f;
            // Thresholds in degrees are 252 and 180; for example |diff| 200 takes the middle
            // branch, giving sweeps 0.1, 200 and 180.
            if (adjustedDiff > 7f / 8) {
                arcSweep1 = -diff;
                arcSweep2 = 252f;
                arcSweep3 = 180f;
            } else if (adjustedDiff > 5f / 8) {
                arcSweep1 = 0.1f;
                arcSweep2 = -diff;
                arcSweep3 = 180f;
            } else {
                arcSweep1 = 0.1f;
                arcSweep2 = 0.1f;
                arcSweep3 = -diff;
            }
        }
        // Adds 216 degrees per cycle, so cycle 0 ends at 216, where cycle 1 starts, and cycle 4
        // ends at 1080, three full turns.
        rotation = progress * 216f + cycle / 5f * 1080f;
    }
}
