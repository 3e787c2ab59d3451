/*
 * Counts down for a set time, logging the remaining time on each tick. When it expires it asks the
 * log manager to upload, then marks itself finished so its owner knows it may start a new timer.
 */
package com.ixvoro.android.bslog.core.async;

import android.os.CountDownTimer;

import com.ixvoro.android.bslog.core.LogManager;
import com.ixvoro.android.bslog.core.BSLogger;

public class LogCountTimer extends CountDownTimer {
    public volatile boolean finished = false;

    public LogCountTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    @Override
    public void onFinish() {
        BSLogger.info("BSLogCountTimer", "finish");
        LogManager.getInstance().upload();
        // This is set only after upload returns. LogWriterThread reads the flag to decide whether
        // to create a new timer, and volatile lets it see the write.
        finished = true;
    }

    @Override
    public void onTick(long remainTime) {
        BSLogger.info("BSLogCountTimer", "millisUntilFinished:" + remainTime);
    }
}
