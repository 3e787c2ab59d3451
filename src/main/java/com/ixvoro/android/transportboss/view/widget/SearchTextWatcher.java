/*
 * Forwards each finished edit to at most one listener, passing only where the selection ends
 * afterwards; the before and during callbacks do nothing.
 */
package com.ixvoro.android.transportboss.view.widget;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

/**
 * Tells a listener after each edit of the search box, passing the cursor position.
 */
public class SearchTextWatcher implements TextWatcher {

    public interface OnTextChangedListener {
        void onChanged(int selection);
    }

    private OnTextChangedListener listener;

    public void setOnChangeListener(OnTextChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (listener != null) {
            // Selection.getSelectionEnd returns -1 when the text carries no selection, so a
            // listener must accept -1 as well as a cursor index.
            listener.onChanged(Selection.getSelectionEnd(s));
        }
    }
}
