/*
 * Base fragment that logs each lifecycle step and owns a WaitingView created in onViewCreated.
 * When its view is created, it tells a hosting BaseActivity that its requestId is no longer
 * pending, and it hides the waiting view on destroy.
 */
package com.ixvoro.android.transportboss.view.base;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.ixvoro.android.transportboss.log.LogUtil;
import com.ixvoro.android.transportboss.view.widget.waiting.WaitingView;

public abstract class BaseFragment extends Fragment {

  private static String LOG_TAG = "BaseFragment";

  private WaitingView waitingView;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    LogUtil.logInfo(LOG_TAG, "onCreate");
  }

  @Override public void onStart() {
    super.onStart();
    LogUtil.logInfo(LOG_TAG, "onStart");
  }

  @Override public void onResume() {
    super.onResume();
    LogUtil.logInfo(LOG_TAG, "onResume");
  }

  @Override public void onPause() {
    super.onPause();
    LogUtil.logInfo(LOG_TAG, "onPause");
  }

  @Override public void onStop() {
    super.onStop();
    LogUtil.logInfo(LOG_TAG, "onStop");
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    LogUtil.logInfo(LOG_TAG, "onDestroyView");
  }

  @Override public void onDestroy() {
    super.onDestroy();
    hideWaiting();
    LogUtil.logInfo(LOG_TAG, "onDestroy");
  }

  /**
   * Defaults to 0 unless the creator sets it. It is the id removed from the host's pending list in
   * onViewCreated.
   */
  public int requestId;

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    LogUtil.logInfo(LOG_TAG, "onViewCreated");
    waitingView = new WaitingView(getContext());
    // Only BaseActivity hosts take part in pending-request tracking; other hosts are skipped.
    if (getActivity() instanceof BaseActivity) {
      ((BaseActivity) getActivity()).removePendingRequest(requestId);
    }
  }

  /**
   * No null check here, so call this only after onViewCreated has created waitingView.
   */
  protected void showWaiting() {
    waitingView.show();
  }

  protected void hideWaiting() {
    if (waitingView != null) {
      waitingView.dismiss();
    }
  }
}
