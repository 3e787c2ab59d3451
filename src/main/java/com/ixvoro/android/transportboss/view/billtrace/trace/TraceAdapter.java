/*
 * Shows a bill's trace entries in a RecyclerView, one row per entry, each inflated from the
 * trail-box item layout. setTraces swaps in a new list and redraws every row. A null list counts
 * as empty, so the adapter can be attached before any data arrives. Each row holder looks up its
 * four views once, and on every bind it sets the icon, text colour, time, date and memo from the
 * entry.
 */
package com.ixvoro.android.transportboss.view.billtrace.trace;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.model.response.BillQueryResModel;

import java.util.List;

public class TraceAdapter extends RecyclerView.Adapter {

    /**
     * Null until setTraces is first called, and getItemCount reports zero in that case.
     */
    private List<BillQueryResModel.TraceDetail> traces;
    private Context context;


    public TraceAdapter(Context context) {
        this.context = context;
    }

    public void setTraces(List<BillQueryResModel.TraceDetail> traces) {
        this.traces = traces;
        // The whole list may have changed, so every row is invalidated rather than a range.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return traces == null ? 0 : traces.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_bill_trace_trailbox, parent, false);
        return new TraceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TraceViewHolder) holder).bind(position, traces.get(position));
    }

    public class TraceViewHolder extends RecyclerView.ViewHolder {

        private ImageView statusIcon;
        private TextView timeText;
        private TextView dateText;
        private TextView memoText;


        public TraceViewHolder(View itemView) {
            super(itemView);
            statusIcon = (ImageView) itemView.findViewById(R.id.ic_trace);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            dateText = (TextView) itemView.findViewById(R.id.tv_date);
            memoText = (TextView) itemView.findViewById(R.id.tv_content);
        }

        public void bind(int position, BillQueryResModel.TraceDetail data) {

            // Both branches set the icon and the colour because holders are recycled; without the
            // else, a reused row would keep the highlight of an earlier entry. The constant goes
            // first in equals, so a null scanType takes the normal branch.
            if ("签收".equals(data.scanType) || "问题件".equals(data.scanType)) {
                statusIcon.setImageResource(R.drawable.matt_ic_drawable_press);
                memoText.setTextColor(context.getResources().getColor(R.color.color_primary));
            } else {
                statusIcon.setImageResource(R.drawable.matt_line_drawable_normal);
                memoText.setTextColor(context.getResources().getColor(R.color.black54));
            }

            // The same timestamp is shown twice: HH:mm gives the clock time and yyyy-MM-dd gives
            // the calendar date.
            timeText.setText(data.time.toString("HH:mm"));
            dateText.setText(data.time.toString("yyyy-MM-dd"));
            memoText.setText(data.memo);

        }
    }
}
