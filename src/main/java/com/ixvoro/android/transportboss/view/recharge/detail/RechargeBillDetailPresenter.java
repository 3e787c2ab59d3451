/*
 * Contract for fetching one recharge bill by id; as a LifecycleListener it also receives
 * onDestroy.
 */
package com.ixvoro.android.transportboss.view.recharge.detail;

import com.ixvoro.android.transportboss.view.base.LifecycleListener;

public interface RechargeBillDetailPresenter extends LifecycleListener {

    void loadBillDetail(Long id);
}
