/*
 * One fine entry with its code, amount and remark.
 */
package com.ixvoro.android.transportboss.model.response;

public class FineDetailResModel {

    public String code;
    public Double money;
    public String reMark;
}
