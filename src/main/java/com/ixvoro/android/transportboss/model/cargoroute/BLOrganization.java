/*
 * Carries one organization's id and name, plus a flag for whether it belongs to the account.
 */
package com.ixvoro.android.transportboss.model.cargoroute;

public class BLOrganization {

    /**
     * Boxed Long, so a missing id stays null rather than becoming 0.
     */
    public Long orgId;//组织id
    public String orgName;//组织名称
    /**
     * Primitive boolean, so it reads false whenever it is not set.
     */
    public boolean ownerOrg;//是否是账号所属组织
}
