/*
 * Lists customers by name and phone for the search screen. Tapping a row opens that customer's
 * detail screen using the bound customer's id. The fragment replaces the whole list through
 * setItems, whether it comes from a full server fetch or a local search.
 */
package com.ixvoro.android.transportboss.view.customer.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.model.response.CustomerItemResModel;
import com.ixvoro.android.transportboss.view.customer.list.detail.CustomerDetailActivity;

import java.util.List;

public class CustomerSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Null until the first setItems; getItemCount reports zero in that state.
     */
    private List<CustomerItemResModel> items;

    public CustomerSearchAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CustomerViewHolder(this.inflater.inflate(R.layout.item_customer_candidates, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CustomerViewHolder viewHolder = (CustomerViewHolder) holder;
        viewHolder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }


    /**
     * Keeps the caller's list reference and redraws all rows.
     */
    public void setItems(List<CustomerItemResModel> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    static class CustomerViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView phoneText;
        /**
         * The customer most recently bound to this holder, read when the row is tapped.
         */
        CustomerItemResModel customer;

        CustomerViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.name);
            phoneText = itemView.findViewById(R.id.phone);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the id is passed on; rows are tapped after bind has set customer.
                    CustomerDetailActivity.launch(customer.id);
                }
            });
        }

        public void bind(CustomerItemResModel item) {
            customer = item;
            nameText.setText(item.cusName);
            phoneText.setText(item.cusPhone1);
        }
    }
}
