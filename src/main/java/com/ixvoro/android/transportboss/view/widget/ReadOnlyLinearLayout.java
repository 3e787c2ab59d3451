/*
 * LinearLayout that can block touches to its children. When childClickable is false, it intercepts
 * every touch except those landing on a view listed in childViews, which reach their targets as
 * usual.
 */
package com.ixvoro.android.transportboss.view.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class ReadOnlyLinearLayout extends LinearLayout {
    private boolean childClickable = true;
    public List<View> childViews = new ArrayList<>();
    public ReadOnlyLinearLayout(Context context) {
        super(context);
        init();
    }

    public ReadOnlyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ReadOnlyLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Raw screen coordinates are compared with each listed view's global visible rect.
        float x = ev.getRawX();
        float y = ev.getRawY();
        if (childViews != null) {
            for (View view : childViews) {
                Rect outRect = new Rect();
                view.getGlobalVisibleRect(outRect);
                if (outRect.contains((int) x, (int) y)) {
                    // A touch on a listed view falls back to LinearLayout's own decision, leaving
                    // it to the child.
                    return super.onInterceptTouchEvent(ev);
                }
            }
        }
        // Returning true takes the touch from the children for this layout. With childClickable
        // true this is false, and the children receive it.
        return !childClickable;
    }

    public void setChildClickable(boolean clickable) {
        this.childClickable = clickable;
    }
}
