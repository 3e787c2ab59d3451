/*
 * Shows one row per cargo quantity in a RecyclerView. setCargoQuantities swaps the list and
 * redraws, onCreateViewHolder inflates each row, and onBindViewHolder passes the item at that
 * position to the holder's bind. The holder fills in the customer name, the weight and the
 * percent, and keeps the item so that a tap opens the customer output screen for that customer and
 * date. A null list gives zero rows.
 */
package com.ixvoro.android.transportboss.view.customer.monthnum;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.model.response.CustomerOutResModel;
import com.ixvoro.android.transportboss.util.FormatUtils;
import com.ixvoro.android.transportboss.view.customer.billnum.CustomerOutputActivity;

import java.util.List;

public class MonthOutputNumListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final LayoutInflater inflater;
    private final Context context;

    /**
     * Null until setCargoQuantities is called; the caller's list reference is stored as it is.
     */
    private List<CustomerOutResModel.CargoQuantity> cargoQuantities;

    public MonthOutputNumListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setCargoQuantities(List<CustomerOutResModel.CargoQuantity> cargoQuantities) {
        this.cargoQuantities = cargoQuantities;
        // Redraws every row, since no per-item change is computed.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        return new MonthOutputNumListAdapter.DayOutputNumListItemHolder(inflater.inflate(R.layout.view_day_output_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates this holder type.
        MonthOutputNumListAdapter.DayOutputNumListItemHolder dayHolder = (MonthOutputNumListAdapter.DayOutputNumListItemHolder) holder;
        dayHolder.bind(cargoQuantities.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so onBindViewHolder is not reached before data is set.
        return cargoQuantities == null ? 0 : cargoQuantities.size();
    }

    static class DayOutputNumListItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.view_day_output_list_item_siteNameTv)
        TextView siteNameTv;
        @BindView(R.id.view_day_output_list_item_percentTv)
        TextView percentTv;
        @BindView(R.id.view_day_output_list_item_todayOutNumTv)
        TextView todayOutNumTv;

        /**
         * Loaded once per holder and reused on every bind of a recycled row.
         */
        private Drawable upTriangle, downTriangle;
        /**
         * The item most recently bound; the click listener reads it, and it stays null until the
         * first bind.
         */
        CustomerOutResModel.CargoQuantity cargoQuantity;

        DayOutputNumListItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            Resources resources = itemView.getContext().getResources();

            upTriangle = resources.getDrawable(R.drawable.up_triangle);
            downTriangle = resources.getDrawable(R.drawable.down_triangle);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Skips navigation for a row tapped before any item was bound to it.
                    if (cargoQuantity != null) {
                        CustomerOutputActivity.navigateToOutput(cargoQuantity.customerId, cargoQuantity.customerName, 2, cargoQuantity.date.toString("yyyy-MM-dd"));
                    }
                }
            });
        }

        /**
         * Each branch below sets the text, the triangle and both colours, so a recycled row never
         * keeps the previous item's styling.
         */
        public void bind(CustomerOutResModel.CargoQuantity cargoQuantity) {
            this.cargoQuantity = cargoQuantity;

            siteNameTv.setText(cargoQuantity.customerName);
            // The weight is divided by 1000 before formatting, so a sendWeight of 12345 is passed
            // on as 12.345.
            todayOutNumTv.setText(FormatUtils.formatDecimal(Double.valueOf(cargoQuantity.sendWeight.doubleValue() / 1000.0), 3));

            // Only a strictly positive percent gets the "+" prefix and the green style; a percent
            // of 0 falls to the else branch and shows red with a down triangle.
            if (cargoQuantity.sendPercent > 0) {
                percentTv.setText("+" + FormatUtils.formatDecimal(cargoQuantity.sendPercent, 2) + "%");
                // The triangle goes on the left side of the percent text, at its own intrinsic
                // size.
                percentTv.setCompoundDrawablesWithIntrinsicBounds(upTriangle, null, null, null);
                int green = Color.parseColor("#57D1C2");
                todayOutNumTv.setTextColor(green);
                percentTv.setBackgroundColor(green);
            } else {
                percentTv.setText(FormatUtils.formatDecimal(cargoQuantity.sendPercent, 2) + "%");
                percentTv.setCompoundDrawablesWithIntrinsicBounds(downTriangle, null, null, null);
                int red = Color.parseColor("#D23D38");
                todayOutNumTv.setTextColor(red);
                percentTv.setBackgroundColor(red);
            }
        }
    }
}
