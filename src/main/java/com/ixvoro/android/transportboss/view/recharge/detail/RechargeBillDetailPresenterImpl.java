/*
 * Fetches one recharge bill and reports it to a RechargeBillDetailView. It checks connectivity,
 * builds a JSON parameter holding the id, runs the request on the IO scheduler and delivers
 * results on the main thread. There the success flag chooses between showDetail and showError.
 */
package com.ixvoro.android.transportboss.view.recharge.detail;

import com.ixvoro.android.netstate.NetState;
import com.ixvoro.android.transportboss.model.response.BaseResModel;
import com.ixvoro.android.transportboss.model.response.RechargeBillDetailResModel;
import com.ixvoro.android.transportboss.api.ApiClient;

import rx.Subscriber;

public class RechargeBillDetailPresenterImpl implements RechargeBillDetailPresenter {
    RechargeBillDetailView view;

    public RechargeBillDetailPresenterImpl(RechargeBillDetailView view) {
        this.view = view;
    }

    @Override
    public void loadBillDetail(Long id) {
        // With no network the view gets an error at once and nothing is sent.
        if (!NetState.isNetworkAvailable()) {
            view.showError("请检查你的网络");
            return;
        }

        // The JSON is built by concatenation: id 42 gives {"id":42}, and a null id gives
        // {"id":null}.
        String param = "{\"id\":" + id + "}";
        ApiClient.getApiService()
                .getRechargeDetail(param)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .unsubscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResModel<RechargeBillDetailResModel>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any thrown error maps to one generic message, and the exception itself
                        // is dropped.
                        view.showError("服务器异常");
                    }

                    @Override
                    public void onNext(BaseResModel<RechargeBillDetailResModel> rechargeBillDetailResModelBaseResModel) {
                        // A reply can arrive with isSuccess false; the server's own message is
                        // then shown instead of the detail.
                        if (rechargeBillDetailResModelBaseResModel.isSuccess) {
                            view.showDetail(rechargeBillDetailResModelBaseResModel.responseData);
                        } else {
                            view.showError(rechargeBillDetailResModelBaseResModel.serverMessage);
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {

    }
}
