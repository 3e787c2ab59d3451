/*
 * Problem piece statistics: current count, monthly average and a per-date series.
 */
package com.ixvoro.android.transportboss.model.response;

import java.util.List;

public class OperationProblemResModel {

    /**
     * 问题件数
     */
    public Long problemNum;

    /**
     * 月平均问题件
     */
    public Long avgProblemNum;


    public List<ItemModel> dataList;

}
