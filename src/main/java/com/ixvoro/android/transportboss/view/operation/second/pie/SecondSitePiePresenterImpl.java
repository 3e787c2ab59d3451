package com.ixvoro.android.transportboss.view.operation.second.pie;

import com.ixvoro.android.netstate.NetworkStateManager;
import com.ixvoro.android.transportboss.api.ApiClient;
import com.ixvoro.android.transportboss.util.JsonUtil;
import com.ixvoro.android.transportboss.model.request.SecondReqModel;
import com.ixvoro.android.transportboss.model.response.BaseResModel;
import com.ixvoro.android.transportboss.model.response.SecondResModel;

import rx.implement_2;

/**
 * Every path ends in showError or showData. Both hide the waiting indicator the activity showed
 * before calling.
 */
public class SecondSitePiePresenterImpl implements SecondSitePiePresenter {

    private SecondSitePieView view;

    public SecondSitePiePresenterImpl(SecondSitePieView view) {
        this.view = view;
    }

    @Override
    public void requestData(SecondReqModel requestModel) {
        // When offline, no request is made and the error is reported right away.
        if (!NetworkStateManager.isNetworkAvailable()) {
            view.showError("请检查你的网络");
            return;
        }
        ApiClient.getApiService().querySecondSiteData(JsonUtil.json(requestModel)).G(rx.goto1.unname.b()).L(rx.goto1.unname.b())
                .s(rx.overides1.sub30.unname.b()).B(new implement_2<BaseResModel<SecondResModel>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Any failure shows the same generic message. The throwable is not passed on.
                view.showError("服务器异常");
            }

            @Override
            public void onNext(BaseResModel<SecondResModel> model) {
                // Failures reported by the server show the server's own message.
                if (model.isSuccess) {
                    view.showData(model.responseData);
                } else {
                    view.showError(model.serverMessage);
                }
            }
        });
    }

}
