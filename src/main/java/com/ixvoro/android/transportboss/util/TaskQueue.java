/*
 * Runs named tasks one at a time, always handing the first list element to Task.run with a
 * QueueCallback that refers to this queue. start marks the queue busy; runNext clears busy once
 * the list is empty. While busy under Drop, enqueue and queueNext ignore new tasks. Otherwise
 * enqueue appends and queueNext inserts right after the head.
 */
package com.ixvoro.android.transportboss.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务队列
 */
public class TaskQueue {
    List<Task> tasks = new ArrayList<>();
    private boolean busy;
    BusyStrategy busyStrategy;

    Runnable onCompleted;

    final void runNext() {
        if (tasks.size() > 0) {
            // Each run gets a new callback that holds this queue, which lets the task report back
            // to the queue.
            QueueCallback task = new QueueCallback(this);
            Task t = tasks.get(0);
            t.run(task);
        } else {
            this.busy = false;
        }
    }

    // Inserts the task right after the current head of the queue
    public void queueNext(String action, TaskAction.Callback callback) {
        if (busy && busyStrategy == BusyStrategy.Drop) {
            return;
        }
        Task task = Task.create(action, callback);
        // Goes at index 1, or at the head when the list is empty.
        tasks.add(Math.min(1, tasks.size()), task);
    }

    public void reset() {
        // busy is cleared only when tasks existed, but onCompleted runs even when the queue was
        // already empty.
        if (tasks.size() > 0) {
            Task t = tasks.get(0);
            t.cancel();
            tasks.clear();
            busy = false;
        }
        if (onCompleted != null) {
            onCompleted.run();
        }
    }

    public void enqueue(String action, TaskAction.Callback callback) {
        if (busy && busyStrategy == BusyStrategy.Drop) {
            return;
        }
        Task task = Task.create(action, callback);
        tasks.add(task);
    }

    public void start() {
        if (busy) {
            return;
        }
        // busy is set before runNext, so a repeated start during a run returns at once.
        busy = true;
        runNext();
    }

    public void pause() {
        if (tasks.size() > 0) {
            Task t = tasks.get(0);
            t.pause();
        }
    }

    public void setBusyStrategy(BusyStrategy busyStrategy) {
        this.busyStrategy = busyStrategy;
    }

    /**
     * Only Drop is checked, so Append and an unset (null) strategy both accept tasks while busy.
     */
    public enum BusyStrategy {
        Append,
        Drop,
    }


}
