/*
 * Clerk list result: total signed pieces plus a list of CargoQuantityBean rows.
 */
package com.ixvoro.android.transportboss.model.response;

import com.ixvoro.android.transportboss.view.model.CargoQuantityBean;

import java.util.List;

public class ClerkListResModel {

    /**
     * 签收件数
     */
    public Long signNum;



    public List<CargoQuantityBean> dataList;


}
