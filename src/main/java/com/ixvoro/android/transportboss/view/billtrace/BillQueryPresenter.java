/*
 * Presenter that turns a request model into JSON, sends it on the IO scheduler and delivers the
 * outcome to BillQueryView on the Android main thread. A result goes to showQueryResult, and any
 * failure goes to showError. It keeps the latest subscription so that onDestroy can unsubscribe
 * it.
 */
package com.ixvoro.android.transportboss.view.billtrace;

import com.ixvoro.android.netstate.NetState;
import com.ixvoro.android.transportboss.api.ApiClient;
import com.ixvoro.android.transportboss.model.request.BillQueryReqModel;
import com.ixvoro.android.transportboss.model.response.BaseResModel;
import com.ixvoro.android.transportboss.model.response.BillQueryResModel;
import com.ixvoro.android.transportboss.util.JsonUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;

public class BillQueryPresenter implements BillQuery {

  BillQueryView view;
  /**
   * Replaced on every queryBill call; onDestroy unsubscribes whichever one is current.
   */
  private Subscription subscription;

  public BillQueryPresenter(BillQueryView view) {
    this.view = view;
  }

  @Override public void onDestroy() {
    if (subscription != null) {
      subscription.unsubscribe();
    }
  }

  @Override public void queryBill(BillQueryReqModel model) {
    // With no network the request is not sent; showError still lets the view hide its waiting
    // indicator.
    if (!NetState.isNetworkAvailable()) {
      view.showError("请检查你的网络");
      return;
    }
    subscription = ApiClient.getApiService().queryOrderTrace(JsonUtils.toJson(model))
        .subscribeOn(Schedulers.io())
        .unsubscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<BaseResModel<BillQueryResModel>>() {
          @Override public void onNext(BaseResModel<BillQueryResModel> baseResModel) {
            // The call itself succeeded. isSuccess tells a valid result apart from an error the
            // server reported, whose text is serverMessage.
            if (baseResModel.isSuccess) {
              view.showQueryResult(baseResModel.responseData);
            } else {
              view.showError(baseResModel.serverMessage);
            }
          }

          // Transport or parsing errors are shown with one generic server-error message instead of
          // their details.
          @Override public void onError(Throwable e) {
            view.showError("服务器异常");
          }

          @Override public void onCompleted() {
          }
        });
  }
}
