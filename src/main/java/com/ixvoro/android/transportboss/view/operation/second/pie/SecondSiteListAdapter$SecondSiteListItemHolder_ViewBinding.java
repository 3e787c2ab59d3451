/*
 * Fills the four view fields of a SecondSiteListAdapter.SecondSiteListItemHolder from its row
 * layout, and clears them again in unbind, which refuses a second call.
 */
package com.ixvoro.android.transportboss.view.operation.second.pie;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvoro.android.transportboss.R;

public class SecondSiteListAdapter$SecondSiteListItemHolder_ViewBinding implements Unbinder {
    private SecondSiteListAdapter.SecondSiteListItemHolder target;


    public SecondSiteListAdapter$SecondSiteListItemHolder_ViewBinding(SecondSiteListAdapter.SecondSiteListItemHolder target, View source) {
        this.target = target;

        // Each lookup throws an IllegalStateException naming the field if the id is absent from
        // source, or fails the cast if the view has another type. Binding therefore stops at the
        // first id that the row layout lacks.
        target.siteNameTV = Utils.findRequiredViewAsType(source, R.id.view_second_site_list_item_siteNameTV, "field 'siteNameTV'", TextView.class);
        target.siteNumTV = Utils.findRequiredViewAsType(source, R.id.view_second_site_list_item_siteNumTV, "field 'siteNumTV'", TextView.class);
        target.sitePercentTV = Utils.findRequiredViewAsType(source, R.id.view_second_site_list_item_sitePercentTV, "field 'sitePercentTV'", TextView.class);
        target.enterImageView = Utils.findRequiredViewAsType(source, R.id.view_second_site_list_item_enterIV, "field 'enterImageView'", ImageView.class);
    }

    @Override
    public void unbind() {
        SecondSiteListAdapter.SecondSiteListItemHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.siteNameTV = null;
        target.siteNumTV = null;
        target.sitePercentTV = null;
        target.enterImageView = null;
    }
}
