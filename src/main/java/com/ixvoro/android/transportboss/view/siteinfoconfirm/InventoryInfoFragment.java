/*
 * Fragment that shows a site's inventory details in editable fields and writes the edited values
 * back into the same SiteInventoryVo object it was given. onCreate builds the option pickers, and
 * onCreateView inflates the layout and binds the views, so showInventory must only run after both.
 * Tapping a row opens its picker, and each picker callback fills the matching field. applyEdits
 * copies every field back, parsing the numeric and yes/no text through ConvertUtils. The peers
 * picker holds its own FraternityInfo list, whose selected flags connect showInventory, the dialog
 * and updatePeers.
 */
package com.ixvoro.android.transportboss.view.siteinfoconfirm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.util.ConvertUtils;
import com.ixvoro.android.transportboss.model.siteinfoconfirm.FraternityInfo;
import com.ixvoro.android.transportboss.model.siteinfoconfirm.SiteInventoryVo;
import com.ixvoro.android.transportboss.view.base.BaseFragment;
import com.ixvoro.android.transportboss.view.widget.ReadOnlyEditText;
import com.ixvoro.android.transportboss.view.widget.ReadOnlyLinearLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.joda.time.DateTime;

public class InventoryInfoFragment extends BaseFragment {
    EditText historyExperienceEdit;
    EditText entryTimeEdit;
    ReadOnlyEditText businessPeersView;
    ReadOnlyEditText expressDeliveryView;
    LinearLayout expressDeliveryRow;
    EditText investmentEdit;
    EditText partnerCountEdit;
    EditText cashFlowEdit;
    EditText nextMonthQuantityEdit;

    LinearLayout historyRow;
    LinearLayout entryTimeRow;
    LinearLayout businessPeersRow;
    ReadOnlyLinearLayout peersLayout;


    OptionPicker historyOptions;
    OptionPicker entryTimeOptions;
    OptionPicker expressOptions;
    PeerPicker peersPicker;

    /**
     * The object passed to showInventory; applyEdits writes straight into it, so the caller's
     * reference sees the edits, and it stays null until showInventory is called.
     */
    SiteInventoryVo siteInventory;

    /**
     * One listener is shared by all four clickable rows and tells them apart by comparing view
     * ids, so each row needs its own id in the layout.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == historyRow.getId()) {
                showHistoryPicker();
            } else if (v.getId() == entryTimeRow.getId()) {
                showEntryTimePicker();
            } else if (v.getId() == businessPeersRow.getId()) {
                showPeersPicker();
            } else if (v.getId() == expressDeliveryRow.getId()) {
                showExpressPicker();
            }
        }
    };

    public InventoryInfoFragment() {
    }

    public InventoryInfoFragment(int id) {
        // Stores the given id in the requestId field inherited from BaseFragment.
        this.requestId = id;
    }

    private void showHistoryPicker() {
        this.historyOptions
                .createDialog(getContext(),
                        "历史经验", s -> setHistoryExperience(s))
                .show();
    }

    private void showExpressPicker() {
        this.expressOptions
                .createDialog(getContext(),
                        "请选择", s -> setExpressDelivery(s))
                .show();
    }

    private void showPeersPicker() {
        // The callback passes no value: selections are already written into the picker's
        // FraternityInfo items, and updatePeers rebuilds the display text from them.
        this.peersPicker
                .build(getContext(),
                        "经营同行(可以都不勾选)", () -> updatePeers())
                .show();
    }


    private void showEntryTimePicker() {
        this.entryTimeOptions
                .createDialog(getContext(),
                        "入行时间", s -> setEntryTime(s))
                .show();
    }

    /**
     * Runs from onCreate, before any view exists, so the click handlers and showInventory can rely
     * on every picker being non-null.
     */
    private void initPickers() {
        this.historyOptions = new OptionPicker();
        this.historyOptions.setItems(Arrays.asList(
                "自由人", "专线三方", "同行", "承包区升级"));

        // The last 40 years, newest first
        List<String> years = new ArrayList<>();
        // If the current year is Y, the list runs Y, Y-1, …, Y-39, which is 40 entries with the
        // newest first.
        int currentYear = DateTime.now().year().get();
        for (int i = 0; i < 40; i++) {
            years.add(String.format("%d", currentYear - i));
        }
        this.entryTimeOptions = new OptionPicker();
        this.entryTimeOptions.setItems(years);

        this.peersPicker = new PeerPicker();
        // Split on "、" into four unselected FraternityInfo entries.
        this.peersPicker.setOptions("中通、安能、顺心、其他");

        this.expressOptions = new OptionPicker();
        this.expressOptions.setItems(Arrays.asList(
                "是", "否"));
    }

