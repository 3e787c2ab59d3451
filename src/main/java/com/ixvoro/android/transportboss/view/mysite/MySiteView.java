/*
 * Empty interface that MySiteActivity implements so it can hand itself to its presenter.
 */
package com.ixvoro.android.transportboss.view.mysite;

public interface MySiteView {
}
