/*
 * Shows a list of UpdateDesUIBean entries in a RecyclerView, one view_update_des_list_item row per
 * entry. setData swaps in a new list and asks the view to redraw. getItemCount treats a missing
 * list as empty, so no row is bound before data arrives. Each holder finds its three text views
 * once, and bind then copies title, time and des into them for every row it is reused for.
 */
package com.ixvoro.android.transportboss.view.my.update.des;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.view.model.UpdateDesUIBean;

import java.util.List;

public class UpdateDesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final LayoutInflater inflater;

    /**
     * Stored exactly as passed to setData, with no copy, and null before the first call.
     */
    private List<UpdateDesUIBean> items;

    public UpdateDesAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setData(List<UpdateDesUIBean> items) {
        this.items = items;
        // Without this call the RecyclerView keeps showing the old row count and contents.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so the row's layout params apply, and attachToRoot is false because
        // the RecyclerView adds the row itself.
        View view = inflater.inflate(R.layout.view_update_des_list_item, parent, false);
        return new UpdateDesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates UpdateDesViewHolder instances.
        UpdateDesViewHolder viewHolder = (UpdateDesViewHolder) holder;
        viewHolder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    static class UpdateDesViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.view_update_des_list_item_titleTv)
        TextView titleTv;
        @BindView(R.id.view_update_des_list_item_timeTv)
        TextView timeTv;
        @BindView(R.id.view_update_des_list_item_detailTv)
        TextView detailTv;

        UpdateDesViewHolder(View itemView) {
            super(itemView);
            // Runs once per holder, so bind can reuse the same three views each time the holder is
            // recycled for another position.
            ButterKnife.bind(this, itemView);
        }

        public void bind(UpdateDesUIBean item) {
            titleTv.setText(item.title);
            timeTv.setText(item.time);
            detailTv.setText(item.des);
        }
    }
}
