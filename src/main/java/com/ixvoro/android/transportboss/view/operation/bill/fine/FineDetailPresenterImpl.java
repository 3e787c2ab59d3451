/*
 * Runs a fines query for the view. It first checks connectivity, then serializes the request to
 * JSON and calls searchFineList on an io thread, delivering the reply on the main thread. A reply
 * flagged as success goes to showFines; otherwise the server's message goes to showError. A stream
 * error also goes to showError, with a generic message.
 */
package com.ixvoro.android.transportboss.view.operation.bill.fine;

import com.ixvoro.android.netstate.NetState;
import com.ixvoro.android.transportboss.model.request.FineReqModel;
import com.ixvoro.android.transportboss.model.response.BaseResModel;
import com.ixvoro.android.transportboss.model.response.FineListResModel;
import com.ixvoro.android.transportboss.api.ApiClient;
import com.ixvoro.android.transportboss.util.JsonUtils;

import org.joda.time.DateTime;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class FineDetailPresenterImpl implements FineDetailPresenter {

    FineDetailView view;

    public FineDetailPresenterImpl(FineDetailView view) {
        this.view = view;
    }


    @Override
    public void onDestroy() {

    }

    @Override
    public void queryFines(FineReqModel request) {
        // With no network the view gets showError at once, which also clears its waiting and
        // refresh state, and no request is made.
        if (!NetState.isNetworkAvailable()) {
            view.showError("请检查你的网络");
            return;
        }

        // The request is serialized at call time, so it carries the page, date and price type the
        // activity set just before.
        ApiClient.getApiService().searchFineList(JsonUtils.toJson(request))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResModel<FineListResModel>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showError("服务器异常");
                    }

                    @Override
                    public void onNext(BaseResModel<FineListResModel> model) {
                        if (model.isSuccess) {
                            view.showFines(model.responseData);
                        } else {
                            view.showError(model.serverMessage);
                        }
                    }
                });
    }

    @Override
    public void setStartDate(DateTime date) {

    }
}
