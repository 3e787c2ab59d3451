/*
 * Numeric text field with a minus button drawn in its left padding and a plus button in its right
 * padding, framed by a stroked border. Tapping a button adds or subtracts step. Holding a button
 * repeats the change every tap timeout through RepeatRunnable until the finger lifts or leaves the
 * button. Every text change, whether typed or from the buttons, passes through textWatcher, which
 * parses the number, caps it at maxValue and reports it to the OnValueChangedListener. updateRects
 * keeps the button rectangles and the text padding in line with the view's size.
 */
package com.ixvoro.android.transportboss.view.widget.bestnumberpicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.AppCompatEditText;

import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.util.DisplayUtils;
import com.ixvoro.android.v5.v5comm.SoftInputUtils;

public class BestNumberPicker extends AppCompatEditText {

    /**
     * Defaults are converted to pixels once, when the class loads.
     */
    private static final int defaultButtonWidth = DisplayUtils.dpToPx(40.0F);
    private static final int defaultInset = DisplayUtils.dpToPx(1.0F);
    private static final int defaultColor = Color.rgb(224, 222, 218);

    private final Paint paint = new Paint();

    private Drawable plusDrawable, minusDrawable;
    private int inset;
    private int buttonWidth;

    private Rect plusRect;
    private Rect minusRect;

    private RepeatRunnable repeatRunnable;

    private boolean isPressing = false;
    private boolean hasRepeated = false;

    public float step = 1;

    /**
     * Pattern passed to String.format with a float. "%.0f" shows no decimals and rounds half up,
     * so 2.5 displays as 3.
     */
    public String format = "%.0f";

    /**
     * Upper bound, or null for none. The lower bound of 0 is applied only by the minus button, not
     * to typed text.
     */
    public Double maxValue;

    private OnValueChangedListener valueChangedListener;

    public BestNumberPicker(Context context) {
        super(context);
        init(context, null);
    }

    public BestNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BestNumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Padding from the layout before the buttons are added. updateRects adds the button width to
     * these values, so repeated layouts do not keep widening the padding.
     */
    private int basePaddingLeft, basePaddingRight;

