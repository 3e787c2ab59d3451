/*
 * Site profile shown as personal data: code, name, principal, phone, dispatch and non-dispatch
 * ranges, address, site type and parent site.
 */
package com.ixvoro.android.transportboss.model.response;

/**
 * Description：个人资料
 */
public class PersonalResModel {

    /**
     * 营运网点编号
     */
    public String code;
    /**
     * 名称
     */
    public String name;

    /**
     * 负责人
     */
    public String principal;

    /**
     * 联系电话
     */
    public String salePhone;

    /**
     * 网点服务范围
     */
    public String dispatchRange;

    /**
     * Area excluded from dispatch, the counterpart of dispatchRange.
     */
    public String notDispatchRange;
    /**
     * 详细地址
     */
    public String location;

    public String typeName;
    /**
     * 上级网点
     */
    public String parentSiteName;

}
