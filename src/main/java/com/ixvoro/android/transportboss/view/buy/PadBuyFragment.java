/*
 * Shows a shop web page inside the fragment. The root view is inflated and bound only once and
 * then reused each time the view is recreated. Every onViewCreated installs a PayWebViewClient and
 * calls loadShopUrl. That method shows a toast when there is no network, and otherwise loads the
 * shop address with AppUtils.getCommonParams appended as its query string.
 */
package com.ixvoro.android.transportboss.view.buy;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvoro.android.netstate.NetState;
import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.util.AppUtils;
import com.ixvoro.android.transportboss.view.base.BaseFragment;
import com.ixvoro.android.transportboss.view.recharge.web.client.PayWebViewClient;

public class PadBuyFragment extends BaseFragment {
    @BindView(R.id.fragment_pad_buy_webView)
    WebView mWebView;
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On later calls the cached view is detached from its old parent before being returned,
        // because a view with a parent can't be added to the new container. Binding is skipped, so
        // mWebView still refers to the same WebView.
        if (rootView == null) {
            rootView  = inflater.inflate(R.layout.fragment_pad_buy, container, false);
            ButterKnife.bind(this, rootView);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs on every onViewCreated, so with a reused rootView the client is replaced and
        // the page reloaded each time.
        initWebView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void initWebView() {
        mWebView.setWebViewClient(new PayWebViewClient(mWebView) {
            @Override
            public boolean handleOtherUri(Uri uri) {
                return false;
            }
        });
        loadShopUrl();
    }

    /**
     * When the network is unavailable only a toast appears, and the WebView keeps whatever it last
     * showed.
     */
    public void loadShopUrl() {
        if (!NetState.isNetworkAvailable()) {
            AppUtils.showToast("请检查您的网络");
            return;
        }
        String shopUrl = "https://shop.example/app?" + AppUtils.getCommonParams();
        mWebView.loadUrl(shopUrl);
    }
}
