package com.ixvoro.android.transportboss.view.widget;

/**
 * Listener type of TextLengthWatcher: told the EditText's full text length after each edit.
 */
public final class LengthCounter {

    private LengthCounter() {
    }

    public interface OnLengthChangeListener {
        void onLengthChanged(int length);
    }
}
