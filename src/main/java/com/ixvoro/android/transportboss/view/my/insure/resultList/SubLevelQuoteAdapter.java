/*
 * Binds SubLevelQuoteResultModel items to rows of item_sub_level_quote. setData replaces the list
 * reference and refreshes every row, and the item count stays zero until then. Each row shows a
 * canton name and four fee values through the nested holder.
 */
package com.ixvoro.android.transportboss.view.my.insure.resultList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.model.response.SubLevelQuoteResultModel;

import java.util.List;

public class SubLevelQuoteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Null until setData is called; getItemCount returns zero in that case, so onBindViewHolder is
     * not reached without a list.
     */
    private List<SubLevelQuoteResultModel> dataList;

    public SubLevelQuoteAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return this.dataList == null ? 0 : this.dataList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only SubLevelQuoteViewHolder and there
        // is a single view type.
        SubLevelQuoteViewHolder cellHolder = (SubLevelQuoteViewHolder) holder;
        cellHolder.bind(position, this.dataList.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent with attach false, so the layout params fit the
        // RecyclerView, which attaches the row itself.
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_sub_level_quote, parent, false);
        SubLevelQuoteViewHolder viewHolder = new SubLevelQuoteViewHolder(view);
        return viewHolder;
    }

    public void setData(List<SubLevelQuoteResultModel> dataList) {
        // The list is stored by reference, so the caller's later edits show only after another
        // notify call.
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    class SubLevelQuoteViewHolder extends RecyclerView.ViewHolder {

        TextView cantonNameText;
        TextView transferFeeText;
        TextView avgTransferFeeText;
        TextView receiveDispFeeText;
        TextView avgReceiveDispFeeText;

        SubLevelQuoteViewHolder(View itemView) {
            super(itemView);

            cantonNameText = itemView.findViewById(R.id.canton_name_text);
            transferFeeText = itemView.findViewById(R.id.transfer_fee_text);
            avgTransferFeeText = itemView.findViewById(R.id.avg_transfer_fee_text);
            receiveDispFeeText = itemView.findViewById(R.id.receive_disp_fee_text);
            avgReceiveDispFeeText = itemView.findViewById(R.id.avg_receive_disp_fee_text);
        }

        /**
         * Concatenating with "" turns each field into text, so a null field appears as the word
         * null and numbers use their default string form.
         */
        public void bind(int index, final SubLevelQuoteResultModel model) {
            this.cantonNameText.setText("" + model.cantonName);
            this.transferFeeText.setText("" + model.transferFee);
            this.avgTransferFeeText.setText("" + model.avgTransferFee);
            this.receiveDispFeeText.setText("" + model.receiveDispFee);
            this.avgReceiveDispFeeText.setText("" + model.avgReceiveDispFee);
        }

    }
}
