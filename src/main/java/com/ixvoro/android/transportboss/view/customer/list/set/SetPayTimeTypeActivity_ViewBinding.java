/*
 * Connects the pay time type screen to its toolbar and two RelativeLayouts, found by id and stored
 * in the screen's fields, and clears them again in unbind, which may run only once.
 */
package com.ixvoro.android.transportboss.view.customer.list.set;

import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvoro.android.transportboss.R;

public class SetPayTimeTypeActivity_ViewBinding implements Unbinder {
  private SetPayTimeTypeActivity target;

  public SetPayTimeTypeActivity_ViewBinding(SetPayTimeTypeActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.activity_settlement_type_toolbar, "field 'toolbar'", Toolbar.class);
    // cashLayout is filled from the dayLayout id and creditLayout from the monthLayout id.
    target.cashLayout = Utils.findRequiredViewAsType(source, R.id.activity_settlement_type_dayLayout, "field 'cashLayout'", RelativeLayout.class);
    target.creditLayout = Utils.findRequiredViewAsType(source, R.id.activity_settlement_type_monthLayout, "field 'creditLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SetPayTimeTypeActivity target = this.target;
    // A repeated unbind throws because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.cashLayout = null;
    target.creditLayout = null;
  }
}
