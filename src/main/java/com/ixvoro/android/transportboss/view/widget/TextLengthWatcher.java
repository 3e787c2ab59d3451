/*
 * TextWatcher that can cut an EditText's text to a maximum length and reports the length after
 * each change. It must be given an EditText before any text changes, since afterTextChanged reads
 * that field.
 */
package com.ixvoro.android.transportboss.view.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class TextLengthWatcher implements TextWatcher {
    private EditText editText;

    private LengthCounter.OnLengthChangeListener lengthListener;

    /** Longest text kept; 0 keeps any length. */
    private int maxLength;

    /**
     * 绑定EditText
     */
    public void bind(EditText editText) {
        this.editText = editText;
        editText.addTextChangedListener(this);
    }

    /**
     * Binds the EditText and cuts its text back to maxLength characters. Unlike bind, the caller
     * adds this watcher to the EditText itself.
     */
    public void attach(EditText editText, int maxLength) {
        this.editText = editText;
        this.maxLength = maxLength;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Example: with maxLength 10, a paste leaving 13 characters keeps the first 10, and the
        // listener then receives 10.
        if (maxLength > 0 && editText.getText().length() > maxLength) {
            setTextSilently(editText.getText().subSequence(0, maxLength).toString());
        }
        if (lengthListener != null) {
            lengthListener.onLengthChanged(editText.getText().length());
        }
    }

    /**
     * 从代码中设置文字
     */
    public void setTextSilently(String text) {
        // Removing this watcher first keeps setText from calling afterTextChanged again. The
        // cursor is then moved to the end of the new text.
        editText.removeTextChangedListener(this);
        editText.setText(text);
        editText.setSelection(text.length());
        editText.addTextChangedListener(this);
    }

    public void setLengthListener(LengthCounter.OnLengthChangeListener lengthListener) {
        this.lengthListener = lengthListener;
    }
}
