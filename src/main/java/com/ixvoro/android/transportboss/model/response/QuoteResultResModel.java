/*
 * Quote line for a price type with oldFee and doubleFee; Serializable like
 * SubLevelQuoteResultModel.
 */
package com.ixvoro.android.transportboss.model.response;

import java.io.Serializable;

/**
 * @description 报价险种结果
 */
public class QuoteResultResModel implements Serializable {
    public Double oldFee;
    public Double doubleFee;
    public String priceType;
}
