/*
 * Draws an animated ring progress indicator: a rotated arc whose sweep is a percentage of
 * maxDegree, painted with a sweep gradient, with the number, a '%' sign and an optional caption
 * centred inside. Styled attributes are read once in the constructor, paints are built in
 * initPaints, and each onMeasure rebuilds the arc bounds and gradient through initShader. setData
 * animates the shared progress and progressText fields from 0 to the target, redrawing on every
 * frame. onDraw uses progressRect, so it relies on a measure pass having run first.
 */
package com.ixvoro.android.transportboss.view.widget;

import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.log.LogUtil;
import com.ixvoro.android.transportboss.util.DisplayUtils;

/**
 * 圆形环形进度View
 */
public class CircleProgressView extends View {
    /**
     * Ring thickness in pixels, used to inset the arc bounds in initShader; the paints get the
     * same 6 dp width separately.
     */
    private static final int strokeWidth = DisplayUtils.dpToPx(6.0F); // 设置圆环的宽度

    /**
     * 底部进度背景
     */
    private boolean drawBottomCircle;

    /**
     * 底部的文案
     */
    private boolean drawBottomText;

    /**
     * 底部色环
     */
    private Paint bottomCirclePaint;

    /**
     * 进度条
     */
    private Paint roundProgressPaint;

    /**
     * 圆弧位置
     */
    private RectF progressRect;


    /**
     * 百分比数字
     */
    private Paint textPaint;

    /**
     * 当前进度
     */
    private float progress;

    private int viewHeight;
    private int viewWidth;

    /**
     * Text drawn in the centre; starts as "0" and is then kept in step with progress by the
     * animator.
     */
    private String progressText = "0";

    /**
     * 百分比文字大小
     */
    private float percentTextSize;

    /**
     * 底部文案大小
     */
    private float bottomTextSize;

    //配置参数
    /**
     * 最大角度
     */
    private int maxDegree;

    /**
     * 起始角度
     */
    private int startAngle;

    private int bottomCircleColor;

    private int roundColorFrom;
    private int roundColorTo;
    private Shader progressShader;

    private int textColor;

    /**
     * Kept so a new setData can cancel the previous animation instead of two animators writing
     * progress at once.
     */
    private ValueAnimator progressAnimator;

    public CircleProgressView(Context context) {
        this(context, null);
    }


