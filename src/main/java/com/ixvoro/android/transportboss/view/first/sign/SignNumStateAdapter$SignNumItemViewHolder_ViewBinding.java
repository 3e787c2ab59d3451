/*
 * Fills the two text fields of one SignNumStateAdapter row holder from its item view and nulls
 * them again on unbind. A lookup fails with an exception naming the field if the row lacks the id
 * or holds another view type.
 */
package com.ixvoro.android.transportboss.view.first.sign;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvoro.android.transportboss.R;

public class SignNumStateAdapter$SignNumItemViewHolder_ViewBinding implements Unbinder {
  private SignNumStateAdapter.SignNumItemViewHolder target;

  public SignNumStateAdapter$SignNumItemViewHolder_ViewBinding(SignNumStateAdapter.SignNumItemViewHolder target, View source) {
    this.target = target;

    target.nameTV = Utils.findRequiredViewAsType(source, R.id.view_sign_num_list_item_nameTV, "field 'nameTV'", TextView.class);
    target.numTV = Utils.findRequiredViewAsType(source, R.id.view_sign_num_list_item_numTV, "field 'numTV'", TextView.class);
  }

  @Override
  public void unbind() {
    SignNumStateAdapter.SignNumItemViewHolder target = this.target;
    // This guard stops a holder from being unbound twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTV = null;
    target.numTV = null;
  }
}
