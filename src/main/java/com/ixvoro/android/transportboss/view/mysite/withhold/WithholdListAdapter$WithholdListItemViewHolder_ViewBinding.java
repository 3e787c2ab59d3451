/*
 * Links a WithholdListItemViewHolder to the name text, amount text and arrow image in its row
 * layout. unbind nulls them and throws if called a second time.
 */
package com.ixvoro.android.transportboss.view.mysite.withhold;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvoro.android.transportboss.R;

public class WithholdListAdapter$WithholdListItemViewHolder_ViewBinding implements Unbinder {
  private WithholdListAdapter.WithholdListItemViewHolder target;

  public WithholdListAdapter$WithholdListItemViewHolder_ViewBinding(
      WithholdListAdapter.WithholdListItemViewHolder target, View source) {
    this.target = target;

    target.nameTV = Utils.findRequiredViewAsType(source, R.id.view_withhold_list_item_nameTV, "field 'nameTV'", TextView.class);
    target.numTV = Utils.findRequiredViewAsType(source, R.id.view_withhold_list_item_numTV, "field 'numTV'", TextView.class);
    // enterIV is the image whose visibility the adapter toggles per item type, so it must exist in
    // the row layout even when hidden.
    target.enterIV = Utils.findRequiredViewAsType(source, R.id.view_withhold_list_item_enterIV, "field 'enterIV'", ImageView.class);
  }

  @Override
  public void unbind() {
    WithholdListAdapter.WithholdListItemViewHolder target = this.target;
    // Clearing target first makes a repeated unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTV = null;
    target.numTV = null;
    target.enterIV = null;
  }
}
