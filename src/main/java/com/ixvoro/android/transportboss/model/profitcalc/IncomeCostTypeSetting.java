/*
 * Groups category edits: created and updated IncomeCostType lists, with deletions sent as ids
 * only.
 */
package com.ixvoro.android.transportboss.model.profitcalc;

import java.util.List;

/**
 * 类描述：收支类型设置
 */
public class IncomeCostTypeSetting {

    public List<IncomeCostType> createVoList;

    public List<IncomeCostType> updateVoList;

    public List<Long> deleteIdList;

}
