/*
 * Debounces values. Each submit replaces the pending value and reschedules delivery, and onDeliver
 * gets the latest value once calls pause for delayMillis, on the thread whose Looper owns the
 * Handler.
 */
package com.ixvoro.android.transportboss.util;

import android.os.Handler;

public abstract class DelayedDispatcher {


    private int delayMillis = 1000;
    /**
     * The no-argument Handler binds to the constructing thread's Looper, so instances must be
     * created on a thread that has one.
     */
    private Handler handler = new Handler();
    private Object pendingValue;

    // Restarts the delay on every call, so only the last value is delivered
    public void submit(Object value) {
        pendingValue = value;
        handler.removeCallbacks(deliverTask);
        handler.postDelayed(deliverTask, delayMillis);
    }

    public void setDelayMillis(int delay) {
        this.delayMillis = delay;
    }

    protected abstract void onDeliver(Object value);

    private Runnable deliverTask = new Runnable() {
        @Override
        public void run() {
            onDeliver(pendingValue);
        }
    };

}
