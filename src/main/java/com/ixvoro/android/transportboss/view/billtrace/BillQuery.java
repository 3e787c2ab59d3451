/*
 * Presenter contract: run a waybill query, and receive the host's destruction through
 * LifecycleListener.
 */
package com.ixvoro.android.transportboss.view.billtrace;

import com.ixvoro.android.transportboss.model.request.BillQueryReqModel;
import com.ixvoro.android.transportboss.view.base.LifecycleListener;

public interface BillQuery extends LifecycleListener {
  void queryBill(BillQueryReqModel model);
}
