package com.ixvoro.android.transportboss.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * RadioGroup that can check a button by its position among the group's RadioButtons.
 */
public class RadioGroupEx extends RadioGroup {

    public RadioGroupEx(Context context) {
        super(context);
    }

    public RadioGroupEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Checks the position-th RadioButton child (0-based; other children are not counted). A
     * position past the last button changes nothing.
     */
    public void setSelectedPosition(int position) {
        int index = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RadioButton) {
                if (index == position) {
                    // RadioGroup gives every added button an id, so check(id) reaches it.
                    check(child.getId());
                    return;
                }
                index++;
            }
        }
    }
}
