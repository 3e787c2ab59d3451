/*
 * Builds a non-scrolling list by inflating one child per adapter item directly into this
 * LinearLayout, with optional footer views kept after the rows. refreshViews trims surplus rows,
 * reuses existing holders in order, inflates holders for new items, binds every item and
 * reattaches click listeners carrying each row's index. Children are laid out as rows first and
 * footers last, so every row insert and footer position is counted from getChildCount() minus the
 * footer count.
 */
package com.ixvoro.android.transportboss.view.widget.nestFullListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 嵌套满view的listview
 */
public class NestFullListView extends LinearLayout {

    private OnItemClickListener onItemClickListener;

    private NestFullListAdapter adapter;
    /**
     * Holders in row order, where index i matches child i and adapter position i. They are kept
     * when rows are cleared for a null or empty adapter, so their views may be detached.
     */
    private List<ItemViewHolder> itemViews;
    private LayoutInflater inflater;

    public NestFullListView(Context context) {
        this(context, null);
    }

    public NestFullListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestFullListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflater = LayoutInflater.from(context);
        itemViews = new ArrayList<>();
    }

    private List<View> footerViews;

    /**
     * addView appends at the end, so the footer lands after any rows, and later rows are inserted
     * before it.
     */
    public void addFooterView(View v) {
        if (footerViews == null) {
            footerViews = new ArrayList<>();
        }
        footerViews.add(v);
        addView(v);
    }

    public void refreshViews() {
        if (adapter == null) {
            // 移除一切
            this.removeViews(0, this.getChildCount() - getFooterCount());
            return;
        }

        if (adapter.getItems() == null || adapter.getItems().isEmpty()) {
            this.removeViews(0, this.getChildCount() - getFooterCount());
            return;
        }

        // 处理删除与新增行
        if (adapter.getItems().size() <= this.getChildCount() - getFooterCount()) {
            // Example: 5 rows and 2 footers give 7 children; with 3 items, rows 3 and 4 are
            // removed (count 7 - 3 - 2 = 2) and the holder list is trimmed to 3.
            if (adapter.getItems().size() < this.getChildCount() - getFooterCount()) {
                this.removeViews(adapter.getItems().size(), this.getChildCount() - adapter.getItems().size() - getFooterCount());
                while (itemViews.size() > adapter.getItems().size()) {
                    itemViews.remove(itemViews.size() - 1);
                }
            }
        }
        for (int i = 0; i < adapter.getItems().size(); i++) {
            final int position = i;
            ItemViewHolder holder = null;
            if (itemViews.size() - 1 >= i) {
                holder = itemViews.get(i);
            } else {
                View view = inflater.inflate(adapter.getLayoutId(), this, false);
                holder = new ItemViewHolder(getContext(), view);
                itemViews.add(holder);
            }

            adapter.bindItem(position, holder);

            // A reused holder whose view was removed by an earlier clear has no parent, so it is
            // added back here, just before the footers.
            if (holder.getItemView().getParent() == null) {
                this.addView(holder.getItemView(), this.getChildCount() - getFooterCount());
            }

            // Replaced on every refresh so the captured position matches the row's current index.
            holder.getItemView().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null && adapter != null) {
                        onItemClickListener.onItemClick(NestFullListView.this, v, position);
                    }
                }
            });

        }
    }

    public int getFooterCount() {
        return footerViews != null ? footerViews.size() : 0;
    }

    public void setAdapter(NestFullListAdapter adapter) {
        this.adapter = adapter;
        refreshViews();
    }

    /**
     * An index at or past the footer count appends instead. Example: 3 rows and 2 footers, index 1
     * replaces the child at 5 - 2 + 1 = 4.
     */
    public void setFooterView(int index, View view) {
        if (footerViews == null || footerViews.size() <= index) {
            addFooterView(view);
        } else {
            footerViews.set(index, view);
            int footerViewPosition = (getChildCount() - getFooterCount()) + index;
            removeViewAt(footerViewPosition);
            addView(view, footerViewPosition);
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(NestFullListView parent, View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
