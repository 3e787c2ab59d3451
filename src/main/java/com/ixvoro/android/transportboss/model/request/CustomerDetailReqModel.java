/*
 * Request carrying one customer id as a nullable Long.
 */
package com.ixvoro.android.transportboss.model.request;

public class CustomerDetailReqModel {

    /**
     * id : 10591741492
     */

    public Long id;
}
