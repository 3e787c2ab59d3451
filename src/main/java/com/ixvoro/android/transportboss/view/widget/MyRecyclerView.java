/*
 * RecyclerView that installs its own scroll listener from every constructor. Both callbacks are
 * empty, so scrolling behaves as in a plain RecyclerView.
 */
package com.ixvoro.android.transportboss.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class MyRecyclerView extends RecyclerView {

    public MyRecyclerView(Context context) {
        super(context);
        initScrollListener();
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScrollListener();
    }

    public MyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScrollListener();
    }

    private void initScrollListener() {
        ScrollListener listener = new ScrollListener();
        // setOnScrollListener holds a single listener, so a later call to it replaces this one,
        // while addOnScrollListener keeps listeners side by side.
        setOnScrollListener(listener);
    }

    private class ScrollListener extends OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        }
    }
}
