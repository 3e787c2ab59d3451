package com.ixvoro.android.transportboss.model.response;

/**
 * Description：运单号状态
 */
public class SignNumStateItemResModel {

    /**
     * 运单数量
     */
    public long count;
    /**
     * 运单编码
     */
    public String statusDetail;
    /**
     * 运单中文名称
     */
    public String statusDetailCN;
}
