/*
 * Links one UpdateDesViewHolder to the title, time and detail text views inside its row view.
 * unbind drops those references and fails if it is called a second time.
 */
package com.ixvoro.android.transportboss.view.my.update.des;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvoro.android.transportboss.R;

public class UpdateDesAdapter$UpdateDesViewHolder_ViewBinding implements Unbinder {
  private UpdateDesAdapter.UpdateDesViewHolder target;

  public UpdateDesAdapter$UpdateDesViewHolder_ViewBinding(UpdateDesAdapter.UpdateDesViewHolder target,
      View source) {
    this.target = target;

    // The source here is a single list row, so each id must exist in the row layout, not in the
    // activity layout.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.view_update_des_list_item_titleTv, "field 'titleTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.view_update_des_list_item_timeTv, "field 'timeTv'", TextView.class);
    target.detailTv = Utils.findRequiredViewAsType(source, R.id.view_update_des_list_item_detailTv, "field 'detailTv'", TextView.class);
  }

  @Override
  public void unbind() {
    UpdateDesAdapter.UpdateDesViewHolder target = this.target;
    // Clearing target before the fields means that any later call takes the throw branch.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.timeTv = null;
    target.detailTv = null;
  }
}
