/*
 * Shows a paged, filterable list of daily profit totals, each followed by its income and cost
 * lines, for a chosen date range. The date fields, the quick-range radio buttons and two spinners
 * (type, then an item list filtered by type) all lead to reloadList, which clears the list, bumps
 * a generation counter and resets paging before queueing the first page. Each page is a named
 * TaskQueue2 task whose run calls ProfitCalcApi with the current filters, page number and last
 * loaded fee date. The response becomes one header row per day plus that day's detail rows,
 * appended to ProfitAdapter. Tapping a detail row opens a detail screen or a custom-fee editor,
 * and an OK result from the editor asks the host activity to refresh.
 */
package com.ixvoro.android.transportboss.view.profitcalc;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.period.DateRange;
import com.ixvoro.android.transportboss.period.PeriodCalculator;
import com.ixvoro.android.transportboss.config.model.UserModel;
import com.ixvoro.android.transportboss.util.ConvertUtils;
import com.ixvoro.android.transportboss.util.FormatUtils;
import com.ixvoro.android.transportboss.util.DisplayUtils;
import com.ixvoro.android.transportboss.model.profitcalc.IncomeCostType;
import com.ixvoro.android.transportboss.model.profitcalc.MoneyDetail;
import com.ixvoro.android.transportboss.model.profitcalc.ProfitCalcDetailResult;
import com.ixvoro.android.transportboss.model.profitcalc.ProfitCalcInfo;
import com.ixvoro.android.transportboss.model.profitcalc.ProfitDetailSo;
import com.ixvoro.android.transportboss.model.response.BaseResModel;
import com.ixvoro.android.transportboss.api.ProfitCalcApi;
import com.ixvoro.android.transportboss.session.PrefsStore;
import com.ixvoro.android.transportboss.util.taskqueue2.Task;
import com.ixvoro.android.transportboss.util.taskqueue2.TaskQueue2;
import com.ixvoro.android.transportboss.view.base.BaseFragment;
import com.ixvoro.android.transportboss.view.widget.TextSpinnerAdapter;
import com.ixvoro.android.transportboss.view.widget.CompatDatePickerDialog;
import com.ixvoro.android.transportboss.util.JsonUtils;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.joda.time.DateTime;

public class ProfitCalcFragment extends BaseFragment {

    RadioGroup dateRangeGroup;
    EditText startDateEdit;
    EditText endDateEdit;
    EasyRecyclerView recyclerView;
    Spinner typeSpinner;
    Spinner itemSpinner;

    TextSpinnerAdapter<IncomeCostType> itemAdapter;
    PeriodCalculator dateRangeHelper;

    /**
     * Not assigned anywhere in this class; filterItems and openCustomFeeEdit read it, so it must
     * be filled before the type spinner reports a selection.
     */
    public List<IncomeCostType> incomeCostTypes;

    /**
     * Runs one page load at a time. Every return path of a load task here ends with
     * completeCurrent, or with cancelAll on a server error.
     */
    TaskQueue2 taskQueue;
    private ProfitAdapter adapter;
    ProfitCalcApi profitCalcLoader;

    /**
     * Fee date of the last day group built from a response. It is sent as lastLoadedDate with the
     * next page and cleared by reloadList.
     */
    private DateTime lastFeeDate;

    /**
     * One-based page to request next. It advances only after a successful response, so a failed or
     * discarded page is asked for again with the same number.
     */
    private int pageNo = 1;

    /**
     * Incremented by each reloadList. Queued tasks and pending responses capture it and are
     * dropped if it has changed since, so rows from an older filter set never reach the freshly
     * cleared list.
     */
    private int loadGeneration;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If the activity is finishing, the inflated layout is returned before initViews, so no
        // views, listeners or adapter are set up. When getActivity() is null, setup runs normally.
        View v = inflater.inflate(R.layout.fragment_profit_calc, container, false);

        dateRangeHelper = new PeriodCalculator();
        profitCalcLoader = new ProfitCalcApi();
        taskQueue = new TaskQueue2();

