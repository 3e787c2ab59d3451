/*
 * Both pushed values are kept as raw strings, and extData is not parsed here.
 */
package com.ixvoro.android.transportboss.model.message;

/**
 * 存储推送透传的自定义信息。
 */
public class UMengPushCustomData {
    public String msgId;//服务器推送数据中Key为msgId的值
    public String extData; //服务器推送数据中Key为extData的值，存储自定义扩展字段
}
