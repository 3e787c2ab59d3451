/*
 * ViewPager turned to page vertically. Touch coordinates are swapped between the axes so the
 * horizontal paging logic reads vertical drags. The page transformer moves each page from the
 * horizontal offset onto the vertical axis.
 */
package com.ixvoro.android.transportboss.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class VerticalViewPager extends ViewPager {

    public VerticalViewPager(Context context) {
        super(context);
        init();
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setPageTransformer(true, new SlidePageTransformer());
        // Get rid of the overscroll drawing
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    private class SlidePageTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View view, float position) {
            if(position < -1){
                view.setAlpha(0);
            }else if(position <= 1){
                view.setAlpha(1);
                // Undoes the horizontal slide and moves the page by the same fraction vertically:
                // at position 0.5 on a 1080x1920 page, X is -540 and Y is 960.
                view.setTranslationX(view.getWidth() * -position);
                view.setTranslationY(position * view.getHeight());
            } else{
                view.setAlpha(0);
            }

        }
    }
    /**
     * Swaps the X and Y coordinates of your touch event.
     */
    private MotionEvent swapAxes(MotionEvent event) {
        float width = getWidth();
        float height = getHeight();

        // 旧的坐标
        float x = event.getX();
        float y = event.getY();

        // 计算新坐标
        float newX = (y / height) * width;
        // Scales each coordinate across to the other axis: in 1080x1920, a touch at (108, 1536)
        // becomes (864, 192). Doing it twice restores the original point.
        float newY = (x / width) * height;

        // 将新坐标设置给 event
        event.setLocation(newX, newY);

        return event;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapAxes(ev));
        // Swapped back because the same event may then go on to the children.
        swapAxes(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(swapAxes(ev));
    }
}
