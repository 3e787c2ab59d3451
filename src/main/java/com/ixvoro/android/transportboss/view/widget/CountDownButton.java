/*
 * Turns a button into a seconds countdown: startCountDown disables it and runs tickRunnable, which
 * decrements countDown, shows fixedText with the remaining count and reposts itself each second
 * until zero, then restores the plain text and re-enables the button. The listener, if set, is
 * called on every tick, including the last. Detaching removes pending ticks, and reattaching
 * resumes them while running is true.
 */
package com.ixvoro.android.transportboss.view.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * describe: 倒计时按钮
 */
public class CountDownButton extends Button {
    private String fixedText;
    /**
     * Remaining seconds; tickRunnable decrements this field itself, so setCountBySecond must be
     * called again before each start.
     */
    private int countDown;
    private boolean running;

    private void initHandler() {
        handler = new Handler();
    }

    public CountDownButton(Context context) {
        super(context);
        initHandler();
    }

    public CountDownButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initHandler();
    }

    public CountDownButton(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initHandler();
    }

    /**
     * The first tick runs at once, so setCountBySecond(3) shows "(2)" immediately, "(1)" a second
     * later, and the plain text after two seconds.
     */
    public void startCountDown() {
        setEnabled(false);
        // Removes any pending tick so a repeated start does not run two tick chains.
        handler.removeCallbacks(tickRunnable);
        running = true;
        tickRunnable.run();
    }

    public void cancelCountDown() {
        handler.removeCallbacks(tickRunnable);
        running = false;
        setText(fixedText);
        setEnabled(true);
        setSelected(true);
        // The listener is cleared, so a later countdown needs setCountDownListener again.
        listener = null;
    }
    public interface CountDownListener {
        /**
         * 每秒钟回调
         */
        void onTick();
    }

    public void setCountBySecond(int second) {
        this.countDown = second;
    }

    public void setCountDownListener(CountDownListener countDownListener) {
        listener = countDownListener;

    }
    Handler handler;
    CountDownListener listener;

    public void setFixedText(String fixedText) {
        this.fixedText = fixedText;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (running) {
            handler.removeCallbacks(tickRunnable);
            // Resumes after a one-second delay instead of ticking at once, so reattaching does not
            // take an extra second off.
            handler.postDelayed(tickRunnable, 1000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(tickRunnable);
        super.onDetachedFromWindow();
    }

    Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            countDown--;
            String text = String.format("%s(%d)", fixedText, countDown);
            setText(text);
            if (countDown > 0) {
                handler.postDelayed(tickRunnable, 1000);
                setEnabled(false);
                setSelected(false);
            } else {
                running = false;
                setText(fixedText);
                setEnabled(true);
                setSelected(true);
            }
            if (listener != null) {
                listener.onTick();
            }
        }
    };

}
