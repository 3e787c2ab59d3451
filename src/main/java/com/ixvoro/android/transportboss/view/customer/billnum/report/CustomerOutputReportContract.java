package com.ixvoro.android.transportboss.view.customer.billnum.report;

import com.ixvoro.android.transportboss.model.request.CustomerOutTrendReqModel;
import com.ixvoro.android.transportboss.model.response.CustomerOutTrendResModel;

/**
 * One customer's output trend: loadTrend ends in showTrend or showError; onDestroy releases the
 * view.
 */
public interface CustomerOutputReportContract {

    interface CustomerOutputReportView {
        void showTrend(CustomerOutTrendResModel data);

        void showError(String msg);
    }

    interface Presenter {
        void loadTrend(CustomerOutTrendReqModel request);

        void onDestroy();
    }
}
