/*
 * Paged request filtered by sourceType and appStatus strings; pageSize defaults to 50.
 */
package com.ixvoro.android.transportboss.model.request;

public class SignNumDetailListReqModel {
    public int currentPage;
    public int pageSize = 50;

    /**
     * sourceType :
     * appStatus : DISPATCH
     */

    public String sourceType;
    public String appStatus;
}
