/*
 * Sends the trend request to the API and hands the result back to the view. When there is no
 * network it reports an error and sends nothing; otherwise the call runs on the io scheduler and
 * results come back on the Android main thread, so view callbacks can touch widgets. The most
 * recent subscription is kept so onDestroy can cancel it.
 */
package com.ixvoro.android.transportboss.view.customer.billnum.trend;

import com.ixvoro.android.netstate.NetState;
import com.ixvoro.android.transportboss.log.LogUtil;
import com.ixvoro.android.transportboss.api.ApiClient;
import com.ixvoro.android.transportboss.util.JsonUtils;
import com.ixvoro.android.transportboss.model.request.CustomerOutTrendReqModel;
import com.ixvoro.android.transportboss.model.response.BaseResModel;
import com.ixvoro.android.transportboss.model.response.CustomerOutTrendResModel;

import rx.Subscriber;
import rx.Subscription;

public class TrendPresenterImpl implements TrendPresenter {
    private TrendView view;
    /**
     * Each loadTrend call replaces it, so onDestroy cancels only the latest request.
     */
    private Subscription subscription;

    public TrendPresenterImpl(TrendView view) {
        this.view = view;
    }

    @Override
    public void loadTrend(CustomerOutTrendReqModel request) {
        if (!NetState.isNetworkAvailable()) {
            view.showError("请检查你的网络");
            return;
        }

        // The request model goes out as a JSON string built by JsonUtils.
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
                        view.showError("服务器异常");
                    }

                    @Override
                    public void onNext(BaseResModel<CustomerOutTrendResModel> model) {
                        // On success the payload goes to showTrend, which handles null itself;
                        // otherwise the server's own message is shown.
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
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}
