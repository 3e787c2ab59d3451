/*
 * Shows and edits one site's inventory: area, yes/no answers for platform and outsourced customer
 * service, equipment counts, and five lists of vehicle or staff entries. bindSiteInfo fills the
 * views from a SiteInventoryVo and keeps that object, and collectSiteInfo writes the views back
 * into it, handing over the adapters' lists directly. Each add button starts
 * SiteInventoryL2SelectorDialogActivity with a JSON option set and a request code from 95 to 99.
 * onActivityResult decodes the returned entry and merges it by type into the matching adapter.
 * onCreateView must run before bindSiteInfo, collectSiteInfo or setOutCustomerLocked, since they
 * use the views and adapters it creates.
 */
package com.ixvoro.android.transportboss.view.siteinfoconfirm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.model.siteinfoconfirm.InventorySelectorOption;
import com.ixvoro.android.transportboss.model.siteinfoconfirm.SiteInventoryInfoL2;
import com.ixvoro.android.transportboss.model.siteinfoconfirm.SiteInventoryVo;
import com.ixvoro.android.transportboss.util.ConvertUtils;
import com.ixvoro.android.transportboss.util.JsonUtils;
import com.ixvoro.android.transportboss.view.base.BaseFragment;
import com.ixvoro.android.transportboss.view.widget.ReadOnlyEditText;
import com.ixvoro.android.transportboss.view.widget.ReadOnlyLinearLayout;
import com.ixvoro.android.transportboss.view.widget.SingleChoiceSelector;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SiteInventoryFragment extends BaseFragment {
    // 网点面积
    EditText siteAreaEdit;
    // 是否有站台
    ReadOnlyEditText platformEdit;
    LinearLayout platformLayout;
    // 待提
    ListView submitVehicleList;
    Button addSubmitVehicleButton;
    // 待派
    ListView dispatchVehicleList;
    Button addDispatchVehicleButton;
    // 电动叉车
    EditText motorForkliftEdit;
    // 手动叉车
    EditText manualForkliftEdit;
    // 拖盘
    EditText dragTrayEdit;
    // 营运
    ListView operatorList;
    Button addOperatorButton;
    // 调度
    ListView dispatcherList;
    Button addDispatcherButton;
    // C/S客服
    ListView customerServiceList;
    Button addCustomerServiceButton;
    // 行政财务数量
    EditText administrationFinanceEdit;
    // 管理人员数量
    EditText managementEdit;
    // 是否有外包客服
    ReadOnlyEditText outCustomerServiceEdit;
    LinearLayout outCustomerServiceLayout;
    // 无法修改时，禁用点击是否有外客
    ReadOnlyLinearLayout outCustomerReadOnlyLayout;

    /**
     * Each holds one of the five subclasses built in initAdapters. The subclasses read these
     * fields back to find their own list and button.
     */
    ItemListAdapter<SiteInventoryInfoL2> submitVehicleAdapter;
    ItemListAdapter<SiteInventoryInfoL2> dispatchVehicleAdapter;
    ItemListAdapter<SiteInventoryInfoL2> operatorAdapter;
    ItemListAdapter<SiteInventoryInfoL2> dispatcherAdapter;
    ItemListAdapter<SiteInventoryInfoL2> customerServiceAdapter;

    OptionSelector platformSelector;
    OptionSelector outCustomerSelector;
    /**
     * Stays null until bindSiteInfo runs, and while it is null collectSiteInfo does nothing.
     */
    private SiteInventoryVo siteInfo;

    /**
     * One listener for the five add buttons and the two yes/no rows. It tells them apart by
     * comparing view IDs with the bound fields, so bindViews must have run.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == addSubmitVehicleButton.getId()) {
                openSubmitVehicleSelector();
            } else if (v.getId() == addDispatchVehicleButton.getId()) {
                openDispatchVehicleSelector();
            } else if (v.getId() == addOperatorButton.getId()) {
                openOperatorSelector();
            } else if (v.getId() == addDispatcherButton.getId()) {
                openDispatcherSelector();
            } else if (v.getId() == addCustomerServiceButton.getId()) {
                openCustomerServiceSelector();
            } else if (v.getId() == platformLayout.getId()) {
                showPlatformSelector();
            } else if (v.getId() == outCustomerServiceLayout.getId()) {
                showOutCustomerSelector();
            }
        }
    };

    public SiteInventoryFragment() {
    }

    public SiteInventoryFragment(int index) {
        // requestId is a field inherited from BaseFragment.
        this.requestId = index;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_site_inventory, container, false);
        // bindViews must come first, because initAdapters hands each adapter to a ListView field
        // that bindViews sets.
        bindViews(v);
        initAdapters();

        // 是否有站台的选择
        platformSelector = new OptionSelector();
        // Both selectors offer the same yes/no labels. The chosen label is copied as is into a
        // read-only field, and collectSiteInfo later parses it with parseYesNo.
        platformSelector.setItems(Arrays.asList("是", "否"));
        // 是否有外客的选择
        outCustomerSelector = new OptionSelector();
        outCustomerSelector.setItems(Arrays.asList("是", "否"));
        return v;
    }

    /**
     * Single-choice selector over plain strings, where each option's label is the string itself.
     */
    class OptionSelector extends SingleChoiceSelector<String> {

        @Override
        protected String getLabel(String data) {
            return data;
        }
    }

    /**
     * Building an adapter calls getContext() for its inflater, so this needs an attached fragment.
     * unit is read only in formatItem: 辆 for the two vehicle lists, 人 for the three staff lists.
     */
    private void initAdapters() {
        // 待提
        submitVehicleAdapter = new SubmitVehicleAdapter(this);
        submitVehicleAdapter.unit = "辆";
        submitVehicleList.setAdapter(submitVehicleAdapter);

        // 待派
        dispatchVehicleAdapter = new DispatchVehicleAdapter(this);
        dispatchVehicleAdapter.unit = "辆";
        dispatchVehicleList.setAdapter(dispatchVehicleAdapter);

        // 营运人员
        operatorAdapter = new OperatorAdapter(this);
        operatorAdapter.unit = "人";
        operatorList.setAdapter(operatorAdapter);

        // 调度人员
        dispatcherAdapter = new DispatcherAdapter(this);
        dispatcherAdapter.unit = "人";
        dispatcherList.setAdapter(dispatcherAdapter);

        // C/S客服
        customerServiceAdapter = new CustomerServiceAdapter(this);
        customerServiceAdapter.unit = "人";
        customerServiceList.setAdapter(customerServiceAdapter);
    }

    /**
     * Holds the rows and renders each one with a text and a remove button. After any change it
     * calls updateAddButton so each subclass can relabel its own button.
     */
    abstract class ItemListAdapter<T> extends BaseAdapter {
        /**
         * setItems replaces this list object rather than copying it, so the adapter shares the
         * caller's list.
         */
        List<T> items = new ArrayList<>();
        public String unit;
        /**
         * Taken from the outer fragment's context at construction time.
         */
        LayoutInflater inflater = LayoutInflater.from(getContext());

        public void setItems(List<T> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public T getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the ID, so IDs shift when a row is removed.
            return position;
        }

        protected abstract String formatItem(T item);

        /**
         * One listener serves all rows and reads the row's position from the button tag set in
         * getView. Removing shifts later rows down, and the redraw resets every tag to the new
         * positions.
         */
        View.OnClickListener removeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unboxing to int makes remove(int) drop the row by index instead of calling
                // remove(Object).
                int index = (Integer) v.getTag();
                items.remove(index);
                notifyDataSetChanged();
            }
        };

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled row views are reused, so text, tag and listener are set on every call and a
            // reused view never keeps an earlier row's position.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_product_simple_item, null);
            }
            TextView text = convertView.findViewById(R.id.product_name_text);
            ImageButton removeButton = convertView.findViewById(R.id.remove_button);
            text.setText(formatItem(items.get(position)));
            removeButton.setTag(position);
            removeButton.setOnClickListener(removeListener);
            return convertView;
        }

        /**
         * Overridden so that every change, whether from setItems, a removal or mergeItem, also
         * updates the add button and list height.
         */
        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            updateAddButton();
        }

        // 更新添加按钮状态
        // 当只有0个数据时是 "+添加xx"，否则是 "+继续添加xx"
        protected abstract void updateAddButton();
    }

    /**
     * Caches the layout's views in fields and attaches the shared click listener to the seven
     * clickable ones.
     */
    private void bindViews(View v) {
        siteAreaEdit = v.findViewById(R.id.site_area_edit);
        platformEdit = v.findViewById(R.id.has_platform_edit);
        platformLayout = v.findViewById(R.id.platform_layout);
        submitVehicleList = v.findViewById(R.id.submit_vehicle_list);
        addSubmitVehicleButton = v.findViewById(R.id.add_submit_vehicle_button);
        dispatchVehicleList = v.findViewById(R.id.dispatch_vehicle_list);
        addDispatchVehicleButton = v.findViewById(R.id.add_dispatch_vehicle_button);
        motorForkliftEdit = v.findViewById(R.id.motor_forklist_edit);
        manualForkliftEdit = v.findViewById(R.id.manual_forklist_edit);
        dragTrayEdit = v.findViewById(R.id.drag_tray_edit);
        operatorList = v.findViewById(R.id.operator_list);
        addOperatorButton = v.findViewById(R.id.add_operator_button);
        dispatcherList = v.findViewById(R.id.dispatcher_list);
        addDispatcherButton = v.findViewById(R.id.add_dispatcher_button);
        customerServiceList = v.findViewById(R.id.customerservice_list);
        addCustomerServiceButton = v.findViewById(R.id.add_customerservice_button);
        administrationFinanceEdit = v.findViewById(R.id.administration_finance_edit);
        managementEdit = v.findViewById(R.id.management_count_edit);
        outCustomerServiceEdit = v.findViewById(R.id.has_out_customer_service_edit);
        outCustomerServiceLayout = v.findViewById(R.id.out_customer_service_layout);
        outCustomerReadOnlyLayout = v.findViewById(R.id.out_customer_readonly_layout);

        addSubmitVehicleButton.setOnClickListener(clickListener);
        addDispatchVehicleButton.setOnClickListener(clickListener);
        addOperatorButton.setOnClickListener(clickListener);
        addDispatcherButton.setOnClickListener(clickListener);
        addCustomerServiceButton.setOnClickListener(clickListener);
        platformLayout.setOnClickListener(clickListener);
        outCustomerServiceLayout.setOnClickListener(clickListener);
    }

    private void setPlatformText(String s) {
        platformEdit.setText(s);
    }

    private void setOutCustomerText(String s) {
        outCustomerServiceEdit.setText(s);
    }

    private void showPlatformSelector() {
        // The dialog callback gets the chosen label and writes it into the platform field.
        platformSelector.createDialog(getContext(), "请选择", (s) -> setPlatformText(s)).show();
    }

    private void showOutCustomerSelector() {
        outCustomerSelector.createDialog(getContext(), "请选择", (s) -> setOutCustomerText(s)).show();
    }

    /**
     * Opens the selector for C/S customer service staff with request code 95, which
     * onActivityResult routes to customerServiceAdapter.
     */
    private void openCustomerServiceSelector() {
        Intent intent = new Intent(getContext(), SiteInventoryL2SelectorDialogActivity.class);
        InventorySelectorOption option = new InventorySelectorOption();
        option.options = "自有、外包、承包区、临时";
        option.desc = "人员";
        option.unit = "人";
        option.minCount = 0;
        option.maxCount = 10000;
        // The option set, including choices, label, unit and the 0 to 10000 count range, is
        // serialized to JSON under this extra key.
        intent.putExtra("select_ptions", JsonUtils.toJson(option));
        startActivityForResult(intent, 95);
    }

    /**
     * Same vehicle choices as openSubmitVehicleSelector, but request code 98 sends the result to
     * dispatchVehicleAdapter.
     */
    private void openDispatchVehicleSelector() {
        Intent intent = new Intent(getContext(), SiteInventoryL2SelectorDialogActivity.class);
        InventorySelectorOption option = new InventorySelectorOption();
        option.options = "58货柜、61货柜、4米2、6米8、7米6、9米6、依维柯、微型车、12米5、13米5、其他";
        option.desc = "车型";
        option.unit = "辆";
        option.minCount = 0;
        option.maxCount = 10000;
        intent.putExtra("select_ptions", JsonUtils.toJson(option));
        startActivityForResult(intent, 98);
    }

    /**
     * Staff choices with request code 96, routed to dispatcherAdapter.
     */
    private void openDispatcherSelector() {
        Intent intent = new Intent(getContext(), SiteInventoryL2SelectorDialogActivity.class);
        InventorySelectorOption option = new InventorySelectorOption();
        option.options = "自有、外包、承包区、临时";
        option.desc = "人员";
        option.unit = "人";
        option.minCount = 0;
        option.maxCount = 10000;
        intent.putExtra("select_ptions", JsonUtils.toJson(option));
        startActivityForResult(intent, 96);
    }

    /**
     * Request code 99, routed to submitVehicleAdapter.
     */
    private void openSubmitVehicleSelector() {
        Intent intent = new Intent(getContext(), SiteInventoryL2SelectorDialogActivity.class);
        InventorySelectorOption option = new InventorySelectorOption();
        option.options = "58货柜、61货柜、4米2、6米8、7米6、9米6、依维柯、微型车、12米5、13米5、其他";
        option.desc = "车型";
        option.unit = "辆";
        option.minCount = 0;
        option.maxCount = 10000;
        intent.putExtra("select_ptions", JsonUtils.toJson(option));
        startActivityForResult(intent, 99);
    }

    /**
     * Request code 97, routed to operatorAdapter.
     */
    private void openOperatorSelector() {
        Intent intent = new Intent(getContext(), SiteInventoryL2SelectorDialogActivity.class);
        InventorySelectorOption option = new InventorySelectorOption();
        option.options = "自有、外包、承包区、临时";
        option.desc = "人员";
        option.unit = "人";
        option.minCount = 0;
        option.maxCount = 10000;
        intent.putExtra("select_ptions", JsonUtils.toJson(option));
        startActivityForResult(intent, 97);
    }

    /**
     * Repeated picks of one type add to an existing row instead of making a new one. With 依维柯 2
     * present, merging 依维柯 3 gives 依维柯 5, while merging 其他 1 appends a new row.
     */
    private void mergeItem(ItemListAdapter<SiteInventoryInfoL2> adapter, SiteInventoryInfoL2 item) {
        boolean exist = false;
        // 如果小项已经存在，则进行累加
        for (SiteInventoryInfoL2 e : adapter.items) {
            // Only the first row whose type equals the new entry's type takes the count, and the
            // loop stops there.
            if (e.type.equals(item.type)) {
                e.count += item.count;
                exist = true;
                break;
            }
        }

        if (!exist) {
            adapter.items.add(item);
        }

        // Called in both branches so the merged count or the new row is redrawn and the add button
        // relabelled.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves every list unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Each request code pairs with one open...Selector method. The picked entry arrives as
        // JSON under the extra "data".
        if (requestCode == 99) {
            SiteInventoryInfoL2 item = JsonUtils.fromJson(data.getStringExtra("data"), SiteInventoryInfoL2.class);
            mergeItem(submitVehicleAdapter, item);
        } else if (requestCode == 98) {
            SiteInventoryInfoL2 item = JsonUtils.fromJson(data.getStringExtra("data"), SiteInventoryInfoL2.class);
            mergeItem(dispatchVehicleAdapter, item);
        } else if (requestCode == 97) {
            SiteInventoryInfoL2 item = JsonUtils.fromJson(data.getStringExtra("data"), SiteInventoryInfoL2.class);
            mergeItem(operatorAdapter, item);
        } else if (requestCode == 96) {
            SiteInventoryInfoL2 item = JsonUtils.fromJson(data.getStringExtra("data"), SiteInventoryInfoL2.class);
            mergeItem(dispatcherAdapter, item);
        } else if (requestCode == 95) {
            SiteInventoryInfoL2 item = JsonUtils.fromJson(data.getStringExtra("data"), SiteInventoryInfoL2.class);
            mergeItem(customerServiceAdapter, item);
        }
    }

    /**
     * The adapters take the VO's own lists, so UI merges and removals change those lists in place.
     */
    public void bindSiteInfo(SiteInventoryVo info) {
        this.siteInfo = info;
        this.siteAreaEdit.setText(ConvertUtils.formatInteger(info.siteArea, null));
        this.platformEdit.setText(ConvertUtils.booleanToYesNo(siteInfo.hasPlatform, null));
        this.submitVehicleAdapter.setItems(info.submitAcquireVehicleVos);
        this.dispatchVehicleAdapter.setItems(info.dispatchVehicleVos);
        this.operatorAdapter.setItems(info.operatorVos);
        this.dispatcherAdapter.setItems(info.dispatcherVos);
        this.customerServiceAdapter.setItems(info.customerServiceVos);
        this.motorForkliftEdit.setText(ConvertUtils.formatInteger(info.motorForkliftCount, null));
        this.manualForkliftEdit.setText(ConvertUtils.formatInteger(info.manualForkliftCount, null));
        this.dragTrayEdit.setText(ConvertUtils.formatInteger(info.dragTrayCount, null));
        this.administrationFinanceEdit.setText(ConvertUtils.formatInteger(info.administrationFinanceCount, null));
        this.managementEdit.setText(ConvertUtils.formatInteger(info.managementCount, null));
        this.outCustomerServiceEdit.setText(ConvertUtils.booleanToYesNo(info.hasOutCustomerService, null));
    }

    /**
     * Only ever locks: passing false leaves the children's clickable state as it was.
     */
    public void setOutCustomerLocked(boolean state) {
        if (state) {
            outCustomerReadOnlyLayout.setChildClickable(false);
        }
    }

    /**
     * Writes the field contents back into the VO kept from bindSiteInfo.
     */
    public void collectSiteInfo() {
        if (siteInfo == null) {
            return;
        }
        // Number fields go through ConvertUtils.parseInt and the yes/no fields through parseYesNo,
        // mirroring the formatting in bindSiteInfo.
        siteInfo.siteArea = ConvertUtils.parseInt(siteAreaEdit.getText().toString(), false);
        siteInfo.hasPlatform = ConvertUtils.parseYesNo(platformEdit.getText().toString());
        // The adapters' lists themselves are assigned, so the VO and the adapters keep sharing
        // them after this call.
        siteInfo.submitAcquireVehicleVos = submitVehicleAdapter.items;
        siteInfo.dispatchVehicleVos = dispatchVehicleAdapter.items;
        siteInfo.motorForkliftCount = ConvertUtils.parseInt(motorForkliftEdit.getText().toString(), false);
        siteInfo.manualForkliftCount = ConvertUtils.parseInt(manualForkliftEdit.getText().toString(), false);
        siteInfo.dragTrayCount = ConvertUtils.parseInt(dragTrayEdit.getText().toString(), false);
        siteInfo.operatorVos = operatorAdapter.items;
        siteInfo.dispatcherVos = dispatcherAdapter.items;
        siteInfo.customerServiceVos = customerServiceAdapter.items;
        siteInfo.administrationFinanceCount = ConvertUtils.parseInt(administrationFinanceEdit.getText().toString(), false);
        siteInfo.managementCount = ConvertUtils.parseInt(managementEdit.getText().toString(), false);
        siteInfo.hasOutCustomerService = ConvertUtils.parseYesNo(outCustomerServiceEdit.getText().toString());
    }
}
