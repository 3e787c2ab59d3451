/*
 * Fetches shipment data for a SendChartView. requestData checks the network, sends the request as
 * JSON, and reports the result on the main thread through showData or showError. onDestroy cancels
 * the subscription kept from the latest request.
 */
package com.ixvoro.android.transportboss.view.operation.send;

import com.ixvoro.android.netstate.NetState;
import com.ixvoro.android.transportboss.api.ApiClient;
import com.ixvoro.android.transportboss.model.request.ShipmentsDataReqModel;
import com.ixvoro.android.transportboss.model.response.BaseResModel;
import com.ixvoro.android.transportboss.model.response.ShipmentsDataResModel;
import com.ixvoro.android.transportboss.util.JsonUtils;

import rx.Subscriber;
import rx.Subscription;

public class SendChartPresenterImpl implements SendChartPresenter {

	SendChartView view;

	Subscription subscription;

	public SendChartPresenterImpl(SendChartView view) {
		this.view = view;
	}

	@Override
	public void requestData(ShipmentsDataReqModel request) {
		// Without a network no call is made, and the view gets an error at once.
		if (!NetState.isNetworkAvailable()) {
			view.showError("请检查你的网络");
			return;
		}

		// Network work and unsubscription run on the io scheduler, while callbacks arrive on the
		// Android main thread so the view can update its widgets.
		subscription = ApiClient.getApiService().getSiteSendQuantity(JsonUtils.toJson(request))
				.subscribeOn(rx.schedulers.Schedulers.io())
				.unsubscribeOn(rx.schedulers.Schedulers.io())
				.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<BaseResModel<ShipmentsDataResModel>>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
                        view.showError("服务器异常");
					}

					@Override
					public void onNext(BaseResModel<ShipmentsDataResModel> res) {
						// A reply can arrive without error yet carry a failure flag; in that case
						// the server's own message is shown.
						if (res.isSuccess) {
                            view.showData(res.responseData);
						} else {
							view.showError(res.serverMessage);
						}
					}
				});
	}

	@Override
	public void onDestroy() {
		if (subscription != null && !subscription.isUnsubscribed()) {
			subscription.unsubscribe();
		}
	}

}
