/*
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app, not served): billing stands in as a
 * payment that was not made. There is no Alipay client, merchant key or server behind it, and it
 * has no way to answer "paid": every pay call returns the result string of a payment the user
 * cancelled, resultStatus 6001, in the "key={value};key={value}" form the app's result parsers
 * read. Written from the app's callers.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    /** The result status of a payment that the user cancelled (not paid). */
    private static final String STATUS_NOT_PAID = "6001";

    public PayTask(Activity activity) {
    }

    /**
     * Takes the signed order string and answers as a payment that was not made. Called off the
     * main thread, as the app does.
     */
    public String pay(String orderInfo, boolean showPayLoading) {
        return "resultStatus={" + STATUS_NOT_PAID + "};memo={用户取消};result={}";
    }
}
