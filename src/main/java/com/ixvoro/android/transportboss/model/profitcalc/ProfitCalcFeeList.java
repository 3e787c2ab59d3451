/*
 * Pairs two column name strings with a list of MoneyDetail entries.
 */
package com.ixvoro.android.transportboss.model.profitcalc;

import java.util.List;

public class ProfitCalcFeeList {
    public String columnName1;

    public String columnName2;

    public List<MoneyDetail> profitItemDetailVoList;
}
