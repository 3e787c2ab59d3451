/*
 * Turns a list of WithholdItemUIBean into rows of three kinds: a title header, value items and an
 * empty-state view. getItemViewType picks the kind from the position and the list size, and
 * onCreateViewHolder inflates the matching layout and holder. onBindViewHolder then casts the
 * holder back by the same kind to fill it. The first list element serves as the header, and only
 * its name is shown; later elements become item rows. setItems swaps in a whole new list and
 * redraws every row.
 */
package com.ixvoro.android.transportboss.view.mysite.withhold;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.util.FormatUtils;
import com.ixvoro.android.transportboss.view.model.WithholdItemUIBean;

import java.util.List;

public class WithholdAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final static int TYPE_HEADER = 1;
    private final static int TYPE_ITEM = 2;
    private final static int TYPE_EMPTY = 3;

    private final LayoutInflater inflater;

    /**
     * Null until setItems is called; getItemCount treats null as zero rows.
     */
    private List<WithholdItemUIBean> items;

    public WithholdAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public void setItems(List<WithholdItemUIBean> items) {
        this.items = items;
        // notifyDataSetChanged rebinds all rows, since the list is replaced as a whole with no
        // per-item change ranges.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemType = getItemViewType(position);
        switch (itemType) {
            // The holder's class matches this type because onCreateViewHolder built it from the
            // same getItemViewType value, so the cast holds.
            case TYPE_HEADER:
                ((WithholdHeaderHolder) holder).bindTitle(items.get(position).name);
                break;
            case TYPE_ITEM:
                ((WithholdItemHolder) holder).bind(items.get(position));
                break;
            // Empty-state rows have nothing to bind.
            default:
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_HEADER:
                View headerView = inflater.inflate(R.layout.item_withhold_title, parent, false);
                holder = new WithholdHeaderHolder(headerView);
                break;
            case TYPE_ITEM:
                View itemView = inflater.inflate(R.layout.item_withhold_recycler, parent, false);
                holder = new WithholdItemHolder(itemView);
                break;
            case TYPE_EMPTY:
                View emptyView = inflater.inflate(R.layout.content_empty_view, parent, false);
                holder = new WithholdEmptyHolder(emptyView);
                break;
            default:
                break;
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with three items, position 0 is a header and positions 1 and 2 are item rows.
        // With exactly one item, position 0 is the empty view and that item's data is not shown.
        if (position != 0) {
            return TYPE_ITEM;
        }
        // the first row is a header unless the list holds only that single row
        if (items != null && items.size() != 1) {
            return TYPE_HEADER;
        }
        return TYPE_EMPTY;
    }

    static class WithholdHeaderHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        WithholdHeaderHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.item_header_title);
        }

        void bindTitle(String title) {
            titleView.setText(title);
        }
    }

    static class WithholdItemHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView numView;
        ImageView iconView;

        WithholdItemHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.item_title);
            numView = view.findViewById(R.id.item_count);
            iconView = view.findViewById(R.id.item_hint);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iconView.getVisibility();
                }
            });
        }

        public void bind(WithholdItemUIBean type) {
            String title = type.name;
            double num = type.num;
            nameView.setText(title);
            // The amount goes to FormatUtils.formatDecimal with 2 as its second argument;
            // concatenating with an empty string makes a String of whatever it returns.
            numView.setText("" + FormatUtils.formatDecimal(num, 2));
            // Both branches set the visibility because holders are recycled, so an icon left
            // visible by an earlier bind must be hidden again. Type values 1 and 11 to 14 show the
            // icon, and any other value hides it.
            switch (type.type) {
                case 1:
                case 11:
                case 12:
                case 13:
                case 14:
                    iconView.setVisibility(View.VISIBLE);
                    break;
                default:
                    iconView.setVisibility(View.GONE);
                    break;
            }
        }
    }

    static class WithholdEmptyHolder extends RecyclerView.ViewHolder {

        WithholdEmptyHolder(View itemView) {
            super(itemView);
        }
    }
}
