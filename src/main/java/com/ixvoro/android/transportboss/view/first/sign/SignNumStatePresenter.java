/*
 * Contract for loading the status counts, plus the lifecycle hook inherited from
 * LifecycleListener.
 */
package com.ixvoro.android.transportboss.view.first.sign;

import com.ixvoro.android.transportboss.view.base.LifecycleListener;

public interface SignNumStatePresenter extends LifecycleListener {

    void request();
}
