/*
 * Loads arrival data for an ArriveView. Without a network it reports an error at once; otherwise
 * it serializes the request to JSON, calls the API on an io thread and delivers the result on the
 * main thread. A response flagged isSuccess goes to showData, any other response goes to showError
 * with the server's message, and a transport error goes to showError with a fixed message.
 */
package com.ixvoro.android.transportboss.view.operation.arrive;

import com.ixvoro.android.netstate.NetState;
import com.ixvoro.android.transportboss.api.ApiClient;
import com.ixvoro.android.transportboss.util.JsonUtils;
import com.ixvoro.android.transportboss.model.request.ShipmentsDataReqModel;
import com.ixvoro.android.transportboss.model.response.ArrivalResModel;
import com.ixvoro.android.transportboss.model.response.BaseResModel;

import rx.Subscriber;
import rx.Subscription;

/**
 * Until onDestroy, every path of fetchArrival reaches showData or showError, and the activity hides its waiting
 * indicator in both.
 */
public class ArriveDataPresenter implements ArrivePresenter {

    ArriveView view;

    /**
     * Reassigned on each fetch, so it refers to the most recent request, the one onDestroy
     * unsubscribes.
     */
    private Subscription subscription;

    public ArriveDataPresenter(ArriveView view) {
        this.view = view;
    }

    @Override
    public void fetchArrival(ShipmentsDataReqModel model) {
        // No request is made and subscription keeps its previous value.
        if (!NetState.isNetworkAvailable()) {
            view.showError("请检查你的网络");
            return;
        }

        subscription = ApiClient.getApiService()
                .getSiteArrival(JsonUtils.toJson(model))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .unsubscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResModel<ArrivalResModel>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showError("服务器异常");
                    }

                    @Override
                    public void onNext(BaseResModel<ArrivalResModel> model) {
                        if (model.isSuccess) {
                            view.showData(model.responseData);
                        } else {
                            view.showError(model.serverMessage);
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

}
