/*
 * Shows modal AlertDialogs for confirmations and alerts. The full showConfirmDialog replaces null
 * listeners with listeners that do nothing. It wraps both, so that a click runs the caller's
 * listener and then clears the static dialogShowing flag, and builds a dialog with a neutral and a
 * negative button. The shorter overload supplies fixed button labels.
 */
package com.ixvoro.android.transportboss.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogUtils {
    /**
     * Set true when a confirm dialog is shown, and set back to false only from the two button
     * wrappers.
     */
    static boolean dialogShowing = false;

    /**
     * The cancel listener is bound to the neutral button labelled okText, and confirm to the
     * negative button labelled cancelText. The four-argument overload relies on this order to
     * attach its ok listener to the 确定 button.
     */
    public static void showConfirmDialog(Context context, String msg, DialogInterface.OnClickListener cancel, DialogInterface.OnClickListener confirm, String okText, String cancelText) {
        if (cancel == null) {
            cancel = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            };
        }
        if (confirm == null) {
            confirm = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            };
        }
        dialogShowing = true;
        final DialogInterface.OnClickListener neutral = cancel;
        DialogInterface.OnClickListener neutralR = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                neutral.onClick(dialog, which);
                // Cleared after the caller's listener has run, so that listener still sees the
                // flag as true.
                dialogShowing = false;
            }
        };
        final DialogInterface.OnClickListener neg = confirm;
        DialogInterface.OnClickListener negR = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                neg.onClick(dialog, which);
                dialogShowing = false;
            }
        };


        new AlertDialog.Builder(context).
                setMessage(msg)
                .setNeutralButton(okText, neutralR).setNegativeButton(cancelText, negR).create().show();

    }

    /**
     * showConfirmDialog with the buttons "确定" (runs ok) and "取消" (runs cancel).
     */
    public static void showConfirmDialog(Context context, String msg, DialogInterface.OnClickListener ok, DialogInterface.OnClickListener cancel) {
        showConfirmDialog(context, msg, ok, cancel, "确定", "取消");
    }

    /**
     * Message with one "确定" button; a null listener only closes the dialog.
     */
    public static void showAlert(Context context, String msg, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context)
                .setMessage(msg)
                .setPositiveButton("确定", listener).create().show();
    }


}
