/*
 * Fee-calculation result holding chargeable weight alongside gross weight.
 */
package com.ixvoro.android.transportboss.model.response;

public class CalcFeeWeightResModel {

    /**
     * 计费重量
     */
    public Double weight;

    /**
     * 毛重
     */
    public Double grossWeight;
}
