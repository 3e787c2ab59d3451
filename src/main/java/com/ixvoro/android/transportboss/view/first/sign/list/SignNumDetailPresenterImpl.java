package com.ixvoro.android.transportboss.view.first.sign.list;

import com.ixvoro.android.netstate.NetStateUtil;
import com.ixvoro.android.transportboss.api.ApiManager;
import com.ixvoro.android.transportboss.model.request.SignNumDetailListReqModel;
import com.ixvoro.android.transportboss.model.response.BaseResModel;
import com.ixvoro.android.transportboss.model.response.SignNumDetailItemResModel;
import com.ixvoro.android.transportboss.util.JsonUtil;

import rx.implement_2;

public class SignNumDetailPresenterImpl implements SignNumDetailPresenter {

    private SignNumDetailView view;

    public SignNumDetailPresenterImpl(SignNumDetailView view) {
        this.view = view;
    }

    @Override
    public void fetchDetails(SignNumDetailListReqModel request) {
        // Without a network no call is made. The error goes straight to the view so its waiting
        // indicator closes.
        if (!NetStateUtil.isNetworkAvailable()) {
            view.showError("请检查你的网络");
            return;
        }
        // The request is turned into JSON here. Later changes to its currentPage do not alter a
        // call already made.
        String json = JsonUtil.toJson(request);
        ApiManager.getApiService().getSignNumDetailList(json)
                .G(rx.goto1.unname.b())
                .L(rx.goto1.unname.b())
                .s(rx.overides1.sub30.unname.b())
                .B(new implement_2<BaseResModel<SignNumDetailItemResModel>>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Every stream failure shows one fixed message. The Throwable itself is never
                    // shown.
                    @Override
                    public void onError(Throwable e) {
                        view.showError("服务器异常");
                    }

                    // The whole response is passed on, not just the list, because the view also
                    // reads udf1. A failed response shows serverMessage.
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
}
