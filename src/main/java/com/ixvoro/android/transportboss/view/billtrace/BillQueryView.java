/*
 * Callbacks the presenter uses to deliver an error message or a query result.
 */
package com.ixvoro.android.transportboss.view.billtrace;

import com.ixvoro.android.transportboss.model.response.BillQueryResModel;

public interface BillQueryView {
  void showError(String msg);

  void showQueryResult(BillQueryResModel result);
}
