package com.ixvoro.android.transportboss.if2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogUtils {
    /**
     * Set when showConfirmDialog opens a dialog and cleared only when one of its two buttons is
     * pressed.
     */
    static boolean dialogShowing = false;

    /**
     * Null callbacks become no-ops. cancel runs on the neutral button labelled okText, and confirm
     * runs on the negative button labelled cancelText, so argument order decides which label
     * triggers which action.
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


}
