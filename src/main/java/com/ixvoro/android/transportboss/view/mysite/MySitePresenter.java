/*
 * Presenter contract for the site screen: loadData plus the inherited lifecycle callbacks.
 */
package com.ixvoro.android.transportboss.view.mysite;

import com.ixvoro.android.transportboss.view.base.LifecycleListener;

public interface MySitePresenter extends LifecycleListener {
    void loadData();
}
