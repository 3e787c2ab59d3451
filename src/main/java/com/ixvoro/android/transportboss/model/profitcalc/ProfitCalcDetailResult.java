/*
 * Groups MoneyDetail entries under one fee date, with a whichDay string and a totalMoney value.
 */
package com.ixvoro.android.transportboss.model.profitcalc;

import java.util.List;

import org.joda.time.DateTime;

public class ProfitCalcDetailResult {

    public DateTime feeDate;

    public String whichDay;

    public Double totalMoney;

    public List<MoneyDetail> profitItemDetailVoList;
}
