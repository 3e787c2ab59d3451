/*
 * Fetches day or month operation totals for a report screen. It checks connectivity, serializes
 * the request model to JSON, calls getSiteTotalQuantity on an IO thread and hands the result to
 * the view on the main thread as showData or showError.
 */
package com.ixvoro.android.transportboss.view.operation.report;

import com.ixvoro.android.netstate.NetState;
import com.ixvoro.android.transportboss.api.ApiClient;
import com.ixvoro.android.transportboss.util.JsonUtils;
import com.ixvoro.android.transportboss.model.request.CustomerOutReqModel;
import com.ixvoro.android.transportboss.model.response.BaseResModel;
import com.ixvoro.android.transportboss.model.response.OperationDayMonthResModel;

import rx.Subscriber;

public class OperationReportPresenterImpl implements OperationReportPresenter {

    OperationReportView view;

    public OperationReportPresenterImpl(OperationReportView view) {
        this.view = view;
    }

    @Override
    public void queryReport(CustomerOutReqModel model) {
        // Without a network no request is made, and the error reaches the view at once on the
        // calling thread.
        if (!NetState.isNetworkAvailable()) {
            view.showError("请检查你的网络");
            return;
        }
        ApiClient.getApiService()
                .getSiteTotalQuantity(JsonUtils.toJson(model))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .unsubscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResModel<OperationDayMonthResModel>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure maps to one fixed message; the exception itself is not
                        // passed on.
                        view.showError("服务器异常");
                    }

                    @Override
                    public void onNext(BaseResModel<OperationDayMonthResModel> resModel) {
                        // A reply with isSuccess false shows the server's message instead.
                        if (resModel.isSuccess) {
                            view.showData(resModel.responseData);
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
