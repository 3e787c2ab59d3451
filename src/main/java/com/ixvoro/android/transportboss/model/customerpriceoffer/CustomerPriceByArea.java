/*
 * One destination province and city in a customer quote, with its list of weight-band prices.
 */
package com.ixvoro.android.transportboss.model.customerpriceoffer;

import java.util.List;

public class CustomerPriceByArea {
    public Long cityId;   //到达城市id

    public String cliIdx;
    public String province;//到达省份
    public String city;   //到达城市
    public Long provinceId; //到达省份id

    /**
     * Each entry is a CustomerPriceKgSegment giving a fee per kg over a start-to-end kg range.
     */
    public List<CustomerPriceKgSegment> regionDetailList;//阶梯价格详情列表   
}
