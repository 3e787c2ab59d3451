/*
 * Per-area fee breakdown giving receive-dispatch and transfer fees, each with an average;
 * Serializable.
 */
package com.ixvoro.android.transportboss.model.response;

import java.io.Serializable;

public class SubLevelQuoteResultModel implements Serializable {
    public String cantonName;
    public Double receiveDispFee;
    public Double avgReceiveDispFee;
    public Double transferFee;
    public Double avgTransferFee;
}
