/*
 * Fine list with entry count, summed amount and the individual fine records.
 */
package com.ixvoro.android.transportboss.model.response;

import java.util.List;

public class FineListResModel {
    public Long totalCount;
    public Double totalMoney;
    public List<FineDetailResModel> dataList;
}
