/*
 * Request with a single code string for a bill query.
 */
package com.ixvoro.android.transportboss.model.request;

public class BillQueryReqModel {
    public String code;//	快递单号
}
