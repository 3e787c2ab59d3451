/*
 * Request carrying actualWeight and cubic, both nullable Doubles.
 */
package com.ixvoro.android.transportboss.model.request;

public class CalcFeeWeightReqModel {
    public Double actualWeight;

    public Double cubic;
}
