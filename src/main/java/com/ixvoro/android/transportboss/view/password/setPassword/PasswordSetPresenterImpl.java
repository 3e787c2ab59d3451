/*
 * Sends the reset-password request for PasswordSetActivity and reports the outcome to its view.
 * Without a network connection it fails at once. Otherwise the model is serialized to JSON, the
 * call runs on the IO scheduler, and results arrive on the main thread. There the server's
 * isSuccess flag selects onSuccess or onFailure, and the subscription is kept so onDestroy can
 * stop delivery.
 */
package com.ixvoro.android.transportboss.view.password.setPassword;

import com.ixvoro.android.netstate.NetState;
import com.ixvoro.android.transportboss.api.ApiClient;
import com.ixvoro.android.transportboss.model.request.ChangePasswordModel;
import com.ixvoro.android.transportboss.model.response.BaseResModel;
import com.ixvoro.android.transportboss.util.JsonUtils;

import rx.Subscriber;
import rx.Subscription;

public class PasswordSetPresenterImpl implements PasswordSetPresenter {
    PasswordSetView view;
    /**
     * Holds the most recent request, and each submit replaces it.
     */
    private Subscription subscription;

    public PasswordSetPresenterImpl(PasswordSetView view) {
        this.view = view;
    }

    @Override
    public void onDestroy() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void submitPassword(ChangePasswordModel model) {
        // The network check comes before any request, so an offline user gets an immediate
        // failure.
        if (!NetState.isNetworkAvailable()) {
            view.onFailure("请检查你的网络");
            return;
        }
        // Results are observed on the main thread, so the view's callbacks can show toasts
        // directly.
        subscription = ApiClient.getApiService().resetPassword(JsonUtils.toJson(model))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .unsubscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Any error from the stream produces a fixed message instead of the server's
                    // text.
                    @Override
                    public void onError(Throwable e) {
                        view.onFailure("服务器异常");
                    }

                    @Override
                    public void onNext(BaseResModel baseResModel) {
                        if (baseResModel.isSuccess) {
                            view.onSuccess(baseResModel.serverMessage);
                        } else {
                            view.onFailure(baseResModel.serverMessage);
                        }
                    }
                });
    }
}
