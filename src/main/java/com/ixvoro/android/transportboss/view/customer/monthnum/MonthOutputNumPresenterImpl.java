/*
 * Bridges the month output screen to CustomerMonthlyPresenterImpl by acting as its
 * CustomerMonthlyView. requestOutput forwards to loadSummary, and the showSummary callback is
 * passed on as showOutput. After destroy, the null view blocks both new requests and pending
 * results.
 */
package com.ixvoro.android.transportboss.view.customer.monthnum;

import com.ixvoro.android.transportboss.model.request.CustomerOutReqModel;
import com.ixvoro.android.transportboss.model.response.CustomerOutResModel;
import com.ixvoro.android.transportboss.view.customer.monthly.CustomerMonthlyPresenterImpl;
import com.ixvoro.android.transportboss.view.customer.monthly.CustomerMonthlyView;

/**
 * Loads one month's customer output list through the monthly tab's CustomerMonthlyPresenterImpl,
 * which asks from the first day of the request's month; destroy drops the view.
 */
public class MonthOutputNumPresenterImpl implements MonthOutputNumContract.MonthOutputNumPresenter, CustomerMonthlyView {

    private MonthOutputNumContract.MonthOutputNumView view;
    /**
     * Built with this object as its view, so summary results come back through the two callbacks
     * below.
     */
    private final CustomerMonthlyPresenterImpl presenter = new CustomerMonthlyPresenterImpl(this);

    public MonthOutputNumPresenterImpl(MonthOutputNumContract.MonthOutputNumView view) {
        this.view = view;
    }

    @Override
    public void requestOutput(CustomerOutReqModel request) {
        // A request made after destroy never reaches the inner presenter.
        if (view != null) {
            presenter.loadSummary(request);
        }
    }

    @Override
    public void destroy() {
        // The view is cleared before the inner presenter is released, so any later callback sees
        // null.
        view = null;
        presenter.onDestroy();
    }

    /**
     * The inner presenter's summary is the month screen's output.
     */
    @Override
    public void showSummary(CustomerOutResModel responseData) {
        if (view != null) {
            view.showOutput(responseData);
        }
    }

    @Override
    public void showError(String serverMessage) {
        if (view != null) {
            view.showError(serverMessage);
        }
    }
}
