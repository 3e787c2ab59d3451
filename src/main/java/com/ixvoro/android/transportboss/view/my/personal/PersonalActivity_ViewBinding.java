/*
 * Connects the personal screen's toolbar, collapsing toolbar layout, site-information text views,
 * service-area row, head image and logout button to the activity's fields by id. Clicks on the
 * logout button, the service-area row and the head image go to the activity's onclick. The
 * constructor fills the fields before the activity uses them, and unbind nulls them, detaches the
 * three listeners and works only once.
 */
package com.ixvoro.android.transportboss.view.my.personal;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvoro.android.transportboss.R;

public class PersonalActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, so a non-null value means the binding is still live.
   */
  private PersonalActivity target;

  /**
   * The three click views are kept here because unbind nulls target's fields before it detaches
   * the listeners.
   */
  private View logoutView;

  private View serAreaView;

  private View headView;

  /**
   * Every lookup is required. A missing id, or a view of another type, makes Utils throw with the
   * description string naming the field, for example "field 'siteNameTV'".
   */
  public PersonalActivity_ViewBinding(final PersonalActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.activity_personal_toolbar, "field 'toolbar'", Toolbar.class);
    // The description names both the field and the method, so a failure points to both uses of
    // this id.
    view = Utils.findRequiredView(source, R.id.activity_personal_logoutBtn, "field 'logoutBtn' and method 'onclick'");
    target.logoutBtn = Utils.castView(view, R.id.activity_personal_logoutBtn, "field 'logoutBtn'", Button.class);
    logoutView = view;
    // The listener calls onclick, which is lowercase here. All three click views share it, so it
    // must branch on v.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    // These five site-information TextViews get no listeners and only display text.
    target.siteNameTV = Utils.findRequiredViewAsType(source, R.id.activity_personal_siteNameTV, "field 'siteNameTV'", TextView.class);
    target.siteNumTV = Utils.findRequiredViewAsType(source, R.id.activity_personal_siteNumTV, "field 'siteNumTV'", TextView.class);
    target.siteBelongTV = Utils.findRequiredViewAsType(source, R.id.activity_personal_siteBelongTV, "field 'siteBelongTV'", TextView.class);
    target.siteTypeTV = Utils.findRequiredViewAsType(source, R.id.activity_personal_siteTypeTV, "field 'siteTypeTV'", TextView.class);
    target.siteResponsiblePersonTV = Utils.findRequiredViewAsType(source, R.id.activity_personal_siteResponsiblePersonTV, "field 'siteResponsiblePersonTV'", TextView.class);
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.activity_personal_collapsingToolbarLayout, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    view = Utils.findRequiredView(source, R.id.activity_personal_siteSerAreaLayout, "field 'serAreaLayout' and method 'onclick'");
    // A RelativeLayout receives the clicks here, so the whole service-area row acts as the tap
    // target.
    target.serAreaLayout = Utils.castView(view, R.id.activity_personal_siteSerAreaLayout, "field 'serAreaLayout'", RelativeLayout.class);
    serAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_personal_headIV, "field 'mHeadIV' and method 'onclick'");
    target.mHeadIV = Utils.castView(view, R.id.activity_personal_headIV, "field 'mHeadIV'", ImageView.class);
    headView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
  }

  @Override
  public void unbind() {
    PersonalActivity target = this.target;
    // The first unbind nulls target, so a second call throws here before it touches any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.logoutBtn = null;
    target.siteNameTV = null;
    target.siteNumTV = null;
    target.siteBelongTV = null;
    target.siteTypeTV = null;
    target.siteResponsiblePersonTV = null;
    target.collapsingToolbarLayout = null;
    target.serAreaLayout = null;
    target.mHeadIV = null;

    // Detaching each listener drops the anonymous listener's reference to the activity.
    logoutView.setOnClickListener(null);
    logoutView = null;
    serAreaView.setOnClickListener(null);
    serAreaView = null;
    headView.setOnClickListener(null);
    headView = null;
  }
}
