/*
 * Backs the sign detail list with an in-memory list and binds each item to a row showing its code,
 * sending site name and accept address. setItems replaces the rows when a first page arrives, and
 * appendItems adds rows after them for later pages. Both methods ignore null and rebind every row.
 */
package com.ixvoro.android.transportboss.view.first.sign.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.model.response.SignNumDetailItemResModel;

import java.util.LinkedList;
import java.util.List;

public class SignNumDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final LayoutInflater inflater;

    private List<SignNumDetailItemResModel> items;

    public SignNumDetailAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        // Starts empty until setItems or appendItems supplies rows.
        items = new LinkedList<>();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SignNumDetailViewHolder viewHolder = (SignNumDetailViewHolder) holder;
        viewHolder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.sign_num_detail_item, parent, false);
        SignNumDetailViewHolder viewHolder = new SignNumDetailViewHolder(view);
        return viewHolder;
    }

    public void appendItems(List<SignNumDetailItemResModel> newItems) {
        if (newItems == null) {
            return;
        }
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    /**
     * Clearing before adding means a repeated first page replaces the rows rather than duplicating
     * them.
     */
    public void setItems(List<SignNumDetailItemResModel> newItems) {
        if (newItems == null) {
            return;
        }
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    static class SignNumDetailViewHolder extends RecyclerView.ViewHolder {

        TextView codeText;
        TextView siteText;
        TextView addressText;


        /**
         * Looks up the three text views once per holder, so bind only has to set text.
         */
        SignNumDetailViewHolder(View itemView) {
            super(itemView);
            codeText = (TextView) itemView.findViewById(R.id.code_text);
            siteText = (TextView) itemView.findViewById(R.id.site_text);
            addressText = (TextView) itemView.findViewById(R.id.address_text);
        }

        /**
         * Copies three fields into the row's text views; the holder keeps no reference to the
         * item.
         */
        public void bind(SignNumDetailItemResModel item) {
            codeText.setText(item.code);
            siteText.setText(item.sendSiteName);
            addressText.setText(item.acceptAddress);
        }
    }
}
