/*
 * Wraps the daily tab's CustomerOutPresenter by acting as its CustomerOutView, turning showData
 * and showError into the day screen's onDataLoaded and onLoadFailed. The view field gates both
 * outgoing requests and incoming results.
 */
package com.ixvoro.android.transportboss.view.customer.daynum;

import com.ixvoro.android.transportboss.model.request.CustomerOutReqModel;
import com.ixvoro.android.transportboss.model.response.CustomerOutResModel;
import com.ixvoro.android.transportboss.view.customer.out.CustomerOutPresenter;
import com.ixvoro.android.transportboss.view.customer.out.CustomerOutView;

/**
 * Loads one day's customer output list through the daily tab's CustomerOutPresenter. detachView
 * drops the view, so no result reaches a destroyed view.
 */
public class DayOutputNumPresenter implements CustomerOutView {

    private DayOutputNumContract.DayOutputNumView view;
    /**
     * Built with this object as its view, so query results return through showData and showError.
     */
    private final CustomerOutPresenter presenter = new CustomerOutPresenter(this);

    public DayOutputNumPresenter(DayOutputNumContract.DayOutputNumView view) {
        this.view = view;
    }

    public void requestData(CustomerOutReqModel request) {
        // Once detachView has run, requests are ignored.
        if (view != null) {
            presenter.queryCustomerOut(request);
        }
    }

    public void detachView() {
        // Cleared before the inner presenter is released, so late callbacks are dropped.
        view = null;
        presenter.onDestroy();
    }

    @Override
    public void showError(String message) {
        // A failure message reaches the screen only while it is attached.
        if (view != null) {
            view.onLoadFailed(message);
        }
    }

    @Override
    public void showData(CustomerOutResModel resModel) {
        if (view != null) {
            view.onDataLoaded(resModel);
        }
    }
}
