/*
 * Lifecycle listener for the settlement-type screen; the constructor ignores its view and
 * onDestroy does nothing.
 */
package com.ixvoro.android.transportboss.view.customer.list.set;

import com.ixvoro.android.transportboss.view.base.LifecycleListener;

public class SetPayTimeTypePresenterImpl implements LifecycleListener {

    public SetPayTimeTypePresenterImpl(SetPayTimeTypeView view) {
    }


    @Override
    public void onDestroy() {

    }
}
