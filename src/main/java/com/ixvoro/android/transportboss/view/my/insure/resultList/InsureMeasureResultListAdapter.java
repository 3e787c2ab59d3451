/*
 * Shows a list of sub-level quote results, one row per SubLevelQuoteResultModel. setData replaces
 * the list and redraws everything. onCreateViewHolder inflates a row and wraps it in
 * DispatchListItemHolder, whose constructor binds its text views through ButterKnife.
 * onBindViewHolder passes the row's model to bindItem, which writes five model values into those
 * views.
 */
package com.ixvoro.android.transportboss.view.my.insure.resultList;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.model.response.SubLevelQuoteResultModel;

import java.util.List;

public class InsureMeasureResultListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * 上下文
     */
    private Context context;
    /**
     * 列表数据源
     */
    private List<SubLevelQuoteResultModel> items;

    /**
     * items stays null until setData is called, and getItemCount reports that as zero rows, so
     * nothing is bound before data arrives.
     */
    public InsureMeasureResultListAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list is stored by reference, and null is accepted as an empty list. Changing the list
     * later without calling setData again leaves the shown rows stale.
     */
    public void setData(List<SubLevelQuoteResultModel> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but with attachToRoot false gives the row the parent's layout
        // params and leaves attaching it to RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.view_insure_measure_result, parent, false);
        RecyclerView.ViewHolder holder = new DispatchListItemHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only DispatchListItemHolder, whatever
        // the viewType.
        DispatchListItemHolder itemHolder = (DispatchListItemHolder) holder;
        itemHolder.bindItem(position, items.get(position));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * 子列表holder
     */
    class DispatchListItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.view_insure_measure_city)
        TextView cityTv;
        @BindView(R.id.view_insure_measure_transfer_fee)
        TextView transferFeeTv;
        @BindView(R.id.view_insure_measure_transfer_weight)
        TextView transferWeightTv;
        @BindView(R.id.view_insure_measure_receive_fee)
        TextView receiveFeeTv;
        @BindView(R.id.view_insure_measure_receive_fee_weight)
        TextView receiveFeeWeightTv;

        DispatchListItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindItem(int position, SubLevelQuoteResultModel model) {
            // Appending "" turns each value into text whatever its type, so a null reference field
            // shows as the text null. The two average fees fill the two weight views.
            cityTv.setText(model.cantonName + "");
            transferFeeTv.setText(model.transferFee + "");
            transferWeightTv.setText(model.avgTransferFee + "");
            receiveFeeTv.setText(model.receiveDispFee + "");
            receiveFeeWeightTv.setText(model.avgReceiveDispFee + "");
        }
    }
}
