/*
 * Captures a finger-drawn signature over a guide background and hands it out as a bitmap or a PNG
 * file. Touch events build a smoothed Path for the stroke in progress. When the finger lifts, that
 * stroke is painted into cacheBitmap, an off-screen bitmap created in onSizeChanged, and onDraw
 * paints the bitmap and then the live stroke. The back color and the guide text with its dashed
 * crosses are painted into the same bitmap when it is created and on clear, so the back color and
 * the text must be set before the view is first sized to show there. Export can crop the bitmap to
 * the area whose pixels differ from the back color.
 */
package com.ixvoro.android.transportboss.view.handwritesign;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.util.ConvertUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class LinePathView extends View {
    /**
     * Off-screen canvas over cacheBitmap. It is null until the first onSizeChanged, so clear does
     * nothing before then.
     */
    private Canvas cacheCanvas;
    private Bitmap cacheBitmap;
    private final Paint penPaint = new Paint();
    private final Paint textPaint = new Paint();
    private final Paint gridPaint = new Paint();
    private final Path strokePath = new Path();
    /**
     * End point of the last accepted move sample; the next curve segment starts here.
     */
    private float lastX;
    private float lastY;
    private int paintWidth = 10;
    private int penColor = (Color.BLACK);
    /**
     * Also the reference for cropping: only pixels not equal to this color count as content.
     */
    private int backColor = (Color.TRANSPARENT);
    private Context context;
    private String text;

    /**
     * Measures one sample character to get the glyph size, then spaces the text's characters
     * evenly across the width on the vertical centre. With a width of 1000 and four characters,
     * divNum is 8 and the centres fall at 125, 375, 625 and 875. Each glyph is shifted left by
     * half its width, and its baseline is set half a glyph height below the centre.
     */
    private void drawGuideText(Canvas canvas) {
        textPaint.getTextBounds("我", 0, 1, textBounds);
        charWidth = textBounds.width();
        charHeight = textBounds.height();

        viewWidth = getWidth();
        viewHeight = getHeight();
        if (ConvertUtils.isEmpty(text)) {
            return;
        }

        float charCenterY = viewHeight / 2.0F;
        char[] cArray = this.text.toCharArray();
        int divNum = cArray.length * 2;
        for (int i = 0; i < cArray.length; i++) {
            String str = cArray[i] + "";
            float baseX = (((viewWidth * (i * 2 + 1)) / divNum) - charWidth / 2.0F);
            float baseY = (viewHeight / 2.0F) + charHeight / 2.0F;
            canvas.drawText(str, baseX, baseY, textPaint);

            float charCenterX = ((viewWidth * (i * 2 + 1)) / divNum);
            drawGridCross(charCenterX, charCenterY, canvas);
        }
    }

    /**
     * Reused by each measurement. It is allocated in initTextPaint, which every constructor runs
     * before any drawing.
     */
    Rect textBounds;
    float viewHeight;
    float viewWidth;
    float charHeight;
    float charWidth;

    /**
     * Draws a dashed cross 1.5 times the glyph size, centred on a character: both diagonals plus a
     * horizontal and a vertical midline. With a 100 by 110 glyph centred at (125, 300), the lines
     * span x 50 to 200 and y 217.5 to 382.5.
     */
    private void drawGridCross(float charCenterX, float charCenterY, Canvas canvas) {
        float crossW = 1.5F * charWidth;
        float crossH = 1.5F * charHeight;
        float halfCrossW = crossW / 2;
        float halfCrossH = crossH / 2;


        float x1 = charCenterX - halfCrossW;
        float y1 = charCenterY - halfCrossH;

        float x2 = charCenterX + halfCrossW;
        float y2 = charCenterY + halfCrossH;

        drawGridLine(x1, y1, x2, y2, canvas);//左上斜线
        drawGridLine(x1, y1 + halfCrossH, x1 + crossW, y1 + halfCrossH, canvas);//|-------------|
        drawGridLine(x1, y2, x1 + crossW, y1, canvas);//右上斜线
        drawGridLine(x1 + halfCrossW, y1, x1 + halfCrossW, y1 + crossH, canvas);//垂直线
    }

    private void drawGridLine(float startX, float startY, float endX, float endY, Canvas canvas) {
        Path p = new Path();
        p.moveTo(startX, startY);
        p.lineTo(endX, endY);
        canvas.drawPath(p, gridPaint);
    }

    public LinePathView(Context context) {
        super(context);
        initPaints(context);
    }

    public LinePathView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public LinePathView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }


    /**
     * All three constructors route here. The context is kept because the text and grid paints read
     * their color from resources.
     */
    private void initPaints(Context context) {
        this.context = context;
        penPaint.setAntiAlias(true);
        penPaint.setStyle(Paint.Style.STROKE);
        penPaint.setStrokeCap(Paint.Cap.ROUND);
        penPaint.setStrokeWidth(paintWidth);
        penPaint.setColor(penColor);

        initTextPaint();
        initGridPaint();
    }

    private void initGridPaint() {
        int gridColor = context.getResources().getColor(R.color.line_gray);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setAntiAlias(true);
        gridPaint.setStrokeWidth(2F);
        gridPaint.setColor(gridColor);
        // Dashes of 4 px on and 4 px off, starting at phase 0.
        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{4.0F, 4.0F}, 0);
        gridPaint.setPathEffect(dashPathEffect);
    }

    private void initTextPaint() {
        int textColor = context.getResources().getColor(R.color.line_gray);
        textPaint.setAntiAlias(true);
        // A fixed size in pixels, not scaled by screen density.
        textPaint.setTextSize(152);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setStrokeWidth(10);
        textPaint.setColor(textColor);
        textBounds = new Rect();
    }

    /**
     * Starts a new stroke at the touch point; the reset discards any uncommitted path.
     */
    private void startStroke(MotionEvent event) {
        strokePath.reset();
        float x = event.getX();
        float y = event.getY();
        lastX = x;
        lastY = y;
        strokePath.moveTo(x, y);
    }

    /**
     * Extends the stroke only when the finger has moved at least 3 px on either axis. The previous
     * sample becomes the control point of a quadratic curve that ends at the midpoint to the new
     * sample, which smooths the line. From (10,10), a move to (14,11) has dx 4, so the curve ends
     * at (12,10.5) and (14,11) becomes the last point; a move to (12,11) is ignored.
     */
    private void continueStroke(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        float lastX = this.lastX;
        float lastY = this.lastY;
        float dx = Math.abs(x - lastX);
        float dy = Math.abs(y - lastY);
        if (dx >= 3.0F || dy >= 3.0F) {
            float cx = (x + lastX) / 2.0F;
            float cy = (y + lastY) / 2.0F;
            strokePath.quadTo(lastX, lastY, cx, cy);
            this.lastX = x;
            this.lastY = y;
        }

    }

    /**
     * Repaints the cache with the back color and the guide text, which erases every committed
     * stroke, and resets strokeCount. The live path is left as it is.
     */
    public void clear() {
        if (cacheCanvas != null) {
            penPaint.setColor(penColor);
            // SRC mode replaces pixels, alpha included, so a transparent back color erases earlier
            // strokes instead of blending over them.
            cacheCanvas.drawColor(backColor, PorterDuff.Mode.SRC);
            penPaint.setColor(penColor);
            drawGuideText(cacheCanvas);
            strokeCount = 0;
            invalidate();
        }
    }

    /**
     * Number of strokes committed since the last clear; a resize does not reset it.
     */
    public int strokeCount;


    /**
     * Renders the view through the drawing cache, which includes the live stroke. The result is
     * copied so it survives disabling the cache.
     */
    public Bitmap getBitMap() {
        setDrawingCacheEnabled(true);
        buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(getDrawingCache());
        setDrawingCacheEnabled(false);
        return bitmap;
    }

    /**
     * Writes the cache bitmap as PNG to filePath, replacing any existing file, and crops it with
     * crop pixels of padding when asked. I/O errors reach the caller, and the stream is closed in
     * finally either way.
     */
    public void saveToFile(String filePath, boolean manualImageAdjust, int crop) throws IOException {
        Bitmap bitmap = cacheBitmap;
        if (manualImageAdjust) {
            bitmap = cropBitmap(bitmap, crop);
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect.
        bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, baos);
        byte[] photoBytes = baos.toByteArray();
        if (photoBytes != null) {
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
            OutputStream fileOS = new FileOutputStream(file);
            try {
                fileOS.write(photoBytes);
            } finally {
                fileOS.close();
            }
        }
    }

    /**
     * Without adjustImage this returns cacheBitmap itself, so later strokes or a clear also change
     * the returned bitmap. With adjustImage it returns the result of cropBitmap.
     */
    public Bitmap exportBitmap(boolean adjustImage, int crop) {
        Bitmap bitmap = cacheBitmap;
        if (adjustImage) {
            bitmap = cropBitmap(bitmap, crop);
        }
        return bitmap;
    }

    /**
     * Finds the bounding box of pixels that differ from backColor with four scans: rows from the
     * top and from the bottom through a one-row buffer, then columns from the left and from the
     * right through a one-column buffer. Each scan stops at the first line holding such a pixel.
     * The box is then padded by crop and clamped to the bitmap. Example: content in rows 100 to
     * 200 and columns 50 to 300, crop 10, a 1080 by 600 bitmap gives columns 40 to 310 and rows 90
     * to 210, a 271 by 121 result.
     */
    private Bitmap cropBitmap(Bitmap bitmap, int crop) {
        int H = bitmap.getHeight();
        int W = bitmap.getWidth();
        int top = 0, botton = 0, left = 0, right = 0;
        int[] pix = new int[W];

        boolean isStop;

        for (int i = 0; i < H; i++) {
            bitmap.getPixels(pix, 0, W, 0, i, W, 1);
            isStop = false;
            for (int j = 0; j < pix.length; j++) {
                //THE AIM PIXEL
                if (pix[j] != backColor) {
                    top = i;
                    isStop = true;
                    break;
                }
            }
            if (isStop) {
                break;
            }
        }


        for (int i = H - 1; i >= 0; i--) {
            bitmap.getPixels(pix, 0, W, 0, i, W, 1);
            isStop = false;
            for (int j = 0; j < pix.length; j++) {
                //THE AIM PIXEL
                if (pix[j] != backColor) {
                    botton = i;
                    isStop = true;
                    break;
                }
            }
            if (isStop) {
                break;
            }
        }
        pix = new int[H];
        for (int i = 0; i < W; i++) {
            bitmap.getPixels(pix, 0, 1, i, 0, 1, H);
            isStop = false;
            for (int j = 0; j < pix.length; j++) {
                //THE AIM PIXEL
                if (pix[j] !=backColor) {
                    left = i;

                    isStop = true;
                    break;
                }
            }
            if (isStop) {
                break;
            }
        }

        for (int i = W - 1; i > 0; i--) {
            bitmap.getPixels(pix, 0, 1, i, 0, 1, H);
            isStop = false;
            for (int j = 0; j < pix.length; j++) {
                //THE AIM PIXEL
                if (pix[j] != backColor) {
                    right = i;

                    isStop = true;
                    break;
                }
            }
            if (isStop) {
                break;
            }
        }
        // Negative padding is treated as none.
        if (crop < 0) {
            crop = 0;
        }
        left = Math.max(left - crop, 0);
        top = Math.max(top - crop, 0);
        right = Math.min(right + crop, W - 1);
        botton = Math.min(botton + crop, H - 1);

        // With zero padding, all four bounds are 0 when no content pixel was found or the only one
        // is at the origin. A fixed region from (1,1) to at most (351,251) is then used.
        if (left == 0 && top == 0 && right == 0 && botton == 0) {
            right = Math.min(351, W - 1);
            botton = Math.min(251, H - 1);
            left = 1;
            top = 1;
        }
        // One is added to the width and height because right and botton are inclusive pixel
        // indices.
        return Bitmap.createBitmap(bitmap, left, top, right - left + 1, botton - top + 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Committed strokes come from the cache bitmap, and the live stroke is drawn over them, so
        // the stroke shows while the finger moves.
        canvas.drawBitmap(cacheBitmap, 0.0F, 0.0F, penPaint);
        canvas.drawPath(strokePath, penPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new bitmap is made on every size change, so strokes drawn before a resize are lost. It
        // takes the current backColor and guide text.
        cacheBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        cacheCanvas = new Canvas(cacheBitmap);
        cacheCanvas.drawColor(backColor);
        drawGuideText(cacheCanvas);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();

        // The whole action value is compared, so down and up events of secondary pointers fall to
        // default.
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                startStroke(event);
                break;

            case MotionEvent.ACTION_MOVE:
                continueStroke(event);
                break;

            case MotionEvent.ACTION_UP:
                // Commits the finished stroke into the cache before the reset, so it stays after
                // the live path is cleared.
                cacheCanvas.drawPath(strokePath, penPaint);
                strokePath.reset();
                strokeCount++;
                break;
            default:
                break;
        }

        invalidate();
        // Returning true claims the gesture, so the view keeps getting the move and up events that
        // follow the down.
        return true;
    }


    /**
     * Only stores the color. It reaches the cache at the next clear or size change, while cropping
     * uses it at once.
     */
    public void setBackColor(int color) {
        this.backColor = color;
    }

    /**
     * Zero or negative widths fall back to the default of 10. The new width affects strokes not
     * yet committed.
     */
    public void setPaintWidth(int paintWidth) {
        if (paintWidth <= 0) {
            paintWidth = 10;
        }
        this.paintWidth = paintWidth;
        penPaint.setStrokeWidth(this.paintWidth);
    }


    public void setPenColor(int color) {
        this.penColor = color;
        penPaint.setColor(color);
    }

    /**
     * Only stored; it is drawn at the next clear or size change.
     */
    public void setText(String text) {
        this.text = text;
    }
}
