/*
 * Binds the site service area screen's toolbar and its two text views, serTV and notSerTV, to the
 * activity's fields by id. No view gets a listener, so unbind only nulls these fields.
 */
package com.ixvoro.android.transportboss.view.my.personal;

import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvoro.android.transportboss.R;

public class SiteServiceAreaActivity_ViewBinding implements Unbinder {
  private SiteServiceAreaActivity target;

  /**
   * Each lookup throws if the id is absent from source or the view is not the requested type.
   */
  public SiteServiceAreaActivity_ViewBinding(SiteServiceAreaActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.activity_site_service_area_toolbar, "field 'toolbar'", Toolbar.class);
    target.serTV = Utils.findRequiredViewAsType(source, R.id.activity_site_service_area_serTV, "field 'serTV'", TextView.class);
    target.notSerTV = Utils.findRequiredViewAsType(source, R.id.activity_site_service_area_notSerTV, "field 'notSerTV'", TextView.class);
  }

  @Override
  public void unbind() {
    SiteServiceAreaActivity target = this.target;
    // The first call nulls target, which makes any second unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.serTV = null;
    target.notSerTV = null;
  }
}
