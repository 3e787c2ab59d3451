package com.ixvoro.android.transportboss.view.widget;

import android.app.AlertDialog;
import android.content.Context;

import com.ixvoro.android.transportboss.ui.OptionListDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-choice list dialog over typed items: subclasses give each item's label, the listener
 * gets the chosen item back.
 */
public abstract class SingleChoiceSelector<T> {

    public interface OnItemSelectedListener<T> {
        void onItemSelected(T item);
    }

    public List<T> items = new ArrayList<>();

    protected abstract String getLabel(T item);

    public SingleChoiceSelector<T> setItems(List<T> items) {
        this.items = items;
        return this;
    }

    /**
     * The dialog lists the items at the time of this call; the listener runs before it closes.
     */
    public AlertDialog createDialog(Context context, String title, final OnItemSelectedListener<T> listener) {
        final List<T> shown = new ArrayList<>(items);
        List<String> labels = new ArrayList<>(shown.size());
        for (T item : shown) {
            labels.add(getLabel(item));
        }
        return new OptionListDialog().createDialog(context, title, labels, new OptionListDialog.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int index) {
                if (listener != null) {
                    listener.onItemSelected(shown.get(index));
                }
            }
        });
    }

    /**
     * The first item whose label equals the text, or null.
     */
    public T findByLabel(String label) {
        for (T item : items) {
            String itemLabel = getLabel(item);
            if (itemLabel != null && itemLabel.equals(label)) {
                return item;
            }
        }
        return null;
    }
}
