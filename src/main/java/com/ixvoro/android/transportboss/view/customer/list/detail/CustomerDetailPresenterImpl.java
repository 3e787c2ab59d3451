/*
 * Fetches one customer's details for a view. requestDetail checks connectivity, turns the request
 * into JSON, runs the call on the IO scheduler and delivers the results on the Android main
 * thread. A response flagged as successful goes to showDetail. A failed flag or any stream error
 * goes to showError. onDestroy cancels the last subscription so that no callback reaches a
 * destroyed view.
 */
package com.ixvoro.android.transportboss.view.customer.list.detail;

import com.ixvoro.android.netstate.NetState;
import com.ixvoro.android.transportboss.model.request.CustomerDetailReqModel;
import com.ixvoro.android.transportboss.model.response.BaseResModel;
import com.ixvoro.android.transportboss.model.response.CustomerDetailResModel;
import com.ixvoro.android.transportboss.api.ApiClient;
import com.ixvoro.android.transportboss.util.JsonUtils;

import rx.Subscriber;
import rx.Subscription;

public class CustomerDetailPresenterImpl implements CustomerDetailPresenter {

    CustomerDetailView view;

    private Subscription subscription;

    public CustomerDetailPresenterImpl(CustomerDetailView view) {
        this.view = view;
    }

    @Override
    public void requestDetail(CustomerDetailReqModel reqModel) {
        // When offline, nothing is sent and the view gets the message at once.
        if (!NetState.isNetworkAvailable()) {
            view.showError("请检查你的网络");
            return;
        }
        // Each call overwrites the stored subscription, so onDestroy can only cancel the most
        // recent request.
        subscription = ApiClient.getApiService().getCustomer(JsonUtils.toJson(reqModel))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .unsubscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Subscriber<BaseResModel<CustomerDetailResModel>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Any transport or parsing error gets this one generic message, whatever its
                // cause.
                view.showError("服务器异常");
            }

            @Override
            public void onNext(BaseResModel<CustomerDetailResModel> detailResModel) {
                // isSuccess decides whether the view gets the data or the server's own message.
                if (detailResModel.isSuccess) {
                    view.showDetail(detailResModel.responseData);
                } else {
                    view.showError(detailResModel.serverMessage);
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
