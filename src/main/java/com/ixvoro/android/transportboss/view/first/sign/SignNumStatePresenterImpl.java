/*
 * Fetches the sign-status counts from the API on an IO thread and reports them to the view on the
 * main thread. The last subscription is kept so that onDestroy can cancel it.
 */
package com.ixvoro.android.transportboss.view.first.sign;

import com.ixvoro.android.netstate.NetState;
import com.ixvoro.android.transportboss.api.ApiClient;
import com.ixvoro.android.transportboss.model.response.BaseResModel;
import com.ixvoro.android.transportboss.model.response.SignNumStateItemResModel;

import rx.Subscriber;
import rx.Subscription;

public class SignNumStatePresenterImpl implements SignNumStatePresenter {

    private SignNumStateView view;
    private Subscription subscription;

    public SignNumStatePresenterImpl(SignNumStateView view) {
        this.view = view;
    }

    @Override
    public void request() {
        // Without a network, the view gets a fixed message and no request is sent.
        if (!NetState.isNetworkAvailable()) {
            view.showError("请检查你的网络");
            return;
        }

        // Stored so that onDestroy can unsubscribe. A later request call overwrites it, so only
        // the newest one can be cancelled.
        subscription = ApiClient.getApiService().countSignStatus()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .unsubscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResModel<SignNumStateItemResModel>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure in the stream reaches the view as one fixed server-error
                        // message.
                        view.showError("服务器异常");
                    }

                    @Override
                    public void onNext(BaseResModel<SignNumStateItemResModel> result) {
                        // A reply the server marks unsuccessful passes the server's own message to
                        // the view instead of the list.
                        if (result.isSuccess) {
                            view.showStates(result.responseDataList);
                        } else {
                            view.showError(result.serverMessage);
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
