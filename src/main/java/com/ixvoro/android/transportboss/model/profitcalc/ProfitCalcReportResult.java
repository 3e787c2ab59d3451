/*
 * Report result holding three Double values, per-date summary rows and per-item MoneyDetail
 * entries.
 */
package com.ixvoro.android.transportboss.model.profitcalc;

import java.util.List;

public class ProfitCalcReportResult {

    public Double udf1;

    public Double udf2;

    public Double udf3;

    public List<ProfitCalcReportResultSummary> profitSummaryDateDetailVoList;

    public List<MoneyDetail> profitSummaryItemDetailVoList;
}