    private void init(Context context, AttributeSet attrs) {
        // Attributes are read by position in the styleable: 0 plus drawable, 1 minus drawable, 2
        // button width, 3 border colour, 4 inset.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.BestNumberPicker);
        int color = attributes.getColor(3, defaultColor);
        inset = (int) attributes.getDimension(4, defaultInset);
        plusDrawable = attributes.getDrawable(0);
        minusDrawable = attributes.getDrawable(1);
        buttonWidth = (int) attributes.getDimension(2, defaultButtonWidth);
        attributes.recycle();

        setBackgroundDrawable(null);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(inset);
        paint.setColor(color);

        basePaddingLeft = getPaddingLeft();
        basePaddingRight = getPaddingRight();

        // During construction the height and measured width are still 0, so these rectangles are
        // placeholders until onLayout rebuilds them. This call mainly applies the text padding.
        updateRects(buttonWidth, getHeight());

        setGravity(Gravity.CENTER);
        // The text is set before the watcher is attached, so this initial 0 reaches no listener.
        setText("0");
        setMaxLines(1);
        setEllipsize(TextUtils.TruncateAt.MIDDLE);
        addTextChangedListener(textWatcher);
        format = "%.0f";
    }

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int before, int count) {
        }

        // Empty text reports 0. Text that parses is capped and reported, so the listener sees each
        // intermediate number while typing, for example 1 and then 12.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {            float result;
            if (android.text.TextUtils.isEmpty(s)) {
                result = 0;
            } else {
                // Text that is not a number, such as "-" or ".", makes parseFloat throw and is
                // ignored until it becomes a number.
                try {
                    result = Float.parseFloat(s.toString());
                } catch (NumberFormatException ex) {
                    return;
                }
                // Example: with maxValue 10, typing "12" gives 12 > 10, so "10" is written back
                // into the field and fully selected. The watcher is detached around setText so
                // this rewrite does not re-enter onTextChanged.
                if (maxValue != null && result > maxValue) {
                    result = maxValue.floatValue();

                    //TODO 此处重置数字,需要移除listener,改完再加回来
                    removeTextChangedListener(this);
                    String str = String.format(format, result);
                    setText(str);
                    addTextChangedListener(this);
                    setSelection(0, str.length());
                }
            }

            if (valueChangedListener != null) {
                valueChangedListener.onValueChanged(BestNumberPicker.this, result);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The rectangles depend on measured width and height, so they are rebuilt only when the
        // bounds change.
        if (changed) {
            updateRects(buttonWidth, getHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The canvas is translated by the view's scroll, which moves as the text scrolls. Adding
        // the scroll offsets keeps the frame and buttons fixed in place. The frame spans from the
        // minus button's left edge to the plus button's right edge.
        canvas.drawRect(minusRect.left + getScrollX(), minusRect.top + getScrollY(),
                        plusRect.right + getScrollX(), plusRect.bottom + getScrollY(), paint);

        if (minusDrawable != null) {
            minusDrawable.setBounds(minusRect.left + getScrollX(), minusRect.top + getScrollY(),
                                    minusRect.right + getScrollX(), minusRect.bottom + getScrollY());
            minusDrawable.draw(canvas);
        } else {
            // Without a drawable, the sign is drawn as text with the border paint, starting at the
            // rectangle's centre.
            canvas.drawText("-", minusRect.centerX() + getScrollX(), minusRect.centerY() + getScrollY(), paint);
        }

        canvas.drawLine(minusRect.right + getScrollX(), minusRect.top + getScrollY(),
                        minusRect.right + getScrollX(), minusRect.bottom + getScrollY(), paint);

        canvas.drawLine(plusRect.left + getScrollX(), plusRect.top + getScrollY(),
                        plusRect.left + getScrollX(), plusRect.bottom + getScrollY(), paint);

        if (plusDrawable != null) {
            plusDrawable.setBounds(plusRect.left + getScrollX(), plusRect.top + getScrollY(),
                                   plusRect.right + getScrollX(), plusRect.bottom + getScrollY());
            plusDrawable.draw(canvas);
        } else {
            canvas.drawText("+", plusRect.centerX() + getScrollX(), plusRect.centerY() + getScrollY(), paint);
        }
    }

    /**
     * Example: measured width 300, button width 40, inset 1 and height 50 give minus (1,1,39,49)
     * and plus (261,1,299,49). The padding becomes base + 40 on each side, so the text sits
     * between the buttons.
     */
    private void updateRects(int width, int h) {
        buttonWidth = width;
        minusRect = new Rect(inset, inset, buttonWidth - inset, h - inset);
        plusRect = new Rect(getMeasuredWidth() - buttonWidth + inset, inset, getMeasuredWidth() - inset, h - inset);

        setPadding(basePaddingLeft + buttonWidth, getPaddingTop(), basePaddingRight + buttonWidth, getPaddingBottom());
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int touchX = (int) e.getX();
        int touchY = (int) e.getY();
        boolean isOnPlus = plusRect.contains(touchX, touchY);
        boolean isOnMinus = minusRect.contains(touchX, touchY);

        // Outside both buttons, the event goes to the normal text handling and any running repeat
        // is cancelled. A press there shows the cursor again.
        if (!isOnPlus && !isOnMinus) {
            stopRepeat();
            if (e.getAction() == MotionEvent.ACTION_DOWN) {
                setCursorVisible(true);
            }

            return super.onTouchEvent(e);
        }

        // On a button, the cursor and soft keyboard are hidden and the event is consumed.
        setCursorVisible(false);
        SoftInputUtils.hideSoftInput(getContext(), this);

        if (isOnPlus) {
            if (plusDrawable != null) {
                plusDrawable.setState(updatePressedState(e));
            }

        } else {
            if (minusDrawable != null) {
                minusDrawable.setState(updatePressedState(e));
            }
        }

        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isPressing = true;
                // isPressing must be set before the delayed runnable runs, otherwise run() stops
                // at once. The first repeat fires after one tap timeout.
                postDelayed(repeatRunnable = new RepeatRunnable(isOnPlus), ViewConfiguration.getTapTimeout());
                break;
            case MotionEvent.ACTION_MOVE:
                // Each move restarts the timer. The direction follows the button now under the
                // finger, so sliding from minus onto plus switches to adding.
                removeCallbacks(repeatRunnable);
                postDelayed(repeatRunnable = new RepeatRunnable(isOnPlus), ViewConfiguration.getTapTimeout());
                break;
            case MotionEvent.ACTION_UP:
                // A quick tap changes the value once here. A press that has already repeated gets
                // no extra step on release.
                if (!hasRepeated) {
                    changeValue(isOnPlus);
                }

                stopRepeat();
                break;
            // Any other action, such as cancel, ends the repeat without changing the value.
            default:
                stopRepeat();
                break;
        }
        return true;
    }

    /**
     * Updates the whole view's pressed state and returns its drawable state. The caller applies
     * that state only to the drawable of the button being touched.
     */
    private int[] updatePressedState(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                break;
        }
        return getDrawableState();
    }

    private void stopRepeat() {
        removeCallbacks(repeatRunnable);
        isPressing = false;
        hasRepeated = false;
    }

    /**
     * Starts from the current text, or 0 when the text is empty. Adding caps at maxValue and
     * subtracting floors at 0. Example: with step 2 and maxValue 10, "9" plus gives 11, which is
     * capped and shown as "10". setText then triggers textWatcher, which notifies the listener.
     */
    private void changeValue(boolean plus) {
        float t;
        if (length() <= 0) {
            t = 0;
        } else {
            t = Float.valueOf(getText().toString());
        }

        if (plus) {
            t += step;
            if (maxValue != null && t > maxValue) {
                t = maxValue.floatValue();
            }
            setText(String.format(format, t));
        } else {
            t -= step;
            if (t < 0) {
                t = 0;
            }
            setText(String.format(format, t));
        }

        setSelection(getText().length());
    }

    /**
     * Reposts itself every tap timeout while the button is held. It sets hasRepeated so the
     * release adds no extra step.
     */
    private class RepeatRunnable implements Runnable {
        private boolean plus;

        private RepeatRunnable(boolean plus) {
            this.plus = plus;
        }

        @Override
        public void run() {
            if (isPressing) {
                hasRepeated = true;
                changeValue(plus);
                postDelayed(this, ViewConfiguration.getTapTimeout());
            } else {
                removeCallbacks(this);
            }
        }
    }

    public void setOnValueChangedListener(OnValueChangedListener valueChangedListener) {
        this.valueChangedListener = valueChangedListener;
    }

    public interface OnValueChangedListener {
        void onValueChanged(View view, float newVal);
    }

    /**
     * Sets the text without notifying the value listener, by clearing the listener for the
     * duration of setText. textWatcher still runs, so a value above maxValue is still rewritten.
     */
    public void setText2(String value) {
        //TODO 此处重置数字,需要移除listener,改完再加回来
        OnValueChangedListener temp = valueChangedListener;
        valueChangedListener = null;
        setText(value);
        valueChangedListener = temp;
    }
}
