/*
 * Callbacks through which the presenter hands a load result to the screen: an error message or the
 * sign data.
 */
package com.ixvoro.android.transportboss.view.operation.sign;

import com.ixvoro.android.transportboss.model.response.SignResModel;

public interface SignChartView {

    void showError(String errorMsg);

    void showSignData(SignResModel response);
}
