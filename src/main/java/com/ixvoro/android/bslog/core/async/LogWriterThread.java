/*
 * Runs a looper thread that receives log records through its handler, stores them in the log
 * database and then makes sure an upload countdown is running. Callers post messages whose what is
 * 1, carrying one LogRecord, or 2, carrying a List of them. The handler stays null until run() has
 * prepared the looper, so posting has to wait until the thread has started. After each insert,
 * startCountTimer creates a timer only if none exists or the last one finished, so a burst of
 * records leads to one upload when the delay runs out.
 */
package com.ixvoro.android.bslog.core.async;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixvoro.android.bslog.core.LogManager;
import com.ixvoro.android.bslog.core.BSLogger;
import com.ixvoro.android.bslog.core.LogRecord;
import com.ixvoro.android.bslog.core.db.Converters;
import com.ixvoro.android.bslog.core.db.LogItem;

import java.util.List;

public class LogWriterThread extends Thread {
    private static String tag = "BLogThread";
    /**
     * This is the countdown length given to each new timer. setDelay only changes timers created
     * after the call, not one already running.
     */
    private int delay;//delay time in milli second
    /**
     * It is assigned inside run(), so other threads can see a non-null handler only after the
     * thread has started. volatile makes that assignment visible to them.
     */
    public volatile Handler handler = null;
    LogCountTimer countTimer;


    public LogWriterThread(int delay) {
        this.delay = delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }


    @Override
    public void run() {
        Looper.prepare();
        handler = new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg == null) {
                    return;
                }
                if (msg.what == 1) { // single record
                    handleAddSingle(msg);
                } else if (msg.what == 2) { // list of records
                    handleAddList(msg);
                } else {
                    BSLogger.warn(tag, "unknow msg typo");
                }
            }
        };
        Looper.loop();
    }

    @SuppressWarnings("unchecked")
    private void handleAddList(Message msg) {
        List<LogRecord> records = (List<LogRecord>) msg.obj;
        // A null or empty list is logged and dropped, and no timer is started for it.
        if (records == null || records.isEmpty()) {
            BSLogger.info(tag, "addList fail,empty msg obj");
            return;
        }
        //写库
        List<LogItem> lis = Converters.toLogItems(records);
        LogManager.getInstance().getDatabase().getLogItemDao().insertAll(lis);// msg.obj为List<LogRecord>
        BSLogger.info(tag, "addList,num:" + lis.size());
        //启动倒计时线程
        startCountTimer();
    }

    private void handleAddSingle(Message msg) {
        LogRecord obj = (LogRecord) msg.obj;
        // A message with no record is logged and ignored, so it neither writes to the database nor
        // starts the countdown.
        if (obj == null) {
            BSLogger.info(tag, "addSingle fail,empty msg obj");
            return;
        }
        //写库
        LogItem item = Converters.toLogItem(obj);
        LogManager.getInstance().getDatabase().getLogItemDao().insertOrReplace(item);
        BSLogger.info(tag, "addSingle,item:" + item.data);
        //启动倒计时线程
        startCountTimer();
    }

    private synchronized void startCountTimer() {
        // Records that arrive while a timer is still counting do not restart it. They are uploaded
        // together when the running timer finishes.
        if (countTimer == null || countTimer.finished) {
            // The tick interval is fixed at 10000 ms, so the timer logs its remaining time about
            // every ten seconds, whatever the delay.
            countTimer = new LogCountTimer(delay, 10000);
            countTimer.start();
            BSLogger.info(tag, "create new countTimer");
        }
    }

}
