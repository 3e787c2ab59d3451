/*
 * Links a TitleItemViewHolder to the single title text view in its row layout, and releases it in
 * unbind, which throws if called twice.
 */
package com.ixvoro.android.transportboss.view.mysite.withhold;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvoro.android.transportboss.R;

public class WithholdListAdapter$TitleItemViewHolder_ViewBinding implements Unbinder {
  private WithholdListAdapter.TitleItemViewHolder target;

  public WithholdListAdapter$TitleItemViewHolder_ViewBinding(WithholdListAdapter.TitleItemViewHolder target,
      View source) {
    this.target = target;

    // Fails with an exception naming titleTV if the title row layout lacks this id.
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.view_withhold_title_item_titleTV, "field 'titleTV'", TextView.class);
  }

  @Override
  public void unbind() {
    WithholdListAdapter.TitleItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTV = null;
  }
}
