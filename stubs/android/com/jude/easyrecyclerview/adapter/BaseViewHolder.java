/*
 * Stand-in for easyrecyclerview's BaseViewHolder (com.jude.easyrecyclerview, not served): a
 * RecyclerView.ViewHolder that RecyclerArrayAdapter binds by handing it the row's data through
 * setData. Written from the app's callers.
 */
package com.jude.easyrecyclerview.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder<M> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Shows one row's data in itemView. Rows override it; the load-more footer keeps this empty one.
     */
    public void setData(M data) {
    }
}