    private void bindViews(View view) {
        historyExperienceEdit = (EditText) view.findViewById(R.id.historyExperienceEdit);
        entryTimeEdit = (EditText) view.findViewById(R.id.entryTimeEdit);
        businessPeersView = (ReadOnlyEditText) view.findViewById(R.id.businessPeersView);
        expressDeliveryView = (ReadOnlyEditText) view.findViewById(R.id.expressDeliveryView);
        expressDeliveryRow = (LinearLayout) view.findViewById(R.id.expressDeliveryRow);
        partnerCountEdit = (EditText) view.findViewById(R.id.partnerCountEdit);
        investmentEdit = (EditText) view.findViewById(R.id.investmentEdit);
        cashFlowEdit = (EditText) view.findViewById(R.id.cashFlowEdit);
        nextMonthQuantityEdit = (EditText) view.findViewById(R.id.nextMonthQuantityEdit);
        historyRow = (LinearLayout) view.findViewById(R.id.historyRow);
        entryTimeRow = (LinearLayout) view.findViewById(R.id.entryTimeRow);
        businessPeersRow = (LinearLayout) view.findViewById(R.id.businessPeersRow);
        peersLayout = (ReadOnlyLinearLayout) view.findViewById(R.id.peersLayout);

        // Only these four rows get click handling; the numeric fields are edited by typing.
        historyRow.setOnClickListener(clickListener);
        entryTimeRow.setOnClickListener(clickListener);
        businessPeersRow.setOnClickListener(clickListener);
        expressDeliveryRow.setOnClickListener(clickListener);
    }

    private void setHistoryExperience(String experience) {
        historyExperienceEdit.setText(experience);
    }

    private void setExpressDelivery(String express) {
        expressDeliveryView.setText(express);
    }

    /**
     * Joins the names of the selected peers with "、". For example, if the first and last options
     * are selected, the builder holds "中通、其他、" and the trailing separator is then trimmed off.
     */
    private void updatePeers() {
        StringBuilder sb = new StringBuilder();
        for (FraternityInfo fraternityInfo : this.peersPicker.items) {
            if (fraternityInfo.actionSelected) {
                sb.append(fraternityInfo.name + "、");
            }
        }
        // An empty builder means nothing was selected, so the field shows "无" and not an empty
        // string.
        if (sb.length() > 0) {
            // Drop the trailing separator
            sb.delete(sb.length() - 1, sb.length());
            businessPeersView.setText(sb.toString());
        } else {
            businessPeersView.setText("无");
        }
    }

    private void setEntryTime(String s) {
        entryTimeEdit.setText(s);
    }

    public void showInventory(SiteInventoryVo siteInventory) {
        this.siteInventory = siteInventory;

        this.historyExperienceEdit.setText(siteInventory.historyExperience);
        this.entryTimeEdit.setText(this.siteInventory.entryTime);
        this.businessPeersView.setText(this.siteInventory.businessPeers);

        this.investmentEdit.setText(ConvertUtils.formatInteger(this.siteInventory.investment, null));
        this.cashFlowEdit.setText(ConvertUtils.formatInteger(this.siteInventory.cashFlow, null));
        this.nextMonthQuantityEdit.setText(ConvertUtils.formatInteger(this.siteInventory.nextMonthQuantity, null));
        this.expressDeliveryView.setText(ConvertUtils.booleanToYesNo(this.siteInventory.hasExpressDelivery, null));

        // Syncs the dialog's checkboxes with the stored text so that reopening the picker shows
        // the saved selection.
        this.peersPicker.selectByNames(this.siteInventory.businessPeers);
        this.partnerCountEdit.setText(ConvertUtils.formatInteger(this.siteInventory.partnerCount, null));
    }

