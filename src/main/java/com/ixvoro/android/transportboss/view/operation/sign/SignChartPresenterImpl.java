/*
 * Runs the sign-data request and reports each outcome to the view. Having no network, a stream
 * error or a response flagged unsuccessful all go to showError, and a success goes to
 * showSignData. The request runs on the io scheduler and callbacks arrive on the main thread,
 * because the view methods update widgets. The latest subscription is kept so onDestroy can cancel
 * it.
 */
package com.ixvoro.android.transportboss.view.operation.sign;

import com.ixvoro.android.netstate.NetState;
import com.ixvoro.android.transportboss.api.ApiClient;
import com.ixvoro.android.transportboss.model.request.ShipmentsDataReqModel;
import com.ixvoro.android.transportboss.model.response.BaseResModel;
import com.ixvoro.android.transportboss.model.response.SignResModel;
import com.ixvoro.android.transportboss.util.JsonUtils;

import rx.Subscriber;
import rx.Subscription;

public class SignChartPresenterImpl implements SignChartPresenter {

    SignChartView view;

    /**
     * Holds only the most recent request's subscription; each call replaces it.
     */
    private Subscription subscription;

    public SignChartPresenterImpl(SignChartView view) {
        this.view = view;
    }

    @Override
    public void requestSignData(ShipmentsDataReqModel requestModel) {
        // When offline, the view gets a message at once and no request is made.
        if (!NetState.isNetworkAvailable()) {
            view.showError("请检查你的网络");
            return;
        }
        // The request model is sent as JSON text; results are observed on the Android main thread.
        subscription = ApiClient.getApiService().getSiteSignQuantity(JsonUtils.toJson(requestModel))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .unsubscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResModel<SignResModel>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showError("服务器异常");
                    }

                    @Override
                    public void onNext(BaseResModel<SignResModel> response) {
                        // On a failure flag the server's own message is what the user sees.
                        if (response.isSuccess) {
                            view.showSignData(response.responseData);
                        } else {
                            view.showError(response.serverMessage);
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Skips unsubscribe when nothing was requested or the request has already finished.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
