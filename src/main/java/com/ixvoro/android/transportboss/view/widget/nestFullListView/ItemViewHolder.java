/*
 * Wraps one inflated row view and caches its child lookups by id, so binding the same row again
 * searches the view tree once per id.
 */
package com.ixvoro.android.transportboss.view.widget.nestFullListView;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

public class ItemViewHolder {

    private Context context;
    private SparseArray<View> views;
    private View itemView;

    public ItemViewHolder(Context context, View itemView) {
        this.context = context;
        this.views = new SparseArray<View>();
        this.itemView = itemView;
    }

    public View getItemView() {
        return itemView;
    }

    /**
     * The cast is unchecked, so asking for the wrong view type throws ClassCastException where the
     * caller assigns the result.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View child = views.get(viewId);
        if (child == null) {
            child = itemView.findViewById(viewId);
            views.put(viewId, child);
        }
        return (T) child;
    }

}
