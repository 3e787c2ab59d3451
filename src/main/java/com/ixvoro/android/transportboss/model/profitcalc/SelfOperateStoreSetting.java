/*
 * Saves, for one siteId, a list of site ids marked self-operated.
 */
package com.ixvoro.android.transportboss.model.profitcalc;

import java.util.List;

/**
 * 类描述：自营网点保存接口model
 */
public class SelfOperateStoreSetting {

    public Long siteId;

    public List<Long> selfOperatedSiteIdList;
}
