/*
 * Backs the fragment's to-be-collected vehicle list. It renders each entry as type, count and
 * unit, and after every data change it relabels the add button and refits the list view.
 */
package com.ixvoro.android.transportboss.view.siteinfoconfirm;

import com.ixvoro.android.transportboss.model.siteinfoconfirm.SiteInventoryInfoL2;
import com.ixvoro.android.v5.v5comm.ListViewUtils;

class SubmitVehicleAdapter extends SiteInventoryFragment.ItemListAdapter<SiteInventoryInfoL2> {
    final SiteInventoryFragment owner;

    SubmitVehicleAdapter(SiteInventoryFragment owner) {
        // 内部类的父类需要外部实例
        owner.super();
        this.owner = owner;
    }

    @Override
    protected void updateAddButton() {
        // Reads the owner's field, which initAdapters sets to this same adapter. An empty list
        // gives the first-time label.
        if (owner.submitVehicleAdapter.items.size() == 0) {
            owner.addSubmitVehicleButton.setText("+添加车辆信息");
        } else {
            owner.addSubmitVehicleButton.setText("+继续添加车辆信息");
        }
        ListViewUtils.fitListViewHeight(owner.submitVehicleList, 0, 5000);
    }

    @Override
    protected String formatItem(SiteInventoryInfoL2 item) {
        return String.format("%s %d%s", item.type, item.count, unit);
    }
}