    public CircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.viewWidth = 0;
        this.viewHeight = 0;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressView);
        this.drawBottomCircle = a.getBoolean(R.styleable.CircleProgressView_drawBottomCircle, false);
        this.bottomCircleColor = a.getColor(R.styleable.CircleProgressView_bottomCircleColor, Color.parseColor("#f3f3f4"));
        this.roundColorFrom = a.getColor(R.styleable.CircleProgressView_roundProgressColorFrom, Color.parseColor("#ffffff"));
        this.roundColorTo = a.getColor(R.styleable.CircleProgressView_roundProgressColorTo, Color.parseColor("#f27a5a"));
        this.startAngle = a.getInteger(R.styleable.CircleProgressView_startAngle, 0);
        this.maxDegree = a.getInteger(R.styleable.CircleProgressView_maxDegree, 360);
        this.drawBottomText = a.getBoolean(R.styleable.CircleProgressView_drawBottomText, true);
        this.textColor = a.getColor(R.styleable.CircleProgressView_textColor, Color.parseColor("#f47854"));
        final float density = context.getResources().getDisplayMetrics().density;
        // Text sizes are kept in dp: the pixel dimension is divided back by density, so the 12 dp
        // default becomes 12, and onDraw converts again with dpToPx.
        this.bottomTextSize = a.getDimension(R.styleable.CircleProgressView_bottomTextSize, 12 * density) / density;
        this.percentTextSize = a.getDimension(R.styleable.CircleProgressView_percentTextSize, 26 * density) / density;
        // Recycled once every attribute is read; the TypedArray must not be used afterwards.
        a.recycle();
        initPaints();
    }

    private void initPaints() {
        final int width = DisplayUtils.dpToPx(6.0F);
        // bottomCirclePaint is always created, so drawBottomCircle can be turned on later.
        if (bottomCirclePaint == null) {
            bottomCirclePaint = new Paint();
            bottomCirclePaint.setStrokeWidth(width);
            bottomCirclePaint.setColor(bottomCircleColor); // 设置背景圆环颜色
            bottomCirclePaint.setStyle(Paint.Style.STROKE); // 设置空心
            bottomCirclePaint.setAntiAlias(true); // 消除锯齿
        }

        // Its color is replaced by the gradient shader that initShader installs once the view is
        // measured.
        roundProgressPaint = new Paint();
        roundProgressPaint.setStrokeWidth(width);
        roundProgressPaint.setColor(Color.WHITE); // 设置颜色
        roundProgressPaint.setStyle(Paint.Style.STROKE); // 设置空心
        roundProgressPaint.setAntiAlias(true); // 消除锯齿

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(DisplayUtils.dpToPx(percentTextSize));
        textPaint.setColor(textColor);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0x00000000);
        //开始绘制进度
        canvas.save();
        // Rotating around the arc centre makes both arcs begin at startAngle while drawArc starts
        // at 0; the shader is drawn under the same rotation, so the colour sweep begins at the arc
        // start.
        canvas.rotate(startAngle, progressRect.centerX(), progressRect.centerY());
        if (this.drawBottomCircle) {
            canvas.drawArc(progressRect, 0, maxDegree, false, bottomCirclePaint);
        }
        // Sweep is a percentage of maxDegree: with maxDegree 270 and progress 40 the arc covers
        // 108 degrees.
        canvas.drawArc(progressRect, 0, maxDegree * progress / 100, false, roundProgressPaint);
        canvas.restore();

        float viewCenterX = this.viewWidth / 2.0f;
        float viewCenterY = this.viewHeight / 2.0f;
        //计算绘制Y轴基点。
        Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
        // Puts the baseline below the view centre by half the font height, e.g. ascent -30 and
        // descent 8 place it 19 px below.
        float baseline = (float) (viewCenterY + ((fontMetrics.descent - fontMetrics.ascent) / 2.0)) ;
        //画进度条百分比的数字
        textPaint.setFakeBoldText(true);
        // Size and alignment are reset every frame because the '%' and caption steps below change
        // the same paint.
        textPaint.setTextSize(DisplayUtils.dpToPx(percentTextSize));
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Half the number's width; the '%' is drawn left-aligned from centre plus this value, so
        // it starts where the centred number ends.
        float numWidth = textPaint.measureText(this.progressText) / 2.0f;
        canvas.drawText(this.progressText, viewCenterX, baseline, textPaint);

        //画百分比的字符
        textPaint.setFakeBoldText(false);
        textPaint.setTextSize(DisplayUtils.dpToPx(16.0F));
        textPaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText("%", viewCenterX + numWidth, baseline, textPaint);


        if (drawBottomText) {
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTextSize(DisplayUtils.dpToPx(bottomTextSize));
            // The caption keeps the non-bold style left by the '%' step and sits 18 dp below the
            // number's baseline.
            canvas.drawText("今日", viewCenterX, baseline + DisplayUtils.dpToPx(18.0F), textPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
        // Bounds and gradient depend on the measured size, so they are rebuilt on every measure.
        initShader();
        invalidate();
    }


    public void setData(int degree) {
        LogUtil.logInfo("CircleProgressView", "valse " + degree);
        // The target flows into progress, so setData(50) with maxDegree 360 ends at a 180-degree
        // arc showing 50.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, degree);
        // Cancelling stops the old animator's updates before the new one takes over the same
        // fields.
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        progressAnimator = valueAnimator;
        valueAnimator.setEvaluator(new IntEvaluator());   //整型估值器
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The arc and the text come from the same animated int, so they match on each
                // frame.
                progress = (int) animation.getAnimatedValue();
                progressText = String.valueOf((int) animation.getAnimatedValue());
                invalidate();
            }
        });
        // Runs for 1.5 seconds at a constant rate, e.g. a target of 60 climbs by 40 per second.
        valueAnimator.setDuration(1500L).start();
    }

    public void setDrawBottomCircle(boolean drawBottomCircle) {
        // There is no invalidate here, so the change shows at the next redraw.
        this.drawBottomCircle = drawBottomCircle;
    }

    public void setDrawBottomText(boolean drawBottomText) {
        this.drawBottomText = drawBottomText;
    }

    public void setBottomCircleColor(int color) {
        this.bottomCircleColor = color;
        bottomCirclePaint.setColor(color);
    }


    public void setRoundProgressColorFrom(int color) {
        // Only stored; the gradient uses it when initShader next runs from onMeasure.
        this.roundColorFrom = color;
    }

    public void setRoundProgressColorTo(int color) {
        // Like the start colour, it takes effect at the next measure.
        this.roundColorTo = color;
    }

    public void setStartAngle(int startAngle) {
        // Read in onDraw for the canvas rotation, so it applies at the next redraw.
        this.startAngle = startAngle;
    }

    public void setMaxDegree(int maxDegree) {
        this.maxDegree = maxDegree;
    }

    public int getMaxDegree() {
        return maxDegree;
    }

    public int getBottomCircleColor() {
        return bottomCircleColor;
    }

    public int getRoundProgressColorFrom() {
        return roundColorFrom;
    }

    public int getRoundProgressColorTo() {
        return roundColorTo;
    }

    public int getStartAngle() {
        return startAngle;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        textPaint.setColor(textColor);
    }

    public int getTextColor() {
        return textColor;
    }

    public float getPercentTextSize() {
        return percentTextSize;
    }

    public void setPercentTextSize(float percentTextSize) {
        // In dp; onDraw resets the paint size from this field each frame, so the new size shows at
        // the next redraw.
        this.percentTextSize = percentTextSize;
    }

    public float getBottomTextSize() {
        return bottomTextSize;
    }

    public void setBottomTextSize(float bottomTextSize) {
        this.bottomTextSize = bottomTextSize;
    }

    private void initShader() {
        // The arc uses a square of the smaller side anchored at the top-left: for a 200 by 160
        // view with stroke s, the bounds run from s to 160 - s on both axes.
        int min = viewWidth > viewHeight ? viewHeight : viewWidth;
        progressRect = new RectF(strokeWidth, strokeWidth, min - strokeWidth, min - strokeWidth); // 用于定义的圆弧的形状和大小的界限
        // The gradient sweeps around the arc centre from roundColorFrom to roundColorTo.
        progressShader = new SweepGradient(progressRect.centerX(), progressRect.centerY(), roundColorFrom, roundColorTo);
        //shader渐变
        roundProgressPaint.setShader(progressShader);
    }
}
