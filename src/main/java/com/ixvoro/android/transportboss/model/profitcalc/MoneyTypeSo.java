/*
 * Query fields for a category lookup; itemTypeList lets one query cover several item types.
 */
package com.ixvoro.android.transportboss.model.profitcalc;

import java.util.List;

/**
 * 类描述：收支类型查询
 */
public class MoneyTypeSo {

    public List<String> itemTypeList;

    public String itemOrigin;

    public Long siteId;

}
