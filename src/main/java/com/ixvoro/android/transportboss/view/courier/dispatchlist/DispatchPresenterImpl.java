/*
 * Loads the dispatch list for a view. requestDispatchList checks the network, sends the request
 * model to the server as JSON and reports the outcome back through the view. The call runs on an
 * IO thread and its result arrives on the Android main thread, so the view methods run on the UI
 * thread. The latest subscription is stored so that onDestroy can cancel it.
 */
package com.ixvoro.android.transportboss.view.courier.dispatchlist;

import com.ixvoro.android.netstate.NetState;
import com.ixvoro.android.transportboss.model.request.FirstPageReqModel;
import com.ixvoro.android.transportboss.model.response.BaseResModel;
import com.ixvoro.android.transportboss.model.response.ClerkListResModel;
import com.ixvoro.android.transportboss.api.ApiClient;
import com.ixvoro.android.transportboss.util.JsonUtils;

import org.joda.time.DateTime;

import rx.Subscriber;
import rx.Subscription;

/**
 * Every request ends in showDispatchList or showError on the view, except when it stops silently
 * after completing or after onDestroy.
 */
public class DispatchPresenterImpl implements DispatchPresenter{

    DispatchListView view;

    private Subscription subscription;

    public DispatchPresenterImpl(DispatchListView view) {
        this.view = view;
    }

    @Override
    public void requestDispatchList(FirstPageReqModel model) {
        // Without a network no request is made, and the view gets the check-your-network error at
        // once.
        if (!NetState.isNetworkAvailable()){
            view.showError("请检查你的网络");
            return;
        }
        // Each call overwrites the stored subscription, so onDestroy can cancel only the most
        // recent request.
        subscription = ApiClient.getApiService()
                .getClerkSignList(JsonUtils.toJson(model))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .unsubscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResModel<ClerkListResModel>>() {
                    @Override
                    public void onNext(BaseResModel<ClerkListResModel> result) {
                       // A response flagged as failed shows the server's own message; only a
                       // successful one passes responseData to the list.
                       if (result.isSuccess){
                           view.showDispatchList(result.responseData);
                       }else{
                           view.showError(result.serverMessage);
                       }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any error in the call chain ends in one fixed server-error message; the
                        // exception itself is not shown.
                        view.showError("服务器异常");
                    }
                });
    }


    @Override
    public void setDate(DateTime date) {

    }

    @Override
    public void onDestroy() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
