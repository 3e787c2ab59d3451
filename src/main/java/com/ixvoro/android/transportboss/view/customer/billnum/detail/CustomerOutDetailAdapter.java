/*
 * Shows a customer's transport orders as RecyclerView rows with code, courier name and creation
 * date, and opens the bill trace screen for an order's code when its row is tapped. setOrders
 * replaces the whole list for a first page and addOrders grows it for later pages; both redraw
 * every row.
 */
package com.ixvoro.android.transportboss.view.customer.billnum.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.model.response.CustomerOutDetailResModel;
import com.ixvoro.android.transportboss.view.billtrace.BillTraceActivity;

import java.util.List;

public class CustomerOutDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Null until setOrders is first called; the adapter keeps the given list object itself, so
     * addOrders appends into that same list.
     */
    private List<CustomerOutDetailResModel.TransOrder> orders;

    public CustomerOutDetailAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the view can be shown before any data arrives.
        return orders == null ? 0 : orders.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever makes OrderViewHolder.
        OrderViewHolder viewHolder = (OrderViewHolder) holder;
        viewHolder.bind(orders.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OrderViewHolder(inflater.inflate(R.layout.item_customer_out_detail, parent, false));
    }

    /*
    * 加载更多时调用
    * */
    public void addOrders(List<CustomerOutDetailResModel.TransOrder> orders) {
        // Appending is skipped when no first page has been set yet or the new page is null, so a
        // later page received before any first page is dropped.
        if (this.orders != null && orders != null) {
            this.orders.addAll(orders);
            notifyDataSetChanged();
        }
    }

    /*
    * 刷新时候调用
    * */
    public void setOrders(List<CustomerOutDetailResModel.TransOrder> orders) {
        this.orders = orders;
        notifyDataSetChanged();
    }

    static class OrderViewHolder extends RecyclerView.ViewHolder {

        /**
         * Set on each bind so the click handler opens the order this recycled row currently shows.
         */
        CustomerOutDetailResModel.TransOrder order;
        TextView codeText;
        TextView extraText;
        TextView courierText;
        TextView timeText;

        OrderViewHolder(View view) {
            super(view);
            codeText = (TextView) view.findViewById(R.id.textViewCode);
            extraText = (TextView) view.findViewById(R.id.textViewExtra);
            courierText = (TextView) view.findViewById(R.id.textViewCourierName);
            timeText = (TextView) view.findViewById(R.id.textViewTime);
            view.setOnClickListener(v -> onItemClick(v));
        }

        private void onItemClick(View v) {
            // A row tapped before its first bind has no order and does nothing.
            if (order == null) {
                return;
            }
            BillTraceActivity.start(order.code);
        }

        public void bind(CustomerOutDetailResModel.TransOrder order) {
            this.order = order;
            codeText.setText(order.code);
            courierText.setText(order.courierName);
            timeText.setText(order.createdTime.toString("yyyy-MM-dd"));
        }

    }

}
