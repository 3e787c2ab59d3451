/*
 * Presenter contract the activity calls: it takes the query date and runs a fines query, and as a
 * LifecycleListener it receives onDestroy.
 */
package com.ixvoro.android.transportboss.view.operation.bill.fine;

import com.ixvoro.android.transportboss.model.request.FineReqModel;
import com.ixvoro.android.transportboss.view.base.LifecycleListener;

import org.joda.time.DateTime;

public interface FineDetailPresenter extends LifecycleListener {

    void setStartDate(DateTime date);

    void queryFines(FineReqModel request);
}
