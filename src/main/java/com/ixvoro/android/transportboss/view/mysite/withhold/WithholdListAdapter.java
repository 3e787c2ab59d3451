/*
 * Shows a list of WithholdItemUIBean entries with three row kinds chosen by position. Position 0
 * is a title row showing the first item's name, and every later position is a detail row. When the
 * list holds only one entry, position 0 shows a no-data row instead. getItemViewType drives both
 * onCreateViewHolder, which inflates the layout for each kind, and onBindViewHolder, which
 * recomputes the kind to decide how to fill the holder. setItems swaps the list and redraws every
 * row.
 */
package com.ixvoro.android.transportboss.view.mysite.withhold;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.util.FormatUtils;
import com.ixvoro.android.transportboss.view.model.WithholdItemUIBean;

import java.util.List;

public class WithholdListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final LayoutInflater inflater;
    /**
     * Null until setItems assigns it. getItemCount then reports no rows.
     */
    private List<WithholdItemUIBean> items;

    /**
     * Only the inflater is kept, and the context is not stored.
     */
    public WithholdListAdapter(Context context) {
        inflater = LayoutInflater.from(context);

    }

    /**
     * The first element supplies the title row's text and the rest become detail rows, so callers
     * must put the title entry first.
     */
    public void setItems(List<WithholdItemUIBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        // For example, a list of 3 items gives types 1, 2, 2, and a list of 1 item gives type 3
        // alone. With a null list getItemCount is 0, so there is no position to ask about.
        switch (position) {
            case 0:
                // a missing list or a list holding only the title shows the no-data view
                if (items == null || items.size() == 1) {
                    viewType = 3;
                } else {
                    viewType = 1;
                }
                break;
            default:
                // Every position after the first is a detail row, whatever its item holds.
                viewType = 2;
                break;
        }
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
        // These numbers must match the ones getItemViewType returns: 1 for title, 2 for detail, 3
        // for no-data.
        switch (viewType) {
            case 1:
                view = inflater.inflate(R.layout.view_withhold_title_item, parent, false);
                holder = new TitleItemViewHolder(view);
                break;
            case 2:
                view = inflater.inflate(R.layout.view_withhold_list_item, parent, false);
                holder = new WithholdListItemViewHolder(view);
                break;
            case 3:
                view = inflater.inflate(R.layout.view_withhold_no_data, parent, false);
                holder = new NoDataViewHolder(view);
                break;
            default:
                holder = null;
                break;

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The kind is recomputed from the current list rather than read from the holder, and the
        // casts below rely on it matching the kind the holder was created for.
        int viewType = getItemViewType(position);
        // Type 3 has no case because the no-data row has nothing to fill.
        switch (viewType) {
            case 1:
                TitleItemViewHolder viewHolder = (TitleItemViewHolder) holder;
                // Only the first item's name reaches the title row, and its other fields go
                // unused.
                viewHolder.bind(items.get(position).name);
                break;
            case 2:
                WithholdListItemViewHolder itemViewHolder = (WithholdListItemViewHolder) holder;
                itemViewHolder.bind(items.get(position));
                break;
        }

    }

    @Override
    public int getItemCount() {
        // A single-item list still yields one row, the no-data row, because getItemViewType maps
        // position 0 to type 3 in that case.
        return items == null ? 0 : items.size();
    }

    static class TitleItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.view_withhold_title_item_titleTV)
        TextView titleTV;

        TitleItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bind(String title) {
            titleTV.setText(title);
        }
    }

    static class WithholdListItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.view_withhold_list_item_nameTV)
        TextView nameTV;
        @BindView(R.id.view_withhold_list_item_numTV)
        TextView numTV;
        @BindView(R.id.view_withhold_list_item_enterIV)
        ImageView enterIV;

        WithholdListItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (enterIV.getVisibility() == View.VISIBLE) {
                    }
                }
            });
        }

        /**
         * Every field is set on each call because a recycled holder otherwise keeps the previous
         * row's text and arrow state.
         */
        public void bind(WithholdItemUIBean itemBean) {
            nameTV.setText(itemBean.name);
            // The amount is formatted by FormatUtils.formatNumber with 2 as its second argument.
            // The "" + makes the result a String for setText.
            numTV.setText("" + FormatUtils.formatDecimal(itemBean.num, 2));
            // Types 1 and 11 through 14 show the arrow. Any other type hides it with GONE so it
            // takes no space, and both branches are needed so a reused row does not keep a stale
            // visibility.
            switch (itemBean.type) {
                case 1:
                case 11:
                case 12:
                case 13:
                case 14:
                    enterIV.setVisibility(View.VISIBLE);
                    break;
                default:
                    enterIV.setVisibility(View.GONE);
                    break;
            }
        }

    }


    /**
     * Holds the no-data layout shown at position 0 when the list has a single entry. It has no
     * bound fields, so onBindViewHolder sets nothing on it.
     */
    static class NoDataViewHolder extends RecyclerView.ViewHolder {

        NoDataViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }
}
