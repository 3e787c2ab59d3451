/*
 * A LinearLayoutManager that catches an IndexOutOfBoundsException thrown during child layout. It
 * prints the stack trace instead of letting the exception propagate to the RecyclerView.
 */
package com.ixvoro.android.discovery.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class CustomLinearLayoutManager extends LinearLayoutManager {
    public CustomLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Swallow index errors raised during layout instead of crashing
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // No retry is made; the layout pass stays as far as it got before the exception.
            e.printStackTrace();
        }
    }

    public CustomLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
