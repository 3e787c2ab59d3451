/*
 * Generic response envelope: a success flag, a server message, an error code in udf1, and the
 * payload as either a single responseData or responseDataList.
 */
package com.ixvoro.android.transportboss.model.response;

import java.util.List;

public class BaseResModel<T> {

    /**
     * true/false
     */
    public Boolean isSuccess;
    /**
     * 信息
     */
    public String serverMessage;

    /**
     * 错误码
     */
    public Long udf1;


    public T responseData;

    /**
     * 主要用于返回的数据是 列表形式
     */
    public List<T> responseDataList;
}
