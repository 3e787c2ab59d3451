/*
 * Loads one page of recharge records for a RechargeRecordsView. It checks connectivity, serializes
 * the request model to JSON, runs the search on the IO scheduler and delivers the reply on the
 * main thread. Successful replies go whole to showRecords, and every failure goes to showError as
 * text.
 */
package com.ixvoro.android.transportboss.view.recharge.record;

import com.ixvoro.android.transportboss.util.JsonUtils;
import com.ixvoro.android.netstate.NetState;
import com.ixvoro.android.transportboss.model.request.RechargeRecordsReqModel;
import com.ixvoro.android.transportboss.model.response.BaseResModel;
import com.ixvoro.android.transportboss.model.response.RechargeRecordItemResModel;
import com.ixvoro.android.transportboss.api.ApiClient;

import rx.Subscriber;

public class RechargeRecordsPresenterImpl implements RechargeRecordsPresenter {
    private RechargeRecordsView view;

    public RechargeRecordsPresenterImpl(RechargeRecordsView view) {
        this.view = view;
    }

    @Override
    public void loadRecords(RechargeRecordsReqModel reqModel) {
        if (!NetState.isNetworkAvailable()) {
            // Without network no request goes out, and the view's showError steps the page back as
            // for any other failure.
            view.showError("请检查你的网络");
            return;
        }

        // Serialized now, so the request carries the page number current at call time.
        String param = JsonUtils.toJson(reqModel);
        ApiClient.getApiService()
                .searchRecharges(param)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .unsubscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResModel<RechargeRecordItemResModel>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any thrown error becomes one generic message.
                        view.showError("服务器异常");
                    }

                    @Override
                    public void onNext(BaseResModel<RechargeRecordItemResModel> baseResModel) {
                        if (baseResModel.isSuccess) {
                            // The whole response is passed on because the view needs udf1 as well
                            // as the item list.
                            view.showRecords(baseResModel);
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
