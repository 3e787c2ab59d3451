package com.ixvoro.android.transportboss.view.customer.daynum;

import com.ixvoro.android.transportboss.model.response.CustomerOutResModel;

/**
 * The day output screen's side of DayOutputNumPresenter: each request ends in exactly one of the
 * two callbacks, unless the view was detached first.
 */
public interface DayOutputNumContract {

    interface DayOutputNumView {
        void onDataLoaded(CustomerOutResModel model);

        void onLoadFailed(String msg);
    }
}
