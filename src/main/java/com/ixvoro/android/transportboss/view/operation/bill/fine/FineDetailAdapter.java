/*
 * Holds the fine rows in a list that setItems replaces and addItems appends to; both ignore a null
 * list and redraw everything afterwards. Each row shows a fine's code, remark and money. Tapping a
 * row opens the bill trace screen for that row's code, using the item the holder was last bound
 * to.
 */
package com.ixvoro.android.transportboss.view.operation.bill.fine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.model.response.FineDetailResModel;
import com.ixvoro.android.transportboss.view.billtrace.BillTraceActivity;

import java.util.LinkedList;
import java.util.List;

public class FineDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Created empty in the constructor and only mutated in place, so callers' lists are copied in,
     * never kept.
     */
    private List<FineDetailResModel> items;
    private Context context;

    public FineDetailAdapter(Context ctx) {
        this.context = ctx;
        items = new LinkedList<FineDetailResModel>();
    }


    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).bind(position, items.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_fine_detail, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Used for pages after the first; the new rows go to the end in the order given.
     */
    public void addItems(List<FineDetailResModel> items) {
        if (items == null)
            return;
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Used for page 1; an empty list clears all rows, while null leaves the current rows
     * untouched.
     */
    public void setItems(List<FineDetailResModel> items) {
        if (items == null)
            return;
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView codeView;
        TextView remarkView;
        TextView moneyView;
        /**
         * Set in bind, so the click listener created once in the constructor acts on whatever row
         * the recycled holder currently shows; it is null before the first bind, and clicks are
         * ignored then.
         */
        FineDetailResModel item;

        ViewHolder(final View itemView) {
            super(itemView);

            codeView = (TextView) itemView.findViewById(R.id.item_fine_detail_code);
            remarkView = (TextView) itemView.findViewById(R.id.item_fine_detail_remark);
            moneyView = (TextView) itemView.findViewById(R.id.item_fine_detail_money);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FineDetailResModel resModel = item;
                    if (resModel == null)
                        return;

                    BillTraceActivity.start(resModel.code);
                }
            });

        }

        public void bind(int position, FineDetailResModel resModel) {
            // Reads the row from the adapter's own list at this position, which is the same
            // element passed in as resModel.
            item = FineDetailAdapter.this.items.get(position);
            this.codeView.setText(resModel.code);
            this.remarkView.setText(resModel.reMark);
            this.moneyView.setText(resModel.money + "");
        }
    }
}
