/*
 * One complaint: waybill code of the problem piece, complaint type text and content.
 */
package com.ixvoro.android.transportboss.model.response;

public class ProblemDetailResModel {
    /**
     * 问题件运单号
     */
    public String transorderCode;
    /**
     * 客诉类型描述
     */
    public String problemTypeName;

    /**
     * 客诉内容
     */
    public String reMark;
}
