/*
 * Contract for loading the dispatch list: a date setter and a request call, plus lifecycle
 * callbacks from LifecycleListener, including onDestroy.
 */
package com.ixvoro.android.transportboss.view.courier.dispatchlist;

import com.ixvoro.android.transportboss.model.request.FirstPageReqModel;
import com.ixvoro.android.transportboss.view.base.LifecycleListener;

import org.joda.time.DateTime;

public interface DispatchPresenter extends LifecycleListener {

    void setDate(DateTime date);

    void requestDispatchList(FirstPageReqModel model);

}
