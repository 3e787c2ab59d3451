/*
 * Fills a RecyclerView with one row per CargoQuantityBean, showing the dispatcher's name, the
 * monthly total, the day's count and a percent badge. setItems replaces the list and redraws every
 * row; a null list gives zero rows. Each bound row passes taps, with its position and bean, to the
 * listener set through setOnItemClickListener, if one is set.
 */
package com.ixvoro.android.transportboss.view.courier.dispatchlist;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.util.FormatUtils;
import com.ixvoro.android.transportboss.view.model.CargoQuantityBean;

import java.util.List;

public class DispatchListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<CargoQuantityBean> items;
    private Context context;
    private OnItemClickListener itemClickListener;

    public DispatchListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int p) {
        // The cast holds because onCreateViewHolder creates only CargoViewHolder instances.
        CargoViewHolder holder = (CargoViewHolder) vh;
        holder.bind(p, items.get(p));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.row_dispatch_list, parent, false);
        return new CargoViewHolder(v);
    }

    public void setItems(List<CargoQuantityBean> items) {
        // The list is kept by reference, not copied, so later changes to it show on screen only
        // after another notify call.
        this.items = items;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    class CargoViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        TextView monthView;
        TextView countView;
        TextView percentView;

        CargoViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.nameView);
            monthView = (TextView) itemView.findViewById(R.id.monthView);
            percentView = (TextView) itemView.findViewById(R.id.percentView);
            countView = (TextView) itemView.findViewById(R.id.countView);
        }

        /**
         * Runs on every bind and replaces the row's click listener each time, so a tap always
         * reports the bean last bound to this row.
         */
        public void bind(int position, CargoQuantityBean bean) {
            nameView.setText(bean.dispatcherName);
            monthView.setText("月总派件量 " + bean.monthSignNum);
            countView.setText(bean.signNum + "");

            // Only a value above zero gets the green style and an added plus sign; zero and
            // negative values are shown in red with no sign added.
            if (bean.signPercent > 0.0){
                countView.setTextColor(Color.parseColor("#57D1C2"));
                percentView.setBackgroundResource(R.drawable.white_green_r5);
                percentView.setText("+" + FormatUtils.formatDecimal(bean.signPercent, 2) + "%");
            }else{
                countView.setTextColor(Color.RED);
                percentView.setBackgroundResource(R.drawable.white_red_r5);
                percentView.setText(FormatUtils.formatDecimal(bean.signPercent, 2) + "%");
            }

            // 行点击事件
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is checked at tap time, so one set after binding still receives
                    // clicks.
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position, bean);
                    }
                }
            });
        }
    }

    public static interface OnItemClickListener {

        public void onItemClick(int position, Object o);
    }
}
