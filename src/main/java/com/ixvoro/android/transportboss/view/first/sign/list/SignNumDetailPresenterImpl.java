/*
 * Turns a detail request into JSON, sends it to the API on an IO thread and reports the reply to
 * the view on the main thread. A successful reply goes whole to showDetails, so the view can read
 * the total as well as the rows.
 */
package com.ixvoro.android.transportboss.view.first.sign.list;

import com.ixvoro.android.netstate.NetState;
import com.ixvoro.android.transportboss.api.ApiClient;
import com.ixvoro.android.transportboss.model.request.SignNumDetailListReqModel;
import com.ixvoro.android.transportboss.model.response.BaseResModel;
import com.ixvoro.android.transportboss.model.response.SignNumDetailItemResModel;
import com.ixvoro.android.transportboss.util.JsonUtils;

import rx.Subscriber;

public class SignNumDetailPresenterImpl implements SignNumDetailPresenter {

    private SignNumDetailView view;

    public SignNumDetailPresenterImpl(SignNumDetailView view) {
        this.view = view;
    }

    @Override
    public void fetchDetails(SignNumDetailListReqModel request) {
        // Without a network, the view gets a fixed message and no request is sent.
        if (!NetState.isNetworkAvailable()) {
            view.showError("请检查你的网络");
            return;
        }
        // Serialized now, so changes made to request after this call do not affect the request
        // already sent.
        String json = JsonUtils.toJson(request);
        ApiClient.getApiService().searchOrdersByStatus(json)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .unsubscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResModel<SignNumDetailItemResModel>>() {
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
                    public void onNext(BaseResModel<SignNumDetailItemResModel> result) {
                        if (result.isSuccess) {
                            view.showDetails(result);
                        } else {
                            view.showError(result.serverMessage);
                        }
                    }
                });
    }

    /**
     * No subscription is stored, so this hook has nothing to cancel.
     */
    @Override
    public void onDestroy() {

    }
}
