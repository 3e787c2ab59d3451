/*
 * Lists SiteUIBean rows with a site name and number, and lets the user toggle rows on and off by
 * tapping. Selection is stored in selectedMap by list index. Each holder's click listener writes
 * it, and bind reads it back, so a recycled row shows the state of the index it now displays.
 */
package com.ixvoro.android.transportboss.view.operation.second.select;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.view.model.SiteUIBean;

import java.util.List;

public class SelectSecondSiteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private List<SiteUIBean> sites;

    private final LayoutInflater inflater;

    /**
     * Keys are adapter positions. SparseBooleanArray returns false for an index that was never
     * tapped, so unselected is the default.
     */
    private SparseBooleanArray selectedMap;

    public SelectSecondSiteAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        selectedMap = new SparseBooleanArray();
    }

    public void setSites(List<SiteUIBean> sites) {
        this.sites = sites;
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SiteItemViewHolder(inflater.inflate(R.layout.view_constract_second_site_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SiteItemViewHolder viewHolder = (SiteItemViewHolder) holder;
        viewHolder.bind(sites.get(position), position);
    }

    @Override
    public int getItemCount() {
        return sites == null ? 0 : sites.size();
    }


    /**
     * This class is not static, so its click listener can write to the adapter's selectedMap.
     */
    class SiteItemViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        /**
         * Set on each bind, so the listener records under the index the holder currently shows
         * rather than the one it was created for.
         */
        private int position;
        @BindView(R.id.view_constract_second_site_list_item_siteNameTV)
        TextView siteNameTV;
        @BindView(R.id.view_constract_second_site_list_item_numUserNameTV)
        TextView numUserNameTV;

        SiteItemViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The view's selected flag drives the toggle. For example, a first tap on row
                    // 2 marks the row and stores true; a second tap clears it and stores false.
                    if (v.isSelected()) {
                        v.setSelected(false);
                        selectedMap.put(position, false);
                    } else {
                        v.setSelected(true);
                        selectedMap.put(position, true);
                    }
                }
            });
        }


        public void bind(SiteUIBean bean, int index) {
            position = index;
            itemView.setSelected(selectedMap.get(index));
            siteNameTV.setText(bean.siteName);
            numUserNameTV.setText(bean.siteNum);
        }
    }

}
