/*
 * Connects BestWebActivity's toolbar and webView fields to views found under a given root view,
 * and sets them back to null on unbind.
 */
package com.ixvoro.android.transportboss.view.discovery.pay;

import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvoro.android.transportboss.R;

public class BestWebActivity_ViewBinding implements Unbinder {
  private BestWebActivity target;

  public BestWebActivity_ViewBinding(BestWebActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view has another type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.activity_best_web_toolbar, "field 'toolbar'", Toolbar.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.activity_best_web_webView, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    BestWebActivity target = this.target;
    // Clearing target before the fields makes a second unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.webView = null;
  }
}
