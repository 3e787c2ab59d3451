/*
 * Base for payment handlers, chosen by the URL's host. create parses the URL, builds a handler for
 * a recognised host, starts the payment at once, and returns the handler.
 */
package com.ixvoro.android.transportboss.view.discovery.pay;

import android.app.Activity;
import android.net.Uri;

public abstract class PayHandler {
    protected Activity activity;
    protected Uri uri;

    public PayHandler(Activity activity, Uri uri) {
        this.activity = activity;
        this.uri = uri;
    }

    public static PayHandler create(Activity activity, String url) {
        Uri uri = Uri.parse(url);

        String host = uri.getHost();
        PayHandler payHandler = null;

        // Only "alipaypay" is recognised. Any other host leaves payHandler null, so nothing runs
        // and null is returned.
        switch (host) {
            case "alipaypay":
                payHandler = new AlipayPayHandler(activity, uri);
                break;
        }

        if (payHandler != null) {
            payHandler.pay();
        }

        return payHandler;
    }

    public abstract void pay();
}
