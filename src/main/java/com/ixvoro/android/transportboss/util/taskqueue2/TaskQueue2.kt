/*
 * Runs named tasks one at a time in the order they were added, treating the head of the list as
 * the task in progress. start sets the running flag and calls goNext, which runs the head task's
 * callback in a coroutine and reports the outcome through Callback. The head stays in the list
 * while it runs, so the caller must call completeCurrent to drop it and start the next one.
 */
package com.ixvoro.android.transportboss.util.taskqueue2

import android.os.Handler
import android.util.Log

import java.util.ArrayList

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 *
 * 轻量级任务队列
 *
 * 任务执行结束后回调
 *
 */
class TaskQueue2 {

    /**
     * Set by start and cleared when the list runs empty, a task fails, or cancelAll runs; while it
     * is set, start only logs and does not launch the head task again.
     */
    private var running = false

    /**
     * Each run restarts an idle, non-empty queue and posts itself again after 200 ms, so it keeps
     * polling until cancelAll removes it.
     */
    private val pollRunnable = object : Runnable {
        override fun run() {
            if (!running && tasks.size > 0) {
                start()
            }
            handlerPost.postDelayed(this, 200)
        }
    }

    lateinit var tasks: MutableList<Task>

    private val handler = Handler()

    lateinit var handlerPost: Handler

    init {
        tasks = ArrayList()
        // Handler() binds to the looper of the thread that builds the queue, so that thread needs
        // a looper.
        handlerPost = Handler()
    }

    fun start() {

        if (running) {
            if (tasks.size > 0) {
                val t = tasks[0]
                Log.w(
                    "TaskQueue",
                    String.format("Task '%s' is running or pending yet", t.name)
                )
            }
            return
        }

        running = true
        goNext()
    }

    private fun goNext() {

        if (tasks.size > 0) {
            val task = tasks[0]
            // Cancelable tasks run on Default, off the main thread; the others run on Main.
            val cr = if (task.cancelable) Dispatchers.Default else Dispatchers.Main

            Log.i(
                "TaskQueue",
                String.format("Task '%s' prepares to run", task.name)
            )
            try {
                    GlobalScope.launch(cr) {
                        try {
                            task.callback.onResult(task)
                            notifyRunEnd(task.name, true, Unit)
                            // Stays set after the task body returns; the task stays at the head
                            // until completeCurrent removes it and moves on.
                        } catch (e: Exception) {
                            notifyRunEnd(task.name, false, e)
                            // The failed task stays at the head, so a later start or poll runs it
                            // again.
                            running = false
                        }
                    }
                } catch (e: Exception) {
                    notifyRunEnd(task.name, false, e)
                    running = false
                }
        } else {
            running = false
        }

    }

    fun completeCurrent() {
        if (tasks.size > 0) {
            val task = tasks[0]
            Log.i(
                "TaskQueue",
                String.format("Task '%s' has acomplished", task.name)
            )
            // goNext below then runs the new head, or marks the queue idle if the list is empty.
            tasks.remove(task)
        }
        goNext()
    }


    fun enqueue(taskName: String, cancelable: Boolean, taskProc: Task.Callback) {
        val task = Task(taskName, cancelable, taskProc)
        addTask(taskName, cancelable, null, taskProc)
    }

    fun addTask(taskName: String, cancelable: Boolean, taskData: Any?, taskProc: Task.Callback) {
        val task = Task(taskName, cancelable, taskData, taskProc)
        tasks.add(task)
    }

    var callback: Callback? = null

    fun hasTask(tn: String): Boolean {
        for (task in tasks) {
            if (task.name.equals(tn)) {
                return true
            }
        }
        return false
    }

    fun notifyRunEnd(taskName: String, isSuccess: Boolean, result: Any?) {
        if (callback != null) {
            // onRunEnd runs later on Main, after this call has returned.
            GlobalScope.launch(Dispatchers.Main) {
                callback!!.onRunEnd(taskName, isSuccess, result)
            }
        }
    }

    val currentTaskName: String
        get() = if (tasks.size > 0) tasks[0].name else "no task runinng"

    var finishRunnable: Runnable? = null

    fun cancelAll() {
        if (tasks.size > 0) {
            val task = tasks[0]
            Log.i(
                "TaskQueue",
                String.format("Task '%s' breaked all task queue", task.name)
            )
        }
        handlerPost.removeCallbacks(pollRunnable)
        tasks.clear()
        running = false
        finishRunnable?.run()

    }


    interface Callback {
        fun onRunEnd(taskName: String, isSuccess: Boolean, tag: Any?)
    }
}
