/*
 * Looks up CourierDetailActivity's toolbar, photo, text fields, call button and collapsing layout
 * by id, and assigns each to its field. It also routes clicks on the call button to the activity's
 * onClick. unbind nulls every field and removes that click listener, and it throws if the bindings
 * were already cleared.
 */
package com.ixvoro.android.transportboss.view.courier.courierdetail;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvoro.android.transportboss.R;

public class CourierDetailActivity_ViewBinding implements Unbinder {
  private CourierDetailActivity target;

  /**
   * Keeps the raw call-button view, so unbind can remove the listener set here even after the
   * activity's btnCall field is cleared.
   */
  private View btnCallView;

  public CourierDetailActivity_ViewBinding(final CourierDetailActivity target, View source) {
    this.target = target;

    View view;
    target.cdToolbar = Utils.findRequiredViewAsType(source, R.id.activity_courier_detail_toolbar, "field 'cdToolbar'", Toolbar.class);
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.activity_courier_detail_ivPhoto, "field 'ivPhoto'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.activity_courier_detail_tvName, "field 'tvName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.activity_courier_detail_tvPhone, "field 'tvPhone'", TextView.class);
    target.tvAccountName = Utils.findRequiredViewAsType(source, R.id.activity_courier_detail_tvAccountName, "field 'tvAccountName'", TextView.class);
    target.tvJobType = Utils.findRequiredViewAsType(source, R.id.activity_courier_detail_tvJobType, "field 'tvJobType'", TextView.class);
    target.tvRole = Utils.findRequiredViewAsType(source, R.id.activity_courier_detail_tvRole, "field 'tvRole'", TextView.class);
    // The view is fetched and cast in two steps because the uncast view is also needed for the
    // listener. Its description names both the field and the method, so a missing-id error
    // mentions both.
    view = Utils.findRequiredView(source, R.id.activity_courier_detail_btnCall, "field 'btnCall' and method 'onClick'");
    target.btnCall = Utils.castView(view, R.id.activity_courier_detail_btnCall, "field 'btnCall'", Button.class);
    btnCallView = view;
    // DebouncingOnClickListener drops clicks that arrive before its re-enable step runs on the
    // main thread, so a quick double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.collapsing = Utils.findRequiredViewAsType(source, R.id.activity_courier_collapsing, "field 'collapsing'", CollapsingToolbarLayout.class);
  }

  @Override
  public void unbind() {
    CourierDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cdToolbar = null;
    target.ivPhoto = null;
    target.tvName = null;
    target.tvPhone = null;
    target.tvAccountName = null;
    target.tvJobType = null;
    target.tvRole = null;
    target.btnCall = null;
    target.collapsing = null;

    // Removing the listener breaks the button's link to the anonymous class, which holds the
    // activity as target.
    btnCallView.setOnClickListener(null);
    btnCallView = null;
  }
}
