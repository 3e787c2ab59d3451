/*
 * Keeps the C/S customer service staff list of a SiteInventoryFragment. It shows each entry as
 * type, count and unit, and after every data change it relabels the add button by whether the list
 * is empty.
 */
package com.ixvoro.android.transportboss.view.siteinfoconfirm;

import com.ixvoro.android.transportboss.model.siteinfoconfirm.SiteInventoryInfoL2;
import com.ixvoro.android.v5.v5comm.ListViewUtils;

class CustomerServiceAdapter extends SiteInventoryFragment.ItemListAdapter<SiteInventoryInfoL2> {
    final SiteInventoryFragment owner;

    CustomerServiceAdapter(SiteInventoryFragment owner) {
        // 内部类的父类需要外部实例
        owner.super();
        this.owner = owner;
    }

    @Override
    protected void updateAddButton() {
        if (owner.customerServiceAdapter.items.size() == 0) {
            owner.addCustomerServiceButton.setText("+添加人员");
        } else {
            owner.addCustomerServiceButton.setText("+继续添加人员");
        }
        ListViewUtils.fitListViewHeight(owner.customerServiceList, 0, 5000);
    }

    @Override
    protected String formatItem(SiteInventoryInfoL2 item) {
        // For type 自有, count 3 and unit 人 this gives "自有 3人". The fragment sets unit after
        // construction.
        return String.format("%s %d%s", item.type, item.count, unit);
    }
}
