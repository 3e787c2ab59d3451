/*
 * Backs a RecyclerView of sites, each row showing a site's name and number, and lets rows be
 * selected and deselected. setSites replaces the list and redraws. Each view holder binds one
 * SiteUIBean and its position. A SparseBooleanArray keyed by adapter position, shared by all
 * holders, remembers which rows are selected so recycled holders show the right state.
 */
package com.ixvoro.android.transportboss.view.operation.second.select;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.view.model.SiteUIBean;

import java.util.List;

public class SiteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final LayoutInflater inflater;
    private List<SiteUIBean> sites;
    /**
     * Selection per adapter position; SparseBooleanArray.get returns false for positions never
     * stored, so rows start unselected.
     */
    private SparseBooleanArray selectedMap;

    public SiteAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        selectedMap = new SparseBooleanArray();
    }

    public void setSites(List<SiteUIBean> sites) {
        this.sites = sites;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The list is null until setSites is called, which counts as an empty list.
        return sites == null ? 0 : sites.size();
    }

    class SiteViewHolder extends RecyclerView.ViewHolder {
        TextView siteNameView;

        TextView siteNumView;
        /**
         * Updated on each bind so the click listener, created once per holder, records the
         * selection under the row the holder currently shows.
         */
        private int position;
        private View itemView;

        SiteViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            siteNameView = (TextView) itemView.findViewById(R.id.tv_cd_cn);
            siteNumView = (TextView) itemView.findViewById(R.id.tv_site_num);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the row's selected state and stores the new value, so bind can restore
                    // it after the holder is recycled.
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

        public void bind(SiteUIBean model, int position) {
            this.position = position;
            itemView.setSelected(selectedMap.get(position));
            siteNameView.setText(model.siteName);
            siteNumView.setText(model.siteNum);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SiteViewHolder sHolder = (SiteViewHolder) holder;
        sHolder.bind(sites.get(position), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SiteViewHolder(inflater.inflate(R.layout.item_select_site, parent, false));
    }
}
