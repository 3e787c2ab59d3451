/*
 * Binds the date controls, count text, toolbar, collapsing layout and recycler view of a
 * WithholdActivity by resource id. unbind sets each field back to null. target is cleared before
 * the fields, so only the first unbind succeeds.
 */
package com.ixvoro.android.transportboss.view.mysite.withhold;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvoro.android.transportboss.R;

public class WithholdActivity_ViewBinding implements Unbinder {
  private WithholdActivity target;

  public WithholdActivity_ViewBinding(WithholdActivity target, View source) {
    this.target = target;

    target.lastDateBtn = Utils.findRequiredViewAsType(source, R.id.activity_withhold_lastDateBtn, "field 'lastDateBtn'", ImageButton.class);
    target.dateTv = Utils.findRequiredViewAsType(source, R.id.activity_withhold_dateTv, "field 'dateTv'", TextView.class);
    // Bound as an ImageButton, the same type as lastDateBtn, so the layout view and the activity
    // field must both be ImageButtons.
    target.nextDateTv = Utils.findRequiredViewAsType(source, R.id.activity_withhold_nextDateTv, "field 'nextDateTv'", ImageButton.class);
    target.numTv = Utils.findRequiredViewAsType(source, R.id.activity_withhold_numTv, "field 'numTv'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.activity_withhold_toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.activity_withhold_collapsingToolbarLayout, "field 'toolbarLayout'", CollapsingToolbarLayout.class);
    // The list itself lives in this RecyclerView, and any adapter is attached outside this class.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.activity_withhold_recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    WithholdActivity target = this.target;
    // A null target means the bindings were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lastDateBtn = null;
    target.dateTv = null;
    target.nextDateTv = null;
    target.numTv = null;
    target.toolbar = null;
    target.toolbarLayout = null;
    target.recyclerView = null;
  }
}
