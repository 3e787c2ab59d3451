/*
 * Holds income, expenses and profit amounts for one summaryDate string.
 */
package com.ixvoro.android.transportboss.model.profitcalc;

public class ProfitCalcReportResultSummary {

    public String summaryDate;

    public Double incomeMoney;

    public Double expensesMoney;

    public Double profitMoney;
}
