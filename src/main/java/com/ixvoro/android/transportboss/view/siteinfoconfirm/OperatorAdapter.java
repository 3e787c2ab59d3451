/*
 * Backs the fragment's operations staff list. Each entry renders as type, count and unit, and an
 * empty list switches the add button to its first-time label.
 */
package com.ixvoro.android.transportboss.view.siteinfoconfirm;

import com.ixvoro.android.transportboss.model.siteinfoconfirm.SiteInventoryInfoL2;
import com.ixvoro.android.v5.v5comm.ListViewUtils;

class OperatorAdapter extends SiteInventoryFragment.ItemListAdapter<SiteInventoryInfoL2> {
    final SiteInventoryFragment owner;

    OperatorAdapter(SiteInventoryFragment owner) {
        // 内部类的父类需要外部实例
        owner.super();
        this.owner = owner;
    }

    @Override
    protected void updateAddButton() {
        if (owner.operatorAdapter.items.size() == 0) {
            owner.addOperatorButton.setText("+添加人员");
        } else {
            owner.addOperatorButton.setText("+继续添加人员");
        }
        ListViewUtils.fitListViewHeight(owner.operatorList, 0, 5000);
    }

    @Override
    protected String formatItem(SiteInventoryInfoL2 item) {
        // With type 临时, count 2 and unit 人 the row reads "临时 2人".
        return String.format("%s %d%s", item.type, item.count, unit);
    }
}
