/*
 * Contract: loadPersonalInfo fetches the profile; LifecycleListener adds teardown.
 */
package com.ixvoro.android.transportboss.view.my.personal;

import com.ixvoro.android.transportboss.view.base.LifecycleListener;

public interface PersonalPresenter extends LifecycleListener {
    void loadPersonalInfo();
}
