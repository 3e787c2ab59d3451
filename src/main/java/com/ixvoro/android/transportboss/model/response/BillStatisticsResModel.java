package com.ixvoro.android.transportboss.model.response;

import com.ixvoro.android.transportboss.model.response.financial.BalanceDetailDifferDetail;

import java.util.List;

/**
 * 结算账单
 */
public class BillStatisticsResModel {
    /**
     * 金额合计
     */
    public Double money;
    /**
     * 费用明细
     */
    public List<BalanceDetailTotalModel> feeList;

    /**
     * 与实际差额
     */
    public BalanceDetailDifferDetail orderMoneyDifferDetail;

}
