/*
 * Shows one row per customer's monthly cargo total, with the weight in tonnes and a signed percent
 * change. The fragment supplies the list through setItems, and each recycled holder redraws itself
 * in bind. Tapping a row opens the output screen for that customer and the row's date.
 */
package com.ixvoro.android.transportboss.view.customer.monthly;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.model.response.CustomerOutResModel;
import com.ixvoro.android.transportboss.util.FormatUtils;
import com.ixvoro.android.transportboss.view.customer.billnum.CustomerOutputActivity;

import java.util.List;

public class CustomerMonthlyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Null until setItems is first called; getItemCount treats null as empty, so nothing is bound
     * before then.
     */
    private List<CustomerOutResModel.CargoQuantity> items;

    public CustomerMonthlyAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CargoViewHolder(inflater.inflate(R.layout.item_customer_monthly, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CargoViewHolder cargoViewHolder = (CargoViewHolder) holder;
        cargoViewHolder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Stores the given list reference rather than a copy and redraws every row, whatever changed.
     */
    public void setItems(List<CustomerOutResModel.CargoQuantity> items) {
        this.items = items;
        notifyDataSetChanged();
    }


    static class CargoViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        TextView percentText;
        TextView weightText;

        /**
         * The row bound most recently, read by the click listener; it is null until the first
         * bind.
         */
        CustomerOutResModel.CargoQuantity item;
        private Drawable upArrow;
        private Drawable downArrow;

        CargoViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.cargo_name);
            percentText = itemView.findViewById(R.id.percent);
            weightText = itemView.findViewById(R.id.weight);
            Resources res = itemView.getContext().getResources();
            // Both arrows are loaded once per holder and reused on every bind instead of per row.
            upArrow = res.getDrawable(R.drawable.up_arrow_24);
            downArrow = res.getDrawable(R.drawable.down_arrow_24);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Rows that have no item yet or no customer id ignore taps.
                    if (item == null) {
                        return;
                    }
                    if (item.customerId == null) {
                        return;
                    }
                    // The row's date is sent as yyyy-MM-dd text, so it must have been set before a
                    // tap.
                    CustomerOutputActivity.navigateToOutput(item.customerId, item.customerName, 2, item.date.toString("yyyy-MM-dd"));
                }
            });
        }

        public void bind(CustomerOutResModel.CargoQuantity item) {
            this.item = item;
            // A missing customer name shows a fixed fallback label instead of blank text.
            if (item.customerName == null) {
                nameText.setText("其它");
            } else {
                nameText.setText(item.customerName);
            }
            // Weight is divided by 1000 and shown to three decimals; for example, 12345 becomes
            // 12.345.
            weightText.setText(FormatUtils.formatDecimal(item.sendWeight / 1000.0, 3));
            // Only strictly positive changes get a plus sign and the up arrow, while zero and
            // negative values take the down arrow. Both branches set the text, the arrow and both
            // colours, so a recycled holder never keeps the previous row's look.
            if (item.sendPercent > 0) {
                percentText.setText("+" + FormatUtils.formatDecimal(item.sendPercent, 2) + "%");
                percentText.setCompoundDrawablesWithIntrinsicBounds(upArrow, null, null, null);
                int color = Color.parseColor("#57D1C2");
                weightText.setTextColor(color);
                percentText.setBackgroundColor(color);

            } else {
                percentText.setText(FormatUtils.formatDecimal(item.sendPercent, 2) + "%");
                percentText.setCompoundDrawablesWithIntrinsicBounds(downArrow, null, null, null);
                int color  = Color.parseColor("#D23D38");
                weightText.setTextColor(color);
                percentText.setBackgroundColor(color);
            }

        }
    }
}
