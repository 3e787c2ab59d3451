package com.ixvoro.android.transportboss.mlgb.or1;

import com.ixvoro.android.transportboss.model.response.BaseResModel;

/**
 * Base class for the API classes. subscribe routes every request's outcome, success or failure, to
 * the callback.
 */
public class BaseApi {

    /**
     * 把请求结果转交给回调；请求出错时回调一个失败的结果
     */
    private <T> rx.implement_2<BaseResModel<T>> wrapCallback(final ResponseCallback callback) {
        rx.implement_2<BaseResModel<T>> subscriber = new rx.implement_2<BaseResModel<T>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // An error becomes a result with isSuccess false and the exception message, which
                // may be null, so callers handle failures in one place.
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

    /**
     * The callback is a raw type, so nothing checks that its data type matches T.
     */
    public <T> void subscribe(rx.sub30_2<BaseResModel<T>> observable, ResponseCallback callback) {
        rx.implement_2<BaseResModel<T>> subscriber = wrapCallback(callback);
        observable.G(rx.goto1.unname.b())
                .L(rx.goto1.unname.b())
                .s(rx.overides1.sub30.unname.b())
                .B(subscriber);
    }
}
