/*
 * Shows a short toast on the application context, cancelling the previous one first so rapid calls
 * replace each other instead of queuing; a null context or empty text is ignored.
 */
package com.ixvoro.android.androidlibs.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtil {

    static Toast toast = null;

    public static void show(Context context, String content) {
        if(context == null || TextUtils.isEmpty(content)){
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context.getApplicationContext(), content, Toast.LENGTH_SHORT);
        toast.show();
    }
}
