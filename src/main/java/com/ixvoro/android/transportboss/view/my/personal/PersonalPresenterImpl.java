/*
 * Fetches the site profile over the network and reports it to a PersonalView. loadPersonalInfo
 * checks connectivity first. It then subscribes to getSiteInfo on the io scheduler and delivers
 * results on the main thread. It keeps the Subscription so onDestroy can cancel it.
 */
package com.ixvoro.android.transportboss.view.my.personal;

import com.ixvoro.android.netstate.NetState;
import com.ixvoro.android.transportboss.api.ApiClient;
import com.ixvoro.android.transportboss.model.response.BaseResModel;
import com.ixvoro.android.transportboss.model.response.PersonalResModel;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;

public class PersonalPresenterImpl implements PersonalPresenter {
    private PersonalView view;
    private Subscription subscription;

    public PersonalPresenterImpl(PersonalView view) {
        this.view = view;
    }

    @Override
    public void loadPersonalInfo() {
        // With no connection the view gets an error, no request is made, and the stored
        // subscription is left unchanged.
        if(!NetState.isNetworkAvailable()){
            this.view.showError("请检查你的网络");
            return;
        }

        // Each call replaces the stored subscription, so onDestroy cancels only the most recent
        // one.
        subscription = ApiClient.getApiService()
                .getSiteInfo()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResModel<PersonalResModel>>() {
                    @Override
                    public void onCompleted() { }

                    @Override
                    public void onError(Throwable e) {
                        // Every failure, whether network or parsing, shows the same generic
                        // message rather than the exception text.
                        PersonalPresenterImpl.this.view.showError("服务器异常");
                    }

                    @Override
                    public void onNext(BaseResModel<PersonalResModel> baseRes) {
                        // A delivered response can still carry isSuccess false, and then the
                        // server's message is shown instead.
                        if (baseRes.isSuccess) {
                            // success
                            PersonalPresenterImpl.this.view.showPersonalInfo(baseRes.responseData);
                        } else {
                            // error
                            PersonalPresenterImpl.this.view.showError(baseRes.serverMessage);
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Covers both cases: no request made yet, or one that has already finished.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
