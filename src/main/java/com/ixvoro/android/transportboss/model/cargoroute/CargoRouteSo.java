package com.ixvoro.android.transportboss.model.cargoroute;

import org.joda.time.DateTime;

public class CargoRouteSo {

    /**
     * Defaults to true, so requests sort by discount, highest first, unless changed.
     */
    public Boolean orderByDiscount = true;//,按折扣降序排序;Boolean true 固定组装
    public DateTime startTime;//开始时间; DateTime
    public DateTime endTime;//结束时间 DateTime
    public Long orgId;//筛选的组织Id ; Long

}
