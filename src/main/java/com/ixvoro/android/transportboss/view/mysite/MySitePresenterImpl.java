/*
 * Implements MySitePresenter with empty method bodies; the constructor does not keep the view it
 * receives.
 */
package com.ixvoro.android.transportboss.view.mysite;

public class MySitePresenterImpl implements MySitePresenter {

    public MySitePresenterImpl(MySiteView view) {
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onDestroy() {

    }
}
