/*
 * Fetches a clerk's profile and reports it to a CourierDetailView. loadClerkDetail checks
 * connectivity first, then sends the request model as JSON. It runs the call on the IO scheduler
 * and delivers the result on the Android main thread, so the view methods can update widgets
 * directly. The subscription is kept so onDestroy can unsubscribe and stop callbacks to a
 * destroyed screen.
 */
package com.ixvoro.android.transportboss.view.courier.courierdetail;

import com.ixvoro.android.netstate.NetState;
import com.ixvoro.android.transportboss.api.ApiClient;
import com.ixvoro.android.transportboss.model.request.CustomerDetailReqModel;
import com.ixvoro.android.transportboss.model.response.BaseResModel;
import com.ixvoro.android.transportboss.model.response.ClerkDetailResModel;
import com.ixvoro.android.transportboss.util.JsonUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.Subscription;

public class CourierDetailPresenterImpl implements CourierDetailPresenter{

    CourierDetailView view;
    /**
     * Holds only the most recent request, because each loadClerkDetail call overwrites it.
     */
    Subscription subscription;

    public CourierDetailPresenterImpl(CourierDetailView view) {
        this.view = view;
    }

    @Override
    public void loadClerkDetail(CustomerDetailReqModel model) {
        // When offline, the view gets an error at once and no request is made.
        if(!NetState.isNetworkAvailable()){
            view.showError("请检查你的网络");
            return;
        }
        subscription = ApiClient.getApiService().getClerkDetail(JsonUtils.toJson(model))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .unsubscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResModel<ClerkDetailResModel>>() {
                    @Override
                    public void onCompleted() {
                        return;
                    }

                    // Any exception from the request ends here and is shown as one generic
                    // message, not the exception text.
                    @Override
                    public void onError(Throwable e) {
                        view.showError("服务器异常");
                        return;
                    }

                    @Override
                    public void onNext(BaseResModel<ClerkDetailResModel> model) {
                        // A delivered response can still be a server-side failure; isSuccess
                        // chooses between showing the data and showing the server's own message.
                        if(model.isSuccess){
                            view.showDetail(model.responseData);
                        }else{
                            view.showError(model.serverMessage);
                        }
                        return;
                    }
                });
    }

    @Override
    public void onDestroy() {
        if(subscription != null){
            subscription.unsubscribe();
        }
    }
}
