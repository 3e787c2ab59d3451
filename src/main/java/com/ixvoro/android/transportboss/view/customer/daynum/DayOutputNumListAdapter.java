package com.ixvoro.android.transportboss.view.customer.daynum;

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

/**
 * Shows one row per customer for the chosen day, each with a name, an output weight and a percent
 * change. Rows are colored green or red by the sign of the change. setData replaces the list and
 * redraws everything. Each holder remembers its last bound item, so a row click opens that
 * customer's output screen for the row's stamped date.
 */
public class DayOutputNumListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final LayoutInflater inflater;
    /**
     * May be null before the first setData; getItemCount treats null as zero rows, so no bind
     * happens then.
     */
    private List<CustomerOutResModel.CargoQuantity> items;

    public DayOutputNumListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setData(List<CustomerOutResModel.CargoQuantity> data) {
        this.items = data;
        // The whole list is refreshed, because rows are not compared between the old and new
        // lists.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DayOutputNumListItemHolder(inflater.inflate(R.layout.view_day_output_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((DayOutputNumListItemHolder) holder).bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    static class DayOutputNumListItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.view_day_output_list_item_siteNameTv)
        TextView siteNameTv;
        @BindView(R.id.view_day_output_list_item_percentTv)
        TextView percentTv;
        @BindView(R.id.view_day_output_list_item_todayOutNumTv)
        TextView todayOutNumTv;

        /**
         * Set on every bind, so the click listener always acts on the row's current item after
         * recycling.
         */
        CustomerOutResModel.CargoQuantity item;

        private Drawable upTriangle;
        private Drawable downTriangle;

        DayOutputNumListItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            Resources resources = itemView.getContext().getResources();
            // The triangles are loaded once per holder, not on every bind.
            upTriangle = resources.getDrawable(R.drawable.up_triangle);
            downTriangle = resources.getDrawable(R.drawable.down_triangle);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The guard covers clicks that arrive before the first bind. The row's stamped
                    // date is passed on in the same pattern the fragment uses for its label.
                    if (item != null) {
                        CustomerOutputActivity.navigateToOutput(item.customerId,
                                item.customerName,
                                1,
                                item.date.toString("yyyy-MM-dd"));
                    }
                }
            });
        }

        public void bind(CustomerOutResModel.CargoQuantity item) {
            this.item = item;
            siteNameTv.setText(item.customerName);
            // Same scaling as the fragment's total: the weight is divided by 1000 before
            // formatting, with 3 as the precision.
            todayOutNumTv.setText(FormatUtils.formatDecimal(item.sendWeight.doubleValue() / 1000D, 3));
            // Positive changes use a green text color and background with the up triangle. Zero
            // and negative changes use red with the down triangle; only the positive branch
            // prepends "+".
            if (item.sendPercent > 0) {
                percentTv.setText("+" + FormatUtils.formatPercent(item.sendPercent, 2) + "%");
                percentTv.setCompoundDrawablesWithIntrinsicBounds(upTriangle, null, null, null);
                int color = Color.parseColor("#57D1C2");
                todayOutNumTv.setTextColor(color);
                percentTv.setBackgroundColor(color);
            } else {
                percentTv.setText(FormatUtils.formatPercent(item.sendPercent, 2) + "%");
                percentTv.setCompoundDrawablesWithIntrinsicBounds(downTriangle, null, null, null);
                int color = Color.parseColor("#D23D38");
                todayOutNumTv.setTextColor(color);
                percentTv.setBackgroundColor(color);
            }
        }
    }
}
