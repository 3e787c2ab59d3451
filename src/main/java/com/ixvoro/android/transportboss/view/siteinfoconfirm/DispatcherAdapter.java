/*
 * Backs the fragment's dispatcher staff list. It shows each entry as type, count and unit, and
 * after each data change it refreshes the add button label and the list's height.
 */
package com.ixvoro.android.transportboss.view.siteinfoconfirm;

import com.ixvoro.android.transportboss.model.siteinfoconfirm.SiteInventoryInfoL2;
import com.ixvoro.android.v5.v5comm.ListViewUtils;

class DispatcherAdapter extends SiteInventoryFragment.ItemListAdapter<SiteInventoryInfoL2> {
    final SiteInventoryFragment owner;

    DispatcherAdapter(SiteInventoryFragment owner) {
        // 内部类的父类需要外部实例
        owner.super();
        this.owner = owner;
    }

    @Override
    protected void updateAddButton() {
        if (owner.dispatcherAdapter.items.size() == 0) {
            owner.addDispatcherButton.setText("+添加人员");
        } else {
            owner.addDispatcherButton.setText("+继续添加人员");
        }
        // Runs on every change, because rows may have been added, merged or removed.
        ListViewUtils.fitListViewHeight(owner.dispatcherList, 0, 5000);
    }

    @Override
    protected String formatItem(SiteInventoryInfoL2 item) {
        return String.format("%s %d%s", item.type, item.count, unit);
    }
}
