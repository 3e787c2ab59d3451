/*
 * Base for binding a list of items into rows of one layout; NestFullListView inflates that layout
 * and calls bindItem for each index, which hands the item to the subclass.
 */
package com.ixvoro.android.transportboss.view.widget.nestFullListView;

import java.util.List;

public abstract class NestFullListAdapter<T> {

    private List<T> items;
    private int layoutId;

    public NestFullListAdapter(int layoutId, List<T> items) {
        this.layoutId = layoutId;
        this.items = items;
    }

    public List<T> getItems() {
        return items;
    }

    public int getLayoutId() {
        return layoutId;
    }

    /**
     * position must be a valid index of the list, or items.get throws.
     */
    public void bindItem(int position, ItemViewHolder holder) {
        onBindItem(position, items.get(position), holder);
    }

    public abstract void onBindItem(int position, T item, ItemViewHolder holder);

}
