/*
 * RecyclerView adapter that shows transport orders, one row per order, with the order code,
 * courier name and creation day. setOrders replaces the list and addOrders appends to it, and both
 * redraw the whole list. Tapping a row opens the bill trace screen for the order code of that row.
 */
package com.ixvoro.android.transportboss.view.customer.billnum.list;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.model.response.CustomerOutDetailResModel;
import com.ixvoro.android.transportboss.view.billtrace.BillTraceActivity;

import java.util.List;

public class CustomerOutputStateListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final LayoutInflater inflater;
    private final Context context;

    /**
     * Null until setOrders is called, and a null list shows zero rows.
     */
    private List<CustomerOutDetailResModel.TransOrder> orders;

    public CustomerOutputStateListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setOrders(List<CustomerOutDetailResModel.TransOrder> orders) {
        this.orders = orders;
        notifyDataSetChanged();
    }

    /**
     * Does nothing while no list has been set or when the argument is null, so paging needs
     * setOrders first. New items go into the same list object that was passed to setOrders.
     */
    public void addOrders(List<CustomerOutDetailResModel.TransOrder> orders){
        if (this.orders != null && orders != null) {
            this.orders.addAll(orders);
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.view_customer_output_state_list_item, parent, false);
        return new CustomerOutputStateListItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates this holder type.
        CustomerOutputStateListItemHolder stateHolder = (CustomerOutputStateListItemHolder) holder;
        stateHolder.bindOrder(orders.get(position));
    }

    @Override
    public int getItemCount() {
        return orders == null ? 0 : orders.size();
    }


    static class CustomerOutputStateListItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.view_customer_output_state_list_item_numTv)
        TextView numTv;
        @BindView(R.id.view_customer_output_state_list_item_sendNameTv)
        TextView sendNameTv;
        @BindView(R.id.view_customer_output_state_list_item_receiveNameTv)
        TextView receiveNameTv;
        @BindView(R.id.view_customer_output_state_list_item_dateTV)
        TextView dateTV;


        /**
         * Order last bound to this row. The click listener reads it at click time, so a recycled
         * row opens the order it currently shows.
         */
        CustomerOutDetailResModel.TransOrder order;

        CustomerOutputStateListItemHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    // Guards against clicks made before any order has been bound.
                    if (order != null) {
                        BillTraceActivity.start(order.code);
                    }
                }
            });
        }

        public void bindOrder(CustomerOutDetailResModel.TransOrder order) {
            this.order = order;
            numTv.setText(order.code);
            receiveNameTv.setText(order.courierName);
            // The time of day is dropped and only the year-month-day part is shown.
            dateTV.setText(order.createdTime.toString("yyyy-MM-dd"));

        }

    }

}
