/*
 * Lays child views into a TableLayout grid, opening a new TableRow whenever the item count reaches
 * a multiple of itemsPerRow, and gives each item the same pixel margins. items and currentRow
 * track the fill position; removeAllViews resets both so the next addItem opens a fresh row.
 */
package com.ixvoro.android.transportboss.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.ixvoro.android.transportboss.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * tablelayout的自动换行控件
 */
public class AutoWrapTableLayout extends TableLayout {

    /**
     * 每一行排多少个
     */
    public int itemsPerRow = 3;

    List<View> items = new ArrayList<>();
    private TableRow currentRow;
    Context context;

    int marginLeft, marginTop, marginRight, marginBottom;

    public AutoWrapTableLayout(Context context) {
        super(context);
        this.context = context;
    }

    public AutoWrapTableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * 添加条目
     */
    public void addItem(View view) {
        // With itemsPerRow 3, items 0 to 2 share the first row and item 3 (size 3, remainder 0)
        // opens the second; changing itemsPerRow mid-fill moves later row breaks.
        if (items.size() % itemsPerRow == 0) {
            //创建新的一行
            currentRow = new TableRow(context);
            currentRow.setGravity(Gravity.CENTER_VERTICAL);
            addView(currentRow);
        }
        //排布到当前排
        currentRow.addView(view);
        items.add(view);

        //设置每个item的margin
        TableRow.LayoutParams params = (TableRow.LayoutParams) view.getLayoutParams();
        // The cast holds only after currentRow.addView, which gives the view
        // TableRow.LayoutParams; margins come from the last setItemMarginDp call, so set them
        // before adding items.
        params.setMargins(marginLeft, marginTop, marginRight, marginBottom);
    }

    @Override
    public void removeAllViews() {
        super.removeAllViews();
        items.clear();
        currentRow = null;
    }

    public void setItemMarginDp(int left, int top, int right, int bottom) {
        this.marginLeft = DisplayUtils.dpToPx(left);
        this.marginTop = DisplayUtils.dpToPx(top);
        this.marginRight = DisplayUtils.dpToPx(right);
        this.marginBottom = DisplayUtils.dpToPx(bottom);
    }
}
