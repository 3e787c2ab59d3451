/*
 * Runs an Alipay payment from the URI's pay_params on an io thread, because PayTask.pay blocks
 * until the payment flow returns. On the main thread it then opens complete_url with the parsed
 * result status appended. Any exception during the payment or the parsing ends in onError, which
 * shows a toast.
 */
package com.ixvoro.android.transportboss.view.discovery.pay;

import android.app.Activity;
import android.net.Uri;

import com.alipay.sdk.app.PayTask;
import com.ixvoro.android.transportboss.util.AppUtils;
import com.ixvoro.android.transportboss.view.recharge.web.client.alipay.AlipayResult;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;

public class AlipayPayHandler extends PayHandler {

    public AlipayPayHandler(Activity activity, Uri uri) {
        super(activity, uri);
    }

    @Override
    public void pay() {
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    PayTask alipay = new PayTask(activity);
                    // Blocks until the Alipay flow finishes, which is why this runs on the io
                    // scheduler.
                    String json = alipay.pay(uri.getQueryParameter("pay_params"), true);

                    AlipayResult payResult = new AlipayResult(json);
                    payResult.parse();

                    // Exactly one value is emitted on success. onCompleted is not called.
                    subscriber.onNext(payResult.getResult());
                } catch (Exception e) {
                    e.printStackTrace();
                    // An exception thrown by the SDK call or by parsing reaches the observer's
                    // onError and ends in the toast.
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                AppUtils.showToast("支付宝支付失败，参数错误");
            }

            @Override
            public void onNext(String payResult) {
                // The result is appended as a query parameter. For example, a complete_url of P
                // and a result R open P?result_status=R in the payment web page.
                BestWebActivity.startWebPage(
                        uri.getQueryParameter("complete_url") + "?result_status=" + payResult);
            }
        });
    }
}
