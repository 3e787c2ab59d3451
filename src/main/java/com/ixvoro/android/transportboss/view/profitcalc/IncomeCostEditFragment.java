/*
 * Manages an editable list of income or cost categories. A RecyclerView shows one IncomeCostType
 * per row, and each row's buttons open a name dialog, a delete confirmation or a remark popup.
 * setItems relies on the adapter that initViews builds during onCreateView, so it can only run
 * after the view exists; it swaps in a new list and clears the pending state. saveItem and the
 * delete listener change items in place, set cltAction on saved items, keep removed items that
 * carry an id in deletedItems and set dirty, so the owner can read back the pending changes from
 * these fields.
 */
package com.ixvoro.android.transportboss.view.profitcalc;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.config.model.UserModel;
import com.ixvoro.android.transportboss.model.profitcalc.IncomeCostType;
import com.ixvoro.android.transportboss.session.PrefsStore;
import com.ixvoro.android.transportboss.util.DisplayUtils;
import com.ixvoro.android.transportboss.view.base.BaseFragment;
import com.ixvoro.android.transportboss.view.widget.TextLengthWatcher;
import com.ixvoro.android.transportboss.view.widget.LengthCounter;
import com.ixvoro.android.transportboss.util.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class IncomeCostEditFragment extends BaseFragment {
    /**
     * Copied onto every item added through saveItem.
     */
    public String itemType;
    // 0 for the income tab, 1 for the expense tab; set by IncomeCostSettingActivity
    public int tabIndex;
    /**
     * Set true by any save or delete and reset by setItems, so it tells whether the list changed
     * since it was last loaded.
     */
    public boolean dirty;
    /**
     * Shared by the adapter and the edit methods; setItems keeps the caller's list reference, so
     * edits happen on that same list.
     */
    List<IncomeCostType> items = new ArrayList<>();
    // removed items that already exist on the server
    List<IncomeCostType> deletedItems = new ArrayList<>();

    RecyclerView recyclerView;
    Button addButton;
    /**
     * Built on the first remark popup and reused by later ones, only its text being replaced.
     */
    TextView remarkView;

    IncomeCostAdapter adapter;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // Inflated without attaching to container, since the fragment returns the view for the
        // framework to attach.
        View view = inflater.inflate(R.layout.fragment_income_cost, container, false);
        initViews(view);
        return view;
    }

    /**
     * The adapter reads the fragment's items field on every call, so replacing that field in
     * setItems is picked up by notifyDataSetChanged.
     */
    private void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.my_recycler_view);
        addButton = (Button) view.findViewById(R.id.btn_add);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        adapter = new IncomeCostAdapter();
        recyclerView.setAdapter(adapter);

        addButton.setOnClickListener(addClickListener);
    }

    /**
     * Dereferences adapter, which is null until initViews has run.
     */
    public void setItems(List<IncomeCostType> items) {
        deletedItems.clear();
        dirty = false;
        this.items = items;
        adapter.notifyDataSetChanged();
    }

    /**
     * Compares name with equals against every item, so matching is case sensitive. With a null
     * index (adding) any match counts; when editing, the item at index is skipped so keeping its
     * own name passes. Example: items A and B, editing index 0 with A gives false, with B gives
     * true.
     */
    private boolean isDuplicate(String name, Integer index) {
        for (int i = 0; i < items.size(); i++) {
            IncomeCostType item = items.get(i);
            if (index == null) {//新增
                if (item.itemName.equals(name)) {
                    return true;
                }
            } else {//编辑
                if (item.itemName.equals(name) && index != i)
                    return true;
            }
        }
        return false;
    }

    private View.OnClickListener addClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the dialog with a null index, which makes saveItem create a new item.
            if (v.getId() == addButton.getId()) {
                showEditDialog(null, true);
            }
        }

    };

    /**
     * Builds a custom dialog for adding (index null) or renaming the item at index; confirm starts
     * disabled and the length listener enables it only while the field holds text.
     */
    private void showEditDialog(final Integer index, boolean isAdd) {
        View layout = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_editor, null);
        final TextView textViewTitle = (TextView) layout.findViewById(R.id.text_title);
        final EditText editTextName = (EditText) layout.findViewById(R.id.edit_name);
        Button btnCancel = (Button) layout.findViewById(R.id.btn_cancel);
        final Button btnConfirm = (Button) layout.findViewById(R.id.btn_confirm);

        TextLengthWatcher filter = new TextLengthWatcher();
        btnConfirm.setEnabled(false);
        filter.bind(editTextName);
        filter.setLengthListener(new LengthCounter.OnLengthChangeListener() {

            @Override
            public void onLengthChanged(int length) {
                btnConfirm.setEnabled(length != 0);
            }
        });

        final AlertDialog dialog = new AlertDialog.Builder(getContext()).setView(layout).create();
        String action = isAdd ? "添加" : "修改";
        // A tabIndex of 0 titles the dialog as income; any other value titles it as cost.
        if (this.tabIndex == 0) {
            textViewTitle.setText(action + "收入项");
        } else {
            textViewTitle.setText(action + "支出项");
        }
        // Prefills the current name when renaming.
        if (index != null) {
            editTextName.setText(items.get(index).itemName);
        }
        dialog.show();
        // Confirm closes the dialog only when saveItem accepts the name, so a rejected name leaves
        // it open beside the toast; any other button just closes it.
        View.OnClickListener onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v.getId() == btnConfirm.getId()) {
                    // Trimmed first, so a name of only spaces reaches saveItem as empty and is
                    // rejected.
                    boolean succeed = saveItem(editTextName.getText().toString().trim(), index);
                    if (succeed) {
                        dialog.dismiss();
                    }
                } else {
                    dialog.dismiss();
                }
            }
        };
        btnCancel.setOnClickListener(onClickListener);
        btnConfirm.setOnClickListener(onClickListener);
    }


    /**
     * Reads the row index from the tag set in onBindViewHolder; items with a null or empty remark
     * show nothing.
     */
    private void showRemarkPopup(View muistView) {
        int position = (Integer) muistView.getTag();
        IncomeCostType type = items.get(position);
        if (TextUtils.isEmpty(type.reMark)) {
            return;
        }
        if (remarkView == null) {
            remarkView = new TextView(getContext());
            remarkView.setTextSize(14);
            remarkView.setPadding(30, 20, 20, 30);
            remarkView.setLineSpacing(0, 1.2f);
            remarkView.setWidth(DisplayUtils.dpToPx(260f));
            remarkView.setBackgroundColor(getResources().getColor(R.color.color_tips_bk));
            remarkView.setTextColor(getResources().getColor(R.color.color_tip_remark_text));
        }
        remarkView.setText(type.reMark);

        // Negative offsets move the popup left by 260dp, the width given to remarkView, and up by
        // 26dp from the anchor's bottom-left corner.
        int xOffset = DisplayUtils.dpToPx(260f) * -1;
        int yOffset = DisplayUtils.dpToPx(26f) * -1;

        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT for both width and height.
        PopupWindow popupWindow = new PopupWindow(remarkView, -2, -2);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(muistView, xOffset, yOffset);
    }

    /**
     * Puts the item's name into the confirmation message; the item is removed only when the user
     * confirms.
     */
    private void confirmDelete(final int position) {
        final IncomeCostType type = items.get(position);
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                IncomeCostType it = items.get(position);
                // Items without an id, such as ones added in this fragment, are just dropped; only
                // those with an id are kept in deletedItems.
                if (it.id != null) {
                    deletedItems.add(it);
                }
                items.remove(it);
                adapter.notifyDataSetChanged();
                dirty = true;
            }
        };
        String message = String.format("是否确定删除%s分类？若删除该分类下登记的数据也将同步删除。", type.itemName);
        DialogUtils.showConfirmDialog(getContext(), message, listener, null);
    }

    /**
     * Rejects an empty or duplicate name with a toast and returns false; otherwise it adds or
     * renames the item, refreshes the list and sets dirty.
     */
    private boolean saveItem(String itemName, Integer index) {
        UserModel user = PrefsStore.getInstance().getUserInfo();

        if (TextUtils.isEmpty(itemName)) {
            ToastUtil.show(getContext(), "必须填写");
            return false;
        }
        if (isDuplicate(itemName, index)) {
            ToastUtil.show(getContext(), "这个费用已经存在");
            return false;
        }
        IncomeCostType item;
        // A new item gets origin CUSTOM, this fragment's itemType, editable true and the current
        // user's ownerSiteId.
        if (index == null) { // 添加在尾部
            item = new IncomeCostType();
            item.itemOrigin = "CUSTOM";
            item.itemType = itemType;
            item.editable = true;
            item.siteId = user.ownerSiteId;
            items.add(item);
            // getItemCount already includes the new item, so this scrolls to it.
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        } else {
            item = items.get(index);
        }
        // An item with no id stays Created even after later renames; one with an id becomes
        // Modified.
        if (item.id == null)
            item.cltAction = IncomeCostType.AppActionEnum.Created;
        else
            item.cltAction = IncomeCostType.AppActionEnum.Modified;
        item.itemName = itemName;
        adapter.notifyDataSetChanged();
        dirty = true;
        return true;
    }

    /**
     * Row views are plain holders whose children are looked up by id on each bind, and each
     * clickable child carries its row index as its tag.
     */
    class IncomeCostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int index) {
            View itemV = inflater.inflate(R.layout.item_income_cost, parent, false);
            return new RecyclerView.ViewHolder(itemV) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int index) {
            final View itemV = holder.itemView;
            IncomeCostType item = items.get(index);
            TextView textName = (TextView) itemV.findViewById(R.id.text_name);
            TextView textRemark = (TextView) itemV.findViewById(R.id.text_remark);
            ImageButton btnDelete = (ImageButton) itemV.findViewById(R.id.btn_delete);
            ImageButton btnEdit = (ImageButton) itemV.findViewById(R.id.btn_edit);

            textName.setText(item.itemName);
            // SYSTEM items show the remark link and an orange name; every other origin hides the
            // link.
            if (item.itemOrigin.equals("SYSTEM")) {
                textRemark.setVisibility(View.VISIBLE);
                textName.setTextColor(getResources().getColor(R.color.color_Orange));
            } else {
                textRemark.setVisibility(View.GONE);
                textName.setTextColor(getResources().getColor(R.color.color_primary_80));
            }
            // editable is a nullable Boolean; null counts as not editable and hides both buttons.
            if (item.editable != null && item.editable) {
                btnDelete.setVisibility(View.VISIBLE);
                btnEdit.setVisibility(View.VISIBLE);
            } else {
                btnDelete.setVisibility(View.GONE);
                btnEdit.setVisibility(View.GONE);
            }
            // Tags are reset on every bind because a recycled row view may now show a different
            // position.
            btnDelete.setTag(index);
            btnDelete.setOnClickListener(clickListener);
            btnEdit.setTag(index);
            btnEdit.setOnClickListener(clickListener);

            textRemark.setOnClickListener(clickListener);
            textRemark.setTag(index);
        }

        /**
         * One listener for all rows; it dispatches on view id and gets the position from the tag.
         */
        private View.OnClickListener clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.btn_delete) {
                    confirmDelete((Integer) v.getTag());
                } else if (v.getId() == R.id.btn_edit) {
                    int pos = (Integer) v.getTag();
                    IncomeCostType type = items.get(pos);
                    // only custom items can be renamed
                    if (type.itemOrigin.equals("CUSTOM")) {
                        showEditDialog(pos, false);
                    }
                } else if (v.getId() == R.id.text_remark) {
                    showRemarkPopup(v);
                }
            }
        };
    }
}
