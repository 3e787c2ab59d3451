package com.ixvoro.android.v5.v5comm;

import android.widget.EditText;

/**
 * Input-check helpers for EditText fields.
 */
public class EditTextUtils {

    /**
     * Shows the message as the field's error and moves the focus there.
     */
    public static void showError(EditText editText, String message) {
        editText.setError(message);
        editText.requestFocus();
    }
}
