/*
 * Backs the status list with an in-memory list that grows only through appendItems, and binds each
 * item to a row showing its status text and count. Tapping a row opens the detail list for that
 * row's status and passes both the status code and its display text.
 */
package com.ixvoro.android.transportboss.view.first.sign;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.model.response.SignNumStateItemResModel;
import com.ixvoro.android.transportboss.view.first.sign.list.SignNumDetailListActivity;

import java.util.LinkedList;
import java.util.List;

public class SignNumStateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final LayoutInflater inflater;

    private List<SignNumStateItemResModel> items;

    public SignNumStateAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        // Starts empty, so getItemCount is 0 until appendItems adds rows.
        items = new LinkedList<>();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SignNumStateViewHolder viewHolder = (SignNumStateViewHolder) holder;
        viewHolder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.sign_num_state_item, parent, false);
        SignNumStateViewHolder viewHolder = new SignNumStateViewHolder(view);
        return viewHolder;
    }

    public void appendItems(List<SignNumStateItemResModel> newItems) {
        // A null list is ignored; otherwise every row is rebound through notifyDataSetChanged.
        if (newItems == null) {
            return;
        }
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    static class SignNumStateViewHolder extends RecyclerView.ViewHolder {

        TextView statusView;
        TextView countView;

        /**
         * Holds the item bound most recently. The click listener reads it at click time, so a
         * recycled holder opens the detail for whichever row it shows now.
         */
        SignNumStateItemResModel item;

        SignNumStateViewHolder(View itemView) {
            super(itemView);
            statusView = (TextView) itemView.findViewById(R.id.status_view);
            countView = (TextView) itemView.findViewById(R.id.count_view);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SignNumDetailListActivity.start(item.statusDetail, item.statusDetailCN);
                }
            });
        }

        public void bind(SignNumStateItemResModel item) {
            this.item = item;

            statusView.setText(item.statusDetailCN);
            // Concatenating with an empty string turns the count into text before it reaches
            // setText.
            countView.setText("" + item.count);
        }
    }
}
