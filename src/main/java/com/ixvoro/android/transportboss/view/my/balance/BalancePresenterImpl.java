/*
 * Fetches the account balance and hands the outcome to a BalanceView. No network and a failed
 * request become fixed error texts. A response marked successful goes to showBalance; any other
 * response shows the server's message. The call runs on the io scheduler and delivers on the
 * Android main thread, and its subscription is kept so onDestroy can cancel it.
 */
package com.ixvoro.android.transportboss.view.my.balance;

import com.ixvoro.android.netstate.NetState;
import com.ixvoro.android.transportboss.api.ApiClient;
import com.ixvoro.android.transportboss.model.response.AccountBalanceResModel;
import com.ixvoro.android.transportboss.model.response.BaseResModel;

import rx.Subscriber;
import rx.Subscription;

public class BalancePresenterImpl implements BalancePresenter {
    private BalanceView view;
    /**
     * Holds only the latest request; each loadBalance call replaces it, so onDestroy cancels just
     * the most recent one.
     */
    private Subscription subscription;

    public BalancePresenterImpl(BalanceView view) {
        this.view = view;
    }

    @Override
    public void loadBalance() {
        // Returns without a request, leaving subscription unchanged, possibly null; the view still
        // gets showError, so a waiting indicator can be cleared.
        if (!NetState.isNetworkAvailable()) {
            view.showError("请检查你的网络");
            return;
        }
        subscription = ApiClient.getApiService()
                .getAccountBalance()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .unsubscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResModel<AccountBalanceResModel>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any transport or parsing failure maps to this one message; the throwable
                        // itself is not shown.
                        view.showError("服务器异常");
                    }

                    @Override
                    public void onNext(BaseResModel<AccountBalanceResModel> responseModel) {
                        // A delivered response can still be a business failure, so isSuccess
                        // decides between data and the server's message.
                        if (responseModel.isSuccess) {
                            view.showBalance(responseModel.responseData);
                        } else {
                            view.showError(responseModel.serverMessage);
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        // The null check covers onDestroy running before any load, or when every load was skipped
        // for lack of network.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
