/*
 * Day or month operation figures: signed count and share, send and arrival weights with shares,
 * and problem count with share.
 */
package com.ixvoro.android.transportboss.model.response;

public class OperationDayMonthResModel {

    /**
     * 签收件量
     */
    public Long signNum;

    /**
     * 签收占比
     */
    public Double signPercent;

    public Double sendWeight;

    /**
     * 月发件占比
     */
    public Double sendPercent;

    public Long problemNum;

    public Double problemPercent;

    public Double arrivalWeight;

    /**
     * 月到件占比
     */
    public Double arrivalPercent;
}
