/*
 * Connects an AppUpdateActivity to the views in its layout. The constructor finds each required
 * view in source by resource id and stores it in the matching activity field. unbind sets those
 * fields back to null. The target reference is the only state the two share, and unbind clears it
 * first, so only one unbind call can succeed.
 */
package com.ixvoro.android.transportboss.view.my.update;

import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvoro.android.transportboss.R;

public class AppUpdateActivity_ViewBinding implements Unbinder {
  private AppUpdateActivity target;

  public AppUpdateActivity_ViewBinding(AppUpdateActivity target, View source) {
    this.target = target;

    // Each lookup casts the found view to the given class and fails with an exception naming the
    // quoted field if the layout has no view with that id.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.activity_app_update_toolbar, "field 'toolbar'", Toolbar.class);
    target.desLayout = Utils.findRequiredViewAsType(source, R.id.activity_app_update_desLayout, "field 'desLayout'", RelativeLayout.class);
    target.checkLayout = Utils.findRequiredViewAsType(source, R.id.activity_app_update_checkLayout, "field 'checkLayout'", RelativeLayout.class);
    target.versionTv = Utils.findRequiredViewAsType(source, R.id.activity_app_update_versionTv, "field 'versionTv'", TextView.class);
    target.desTv = Utils.findRequiredViewAsType(source, R.id.activity_app_update_desTv, "field 'desTv'", TextView.class);
  }

  @Override
  public void unbind() {
    AppUpdateActivity target = this.target;
    // A null target means unbind already ran, so a repeated call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.desLayout = null;
    target.checkLayout = null;
    target.versionTv = null;
    target.desTv = null;
  }
}
