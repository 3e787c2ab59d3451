/*
 * Loads a dispatcher's monthly send detail and passes it to a DispatchDetailView. loadSendDetail
 * checks connectivity, serializes the request to JSON, runs the call on the IO scheduler and
 * delivers on the Android main thread. Outcomes reach the view through showSendDetail or
 * showError, and the screen hides its waiting indicator in both. onDestroy unsubscribes the stored
 * subscription so no callback arrives after the screen is gone.
 */
package com.ixvoro.android.transportboss.view.courier.dispatchdetail;

import com.ixvoro.android.netstate.NetState;
import com.ixvoro.android.transportboss.api.ApiClient;
import com.ixvoro.android.transportboss.model.request.ClerkSendModel;
import com.ixvoro.android.transportboss.model.response.BaseResModel;
import com.ixvoro.android.transportboss.model.response.ClerkSendDetailResModel;
import com.ixvoro.android.transportboss.util.JsonUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.Subscription;

public class DispatchDetailPresenterImpl implements DispatchDetailPresenter{

    DispatchDetailView view;

    /**
     * Replaced by each request, so only the latest one can be cancelled.
     */
    private Subscription subscription;

    public DispatchDetailPresenterImpl(DispatchDetailView view) {
        this.view = view;
    }

    @Override
    public void loadSendDetail(ClerkSendModel model) {
        // With no connection, the error is reported immediately and the request is skipped.
        if(!NetState.isNetworkAvailable()){
            view.showError("请检查你的网络");
            return;
        }
        subscription = ApiClient.getApiService().getClerkSendDetail(JsonUtils.toJson(model))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .unsubscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResModel<ClerkSendDetailResModel>>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Any failure of the call gets the same generic message; the exception itself
                    // is not shown.
                    @Override
                    public void onError(Throwable e) {
                        view.showError("服务器异常");
                    }

                    @Override
                    public void onNext(BaseResModel<ClerkSendDetailResModel> model) {
                        // The server can answer with isSuccess false, in which case its own
                        // message is shown instead of data.
                        if(model.isSuccess){
                            view.showSendDetail(model.responseData);
                        }else{
                            view.showError(model.serverMessage);
                        }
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
