package com.ixvoro.android.v5.v5comm;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Sizes a ListView to its rows, for lists placed inside a scrolling page.
 */
public class ListViewUtils {

    /**
     * Sets the list's height to the sum of its rows and dividers, kept between minHeight and
     * maxHeight (pixels). A list without adapter is left as it is.
     */
    public static void fitListViewHeight(ListView listView, int minHeight, int maxHeight) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int width = listView.getWidth() - listView.getPaddingLeft() - listView.getPaddingRight();
        int widthSpec = width > 0
                ? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int count = adapter.getCount();
        int total = listView.getPaddingTop() + listView.getPaddingBottom();
        for (int i = 0; i < count; i++) {
            View item = adapter.getView(i, null, listView);
            if (item.getLayoutParams() == null) {
                item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            item.measure(widthSpec, heightSpec);
            total += item.getMeasuredHeight();
        }
        if (count > 1) {
            total += listView.getDividerHeight() * (count - 1);
        }
        total = Math.max(minHeight, Math.min(maxHeight, total));

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, total);
        } else {
            params.height = total;
        }
        listView.setLayoutParams(params);
    }
}
