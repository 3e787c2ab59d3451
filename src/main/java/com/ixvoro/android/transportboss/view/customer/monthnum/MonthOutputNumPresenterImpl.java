package com.ixvoro.android.transportboss.view.customer.monthnum;

import com.ixvoro.android.netstate.NetState;
import com.ixvoro.android.transportboss.api.ApiClient;
import com.ixvoro.android.transportboss.if2.JsonUtils;
import com.ixvoro.android.transportboss.model.request.CustomerOutReqModel;
import com.ixvoro.android.transportboss.model.response.BaseResModel;
import com.ixvoro.android.transportboss.model.response.CustomerOutResModel;

import rx.Subscriber;
import rx.Subscription;

/**
 * Loads one month's customer output list, asked from the first day of the request's month.
 */
public class MonthOutputNumPresenterImpl implements MonthOutputNumContract.MonthOutputNumPresenter {

    private MonthOutputNumContract.MonthOutputNumView view;
    private Subscription subscription;

    public MonthOutputNumPresenterImpl(MonthOutputNumContract.MonthOutputNumView view) {
        this.view = view;
    }

    @Override
    public void requestOutput(CustomerOutReqModel request) {
        if (view == null) {
            return;
        }
        if (!NetState.isNetworkAvailable()) {
            view.showError("请检查你的网络");
            return;
        }
        // The month is asked from its first day; this rewrites the caller's request in place.
        request.collectDate = request.collectDate.dayOfMonth().withMinimumValue();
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
                            view.showError("服务器异常");
                        }
                    }

                    @Override
                    public void onNext(BaseResModel<CustomerOutResModel> model) {
                        if (view == null) {
                            return;
                        }
                        if (model.isSuccess) {
                            view.showOutput(model.responseData);
                        } else {
                            view.showError(model.serverMessage);
                        }
                    }
                });
    }

    @Override
    public void destroy() {
        view = null;
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
