/*
 * Shows customers in a RecyclerView. setItems swaps in a list and redraws every row, and each row
 * is an inflated item layout showing the name and first phone. Tapping a row opens the detail
 * screen for that row's customer id. Rows are bound through CustomerListItemHolder, the only
 * holder type this adapter creates.
 */
package com.ixvoro.android.transportboss.view.customer.list;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.model.response.CustomerItemResModel;
import com.ixvoro.android.transportboss.view.customer.list.detail.CustomerDetailActivity;

import java.util.List;

public class CustomerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final LayoutInflater inflater;
    private final Context context;
    /**
     * Null until setItems is first called; getItemCount treats that as an empty list.
     */
    private List<CustomerItemResModel> items;

    public CustomerListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setItems(List<CustomerItemResModel> items) {
        this.items = items;
        // Redraws all rows, since the whole list reference is replaced and no per-item change is
        // tracked.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.view_customer_list_item, parent, false);
        return new CustomerListItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns CustomerListItemHolder.
        CustomerListItemHolder vh = (CustomerListItemHolder) holder;
        vh.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    static class CustomerListItemHolder extends RecyclerView.ViewHolder {
        /**
         * Set on each bind, so the click listener reads the customer currently shown, even after
         * the holder is recycled for another position.
         */
        CustomerItemResModel item;

        @BindView(R.id.view_customer_list_item_nameTv)
        TextView nameTv;
        @BindView(R.id.view_customer_list_item_phoneTv)
        TextView phoneTv;

        CustomerListItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomerDetailActivity.launch(item.id);
                }
            });
        }

        public void bind(CustomerItemResModel item) {
            this.item = item;
            nameTv.setText(item.cusName);
            phoneTv.setText(item.cusPhone1);
        }
    }
}
