/*
 * Finds PadBuyFragment's WebView by id in the source view, stores it in mWebView, and clears that
 * field on unbind.
 */
package com.ixvoro.android.transportboss.view.buy;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvoro.android.transportboss.R;

public class PadBuyFragment_ViewBinding implements Unbinder {
  private PadBuyFragment target;

  public PadBuyFragment_ViewBinding(PadBuyFragment target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.fragment_pad_buy_webView, "field 'mWebView'", WebView.class);
  }

  @Override
  public void unbind() {
    // Clearing target first makes a repeated unbind throw IllegalStateException instead of
    // silently doing nothing.
    PadBuyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
  }
}
