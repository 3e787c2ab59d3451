package com.ixvoro.android.transportboss.view.customer.billnum.list;

import com.ixvoro.android.netstate.NetState;
import com.ixvoro.android.transportboss.api.ApiClient;
import com.ixvoro.android.transportboss.if2.JsonUtils;
import com.ixvoro.android.transportboss.model.request.CustomerOutDetailReqModel;
import com.ixvoro.android.transportboss.model.response.BaseResModel;
import com.ixvoro.android.transportboss.model.response.CustomerOutDetailResModel;
import com.ixvoro.android.transportboss.view.customer.billnum.list.contract.CustomerOutputListPresenter;
import com.ixvoro.android.transportboss.view.customer.billnum.list.contract.CustomerOutputListView;

import rx.Subscriber;
import rx.Subscription;

/**
 * Each request ends in exactly one showDetail or showError on the view, unless it was detached.
 */
public class CustomerOutputListPresenterImpl implements CustomerOutputListPresenter {

    private CustomerOutputListView view;
    private Subscription subscription;

    public CustomerOutputListPresenterImpl(CustomerOutputListView view) {
        this.view = view;
    }

    @Override
    public void requestDetail(CustomerOutDetailReqModel request) {
        if (view == null) {
            return;
        }
        if (!NetState.isNetworkAvailable()) {
            view.showError("请检查你的网络");
            return;
        }
        subscription = ApiClient.getApiService().getTransOrder(JsonUtils.toJson(request))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .unsubscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResModel<CustomerOutDetailResModel>>() {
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
                    public void onNext(BaseResModel<CustomerOutDetailResModel> resModel) {
                        if (view == null) {
                            return;
                        }
                        if (resModel.isSuccess) {
                            view.showDetail(resModel.responseData);
                        } else {
                            view.showError(resModel.serverMessage);
                        }
                    }
                });
    }

    @Override
    public void detach() {
        view = null;
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
