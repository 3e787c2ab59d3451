/*
 * Connects an OperationDataActivity to its layout. The constructor finds the toolbar, tab strip
 * and pager inside source, casts each one to its widget type and stores it on the activity. unbind
 * later clears those fields.
 */
package com.ixvoro.android.transportboss.view.operation;

import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvoro.android.transportboss.R;

public class OperationDataActivity_ViewBinding implements Unbinder {
  private OperationDataActivity target;

  public OperationDataActivity_ViewBinding(OperationDataActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.activity_operation_data_toolbar, "field 'toolbar'", Toolbar.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.activity_operation_data_tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.activity_operation_data_viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    OperationDataActivity target = this.target;
    // this.target is set to null before the fields are cleared, so a second unbind throws here
    // instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tabLayout = null;
    target.viewPager = null;
  }
}
