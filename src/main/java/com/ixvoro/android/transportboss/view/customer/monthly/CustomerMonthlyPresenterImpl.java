/*
 * Loads the monthly customer summary from the server and hands the result to the view. A check for
 * no network reports an error without making a request. Otherwise the request is normalised to the
 * month's first day and serialised to JSON. The response is delivered on the main thread as either
 * showSummary or showError.
 */
package com.ixvoro.android.transportboss.view.customer.monthly;

import com.ixvoro.android.netstate.NetState;
import com.ixvoro.android.transportboss.api.ApiClient;
import com.ixvoro.android.transportboss.model.request.CustomerOutReqModel;
import com.ixvoro.android.transportboss.model.response.BaseResModel;
import com.ixvoro.android.transportboss.model.response.CustomerOutResModel;
import com.ixvoro.android.transportboss.util.JsonUtils;

import rx.Subscriber;

public class CustomerMonthlyPresenterImpl implements CustomerMonthlyPresenter {

    private CustomerMonthlyView view;

    public CustomerMonthlyPresenterImpl(CustomerMonthlyView view) {
        this.view = view;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void loadSummary(CustomerOutReqModel request) {
        if (!NetState.isNetworkAvailable()) {
            view.showError("请检查你的网络");
            return;
        }
        // This changes the caller's request in place: a date on the 17th becomes the 1st of the
        // same month, keeping the time of day.
        request.collectDate = request.collectDate.dayOfMonth().withMinimumValue();
        String params = JsonUtils.toJson(request);
        // The network call runs on the IO scheduler, and results come back on the main thread so
        // the view can update widgets directly.
        ApiClient.getApiService().getCustomerSendList(params).subscribeOn(rx.schedulers.Schedulers.io()).unsubscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResModel<CustomerOutResModel>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every transport or parsing failure shows the same generic message.
                        view.showError("服务器异常");
                    }

                    @Override
                    public void onNext(BaseResModel<CustomerOutResModel> model) {
                        // The success flag decides between the summary and the server's own
                        // message.
                        if (model.isSuccess) {
                            view.showSummary(model.responseData);
                        } else {
                            view.showError(model.serverMessage);
                        }
                    }
                });
    }

}
