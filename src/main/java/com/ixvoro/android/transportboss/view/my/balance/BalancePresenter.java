/*
 * Presenter contract for loading the account balance, with lifecycle callbacks from
 * LifecycleListener.
 */
package com.ixvoro.android.transportboss.view.my.balance;

import com.ixvoro.android.transportboss.view.base.LifecycleListener;

public interface BalancePresenter extends LifecycleListener {
    void loadBalance();
}
