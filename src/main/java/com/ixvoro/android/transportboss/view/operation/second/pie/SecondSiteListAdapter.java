/*
 * Shows each SonSiteWeiModel as a row with its name, a scaled number and a percentage, and lets a
 * tap on any row except the user's own site open that site's detail in SecondSitePieChartActivity.
 * The list comes in through setSiteList, which redraws every row. Each holder fills its row in
 * bindSite and keeps that row's model for its click handler. Whether a row reacts to taps depends
 * on the enter arrow's visibility, which bindSite sets by comparing against the stored user's
 * ownerSiteId.
 */
package com.ixvoro.android.transportboss.view.operation.second.pie;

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
import com.ixvoro.android.transportboss.session.PrefsStore;
import com.ixvoro.android.transportboss.model.response.SonSiteWeiModel;
import com.ixvoro.android.transportboss.util.FormatUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class SecondSiteListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<SonSiteWeiModel> siteList;

    private final LayoutInflater inflater;

    private SecondSitePieChartActivity activity;

    public SecondSiteListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        // The context must be a SecondSitePieChartActivity, because holders call openDetail on it;
        // any other context fails this cast.
        activity = (SecondSitePieChartActivity) context;
    }

    public void setSiteList(List<SonSiteWeiModel> siteList) {
        this.siteList = siteList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SecondSiteListItemHolder(inflater.inflate(R.layout.view_second_site_list_item, parent, false), activity);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SecondSiteListItemHolder holder1 = (SecondSiteListItemHolder) holder;
        holder1.bindSite(siteList.get(position));
    }

    @Override
    public int getItemCount() {
        // Before setSiteList is first called, the list is null and the adapter reports no rows.
        return siteList == null ? 0 : siteList.size();
    }

    static class SecondSiteListItemHolder extends RecyclerView.ViewHolder {

        /**
         * Held weakly so a holder does not keep the activity alive; once the reference is cleared,
         * taps are ignored.
         */
        private WeakReference<SecondSitePieChartActivity> activityRef;

        private SonSiteWeiModel site;

        @BindView(R.id.view_second_site_list_item_siteNameTV)
        TextView siteNameTV;
        @BindView(R.id.view_second_site_list_item_siteNumTV)
        TextView siteNumTV;
        @BindView(R.id.view_second_site_list_item_sitePercentTV)
        TextView sitePercentTV;
        @BindView(R.id.view_second_site_list_item_enterIV)
        ImageView enterImageView;

        SecondSiteListItemHolder(View itemView, SecondSitePieChartActivity activity) {
            super(itemView);
            activityRef = new WeakReference<>(activity);
            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The arrow's visibility doubles as the clickable flag set in bindSite. An
                    // own-site row, a holder that has not been bound yet, and a released activity
                    // each leave the tap unhandled.
                    if (enterImageView.getVisibility() == View.GONE || site == null || activityRef.get() == null) {
                        // 如果是当前网点
                        return;
                    }
                    activityRef.get().openDetail(site.siteId);
                }
            });
        }

        public void bindSite(SonSiteWeiModel site) {
            if (site != null) {
                // 防止view重用时候，数据异常
                if (PrefsStore.getInstance().getUserInfo().ownerSiteId.equals(site.siteId)) {
                    enterImageView.setVisibility(View.GONE);
                } else {
                    enterImageView.setVisibility(View.VISIBLE);
                }

                this.site = site;
                siteNameTV.setText(site.siteName);
                // num is divided by 1000 before it is formatted to 3 decimals, so a num of 12345
                // is passed as 12.345. The empty-string concatenation turns the result into text.
                siteNumTV.setText(FormatUtils.formatDecimal(site.num.doubleValue() / 1000.0, 3) + "");
                sitePercentTV.setText(FormatUtils.formatDecimal(site.percent, 2) + "%");
            }

        }
    }
}
