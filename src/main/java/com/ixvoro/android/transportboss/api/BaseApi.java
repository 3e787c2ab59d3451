/*
 * Base class whose subscribe runs a request observable on the IO scheduler and moves delivery to
 * the Android main thread. It feeds the request to a subscriber from wrapCallback, which turns
 * both a response and an error into one BaseResModel passed to ResponseCallback.onResult. The
 * Subscription is not kept, and the raw ResponseCallback means the compiler does not match its
 * type argument against T.
 */
package com.ixvoro.android.transportboss.api;

import com.ixvoro.android.transportboss.model.response.BaseResModel;

public class BaseApi {

    /**
     * 把请求结果转交给回调；请求出错时回调一个失败的结果
     */
    private <T> rx.Subscriber<BaseResModel<T>> wrapCallback(final ResponseCallback callback) {
        rx.Subscriber<BaseResModel<T>> subscriber = new rx.Subscriber<BaseResModel<T>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // An error becomes a failed result, with isSuccess set to FALSE and serverMessage
                // holding the exception message, so callers read failures the same way as
                // server-reported ones.
                BaseResModel resModel = new BaseResModel();
                resModel.isSuccess = Boolean.FALSE;
                resModel.serverMessage = e.getMessage();
                callback.onResult(resModel);
            }

            @Override
            public void onNext(BaseResModel<T> baseResModel) {
                callback.onResult(baseResModel);
            }
        };
        return subscriber;
    }

    public <T> void subscribe(rx.Observable<BaseResModel<T>> observable, ResponseCallback callback) {
        rx.Subscriber<BaseResModel<T>> subscriber = wrapCallback(callback);
        observable.subscribeOn(rx.schedulers.Schedulers.io())
                .unsubscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
