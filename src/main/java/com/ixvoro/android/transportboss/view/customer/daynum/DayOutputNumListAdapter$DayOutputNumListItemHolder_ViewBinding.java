/*
 * Fills the three text fields of a list row holder from its item view, and clears them in unbind.
 * Any id missing from the layout fails during construction; a second unbind throws.
 */
package com.ixvoro.android.transportboss.view.customer.daynum;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvoro.android.transportboss.R;

public class DayOutputNumListAdapter$DayOutputNumListItemHolder_ViewBinding implements Unbinder {
    private DayOutputNumListAdapter.DayOutputNumListItemHolder target;

    public DayOutputNumListAdapter$DayOutputNumListItemHolder_ViewBinding(DayOutputNumListAdapter.DayOutputNumListItemHolder target, View source) {
        this.target = target;
        target.siteNameTv = Utils.findRequiredViewAsType(source, R.id.view_day_output_list_item_siteNameTv, "field 'siteNameTv'", TextView.class);
        target.percentTv = Utils.findRequiredViewAsType(source, R.id.view_day_output_list_item_percentTv, "field 'percentTv'", TextView.class);
        target.todayOutNumTv = Utils.findRequiredViewAsType(source, R.id.view_day_output_list_item_todayOutNumTv, "field 'todayOutNumTv'", TextView.class);
    }

    @Override
    public void unbind() {
        DayOutputNumListAdapter.DayOutputNumListItemHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.siteNameTv = null;
        target.percentTv = null;
        target.todayOutNumTv = null;
    }
}
