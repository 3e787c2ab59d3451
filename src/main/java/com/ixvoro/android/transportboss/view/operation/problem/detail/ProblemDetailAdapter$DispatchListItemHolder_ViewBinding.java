/*
 * Looks up the code, remark and money text views inside one row view and assigns them to a
 * DispatchListItemHolder. unbind sets those fields back to null and may be called only once.
 */
package com.ixvoro.android.transportboss.view.operation.problem.detail;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvoro.android.transportboss.R;

public class ProblemDetailAdapter$DispatchListItemHolder_ViewBinding implements Unbinder {
    private ProblemDetailAdapter.DispatchListItemHolder target;

    public ProblemDetailAdapter$DispatchListItemHolder_ViewBinding(ProblemDetailAdapter.DispatchListItemHolder target,
                                                                   View source) {
        this.target = target;

        // Each lookup fails with the field name in its message if the row layout lacks the id.
        target.tvCode = Utils.findRequiredViewAsType(source, R.id.view_fine_detail_list_item_code, "field 'tvCode'",
                TextView.class);
        target.tvRemark = Utils.findRequiredViewAsType(source, R.id.view_fine_detail_list_item_remark, "field 'tvRemark'",
                TextView.class);
        target.tvMoney = Utils.findRequiredViewAsType(source, R.id.view_fine_detail_list_item_money, "field 'tvMoney'",
                TextView.class);
    }

    @Override
    public void unbind() {
        ProblemDetailAdapter.DispatchListItemHolder target = this.target;
        // Only one unbind is allowed, because the first call leaves target null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCode = null;
        target.tvRemark = null;
        target.tvMoney = null;
    }
}
