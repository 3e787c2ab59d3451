package com.ixvoro.android.transportboss.view.base;

/**
 * Base of the operation report tabs (day and month). A tab shows the loading view while its query
 * runs and hides it when the data or the error arrives.
 */
public abstract class ReportFragment extends BaseFragment {

  /**
   * Shows the waiting view. It exists only once the fragment's view is created, so a call before
   * that does nothing.
   */
  protected void showLoading() {
    if (getView() == null) {
      return;
    }
    showWaiting();
  }

  protected void hideLoading() {
    hideWaiting();
  }

  /** Queries the report of the tab's current period. */
  public abstract void loadData();
}
