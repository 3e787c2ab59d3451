/*
 * build copies the items into a local list and reads each item's label and check state into
 * parallel arrays. Ticks in the dialog change only that array, and 确定 writes every entry back
 * through setChecked before calling the listener.
 */
package com.ixvoro.android.transportboss.view.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Multi-choice list dialog. The check state lives on the items and is read and written through
 * an ItemAccessor; ticks made in the dialog are written back only when "确定" is pressed.
 */
public class MultiChoiceDialogBuilder<T> {

    public interface ItemAccessor<T> {
        boolean isChecked(T item);

        String getText(T item);

        void setChecked(T item, boolean selected);
    }

    public interface OnConfirmListener {
        void onConfirm();
    }

    /**
     * setItems replaces this list instead of filling it.
     */
    public List<T> items = new ArrayList<>();

    /**
     * Must be set before build, which calls it for every item.
     */
    private ItemAccessor<T> itemAccessor;

    public void setItemAccessor(ItemAccessor<T> itemAccessor) {
        this.itemAccessor = itemAccessor;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    public AlertDialog build(Context context, String title, final OnConfirmListener listener) {
        // Copied so that later changes to items cannot shift which item an array index refers to.
        final List<T> shown = new ArrayList<>(items);
        int size = shown.size();
        String[] labels = new String[size];
        final boolean[] checked = new boolean[size];
        for (int i = 0; i < size; i++) {
            labels[i] = itemAccessor.getText(shown.get(i));
            checked[i] = itemAccessor.isChecked(shown.get(i));
        }
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMultiChoiceItems(labels, checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        // which indexes both the arrays and the copied list.
                        checked[which] = isChecked;
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        for (int i = 0; i < checked.length; i++) {
                            // Every item is written back, including those whose state did not
                            // change.
                            itemAccessor.setChecked(shown.get(i), checked[i]);
                        }
                        if (listener != null) {
                            listener.onConfirm();
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }
}
