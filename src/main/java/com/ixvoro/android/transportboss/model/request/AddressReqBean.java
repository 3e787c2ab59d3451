/*
 * Request body whose primitive syncVersion defaults to 0 when never set.
 */
package com.ixvoro.android.transportboss.model.request;

public class AddressReqBean {
    public long syncVersion;// 数据同步过来的版本号
}
