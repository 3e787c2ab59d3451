/*
 * EditText that cannot take focus, so it shows text without opening the keyboard or being edited;
 * its clicks are passed to its parent.
 */
package com.ixvoro.android.transportboss.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

public class ReadOnlyEditText extends AppCompatEditText {
    public ReadOnlyEditText(Context context) {
        super(context);
        init();
    }

    public ReadOnlyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ReadOnlyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Both flags are cleared, because focus by touch alone would still let a tap start
        // editing.
        setFocusable(false);
        setFocusableInTouchMode(false);

        setOnClickListener(clickListener);
    }

    /**
     * 这里将点击事件传递给EditText的父容器
     */
    View.OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // getParent is cast to View, so the parent must be a View for this to work.
            View parentView = (View)v.getParent();
            if (parentView != null) {
                parentView.performClick();
            }
        }
    };
}
