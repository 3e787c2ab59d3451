/*
 * Runs the order detail query for the view. It checks connectivity first, then sends the request
 * as JSON through the API service on an IO thread. The reply comes back on the main thread as
 * showDetail or showError. Every failure path reaches the view through showError with a message.
 */
package com.ixvoro.android.transportboss.view.customer.billnum.detail;

import com.ixvoro.android.netstate.NetState;
import com.ixvoro.android.transportboss.api.ApiClient;
import com.ixvoro.android.transportboss.util.JsonUtils;
import com.ixvoro.android.transportboss.model.request.CustomerOutDetailReqModel;
import com.ixvoro.android.transportboss.model.response.BaseResModel;
import com.ixvoro.android.transportboss.model.response.CustomerOutDetailResModel;

import rx.Subscriber;

public class CustomerOutDetailPresenterImpl implements CustomerOutDetailPresenter {

    private CustomerOutDetailView view;

    public CustomerOutDetailPresenterImpl(CustomerOutDetailView view) {
        this.view = view;
    }

    @Override
    public void queryDetail(CustomerOutDetailReqModel requestModel) {
        // With no network no request is sent, and the view gets the error at once on the calling
        // thread.
        if (!NetState.isNetworkAvailable()) {
            view.showError("\u8bf7\u68c0\u67e5\u4f60\u7684\u7f51\u7edc");
            return;
        }
        // Work runs on the IO scheduler and results are delivered on the Android main thread,
        // since the view methods touch widgets.
        ApiClient.getApiService().getTransOrder(JsonUtils.toJson(requestModel))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .unsubscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResModel<CustomerOutDetailResModel>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The throwable is dropped and a fixed server error message is shown in
                        // its place.
                        view.showError("\u670d\u52a1\u5668\u5f02\u5e38");
                    }

                    @Override
                    public void onNext(BaseResModel<CustomerOutDetailResModel> resModel) {
                        // A reply that arrives but reports failure shows the server's own message.
                        if (resModel.isSuccess) {
                            view.showDetail(resModel.responseData);
                        } else {
                            view.showError(resModel.serverMessage);
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {

    }

}
