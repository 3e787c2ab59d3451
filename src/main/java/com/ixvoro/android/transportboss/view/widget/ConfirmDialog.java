package com.ixvoro.android.transportboss.view.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Message dialog with a positive and an optional negative button, set up fluently, then built
 * with create(context) and shown with show(). The action listener is read when a button is
 * pressed, so it may be set after show().
 */
public class ConfirmDialog {

    public static final int ACTION_POSITIVE = 0;
    public static final int ACTION_NEGATIVE = 1;

    public interface OnDialogActionListener {
        /**
         * action is ACTION_POSITIVE (0) or ACTION_NEGATIVE (1).
         */
        void onAction(int action);
    }

    private boolean cancelable = true;
    /** In sp; 0 keeps the default size. */
    private float textSize;
    private String message;
    private String positiveText = "确定";
    private String negativeText;
    private OnDialogActionListener actionListener;
    private AlertDialog dialog;

    public ConfirmDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public ConfirmDialog setTextSize(float textSize) {
        this.textSize = textSize;
        return this;
    }

    public ConfirmDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public ConfirmDialog setPositiveText(String positiveText) {
        this.positiveText = positiveText;
        return this;
    }

    /**
     * Without a negative text the dialog has only the positive button.
     */
    public ConfirmDialog setNegativeText(String negativeText) {
        this.negativeText = negativeText;
        return this;
    }

    public void setOnDialogActionListener(OnDialogActionListener listener) {
        this.actionListener = listener;
    }

    public AlertDialog create(Context context) {
        TextView messageView = new TextView(context);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics());
        messageView.setPadding(padding, padding, padding, padding / 2);
        if (textSize > 0) {
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }
        messageView.setText(message);

        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setView(messageView)
                .setCancelable(cancelable)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        dispatch(ACTION_POSITIVE);
                    }
                });
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    dispatch(ACTION_NEGATIVE);
                }
            });
        }
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(cancelable);
        return dialog;
    }

    /**
     * create(context) must have been called first.
     */
    public void show() {
        dialog.show();
    }

    private void dispatch(int action) {
        if (actionListener != null) {
            actionListener.onAction(action);
        }
    }
}
