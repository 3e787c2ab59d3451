package com.ixvoro.android.transportboss.model.user;

/**
 * One menu the user may use (menu/getMenuKyzgApp). Sent with only userId set as the query.
 */
public class UserMenu {

    public Long userId;

    /**
     * 菜单编码, e.g. "0402KHBJ01" for 客户报价
     */
    public String code;
}
