/*
 * Callback a component implements so its owner can tell it about destruction.
 */
package com.ixvoro.android.transportboss.view.base;

public interface LifecycleListener {
  void onDestroy();
}
