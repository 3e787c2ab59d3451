/*
 * Fills the five view fields of an IntroduceListAdapter.HelpListItemViewHolder from a row view and
 * clears them on unbind. The holder's constructor calls ButterKnife.bind, which reaches this
 * binding, so the lookups run once for each created row and not each time data is bound. The title
 * click listener is attached by the holder itself after this binding finishes.
 */
package com.ixvoro.android.transportboss.view.my.help;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvoro.android.transportboss.R;

public class IntroduceListAdapter$HelpListItemViewHolder_ViewBinding implements Unbinder {
    private IntroduceListAdapter.HelpListItemViewHolder target;

    public IntroduceListAdapter$HelpListItemViewHolder_ViewBinding(IntroduceListAdapter.HelpListItemViewHolder target, View source) {
        this.target = target;

        // If any of these ids is missing from the row layout, the holder constructor throws and
        // the row is never created.
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.help_list_item_titleTv, "field 'titleTv'", TextView.class);
        target.answerTv = Utils.findRequiredViewAsType(source, R.id.help_list_item_answerTv, "field 'answerTv'", TextView.class);
        target.answerLayout = Utils.findRequiredViewAsType(source, R.id.help_list_item_answerLayout, "field 'answerLayout'", RelativeLayout.class);
        target.openImg = Utils.findRequiredViewAsType(source, R.id.help_list_item_openImg, "field 'openImg'", ImageView.class);
        target.titleLayout = Utils.findRequiredViewAsType(source, R.id.help_list_item_titleLayout, "field 'titleLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        IntroduceListAdapter.HelpListItemViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Once target is cleared, any further unbind call fails at the check above.
        this.target = null;

        target.titleTv = null;
        target.answerTv = null;
        target.answerLayout = null;
        target.openImg = null;
        target.titleLayout = null;
    }
}
