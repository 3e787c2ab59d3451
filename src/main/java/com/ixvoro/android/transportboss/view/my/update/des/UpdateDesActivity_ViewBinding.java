/*
 * Fills the toolbar and recyclerView fields of an UpdateDesActivity from its inflated layout by
 * resource id, and nulls them again in unbind. The stored target is cleared on the first unbind,
 * so a second call throws.
 */
package com.ixvoro.android.transportboss.view.my.update.des;

import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvoro.android.transportboss.R;

public class UpdateDesActivity_ViewBinding implements Unbinder {
  private UpdateDesActivity target;

  public UpdateDesActivity_ViewBinding(UpdateDesActivity target, View source) {
    this.target = target;

    // The id ends in toolBar with a capital B, and it must match the layout resource exactly.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.activity_update_des_toolBar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.activity_update_des_recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    UpdateDesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
  }
}
