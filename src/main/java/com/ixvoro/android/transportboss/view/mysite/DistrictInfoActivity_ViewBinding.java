/*
 * Binds the toolbar and tvContent fields of a DistrictInfoActivity to views found by id in its
 * layout, and clears them in unbind. A second unbind throws because target is nulled on the first.
 */
package com.ixvoro.android.transportboss.view.mysite;

import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvoro.android.transportboss.R;

public class DistrictInfoActivity_ViewBinding implements Unbinder {
  private DistrictInfoActivity target;

  public DistrictInfoActivity_ViewBinding(DistrictInfoActivity target, View source) {
    this.target = target;

    // The ids use the activity_dispatch_info prefix, and these are the ids the layout must define
    // for this activity.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.activity_dispatch_info_toolbar, "field 'toolbar'", Toolbar.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.activity_dispatch_info_tvContent, "field 'tvContent'", TextView.class);
  }

  @Override
  public void unbind() {
    DistrictInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvContent = null;
  }
}
