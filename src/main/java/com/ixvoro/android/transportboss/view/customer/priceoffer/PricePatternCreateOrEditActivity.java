/*
 * Lets the user create, edit or delete a quotation mode made of up to four weight segments, each
 * with a half-open kg range and a floating profit setting. onCreate binds the views, parseIntent
 * reads the DATA_ID extra to decide whether the mode is new, and loadData either shows an empty
 * mode or fetches the stored one before refreshView fills the screen. The inner SegmentAdapter
 * holds the segment list. The add, remove, picker and profit dialogs all edit that list in place,
 * and each of them sets modified so that back navigation asks for confirmation. Save validates the
 * form, copies the name, site and segments into quotationMode and sends it through
 * CustomerPriceOfferApi; a successful save or delete returns RESULT_OK and finishes.
 */
package com.ixvoro.android.transportboss.view.customer.priceoffer;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.config.model.UserModel;
import com.ixvoro.android.transportboss.ui.OptionListDialog;
import com.ixvoro.android.transportboss.api.CustomerPriceOfferApi;
import com.ixvoro.android.transportboss.model.customerpriceoffer.FloatingProfitType;
import com.ixvoro.android.transportboss.model.customerpriceoffer.PricePatternSegment;
import com.ixvoro.android.transportboss.model.customerpriceoffer.QuotationModeSo;
import com.ixvoro.android.transportboss.model.customerpriceoffer.QuotationModeVo;
import com.ixvoro.android.transportboss.model.response.BaseResModel;
import com.ixvoro.android.transportboss.session.PrefsStore;
import com.ixvoro.android.transportboss.util.ConvertUtils;
import com.ixvoro.android.transportboss.view.base.BaseActivity;
import com.ixvoro.android.transportboss.view.widget.SingleChoiceSelector;
import com.ixvoro.android.transportboss.view.widget.bestnumberpicker.BestNumberPicker;
import com.ixvoro.android.transportboss.util.DialogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PricePatternCreateOrEditActivity extends BaseActivity {

    Button addButton;
    RecyclerView segmentView;
    EditText nameEdit;
    Toolbar toolbar;
    Button saveButton;
    Button deleteButton;
    /**
     * Created in onCreate; it serves the load, save and delete calls, whose callbacks come back
     * into this activity.
     */
    CustomerPriceOfferApi patternApi;

    /**
     * The mode being edited. For a new mode it is a fresh object with an empty segment list;
     * otherwise onLoadResult replaces it with the server copy. Save sends this same object.
     */
    private QuotationModeVo quotationMode;
    private SegmentAdapter segmentAdapter;
    /**
     * Set by parseIntent from the DATA_ID extra; true when the extra is absent or 0.
     */
    private boolean isNew;
    /**
     * Set by any edit to the segments; onBackPressed asks for confirmation only when it is true.
     * Nothing here resets it, since a successful save or delete finishes the activity.
     */
    private boolean modified;

    /**
     * Shared by the add, save and delete buttons, which it tells apart by view id.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == addButton.getId()) {
                addSegment();
            }
            else if (v.getId() == saveButton.getId()) {
                saveQuotationMode();
            }
            else if (v.getId() == deleteButton.getId()) {
                confirmDelete();
            }
        }
    };

    /**
     * Appends a segment that starts where the last one ends and ends at the next breakpoint above
     * that start; for example, a last segment ending at 100 gives a new one from 100 to 200. With
     * no segments, the start keeps the value a new PricePatternSegment gives it. Adding is refused
     * at four segments, and the add button is hidden once the fourth is added; confirmRemove shows
     * it again. New segments default to a unit add profit of 0.1.
     */
    private void addSegment() {
        List<PricePatternSegment> segments = segmentAdapter.segments;
        if (segments.size() > 3)
            return;
        PricePatternSegment lastItem = null;
        if (segments.size() > 0)
            lastItem = segments.get(segments.size() - 1);

        PricePatternSegment item = new PricePatternSegment();
        if (lastItem != null)
            item.kgSegStart = lastItem.kgSegEnd;
        item.floatingProfitType = FloatingProfitType.UNIT_ADD;
        item.floatingProfitContent = 0.1d;
        // If the start is already the last breakpoint, 999999, findNextBreakpoint also returns
        // 999999, so start equals end and validateSegments reports the segment.
        item.kgSegEnd = segmentAdapter.findNextBreakpoint(item.kgSegStart);

        segmentAdapter.segments.add(item);
        segmentAdapter.notifyDataSetChanged();

        if (segments.size() == 4)
            addButton.setVisibility(View.GONE);

        modified = true;
    }

    /**
     * Returns all error text found, or an empty string when the segments are valid;
     * checkAndFillForm shows any non-empty result in an alert.
     */
    private String validateSegments() {
        // 1.每个公斤数区间，有效范围左闭右开
        // 2.任意两个公斤段之间不能有交叉

        StringBuilder sb = new StringBuilder();

        List<PricePatternSegment> segments = segmentAdapter.segments;
        for (int i = 0; i < segments.size(); i++) {
            PricePatternSegment owner = segments.get(i);

            // Ranges are half-open, so a segment whose start equals its end covers nothing and is
            // reported.
            if (owner.kgSegStart >= owner.kgSegEnd) {
                sb.append(String.format("分段%d:【%d-%d】 公斤段结束需要大于公斤段开始\n", i + 1,
                        owner.kgSegStart, owner.kgSegEnd));
            }

            // Each pair is checked from both sides; the overlap length is the earlier end minus
            // the later start. For [0,100) and [70,200) that is 100 - 70 = 30 > 0, an overlap. For
            // [0,100) and [100,200) it is 0, so adjacent segments are allowed.
            for (int j = 0; j < segments.size(); j++) {
                PricePatternSegment other = segments.get(j);
                if (i == j)
                    continue;

                // 验证是否有公斤数的交叉
                long intersectLength = Math.min(owner.kgSegEnd, other.kgSegEnd)
                        - Math.max(owner.kgSegStart, other.kgSegStart);
                if (intersectLength > 0) {
                    sb.append(String.format("分段%d、%d: 公斤段有交叉请修改后保存\n", i + 1, j + 1));
                    // Stops at the first overlap, so only one overlap message is reported, after
                    // any range errors already gathered.
                    return sb.toString();
                }
            }
        }

        return sb.toString();
    }

    /**
     * Asks for confirmation, then deletes by quotationMode.id. refreshView hides the delete button
     * for new modes, so the id comes from the loaded mode.
     */
    private void confirmDelete() {
        DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showWaiting();
                QuotationModeSo so = new QuotationModeSo();
                so.quotationModeId = quotationMode.id;
                patternApi.deleteQuotationMode(so, model -> onDeleteResult(model));
            }

            // On failure it shows the server message and stays on screen; on success it returns
            // RESULT_OK so the caller can reload.
            private void onDeleteResult(BaseResModel model) {
                hideWaiting();
                if (!model.isSuccess) {
                    ToastUtil.show(context, model.serverMessage);
                    return;
                }
                ToastUtil.show(context, "删除成功!");
                setResult(RESULT_OK);
                finish();
            }
        };

        String message = "请确认是否要删除该条报价模式？点击确认后，删除该条报价模式";
        DialogUtils.showConfirmDialog(context, message, confirmListener, null);
    }

    /**
     * Only calls the server after checkAndFillForm has copied the form into quotationMode; the
     * waiting indicator is cleared in onSaveResult.
     */
    private void saveQuotationMode() {
        if (!checkAndFillForm())
            return;

        showWaiting();
        patternApi.saveQuotationMode(quotationMode, model -> onSaveResult(model));
    }

    /**
     * Checks in order for a non-empty name, at least one segment, then valid segment ranges; the
     * first failure shows a message and returns false without touching quotationMode. Only on
     * success are the name, the current user's site id and name, and the adapter's segment list
     * written into quotationMode.
     */
    private boolean checkAndFillForm() {
        if (TextUtils.isEmpty(nameEdit.getText())) {
            ToastUtil.show(context, "请填写报价模式名称");
            return false;
        }
        if (segmentAdapter.segments.size() == 0) {
            ToastUtil.show(context, "必须添加至少一个公斤段");
            return false;
        }
        String errors = validateSegments();
        if (!TextUtils.isEmpty(errors)) {
            DialogUtils.showAlert(context, errors, null);
            return false;
        }

        quotationMode.name = ConvertUtils.nonNullString(nameEdit.getText());
        UserModel user = PrefsStore.getInstance().getUserInfo();
        quotationMode.siteId = user.ownerSiteId;
        quotationMode.siteName = user.ownerSiteName;
        quotationMode.modeDetailVoList = segmentAdapter.segments;

        return true;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    /**
     * Must run before refreshView, which writes into nameEdit, the toolbar and the buttons, and
     * before the adapter is given segments.
     */
    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.priceOfferCreateToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        nameEdit = (EditText) findViewById(R.id.priceOfferNameEdit);
        segmentView = (RecyclerView) findViewById(R.id.priceOfferSegmentsView);
        addButton = (Button) findViewById(R.id.priceOfferAddSegment);
        saveButton = (Button) findViewById(R.id.priceOfferSaveButton);
        deleteButton = (Button) findViewById(R.id.priceOfferDeleteButton);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        segmentView.setLayoutManager(layoutManager);

        segmentAdapter = new SegmentAdapter();
        segmentView.setAdapter(segmentAdapter);

        addButton.setOnClickListener(clickListener);
        saveButton.setOnClickListener(clickListener);
        deleteButton.setOnClickListener(clickListener);
    }

    /**
     * Failure keeps the activity open so the user can retry; success returns RESULT_OK to the
     * caller.
     */
    private void onSaveResult(BaseResModel model) {
        hideWaiting();
        if (!model.isSuccess) {
            ToastUtil.show(context, model.serverMessage);
            return;
        }
        ToastUtil.show(context, "报价模式已保存!");
        setResult(RESULT_OK);
        finish();
    }

    /**
     * A failed load finishes the activity, since there is no mode to edit; on success the server
     * object replaces quotationMode and its segments go to the adapter.
     */
    private void onLoadResult(BaseResModel model) {
        hideWaiting();
        if (!model.isSuccess) {
            ToastUtil.show(context, model.serverMessage);
            finish();
            return;
        }

        quotationMode = (QuotationModeVo) model.responseData;
        refreshView();
    }

    /**
     * New modes skip the network and show the empty mode made in parseIntent; existing ones are
     * fetched by DATA_ID and the user's site id.
     */
    private void loadData() {
        if (isNew) {
            refreshView();
            return;
        }

        showWaiting();
        Intent intent = getIntent();
        Long id = intent.getLongExtra("DATA_ID", 0l);
        QuotationModeSo so = new QuotationModeSo();
        so.siteId = PrefsStore.getInstance().getUserInfo().ownerSiteId;
        so.quotationModeId = id;
        patternApi.listQuotationModeDetails(so, model -> onLoadResult(model));
    }

    /**
     * An id of 0, which is also the value returned when the extra is missing, means create.
     * Otherwise quotationMode stays null until onLoadResult sets it.
     */
    private void parseIntent() {
        Intent intent = getIntent();
        Long id = intent.getLongExtra("DATA_ID", 0l);
        if (id != 0l) {
            isNew = false;
            return;
        }

        isNew = true;
        quotationMode = new QuotationModeVo();
        quotationMode.modeDetailVoList = new ArrayList<>();
    }

    /**
     * Fills the name, title and segment list from quotationMode. The adapter is given the mode's
     * own list, so later edits in the adapter change quotationMode.modeDetailVoList directly.
     */
    private void refreshView() {
        nameEdit.setText(quotationMode.name);
        if (quotationMode.id == null)
            setTitle("报价模式新增");
        else
            toolbar.setTitle(quotationMode.name);

        segmentAdapter.setSegments(quotationMode.modeDetailVoList);

        // Hides delete for new modes, and hides add when four or more segments are already
        // present, matching the limit in addSegment.
        if (isNew)
            deleteButton.setVisibility(View.GONE);

        // 大于等于4个分段时隐藏 添加按钮
        if (quotationMode.modeDetailVoList != null && quotationMode.modeDetailVoList.size() >= 4)
            addButton.setVisibility(View.GONE);
    }

    /**
     * Leaves at once when nothing was edited. Otherwise it asks, with wording that depends on
     * whether the mode has a server id, and leaves through superBackPressed only on confirm.
     */
    @Override
    public void onBackPressed() {
        if (!modified) {
            super.onBackPressed();
            return;
        }

        DialogInterface.OnClickListener confirmListener = (dlg, which) ->
        {
            superBackPressed(dlg, which);
        };

        String msg = quotationMode.id == null
                ? "当前报价模式未保存，是否确认返回？"
                : "确定要放弃已经编辑过的报价设置数据吗？";
        DialogUtils.showConfirmDialog(context, msg, confirmListener, null);
    }

    /**
     * Runs the base-class back handling directly, skipping the modified check in onBackPressed.
     */
    private void superBackPressed(DialogInterface dlg, int which) {
        super.onBackPressed();
    }

    /**
     * Order matters: the views are bound first, then parseIntent sets isNew and quotationMode,
     * which loadData and refreshView read.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.price_pattern_need_edit_layout);

        patternApi = new CustomerPriceOfferApi();
        initViews();
        parseIntent();
        loadData();
    }

    /**
     * Displays and edits the segment list. Each row's clickable views carry the row position as
     * their tag, so the shared listeners know which segment to change.
     */
    class SegmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        List<PricePatternSegment> segments = new ArrayList<>();
        LayoutInflater inflater = LayoutInflater.from(context);
        /**
         * Fixed kg values offered by the start and end pickers and used by findNextBreakpoint; the
         * last entry acts as the upper cap.
         */
        public List<Integer> breakpoints = Arrays.asList(0, 70, 100, 200, 300, 400, 500, 600, 700, 800, 900, 1000, 999999);
        View.OnClickListener itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.priceOfferSegLastProfitType) {
                    int position = (int) view.getTag();
                    showProfitDialog(position);
                }
                else if (view.getId() == R.id.priceOfferSegKgStart) {
                    showValuePicker(view);
                }
                else if (view.getId() == R.id.priceOfferSegKgEnd) {
                    showValuePicker(view);
                }
                else if (view.getId() == R.id.priceOfferSegRemove) {
                    int position = (int) view.getTag();
                    confirmRemove(position);
                }
            }
        };

        /**
         * Stores the number picker's value as the row's profit content; the view's tag gives the
         * row.
         */
        private BestNumberPicker.OnValueChangedListener valueChangedListener = new BestNumberPicker.OnValueChangedListener() {
            @Override
            public void onValueChanged(View view, float value) {
                int position = (int) view.getTag();
                segments.get(position).floatingProfitContent = (double) value;
                modified = true;
            }
        };

        /**
         * Opens a list of breakpoints and writes the choice to the row's start or end, depending
         * on which view was tapped, then redraws. modified is set as soon as the picker opens,
         * whether or not a value is picked.
         */
        private void showValuePicker(View view) {
            TextView tv = (TextView) view;
            int position = (int) tv.getTag();

            SingleChoiceSelector<Integer> valueDialog = new SingleChoiceSelector<Integer>() {
                @Override
                protected String getLabel(Integer item) {
                    return String.format("%d", item);
                }
            };
            valueDialog.setItems(breakpoints);
            AlertDialog alertDialog;
            PricePatternSegment segment = segments.get(position);
            if (view.getId() == R.id.priceOfferSegKgStart) {
                alertDialog = valueDialog.createDialog(context, "公斤段起始值（前闭）",
                        new SingleChoiceSelector.OnItemSelectedListener<Integer>() {
                            @Override
                            public void onItemSelected(Integer item) {
                                segment.kgSegStart = item;
                                segmentAdapter.notifyDataSetChanged();
                            }
                        });
            }
            else {
                alertDialog = valueDialog.createDialog(context, "公斤段结束值（后开）",
                        new SingleChoiceSelector.OnItemSelectedListener<Integer>() {
                            @Override
                            public void onItemSelected(Integer item) {
                                segment.kgSegEnd = item;
                                segmentAdapter.notifyDataSetChanged();
                            }
                        });
            }
            modified = true;
            alertDialog.show();
        }

        /**
         * Switching the profit type also resets the value to that type's default, 0.1 for a unit
         * add and 5 for a percentage. It then rebinds the row so the picker gets the matching
         * format, range and step.
         */
        private void showProfitDialog(int position) {
            OptionListDialog optionDialog = new OptionListDialog();
            optionDialog.buildDialog(context, "上浮利润", new String[]{"单价补收", "按百分比"},
                    new OptionListDialog.OnOptionSelectedListener() {
                @Override
                public void onOptionSelected(int option) {
                    PricePatternSegment segment = segments.get(position);
                    if (option == 0) {
                        segment.floatingProfitType = FloatingProfitType.UNIT_ADD;
                        segment.floatingProfitContent = 0.1d;
                    }
                    else {
                        segment.floatingProfitType = FloatingProfitType.RATIO;
                        segment.floatingProfitContent = 5d;
                    }

                    segmentAdapter.notifyItemChanged(position);
                    modified = true;
                }
            }).show();
        }

        /**
         * After removal all rows are rebound, which matters because the rows below the removed one
         * now hold different positions in their tags.
         */
        private void confirmRemove(int position) {
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    segments.remove(position);

                    if (segments.size() < 4)
                        addButton.setVisibility(View.VISIBLE);
                    segmentAdapter.notifyDataSetChanged();
                    modified = true;
                }
            };
            DialogUtils.showConfirmDialog(context, String.format("确定要删除分段%d吗？", position + 1),
                    listener, null, "删除", "取消");
        }

        /**
         * Keeps the given list rather than a copy, so this adapter and quotationMode share it.
         */
        public void setSegments(List<PricePatternSegment> segments) {
            this.segments = segments;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return segments.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            View root = holder.itemView;
            PricePatternSegment segment = segments.get(position);
            TextView kgStartView = root.findViewById(R.id.priceOfferSegKgStart);
            TextView kgEndView = root.findViewById(R.id.priceOfferSegKgEnd);
            TextView lastProfitType = root.findViewById(R.id.priceOfferSegLastProfitType);
            BestNumberPicker lastProfitTime = root.findViewById(R.id.priceOfferSegProfitValue);
            TextView lastProfitTypeUnit = root.findViewById(R.id.priceOfferSegProfitValueUnit);
            ImageButton removeButton = root.findViewById(R.id.priceOfferSegRemove);

            lastProfitType.setText(segment.floatingProfitType.desc + " ");
            lastProfitType.setTag(position);
            // Unit add shows yuan with one decimal, up to 10 in steps of 0.1; percentage shows
            // whole numbers up to 500 in steps of 5.
            if (segment.floatingProfitType == FloatingProfitType.UNIT_ADD) {
                lastProfitTypeUnit.setText("元");
                lastProfitTime.format = "%.1f";
                lastProfitTime.maxValue = 10d;
                lastProfitTime.step = 0.1f;
            }
            else {
                lastProfitTypeUnit.setText("%");
                lastProfitTime.format = "%.0f";
                lastProfitTime.maxValue = 500d;
                lastProfitTime.step = 5f;
            }
            // Shows the stored profit using the format chosen above.
            lastProfitTime.setText2(String.format(lastProfitTime.format, ConvertUtils.unboxDouble(segment.floatingProfitContent)));
            lastProfitTime.setTag(position);
            lastProfitTime.setOnValueChangedListener(valueChangedListener);

            removeButton.setTag(position);
            removeButton.setOnClickListener(itemClickListener);
            lastProfitType.setOnClickListener(itemClickListener);
            kgStartView.setOnClickListener(itemClickListener);
            kgEndView.setOnClickListener(itemClickListener);

            kgStartView.setTag(position);
            kgEndView.setTag(position);

            kgStartView.setText(String.format("%dkg ", segment.kgSegStart));
            kgEndView.setText(String.format("%dkg ", segment.kgSegEnd));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.price_pattern_need_edit_item, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        /**
         * Returns the first breakpoint strictly above from, so 70 gives 100 and 150 gives 200; at
         * or beyond 999999 it returns 999999.
         */
        public int findNextBreakpoint(int from) {
            for (int bp : breakpoints) {
                if (bp > from)
                    return bp;
            }

            return breakpoints.get(breakpoints.size() - 1);
        }
    }
}
