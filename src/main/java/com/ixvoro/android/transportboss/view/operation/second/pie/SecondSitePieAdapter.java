/*
 * Lists the sub-sites of the pie screen as rows with name, amount and percent, and lets a tap on a
 * row open that site's detail through the hosting SecondSitePieChartActivity. The activity
 * supplies the list through setSites. Each holder keeps the activity only through a weak reference
 * and reads its dataType to format amounts. The row for the logged-in user's own site hides its
 * icon, and that hidden icon is also what makes a tap on that row do nothing.
 */
package com.ixvoro.android.transportboss.view.operation.second.pie;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.util.FormatUtils;
import com.ixvoro.android.transportboss.model.response.SonSiteWeiModel;
import com.ixvoro.android.transportboss.session.PrefsStore;

import java.lang.ref.WeakReference;
import java.util.List;

public class SecondSitePieAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final LayoutInflater inflater;
    private List<SonSiteWeiModel> sites;
    private SecondSitePieChartActivity activity;

    public SecondSitePieAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        // The context must be a SecondSitePieChartActivity, because any other context fails this
        // cast.
        this.activity = (SecondSitePieChartActivity) context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = inflater.inflate(R.layout.item_second_site_pie, parent, false);
        return new SiteViewHolder(view, activity);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((SiteViewHolder) holder).bind(sites.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list, as before the first setSites, gives zero rows.
        return this.sites == null ? 0 : this.sites.size();
    }

    public void setSites(List<SonSiteWeiModel> siteList) {
        // The list is kept as given, not copied, and every row is redrawn.
        this.sites = siteList;
        this.notifyDataSetChanged();
    }

    static class SiteViewHolder extends RecyclerView.ViewHolder {
        private WeakReference<SecondSitePieChartActivity> activityRef;
        private SonSiteWeiModel site;

        ImageView ownerIcon;
        TextView nameText;
        TextView amountText;
        TextView percentText;

        SiteViewHolder(View view, SecondSitePieChartActivity activity) {
            super(view);
            // Weak, so a holder that outlives the screen does not keep it alive; clicks and
            // formatting then skip or fall back.
            this.activityRef = new WeakReference<>(activity);
            nameText = (TextView) view.findViewById(R.id.name_text);
            amountText = (TextView) view.findViewById(R.id.amount_text);
            percentText = (TextView) view.findViewById(R.id.percent_text);
            ownerIcon = (ImageView) view.findViewById(R.id.icon_view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Icon visibility doubles as the own-site flag set in bind, so the user's own
                    // site opens no detail.
                    if (ownerIcon.getVisibility() == View.GONE) {
                        //自己不处理
                        return;
                    }
                    if (site == null) {
                        return;
                    }
                    if (activityRef.get() != null) {
                        activityRef.get().openDetail(site.siteId);
                    }
                }
            });
        }

        public void bind(SonSiteWeiModel siteModel) {
            if (siteModel == null) {
                return;
            }
            // Compares the stored user's ownerSiteId with this row's siteId, and a match hides the
            // icon.
            if (PrefsStore.getInstance().getUserInfo().ownerSiteId.equals(siteModel.siteId)) {
                ownerIcon.setVisibility(View.GONE);
            } else {
                ownerIcon.setVisibility(View.VISIBLE);
            }
            this.site = siteModel;
            this.nameText.setText(siteModel.siteName);
            // The amount is formatted for the screen's data type. Percent below is shown with 2
            // decimals.
            SecondSitePieChartActivity activity = activityRef.get();
            // If the screen is gone, dataType 0 is passed, which amountText formats the same way
            // as types 1 and 2.
            this.amountText.setText(SecondSitePieChartActivity.amountText(activity != null ? activity.dataType : 0, siteModel));
            this.percentText.setText(FormatUtils.formatDecimal(siteModel.percent, 2) + "%");
        }
    }


}
