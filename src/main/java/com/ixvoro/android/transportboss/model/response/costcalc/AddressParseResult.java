package com.ixvoro.android.transportboss.model.response.costcalc;

/**
 * Result of parsing an address into its site and canton (siteaddress/parseSiteByAddressForBossApp).
 * The cost estimate sends siteId as dispSiteId and townId as townId.
 */
public class AddressParseResult {
    /**
     * 所属网点
     */
    public Long siteId;
    /**
     * 区县
     */
    public Long townId;
}
