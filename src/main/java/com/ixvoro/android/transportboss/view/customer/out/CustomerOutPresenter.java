/*
 * Runs the customer output query for a CustomerOutView and reports back through either showData or
 * showError. The request is serialized to JSON. The call runs on the io scheduler and its results
 * are delivered on the Android main thread, so the view's callbacks can touch widgets. When the
 * device is offline the error is reported straight away on the calling thread and no request is
 * sent.
 */
package com.ixvoro.android.transportboss.view.customer.out;

import com.ixvoro.android.netstate.NetState;
import com.ixvoro.android.transportboss.api.ApiClient;
import com.ixvoro.android.transportboss.util.JsonUtils;
import com.ixvoro.android.transportboss.model.request.CustomerOutReqModel;
import com.ixvoro.android.transportboss.model.response.BaseResModel;
import com.ixvoro.android.transportboss.model.response.CustomerOutResModel;
import com.ixvoro.android.transportboss.view.base.LifecycleListener;

import rx.Subscriber;

public class CustomerOutPresenter implements LifecycleListener {
    /**
     * Held directly. Each callback below calls into it.
     */
    CustomerOutView view;

    public CustomerOutPresenter(CustomerOutView view) {
        this.view = view;
    }

    public void queryCustomerOut(CustomerOutReqModel request) {
        // The network check comes first, so an offline device gets an immediate error and no
        // request.
        if (!NetState.isNetworkAvailable()) {
            view.showError("请检查你的网络");
            return;
        }

        // The whole request model goes to the API as a single JSON string argument.
        ApiClient.getApiService().getCustomerSendList(JsonUtils.toJson(request))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .unsubscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResModel<CustomerOutResModel>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any transport or parsing failure shows a fixed generic message. The
                        // throwable is not passed to the view.
                        view.showError("服务器异常");
                    }

                    @Override
                    public void onNext(BaseResModel<CustomerOutResModel> baseResModel) {
                        // A successful response passes responseData to showData. Otherwise the
                        // server's own message is shown as the error.
                        if (baseResModel.isSuccess) {
                            view.showData(baseResModel.responseData);
                        } else {
                            view.showError(baseResModel.serverMessage);
                        }
                    }

                });
    }


    @Override
    public void onDestroy() {

    }
}
