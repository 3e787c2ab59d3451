package com.ixvoro.android.transportboss.view.customer.daynum;

import com.ixvoro.android.netstate.NetState;
import com.ixvoro.android.transportboss.api.ApiClient;
import com.ixvoro.android.transportboss.if2.JsonUtils;
import com.ixvoro.android.transportboss.model.request.CustomerOutReqModel;
import com.ixvoro.android.transportboss.model.response.BaseResModel;
import com.ixvoro.android.transportboss.model.response.CustomerOutResModel;

import rx.Subscriber;
import rx.Subscription;

/**
 * Loads one day's customer output list. detachView drops the view and cancels a request still
 * running, so no result reaches a destroyed view.
 */
public class DayOutputNumPresenter {

    private DayOutputNumContract.DayOutputNumView view;
    private Subscription subscription;

    public DayOutputNumPresenter(DayOutputNumContract.DayOutputNumView view) {
        this.view = view;
    }

    public void requestData(CustomerOutReqModel request) {
        if (view == null) {
            return;
        }
        if (!NetState.isNetworkAvailable()) {
            view.onLoadFailed("请检查你的网络");
            return;
        }
        subscription = ApiClient.getApiService().getCustomerSendList(JsonUtils.toJson(request))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .unsubscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResModel<CustomerOutResModel>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.onLoadFailed("服务器异常");
                        }
                    }

                    @Override
                    public void onNext(BaseResModel<CustomerOutResModel> model) {
                        if (view == null) {
                            return;
                        }
                        if (model.isSuccess) {
                            view.onDataLoaded(model.responseData);
                        } else {
                            view.onLoadFailed(model.serverMessage);
                        }
                    }
                });
    }

    public void detachView() {
        view = null;
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
