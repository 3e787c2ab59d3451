package com.ixvoro.android.transportboss.view.customer.billnum.report;

import com.ixvoro.android.netstate.NetState;
import com.ixvoro.android.transportboss.api.ApiClient;
import com.ixvoro.android.transportboss.if2.JsonUtils;
import com.ixvoro.android.transportboss.log.LogUtil;
import com.ixvoro.android.transportboss.model.request.CustomerOutTrendReqModel;
import com.ixvoro.android.transportboss.model.response.BaseResModel;
import com.ixvoro.android.transportboss.model.response.CustomerOutTrendResModel;

import rx.Subscriber;
import rx.Subscription;

/**
 * Loads one customer's output trend for the request's day or month.
 */
public class CustomerOutputReportPresenterImpl implements CustomerOutputReportContract.Presenter {

    private CustomerOutputReportContract.CustomerOutputReportView view;
    private Subscription subscription;

    public CustomerOutputReportPresenterImpl(CustomerOutputReportContract.CustomerOutputReportView view) {
        this.view = view;
    }

    @Override
    public void loadTrend(CustomerOutTrendReqModel request) {
        if (view == null) {
            return;
        }
        if (!NetState.isNetworkAvailable()) {
            view.showError("请检查你的网络");
            return;
        }
        subscription = ApiClient.getApiService().getCustomerSendTrend(JsonUtils.toJson(request))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .unsubscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResModel<CustomerOutTrendResModel>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logInfo("CustomerOutputReportPresenter", e.getMessage());
                        if (view != null) {
                            view.showError("服务器异常");
                        }
                    }

                    @Override
                    public void onNext(BaseResModel<CustomerOutTrendResModel> model) {
                        if (view == null) {
                            return;
                        }
                        if (model.isSuccess) {
                            view.showTrend(model.responseData);
                        } else {
                            view.showError(model.serverMessage);
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        view = null;
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
