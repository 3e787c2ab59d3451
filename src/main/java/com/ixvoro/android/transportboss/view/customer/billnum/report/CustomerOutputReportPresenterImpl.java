/*
 * Adapts the trend tab's TrendPresenterImpl to the report screen by acting as its TrendView:
 * requests go down to the inner presenter, and its two callbacks are relayed to the report view
 * under new names. Both directions check the same view field, so nothing moves in either direction
 * after onDestroy.
 */
package com.ixvoro.android.transportboss.view.customer.billnum.report;

import com.ixvoro.android.transportboss.model.request.CustomerOutTrendReqModel;
import com.ixvoro.android.transportboss.model.response.CustomerOutTrendResModel;
import com.ixvoro.android.transportboss.view.customer.billnum.trend.TrendPresenterImpl;
import com.ixvoro.android.transportboss.view.customer.billnum.trend.TrendView;

/**
 * Loads one customer's output trend for the request's day or month through the trend tab's
 * TrendPresenterImpl; onDestroy drops the view.
 */
public class CustomerOutputReportPresenterImpl implements CustomerOutputReportContract.Presenter, TrendView {

    private CustomerOutputReportContract.CustomerOutputReportView view;
    /**
     * Built with this object as its view, so every trend result returns through showTrend or
     * showError below.
     */
    private final TrendPresenterImpl presenter = new TrendPresenterImpl(this);

    public CustomerOutputReportPresenterImpl(CustomerOutputReportContract.CustomerOutputReportView view) {
        this.view = view;
    }

    @Override
    public void loadTrend(CustomerOutTrendReqModel request) {
        // After onDestroy the view is null, and a request is then dropped instead of reaching the
        // inner presenter.
        if (view != null) {
            presenter.loadTrend(request);
        }
    }

    @Override
    public void onDestroy() {
        // The field is cleared before the inner presenter is released, so a callback that still
        // arrives finds no view.
        view = null;
        presenter.onDestroy();
    }

    @Override
    public void showTrend(CustomerOutTrendResModel model) {
        // A result that arrives after onDestroy is discarded here.
        if (view != null) {
            view.showTrend(model);
        }
    }

    @Override
    public void showError(String errorMessage) {
        if (view != null) {
            view.showError(errorMessage);
        }
    }
}