    /**
     * Passing false does nothing, so an earlier lock is not undone here.
     */
    public void lockPeers(boolean disable) {
        if (disable) {
            peersLayout.setChildClickable(false);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPickers();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_siteconfirm_inventory, container, false);
        this.bindViews(view);
        return view;
    }

    public void applyEdits() {
        // Skips the write-back if showInventory was never called.
        if (this.siteInventory == null) {
            return;
        }

        this.siteInventory.historyExperience = this.historyExperienceEdit.getText().toString();
        this.siteInventory.entryTime = this.entryTimeEdit.getText().toString();
        // Peers are saved as the displayed text, which is either the joined names or "无" after a
        // pick.
        this.siteInventory.businessPeers = this.businessPeersView.getText().toString();
        this.siteInventory.hasExpressDelivery = ConvertUtils.parseYesNo(this.expressDeliveryView.getText().toString());
        this.siteInventory.investment = ConvertUtils.parseInt(this.investmentEdit.getText().toString(), false);
        this.siteInventory.cashFlow = ConvertUtils.parseInt(this.cashFlowEdit.getText().toString(), false);
        this.siteInventory.nextMonthQuantity = ConvertUtils.parseInt(this.nextMonthQuantityEdit.getText().toString(), false);
        this.siteInventory.partnerCount = ConvertUtils.parseInt(this.partnerCountEdit.getText().toString(), false);
    }

    /**
     * Single-choice picker over plain strings; each label is the string itself, and the chosen
     * string is handed to the dialog callback.
     */
    class OptionPicker extends com.ixvoro.android.transportboss.view.widget.SingleChoiceSelector<String> {
        @Override
        protected String getLabel(String item) {
            return item;
        }
    }


    class PeerPicker extends com.ixvoro.android.transportboss.view.widget.MultiChoiceDialogBuilder<FraternityInfo> {
        public PeerPicker() {
            // The accessor maps checkbox state onto FraternityInfo.actionSelected, so toggling in
            // the dialog changes the shared items in place.
            super.setItemAccessor(new com.ixvoro.android.transportboss.view.widget.MultiChoiceDialogBuilder.ItemAccessor<FraternityInfo>() {
                @Override
                public boolean isChecked(FraternityInfo item) {
                    return item.actionSelected;
                }

                @Override
                public String getText(FraternityInfo item) {
                    return item.name;
                }

                @Override
                public void setChecked(FraternityInfo item, boolean selected) {
                    item.actionSelected = selected;
                }
            });
        }

        /**
         * Replaces all items, so any earlier selection state is lost.
         */
        public void setOptions(String options) {
            String[] optionsArray = options.split("、");
            List<FraternityInfo> fraternityInfoList = new ArrayList<>();
            for (String option : optionsArray) {
                FraternityInfo item = new FraternityInfo();
                item.name = option;
                fraternityInfoList.add(item);
            }
            super.setItems(fraternityInfoList);
        }

        /**
         * Marks each option as selected only when its name exactly matches one of the
         * "、"-separated names and clears all other options. For example, "安能、顺心" selects those
         * two. Names that are not among the options are ignored, and a null input leaves the
         * current selection unchanged.
         */
        public void selectByNames(String names) {
            if (names == null) {
                return;
            }
            String[] namesArray = names.split("、");
            for (FraternityInfo fraternityInfo : items) {
                boolean selected = false;
                for (String name : namesArray) {
                    if (fraternityInfo.name.equals(name)) {
                        selected = true;
                        break;
                    }
                }
                fraternityInfo.actionSelected = selected;
            }
        }
    }

}
