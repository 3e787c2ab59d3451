/*
 * Signing statistics for a site: daily, average, monthly and yearly signed counts or weights,
 * unsigned count, a sub-site flag and a per-date series.
 */
package com.ixvoro.android.transportboss.model.response;

import java.util.List;

public class SignResModel {
    /**
     * 是否有子部门
     */
    public boolean hasSonSite;

    /**
     * 日签收
     */
    public Long signNum;

    /**
     * 平均签收件数
     */
    public Long avgSignNum;

    public Double avgSignWeight;

    public Long monthSignNum;

    public Double monthSignWeight;

    /**
     * 未签收件数
     */
    public Long unSignNum;


    public Long yearSignNum;

    public List<ItemModel> dataList;
}
