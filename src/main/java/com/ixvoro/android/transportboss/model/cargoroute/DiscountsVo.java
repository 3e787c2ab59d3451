package com.ixvoro.android.transportboss.model.cargoroute;

/**
 * One tonnage band, weightMin to weightMax, with its discount; every field is boxed and can be
 * null.
 */
public class DiscountsVo {
    public Float discount;//折扣
    public Integer weightMin;//区间最小吨数 Integer
    public Integer weightMax;//区间最大吨数 Integer
}
