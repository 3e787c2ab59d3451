/*
 * Holds one named unit of work: a cancelable flag, an optional payload and a callback whose
 * onResult receives the task itself, so the handler can read its name and payload. The
 * three-argument constructor leaves payload null.
 */
package com.ixvoro.android.transportboss.util.taskqueue2;

public class Task {

    public String name;
    public boolean cancelable;
    public Object payload;
    public Callback callback;

    public Task(String name, boolean cancelable, Callback callback) {
        this.callback = callback;
        this.cancelable = cancelable;
        this.name = name;
    }

    public Task(String name, boolean cancelable, Object payload, Callback callback) {
        this.payload = payload;
        this.callback = callback;
        this.cancelable = cancelable;
        this.name = name;
    }

    public interface Callback {
        void onResult(Task task);
    }
}
