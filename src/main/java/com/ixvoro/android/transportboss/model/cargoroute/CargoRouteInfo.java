/*
 * Describes one cargo route: its destination centre, covered sites, remaining volume and a list of
 * DiscountsVo entries, one per tonnage band.
 */
package com.ixvoro.android.transportboss.model.cargoroute;

import java.util.List;

public class CargoRouteInfo {

    /**
     * Private with no accessor in this class, unlike the public fields beside it.
     */
    private Long id; //主键Id
    public String coverSiteDesc; //覆盖站点
    public String destCenterName; //目的中心
    public String destCenterOrgName; //目的中心组织名称
    //折扣列表，每项为一个吨数区间的折扣
    public List<DiscountsVo> discounts;
    /**
     * Boxed Integer, so null means not supplied, which is distinct from a remaining volume of
     * zero.
     */
    public Integer spareVolume;//剩余量
}
