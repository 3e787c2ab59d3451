/*
 * Shows one row per customer's cargo quantity in a RecyclerView, and opens that customer's output
 * screen when a row is tapped. setCargoList swaps in a new list and redraws every row.
 * getItemCount counts a null list as empty. Each holder keeps the item it last bound, so its click
 * listener, created once per holder, always acts on the row it currently shows.
 */
package com.ixvoro.android.transportboss.view.customer.out;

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
import com.ixvoro.android.transportboss.util.FormatUtils;
import com.ixvoro.android.transportboss.model.response.CustomerOutResModel;
import com.ixvoro.android.transportboss.view.customer.billnum.CustomerOutputActivity;

import java.util.List;

public class CustomerOutAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Null until setCargoList is first called. The list is held by reference.
     */
    private List<CustomerOutResModel.CargoQuantity> cargoList;

    public CustomerOutAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never asked for an item before
        // data arrives.
        return cargoList == null ? 0 : cargoList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder creates only CargoViewHolder instances,
        // whatever the viewType.
        CargoViewHolder holder = (CargoViewHolder) viewHolder;
        holder.bind(cargoList.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so the row's layout params come from it.
        View view = inflater.inflate(R.layout.item_data_row2, parent, false);
        return new CargoViewHolder(view);
    }

    public void setCargoList(List<CustomerOutResModel.CargoQuantity> cargoList) {
        this.cargoList = cargoList;
        // Redraws every visible row. Passing null empties the list through getItemCount.
        notifyDataSetChanged();
    }

    static class CargoViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView weightView;
        TextView percentView;
        /**
         * The item from the most recent bind, read by the click listener at tap time. It is null
         * before the first bind.
         */
        CustomerOutResModel.CargoQuantity cargo;

        /**
         * Both icons are loaded once per holder and reused on every bind, rather than loaded for
         * each row.
         */
        private Drawable upDrawable;
        private Drawable downDrawable;

        CargoViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.name);
            percentView = (TextView) itemView.findViewById(R.id.percent);
            weightView = (TextView) itemView.findViewById(R.id.weight);

            Resources resources = itemView.getContext().getResources();
            upDrawable = resources.getDrawable(R.drawable.ic_trending_up_12dp);
            downDrawable = resources.getDrawable(R.drawable.ic_trending_down_12dp);

            // The listener is registered once per holder and reads the cargo field when tapped, so
            // a recycled holder navigates for the item it now shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomerOutResModel.CargoQuantity cargo = CargoViewHolder.this.cargo;
                    // A tap before the first bind does nothing.
                    if (cargo == null) {
                        return;
                    }

                    Long customerId = cargo.customerId;
                    // Rows without a customer id do nothing when tapped.
                    if (customerId == null) {
                        return;
                    }

                    // Passes the id, the name, the constant 1 and the row's date as yyyy-MM-dd.
                    // The fragment stamps that date onto each item before the list reaches the
                    // adapter.
                    CustomerOutputActivity.navigateToOutput(
                            customerId,
                            cargo.customerName,
                            1,
                            cargo.date.toString("yyyy-MM-dd"));
                }
            });
        }

        /**
         * Stores the item for the click listener and fills the name. The weight is sendWeight
         * divided by 1000.0, so 12345 becomes 12.345, passed with 3 as the digit count. The
         * percent gets a sign, an icon and a colour chosen by whether sendPercent is above zero.
         */
        public void bind(CustomerOutResModel.CargoQuantity cargo) {
            this.cargo = cargo;

            // 客户
            String name = cargo.customerName;
            // A null customer name shows a fixed fallback label instead.
            if (name == null) {
                nameView.setText("其它");
            } else {
                nameView.setText(name);
            }

            // 货量
            weightView.setText(FormatUtils.formatDecimal(cargo.sendWeight / 1000.0, 3));

            // 增加百分比
            if (cargo.sendPercent > 0) {
                // 增加
                percentView.setText("+" + FormatUtils.formatDecimal(cargo.sendPercent, 2) + "%");

                // Only a strictly positive percent reaches this branch: 5.5 gets a "+" prefix and
                // the up icon.
                percentView.setCompoundDrawablesWithIntrinsicBounds(upDrawable, null, null, null);
                int color = Color.parseColor("#57D1C2");
                // The same colour goes on both the weight text and the percent background, so the
                // whole row reads as one trend.
                weightView.setTextColor(color);
                percentView.setBackgroundColor(color);
            } else {
                // 减少
                percentView.setText(FormatUtils.formatDecimal(cargo.sendPercent, 2) + "%");

                // Zero and negative percents both land here. The down icon is used, and the minus
                // sign, if any, comes from the number itself.
                percentView.setCompoundDrawablesWithIntrinsicBounds(downDrawable, null, null, null);
                int color = Color.parseColor("#D23D38");
                weightView.setTextColor(color);
                percentView.setBackgroundColor(color);
            }
        }
    }
}
