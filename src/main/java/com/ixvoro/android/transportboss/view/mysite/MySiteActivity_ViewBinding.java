/*
 * Fills nine view fields of a MySiteActivity from its layout by resource id: the site's text
 * fields, two district rows, the toolbar and the collapsing toolbar layout. unbind nulls every one
 * of them and guards against a repeated call by clearing target first. Any id missing from the
 * layout makes the constructor throw.
 */
package com.ixvoro.android.transportboss.view.mysite;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvoro.android.transportboss.R;

public class MySiteActivity_ViewBinding implements Unbinder {
  private MySiteActivity target;

  public MySiteActivity_ViewBinding(MySiteActivity target, View source) {
    this.target = target;

    target.tvSiteName = Utils.findRequiredViewAsType(source, R.id.activity_my_site_tvName, "field 'tvSiteName'", TextView.class);
    target.tvSiteContact = Utils.findRequiredViewAsType(source, R.id.activity_my_site_tvContact, "field 'tvSiteContact'", TextView.class);
    target.tvSiteResponsible = Utils.findRequiredViewAsType(source, R.id.activity_my_site_tvResponsible, "field 'tvSiteResponsible'", TextView.class);
    target.tvSitePhoneNumber = Utils.findRequiredViewAsType(source, R.id.activity_my_site_tvPhone, "field 'tvSitePhoneNumber'", TextView.class);
    target.tvSiteAddress = Utils.findRequiredViewAsType(source, R.id.activity_my_site_tvAddress, "field 'tvSiteAddress'", TextView.class);
    // The two district rows are bound as RelativeLayout, so changing their root type in the layout
    // breaks this cast.
    target.rlResponseDistrict = Utils.findRequiredViewAsType(source, R.id.activity_my_site_rlResponseDistrict, "field 'rlResponseDistrict'", RelativeLayout.class);
    target.rlNotResponseDistrict = Utils.findRequiredViewAsType(source, R.id.activity_my_site_rlNotResponseDistrict, "field 'rlNotResponseDistrict'", RelativeLayout.class);
    // This toolbar uses the plain toolbar id rather than an activity_my_site id, so the layout
    // must declare exactly that id.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.collapsing = Utils.findRequiredViewAsType(source, R.id.activity_my_site_collapsing, "field 'collapsing'", CollapsingToolbarLayout.class);
  }

  @Override
  public void unbind() {
    MySiteActivity target = this.target;
    // Throws on a second call, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSiteName = null;
    target.tvSiteContact = null;
    target.tvSiteResponsible = null;
    target.tvSitePhoneNumber = null;
    target.tvSiteAddress = null;
    target.rlResponseDistrict = null;
    target.rlNotResponseDistrict = null;
    target.toolbar = null;
    target.collapsing = null;
  }
}
