/*
 * Shows a dialog that inflates the layout given to the constructor at full width and docks it to
 * the bottom of the screen with the bottom_dialog_animation window animation. The layout is
 * inflated in onCreate, when the dialog is first shown. Touches outside the dialog do not close
 * it.
 */
package com.ixvoro.android.transportboss.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.ixvoro.android.transportboss.R;

public class BottomLayoutDialog extends Dialog {

    private int layoutRes;

    public BottomLayoutDialog(Context context, int style, int layoutRes) {
        super(context, style);
        this.layoutRes = layoutRes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutInflater().inflate(layoutRes, null),
                       new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                                                           LinearLayoutCompat.LayoutParams.WRAP_CONTENT));
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        window.setWindowAnimations(R.style.bottom_dialog_animation);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = LinearLayoutCompat.LayoutParams.MATCH_PARENT;

        // The params object was edited in place. Passing it back applies the new gravity and width
        // to the window.
        onWindowAttributesChanged(params);
    }
}
