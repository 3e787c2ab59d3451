/*
 * Fetches sub-site share data for the pie screen and reports back to its view. requestData checks
 * the network, serialises the request to JSON, runs the call on the io scheduler and delivers on
 * the Android main thread. It calls showData on a successful reply and showError otherwise.
 */
package com.ixvoro.android.transportboss.view.operation.second.pie;

import com.ixvoro.android.netstate.NetState;
import com.ixvoro.android.transportboss.api.ApiClient;
import com.ixvoro.android.transportboss.util.JsonUtils;
import com.ixvoro.android.transportboss.model.request.SecondReqModel;
import com.ixvoro.android.transportboss.model.response.BaseResModel;
import com.ixvoro.android.transportboss.model.response.SecondResModel;

import rx.Subscriber;

public class SecondSitePiePresenterImpl implements SecondSitePiePresenter {

    private SecondSitePieView view;

    public SecondSitePiePresenterImpl(SecondSitePieView view) {
        this.view = view;
    }

    @Override
    public void requestData(SecondReqModel requestModel) {
        // When offline, the view is told at once and no call is made.
        if (!NetState.isNetworkAvailable()) {
            view.showError("请检查你的网络");
            return;
        }
        ApiClient.getApiService().getSubSitePercent(JsonUtils.toJson(requestModel)).subscribeOn(rx.schedulers.Schedulers.io()).unsubscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Subscriber<BaseResModel<SecondResModel>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Any stream error shows one generic message, and the cause is dropped.
                view.showError("服务器异常");
            }

            @Override
            public void onNext(BaseResModel<SecondResModel> model) {
                // A reply flagged unsuccessful passes the server's own message through.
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

    }

}