        //内存重新恢复时，先销毁当前Activity
        if (savedInstanceState != null) {
            if (getActivity() != null) {
                getActivity().finish();
                return v;
            }
        }
        initViews(v);
        // Dates come before spinners because the first load, which reads both date fields, is
        // triggered by a spinner selection.
        initDefaultDates();
        initSpinners();


        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK)
            return;

        // 99 is the request code used by openCustomFeeEdit, so only a confirmed edit of a custom
        // fee refreshes the host activity.
        if (requestCode == 99) {
            ((ProfitCalcActivity) getActivity()).refreshAll(false, true, true);
        }

    }

    private void loadPage() {
        // The load generation and page number are part of the task name, so a second request for a
        // page of the same load still queued or running is dropped; for example, page 2 of load 0
        // gives "loadData0-Page2".
        String taskName = String.format("loadData%d-Page%d", loadGeneration, pageNo);
        if (taskQueue.hasTask(taskName)) {
            return;
        }
        // Captured at enqueue time. If reloadList runs before the task starts, the task completes
        // itself without loading, letting the queue move on to the new generation's page 1.
        final int generation = loadGeneration;
        taskQueue.enqueue(taskName, false,
                taskInfo -> {
                    if (generation != loadGeneration) {
                        taskQueue.completeCurrent();
                        return;
                    }
                    onLoadStarted(taskInfo);
                }
        );
        taskQueue.start();
    }

    /**
     * Both click and focus open the picker, so the first tap on an unfocused field is handled by
     * the focus listener and later taps by the click listener.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == startDateEdit.getId()) {
                showDatePicker(startDateEdit);
            } else if (view.getId() == endDateEdit.getId()) {
                showDatePicker(endDateEdit);
            }
        }
    };

    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean b) {
            if (b) {
                if (view.getId() == startDateEdit.getId()) {
                    showDatePicker(startDateEdit);
                } else if (view.getId() == endDateEdit.getId()) {
                    showDatePicker(endDateEdit);
                }
            }
        }
    };

    private RadioGroup.OnCheckedChangeListener dateRangeCheckListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int i) {
            // The range is chosen by the checked button's visible text. Labels other than the four
            // below give a null range and leave the fields and list unchanged. Offset 0 or 1 is
            // passed to the calculator for the current or previous week or month.
            String title = ((RadioButton) dateRangeGroup.findViewById(dateRangeGroup.getCheckedRadioButtonId())).getText().toString();
            DateRange range = null;
            if (title.equals("本周")) {
                range = dateRangeHelper.getWeekRange(0);
            } else if (title.equals("上周")) {
                range = dateRangeHelper.getWeekRange(1);
            } else if (title.equals("本月")) {
                range = dateRangeHelper.getMonthRange(0);
            } else if (title.equals("上月")) {
                range = dateRangeHelper.getMonthRange(1);
            }
            if (range == null)
                return;

            startDateEdit.setText(range.start.toString("yyyy-MM-dd"));
            endDateEdit.setText(range.end.toString("yyyy-MM-dd"));
            reloadList();
        }
    };

    AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            // Changing the type only rebuilds the item list; filterItems itself reloads. Changing
            // the item reloads directly.
            if (adapterView.getId() == typeSpinner.getId()) {
                filterItems();
            } else if (adapterView.getId() == itemSpinner.getId()) {
                reloadList();
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };

    /**
     * Clearing first, then bumping the generation, then resetting pageNo and lastFeeDate means the
     * next loadPage asks for page 1 from the start of the range under a fresh task name. For
     * example, generation 3 becomes 4 and the task is "loadData4-Page1".
     */
    public void reloadList() {
        adapter.clear();
        loadGeneration++;
        pageNo = 1;
        lastFeeDate = null;
        loadPage();
    }

    public class ProfitAdapter extends RecyclerArrayAdapter<ProfitCalcInfo> {

        private final LayoutInflater inflater;
        /**
         * Padding in pixels. Day header rows get largeGap above them to separate days, except the
         * very first row.
         */
        int smallGap = DisplayUtils.dpToPx(8);
        int largeGap = DisplayUtils.dpToPx(20);

        public ProfitAdapter(Context context) {
            super(context);

            inflater = LayoutInflater.from(context);

            setOnItemClickListener(itemClickListener);

            // The load-more callback re-enters loadPage, which requests the current pageNo. After
            // a success this is the following page; after a failure it is the same page again.
            setMore(R.layout.layout_loadmore_nomore,
                    () -> onRetryClicked()
            );

        }

        @Override
        public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            View v = inflater.inflate(R.layout.view_profitcalc_list_item, parent, false);
            return new ProfitViewHolder(v);
        }

        private final RecyclerArrayAdapter.OnItemClickListener itemClickListener = new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                ProfitCalcInfo item = adapter.getItem(position);
                onItemClicked(item);
            }
        };

        /**
         * Day header rows carry no moneyDetail and are ignored. Detail rows open a screen
         * according to itemOrigin, and any other origin value does nothing.
         */
        private void onItemClicked(ProfitCalcInfo item) {
            MoneyDetail detail = item.moneyDetail;
            if (detail == null)
                return;
            if (detail.itemOrigin.equals("SYSTEM")) {
                openMoneyDetail(detail);
            } else if (detail.itemOrigin.equals("CUSTOM")) {
                openCustomFeeEdit(detail);
            }
        }

        private void openMoneyDetail(MoneyDetail detail) {
            String detailJson = JsonUtils.toJson(detail);
            Intent intent = new Intent(getContext(), MoneyDetailActivity.class);
            intent.putExtra("intent_key_so", detailJson);
            DateRange peroid;
            // A one-day range built from the feeDate that buildProfitInfos copied onto the detail
            // from its day group.
            peroid = new DateRange(detail.feeDate, detail.feeDate);
            String peroidJson = JsonUtils.toJson(peroid);
            intent.putExtra("intent_key_peroid", peroidJson);
            startActivity(intent);
        }

        private void openCustomFeeEdit(MoneyDetail moneyDetail) {
            Intent intent = new Intent(getContext(), CustomFeeEditActivity.class);
            intent.putExtra("intent_key_item_type", JsonUtils.toJson(incomeCostTypes));
            intent.putExtra("intent_key_data", JsonUtils.toJson(moneyDetail));
            // Receives the full type list and the tapped detail as JSON. The result comes back to
            // onActivityResult under request code 99.
            startActivityForResult(intent, 99);
        }

        private void onRetryClicked() {
            loadPage();
        }

        class ProfitViewHolder extends BaseViewHolder<ProfitCalcInfo> {

            public ProfitViewHolder(View itemView) {
                super(itemView);
            }

            @Override
            public void setData(ProfitCalcInfo item) {
                // Views are recycled between header and detail rows, so each branch sets padding,
                // text, text size, both colors and the visibility of the remark and icon, and no
                // styling carries over from the other row kind.
                LinearLayout root = (LinearLayout) itemView;
                TextView leftTv = root.findViewById(R.id.left_item);
                TextView rightTv = root.findViewById(R.id.right_item);
                TextView remarkTv = root.findViewById(R.id.remarkview);
                ImageView icon = root.findViewById(R.id.left_icon);
                int position = getLayoutPosition();
                if (item.isSubTitle) {
                    // Position 0 is the first row of the list, so only later day headers get the
                    // larger top gap.
                    if (position != 0) {
                        root.setPadding(0, largeGap, 0, smallGap);
                    } else {
                        root.setPadding(0, smallGap, 0, smallGap);
                    }
                    leftTv.setText(item.desc);
                    rightTv.setText(item.subTitle);
                    leftTv.setTextColor(getResources().getColor(R.color.colorFrameBg));
                    rightTv.setTextColor(getResources().getColor(R.color.colorFrameBg));
                    leftTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.medium_txt));
                    rightTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.medium_txt));
                    remarkTv.setVisibility(View.GONE);
                    icon.setVisibility(View.INVISIBLE);
                } else {
                    root.setPadding(0, smallGap, 0, smallGap);
                    MoneyDetail moneyDetail = item.moneyDetail;
                    leftTv.setText(moneyDetail.itemName);
                    leftTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.small_txt));
                    rightTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.small_txt));
                    // Money is shown rounded to two decimals, with "-" passed as the fallback text
                    // for the value.
                    rightTv.setText(ConvertUtils.formatRounded(moneyDetail.money, 2, "-"));
                    leftTv.setTextColor(getResources().getColor(R.color.colorFontShallow));
                    // System-generated lines use a different amount color from custom ones,
                    // matching the two click targets in onItemClicked.
                    if (moneyDetail.itemOrigin.equals("SYSTEM")) {
                        rightTv.setTextColor(getResources().getColor(R.color.colorViewBg));
                    } else {
                        rightTv.setTextColor(getResources().getColor(R.color.colorFontShallow));
                    }
                    if (!TextUtils.isEmpty(moneyDetail.reMark)) {
                        remarkTv.setText(ConvertUtils.truncateByWidth(moneyDetail.reMark, 10, true));
                        remarkTv.setVisibility(View.VISIBLE);
                    } else {
                        remarkTv.setVisibility(View.GONE);
                    }
                    icon.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void showDatePicker(final EditText editText) {
        // Opens on yesterday unless the field already holds a full yyyy-MM-dd date, in which case
        // the picker starts at that date.
        DateTime curDate = FormatUtils.yesterday();
        if (ConvertUtils.matchesPattern(editText.getText(), "yyyy-MM-dd", true)) {
            curDate = DateTime.parse(editText.getText().toString());
        }

        CompatDatePickerDialog dialog = new CompatDatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int y, int m, int d) {
                // DatePicker months are zero-based, so March arrives as m = 2 and is rebuilt as 3.
                // The constructor call below subtracts 1 from Joda's one-based month for the same
                // reason.
                DateTime dt = DateTime.parse(y + "-" + (m + 1) + "-" + d);
                editText.setText(dt.toString("YYYY-MM-dd"));
                reloadList();
            }
        }, curDate.getYear(), curDate.getMonthOfYear() - 1, curDate.getDayOfMonth());
        dialog.getDatePicker();
        dialog.show();
    }

    private void filterItems() {
        // The synthetic first entry has no id. requestProfitDetails treats index 0 as "no item
        // filter", which relies on this entry always staying first.
        List<IncomeCostType> filteredItems = new ArrayList<>();
        IncomeCostType anyItem = new IncomeCostType();
        anyItem.itemName = "全部";
        filteredItems.add(anyItem);
        // Keeps INCOME types under the income label, EXPENSES types under the expense label, and
        // every type for any other label.
        for (IncomeCostType item : incomeCostTypes) {
            String typeText = (String) typeSpinner.getSelectedItem();
            if (typeText.equals("收入")) {
                if (item.itemType.equals("INCOME"))
                    filteredItems.add(item);
            } else if (typeText.equals("支出")) {
                if (item.itemType.equals("EXPENSES"))
                    filteredItems.add(item);
            } else {
                filteredItems.add(item);
            }
        }


        // 更新列表期间暂停监听，避免重复加载
        itemSpinner.setOnItemSelectedListener(null);
        itemAdapter.items = filteredItems;
        itemAdapter.notifyDataSetChanged();
        // Selection is reset to the synthetic first entry while the listener is detached, and the
        // single reload happens explicitly below.
        itemSpinner.setSelection(0);
        itemSpinner.setOnItemSelectedListener(itemSelectedListener);
        reloadList();
    }

    /**
     * Flattens each day into a header row followed by one row per detail. For example, two days
     * with 3 and 2 details give 7 rows: header, 3, header, 2. A null or empty list yields no rows.
     */
    private List<ProfitCalcInfo> buildProfitInfos(List<ProfitCalcDetailResult> data) {
        List<ProfitCalcInfo> infos = new ArrayList<>();
        if (data == null || data.size() <= 0)
            return infos;

        for (ProfitCalcDetailResult result : data) {
            ProfitCalcInfo info = new ProfitCalcInfo();
            info.desc = String.format("%s %s", result.feeDate.toString("yyyy-MM-dd"), result.whichDay);
            info.subTitle = String.format("合计利润:%s", ConvertUtils.formatRounded(result.totalMoney, 2, "-"));
            info.isSubTitle = true;

            // Overwritten for each day, so after the loop it holds the date of the last day in
            // this page, which is used as the paging anchor for the next request.
            lastFeeDate = result.feeDate;
            infos.add(info);

            for (MoneyDetail detail : result.profitItemDetailVoList) {
                // Details do not carry their own date here, so each one receives its group's date
                // for the one-day range in openMoneyDetail.
                detail.feeDate = result.feeDate;
                info = new ProfitCalcInfo();
                info.moneyDetail = detail;
                infos.add(info);
            }
        }
        return infos;
    }

    private void initDefaultDates() {
        DateRange range = dateRangeHelper.getWeekRange(0);
        startDateEdit.setText(range.start.toString("yyyy-MM-dd"));
        endDateEdit.setText(range.end.toString("yyyy-MM-dd"));
    }

    private void initSpinners() {
        // Spinner items are plain strings. Their text is compared literally in filterItems and
        // requestProfitDetails, so these labels must match those comparisons.
        TextSpinnerAdapter<String> typeAdapter = new TextSpinnerAdapter<String>(getContext(), false) {
            @Override
            protected String getItemText(String item) {
                return item;
            }
        };

        // Starts with only the synthetic first entry. The real types are added by filterItems once
        // the type spinner reports a selection.
        itemAdapter = new TextSpinnerAdapter<IncomeCostType>(getContext(), false) {
            @Override
            protected String getItemText(IncomeCostType item) {
                return item.itemName;
            }
        };
        itemAdapter.setItemPadding(16, 8, 16, 8);
        typeAdapter.setItemPadding(16, 8, 16, 8);

        typeAdapter.items = Arrays.asList("全部", "收入", "支出");
        typeSpinner.setAdapter(typeAdapter);
        typeSpinner.setOnItemSelectedListener(itemSelectedListener);

        List<IncomeCostType> costTypes = new ArrayList<>();
        IncomeCostType anyItem = new IncomeCostType();
        anyItem.itemName = "全部";
        costTypes.add(anyItem);
        itemAdapter.items = costTypes;
        itemSpinner.setAdapter(itemAdapter);

    }

    private void initViews(View v) {
        dateRangeGroup = v.findViewById(R.id.date_range_group);
        startDateEdit = v.findViewById(R.id.startDate);
        endDateEdit = v.findViewById(R.id.endDate);
        recyclerView = v.findViewById(R.id.list_detail);
        typeSpinner = v.findViewById(R.id.type_spiner);
        itemSpinner = v.findViewById(R.id.item_spinner);


        startDateEdit.setOnClickListener(clickListener);
        endDateEdit.setOnClickListener(clickListener);

        startDateEdit.setOnFocusChangeListener(focusListener);
        endDateEdit.setOnFocusChangeListener(focusListener);

        dateRangeGroup.setOnCheckedChangeListener(dateRangeCheckListener);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ProfitAdapter(getContext());
        recyclerView.setAdapter(adapter);


    }

    /**
     * On a server error the message is shown, an empty batch is added to the adapter, and all
     * queued tasks are cancelled. pageNo stays unchanged so the load-more callback retries the
     * same page.
     */
    private void onLoadResult(TaskQueue2 taskQueue2, BaseResModel<ProfitCalcDetailResult> data) {
        hideWaiting();
        if (!data.isSuccess) {
            ToastUtil.show(getContext(), data.serverMessage);
            adapter.addAll(new ArrayList<>());
            taskQueue2.cancelAll();
            return;
        }
        List<ProfitCalcInfo> profitItems = buildProfitInfos(data.responseDataList);
        adapter.addAll(profitItems);

        // Advanced before completeCurrent so that any task started next asks for the page after
        // the one just added.
        pageNo += 1;
        taskQueue2.completeCurrent();
    }

    private void onLoadStarted(Task task) {
        requestProfitDetails(taskQueue);
    }

    private void requestProfitDetails(TaskQueue2 taskQueue2) {

        Log.i("profiCalc", "call load");

        // Either date field empty means nothing is requested. The task is completed so the queue
        // is not left waiting on it.
        if (TextUtils.isEmpty(startDateEdit.getText())) {
            taskQueue2.completeCurrent();
            return;
        }
        if (TextUtils.isEmpty(endDateEdit.getText())) {
            taskQueue2.completeCurrent();
            return;
        }
        showWaiting();
        UserModel userModel = PrefsStore.getInstance().getUserInfo();

        ProfitDetailSo so = new ProfitDetailSo();
        // Parsing assumes the fields hold dates as written by the picker or the range buttons.
        DateTime startDate = DateTime.parse(startDateEdit.getText().toString());
        DateTime endDate = DateTime.parse(endDateEdit.getText().toString());
        // Five entries per page. itemType stays unset for the first type label, so no type filter
        // is sent.
        so.pageSize = 5;
        so.currentPage = pageNo;
        so.siteId = userModel.ownerSiteId;
        so.feeStartDate = startDate;
        so.feeEndDate = endDate;
        so.lastLoadedDate = lastFeeDate;
        String itemType = (String) typeSpinner.getSelectedItem();

        if (itemType.equals("收入")) {
            so.itemType = "INCOME";
        } else if (itemType.equals("支出")) {
            so.itemType = "EXPENSES";
        }

        int selIdx = itemSpinner.getSelectedItemPosition();
        if (selIdx != 0) {
            // Index maps straight into the filtered list currently shown by itemAdapter, which
            // filterItems keeps in step with the spinner.
            IncomeCostType item = itemAdapter.items.get(selIdx);
            so.itemId = item.id;
        }

        // Checked again when the response arrives, because reloadList may run while the request is
        // in flight. A stale response hides the spinner and ends its task without touching the
        // list or pageNo.
        final int generation = loadGeneration;
        profitCalcLoader.listProfitDetails(so, (res) -> {
            if (generation != loadGeneration) {
                hideWaiting();
                taskQueue2.completeCurrent();
                return;
            }
            onLoadResult(taskQueue2, res);
        });

    }

}
