/*
 * Binds the three text views of a day output list row to the holder's fields by their resource
 * ids, and clears those fields again on unbind; unbind can run only once per binding.
 */
package com.ixvoro.android.transportboss.view.customer.monthnum;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvoro.android.transportboss.R;

public class MonthOutputNumListAdapter$DayOutputNumListItemHolder_ViewBinding implements Unbinder {
    private MonthOutputNumListAdapter.DayOutputNumListItemHolder target;

    public MonthOutputNumListAdapter$DayOutputNumListItemHolder_ViewBinding(MonthOutputNumListAdapter.DayOutputNumListItemHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the row layout or is not a
        // TextView, and the quoted field name appears in that error message.
        target.siteNameTv = Utils.findRequiredViewAsType(source, R.id.view_day_output_list_item_siteNameTv, "field 'siteNameTv'", TextView.class);
        target.percentTv = Utils.findRequiredViewAsType(source, R.id.view_day_output_list_item_percentTv, "field 'percentTv'", TextView.class);
        target.todayOutNumTv = Utils.findRequiredViewAsType(source, R.id.view_day_output_list_item_todayOutNumTv, "field 'todayOutNumTv'", TextView.class);
    }

    @Override
    public void unbind() {
        MonthOutputNumListAdapter.DayOutputNumListItemHolder target = this.target;
        // The target is nulled below, so a second unbind call ends here with an exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.siteNameTv = null;
        target.percentTv = null;
        target.todayOutNumTv = null;
    }
}
