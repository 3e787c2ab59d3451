/*
 * Builds an AlertDialog with a title and a list of text options; tapping a row reports its index
 * to a listener and closes the dialog. buildDialog stores the items and the listener in instance
 * fields, which the adapter and the shared click listener read. Because of this, one instance
 * serves one dialog at a time: building a second dialog replaces the items and listener the first
 * one uses. The click listener finds its dialog through the list view's tag.
 */
package com.ixvoro.android.transportboss.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvoro.android.transportboss.R;

import java.util.List;

public class OptionListDialog {

    public interface OnOptionSelectedListener {
        void onOptionSelected(int index);
    }

    private OnOptionSelectedListener selectedListener;
    private String[] items;
    /**
     * Reads the dialog from the tag set in buildDialog, reports the tapped position, then
     * dismisses.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            AlertDialog dialog = (AlertDialog) parent.getTag();
            selectedListener.onOptionSelected(position);
            dialog.dismiss();
        }
    };

    /**
     * Copies the list into an array and builds from that; itemList must not be null, and an empty
     * list gives a dialog with no rows.
     */
    public AlertDialog createDialog(Context context, String title, List<String> itemList, OnOptionSelectedListener listener) {
        int length = itemList.size();
        String[] itemArray = new String[length];
        for (int i = 0; i < length; i++) {
            itemArray[i] = itemList.get(i);
        }
        return buildDialog(context, title, itemArray, listener);
    }

    public AlertDialog buildDialog(Context context, String title, String[] itemArray, OnOptionSelectedListener listener) {
        items = itemArray;
        selectedListener = listener;

        // The dialog is created before the layout so it can be stored on the list view further
        // down.
        AlertDialog dialog = new AlertDialog.Builder(context).create();

        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogLayout = inflater.inflate(R.layout.layout_simple_dialog, null);

        ListView listView = (ListView) dialogLayout.findViewById(R.id.listview);
        TextView titleView = (TextView) dialogLayout.findViewById(R.id.title);
        titleView.setText(title);

        OptionAdapter adapter = new OptionAdapter(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        dialog.setView(dialogLayout);
        // Without this tag the click listener would find no dialog to dismiss.
        listView.setTag(dialog);
        return dialog;
    }

    class OptionAdapter extends BaseAdapter {
        LayoutInflater inflater;

        public OptionAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the option text.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // A recycled row is reused and only inflated when none is given; its text is always
            // set again, because a reused row still shows its old option.
            if (view == null) {
                view = inflater.inflate(R.layout.layout_option_dialog_item, null);
            }
            String itemText = items[position];
            TextView textView = (TextView) view.findViewById(R.id.item_name);
            textView.setText(itemText);
            return view;
        }
    }
}
