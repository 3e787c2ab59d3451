package com.ixvoro.android.transportboss.model.customerpriceoffer;

/**
 * One weight band from kgSegStart to kgSegEnd kg, priced in yuan per kg.
 */
public class CustomerPriceKgSegment {
    public Double quotationFee;//报价 元/公斤
    public Double kgSegEnd;//KG数（单位kg） 结束 
    public Double kgSegStart;//KG数（单位kg） 开始     
}
