package com.ixvoro.android.transportboss.view.customer.monthnum;

import com.ixvoro.android.transportboss.model.request.CustomerOutReqModel;
import com.ixvoro.android.transportboss.model.response.CustomerOutResModel;

/**
 * The month output screen and its presenter: requestOutput ends in showOutput or showError;
 * destroy releases the view.
 */
public interface MonthOutputNumContract {

    interface MonthOutputNumView {
        void showOutput(CustomerOutResModel resModel);

        void showError(String msg);
    }

    interface MonthOutputNumPresenter {
        void requestOutput(CustomerOutReqModel request);

        void destroy();
    }
}
