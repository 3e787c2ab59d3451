/*
 * Feeds problem records to the RecyclerView as rows built from the view_fine_details layout. The
 * activity calls replaceItems for the first page and addItems for later pages; both ignore a null
 * list and redraw every row. Each row holder shows the transport order code, the remark and the
 * problem type name. A tap on a row opens BillTraceActivity for that row's transorderCode.
 */
package com.ixvoro.android.transportboss.view.operation.problem.detail;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.model.response.ProblemDetailResModel;
import com.ixvoro.android.transportboss.view.billtrace.BillTraceActivity;

import java.util.LinkedList;
import java.util.List;

public class ProblemDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Created in the constructor and then changed only in place, by replaceItems and addItems.
     */
    private List<ProblemDetailResModel> items;

    public ProblemDetailAdapter(Context context) {
        this.context = context;
        this.items = new LinkedList<>();
    }

    public void replaceItems(List<ProblemDetailResModel> items) {
        // A null list leaves the current rows untouched instead of clearing them.
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
            this.notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_fine_details, parent, false);
        DispatchListItemHolder holder = new DispatchListItemHolder(contentView);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProblemDetailResModel model = items.get(position);
        // The cast holds because onCreateViewHolder creates only DispatchListItemHolder, whatever
        // the viewType.
        DispatchListItemHolder h = (DispatchListItemHolder) holder;
        h.bind(model);
    }

    public void addItems(List<ProblemDetailResModel> items) {
        if (items != null) {
            this.items.addAll(items);
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    class DispatchListItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.view_fine_detail_list_item_code)
        TextView tvCode;
        @BindView(R.id.view_fine_detail_list_item_remark)
        TextView tvRemark;
        @BindView(R.id.view_fine_detail_list_item_money)
        TextView tvMoney;

        /**
         * Set by bind each time the holder is reused, so the click listener made once in the
         * constructor acts on the row currently shown.
         */
        ProblemDetailResModel item;

        DispatchListItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The null check covers a tap before the first bind.
                    if (item != null) BillTraceActivity.start(item.transorderCode);
                }
            });
        }

        public void bind(ProblemDetailResModel item) {
            this.item = item;
            tvCode.setText(item.transorderCode);
            tvRemark.setText(item.reMark);
            // The view named tvMoney shows problemTypeName.
            tvMoney.setText(item.problemTypeName);
        }
    }
}
