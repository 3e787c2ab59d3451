/*
 * Assigns the site-name and number TextViews of a SelectSecondSiteAdapter.SiteItemViewHolder from
 * its row layout. unbind nulls them once and throws if it is called again.
 */
package com.ixvoro.android.transportboss.view.operation.second.select;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvoro.android.transportboss.R;

public class SelectSecondSiteAdapter$SiteItemViewHolder_ViewBinding implements Unbinder {
    private SelectSecondSiteAdapter.SiteItemViewHolder target;


    public SelectSecondSiteAdapter$SiteItemViewHolder_ViewBinding(SelectSecondSiteAdapter.SiteItemViewHolder target, View source) {
        this.target = target;

        // Both ids must resolve to TextViews in the row view passed as source; otherwise binding
        // stops with an exception that names the field.
        target.siteNameTV = Utils.findRequiredViewAsType(source, R.id.view_constract_second_site_list_item_siteNameTV, "field 'siteNameTV'", TextView.class);
        target.numUserNameTV = Utils.findRequiredViewAsType(source, R.id.view_constract_second_site_list_item_numUserNameTV, "field 'numUserNameTV'", TextView.class);
    }

    @Override
    public void unbind() {
        SelectSecondSiteAdapter.SiteItemViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.siteNameTV = null;
        target.numUserNameTV = null;
    }
}
