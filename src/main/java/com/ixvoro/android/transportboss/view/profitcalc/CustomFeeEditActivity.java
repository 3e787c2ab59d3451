/*
 * Edits one existing custom income or expense entry. onCreate reads the item-type list from the
 * "intent_key_item_type" extra and builds radio buttons for it. It then reads the entry from
 * "intent_key_data" and fetches the full record, which fills the form when it arrives. The date
 * comes from a picker dialog or from preset radio buttons computed by PeriodCalculator. Save
 * writes the form back into the fetched record and sends an update, while delete sends a delete
 * after a confirmation. Either request, when it succeeds, sets RESULT_OK and closes the screen.
 */
package com.ixvoro.android.transportboss.view.profitcalc;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.Toolbar;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.config.model.UserModel;
import com.ixvoro.android.transportboss.period.PeriodCalculator;
import com.ixvoro.android.transportboss.model.profitcalc.IncomeCostType;
import com.ixvoro.android.transportboss.model.profitcalc.MoneyDetail;
import com.ixvoro.android.transportboss.model.response.BaseResModel;
import com.ixvoro.android.transportboss.api.ProfitCalcApi;
import com.ixvoro.android.transportboss.session.PrefsStore;
import com.ixvoro.android.transportboss.util.FormatUtils;
import com.ixvoro.android.transportboss.util.ConvertUtils;
import com.ixvoro.android.transportboss.util.JsonUtils;
import com.ixvoro.android.transportboss.view.base.BaseActivity;
import com.ixvoro.android.transportboss.view.widget.CompatDatePickerDialog;
import com.ixvoro.android.transportboss.view.widget.TextLengthWatcher;
import com.ixvoro.android.transportboss.view.widget.MultiLineRadioGroup;
import com.ixvoro.android.transportboss.view.widget.RadioGroupEx;
import com.ixvoro.android.transportboss.view.widget.LengthCounter;
import com.ixvoro.android.transportboss.util.DialogUtils;
import com.ixvoro.android.transportboss.util.DisplayUtils;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.base.AbstractDateTime;

/**
 * 编辑自定义收支 #提供一些常用选项，直接点选即可自动填值#
 */
public class CustomFeeEditActivity extends BaseActivity {

    /**
     * View fields are all assigned in initViews and used by the listeners below, so none of the
     * listeners can run before initViews.
     */
    Button deleteButton;
    Button saveButton;
    EditText dateEdit;
    MultiLineRadioGroup itemTypeGroup;
    EditText amountEdit;
    EditText remarkEdit;
    RadioGroupEx typeRadioGroup;
    RadioGroup dateRadioGroup;

    /**
     * Full list from the intent, never modified here; refreshItemTypeButtons re-filters it each
     * time the income/expense side changes.
     */
    private List<IncomeCostType> costTypes;
    ProfitCalcApi service;
    PeriodCalculator dateProvider;

    /**
     * Stays null until onDetailLoaded succeeds. saveFee returns silently while it is null, and on
     * save this same object is overwritten field by field and sent.
     */
    private MoneyDetail currentDetail;

    /**
     * Shared by the date field, the delete button and the save button; the handler is chosen by
     * comparing view ids.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == dateEdit.getId()) {
                showDatePicker();
            } else if (v.getId() == deleteButton.getId()) {
                deleteFee();
            } else if (v.getId() == saveButton.getId()) {
                saveFee();
            }
        }
    };

    /**
     * Shared by both radio groups. Switching between income and expense rebuilds the item buttons,
     * and choosing a date preset overwrites the date field.
     */
    private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (group.getId() == typeRadioGroup.getId()) {
                refreshItemTypeButtons();
            } else if (group.getId() == dateRadioGroup.getId()) {
                onDateRadioChanged();
            }
        }
    };

    /**
     * Opens the picker when the date field gains focus, so the picker can be reached by focus as
     * well as by a click.
     */
    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (v.getId() == dateEdit.getId() && hasFocus) {
                showDatePicker();
            }
        }
    };

    /**
     * Nothing is sent until the confirmation dialog's listener runs. The request carries the
     * currentDetail object fetched from the server.
     */
    public void deleteFee() {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showWaiting();
                service.deleteCustomProfitDetail(currentDetail, model -> onDeleteResult(model));
            }

            // On failure the server message is shown and the screen stays open; on success
            // RESULT_OK lets the caller know the list changed.
            private void onDeleteResult(BaseResModel res) {
                hideWaiting();
                if (!res.isSuccess) {
                    ToastUtil.show(context, res.serverMessage);
                    return;
                }
                ToastUtil.show(context, "删除成功");
                setResult(RESULT_OK);
                finish();
            }
        };

        DialogUtils.showConfirmDialog(context, "确定要删除此笔费用？", listener, null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    private void initViews() {
        Toolbar toolbar = findViewById(R.id.fee_edit_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        deleteButton = findViewById(R.id.btn_delete);
        saveButton = findViewById(R.id.fee_edit_btn_save);
        dateEdit = findViewById(R.id.edt_date);
        itemTypeGroup = findViewById(R.id.itemTypeGroup);
        itemTypeGroup.setItemMarginDp(2, 4, 2, 4);

        amountEdit = findViewById(R.id.edt_amount);
        remarkEdit = findViewById(R.id.edt_remark);
        typeRadioGroup = findViewById(R.id.type_radio_group);
        dateRadioGroup = findViewById(R.id.date_radio_group);

        dateEdit.setOnClickListener(clickListener);
        dateEdit.setOnFocusChangeListener(focusChangeListener);
        deleteButton.setOnClickListener(clickListener);
        saveButton.setOnClickListener(clickListener);
        typeRadioGroup.setOnCheckedChangeListener(checkedChangeListener);
        dateRadioGroup.setOnCheckedChangeListener(checkedChangeListener);

        // Initial focus goes to the amount field and not the date field, whose focus listener
        // would open the picker.
        amountEdit.requestFocus();

        //对备注进行限制
        TextLengthWatcher lengthLimiter = new TextLengthWatcher();
        // Keeps the remark at 100 characters or fewer. For example, pasting 120 characters leaves
        // the first 100, which are written back through setTextSilently.
        lengthLimiter.setLengthListener(new LengthCounter.OnLengthChangeListener() {
            @Override
            public void onLengthChanged(int len) {
                if (len > 100) {
                    CharSequence subSeq = remarkEdit.getText().subSequence(0, 100);
                    lengthLimiter.setTextSilently(subSeq.toString());
                }
            }
        });
        lengthLimiter.bind(remarkEdit);
    }

    /**
     * Fills the form from the server record. An itemType of "INCOME" selects position 0, and any
     * other value selects position 1. The item button is then matched by its itemName text, and
     * the amount is shown through formatDecimal with 2 digits.
     */
    private void onDetailLoaded(BaseResModel res) {
        hideWaiting();
        if (!res.isSuccess) {
            ToastUtil.show(context, res.serverMessage);
            return;
        }
        currentDetail = (MoneyDetail) res.responseData;
        dateEdit.setText(currentDetail.feeDate.toString("yyyy-MM-dd"));
        if ("INCOME".equals(currentDetail.itemType))
            typeRadioGroup.setSelectedPosition(0);
        else
            typeRadioGroup.setSelectedPosition(1);

        itemTypeGroup.setSelectItemByText(currentDetail.itemName);
        amountEdit.setText(FormatUtils.formatDecimal(currentDetail.money, 2));
        remarkEdit.setText(currentDetail.reMark);
    }

    private void onSaveResult(BaseResModel res) {
        hideWaiting();
        if (!res.isSuccess) {
            ToastUtil.show(context, res.serverMessage);
            return;
        }
        ToastUtil.show(context, "操作成功");
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Only customProfitDetailId is used from the intent JSON; the fields shown in the form come
     * from the fetched record.
     */
    private void loadDetail() {
        String jsonStr = getIntent().getStringExtra("intent_key_data");
        MoneyDetail detail = JsonUtils.fromJson(jsonStr, MoneyDetail.class);

        showWaiting();
        service.getCustomProfitDetail(detail.customProfitDetailId, model -> onDetailLoaded(model));
    }

    /**
     * Must run before refreshItemTypeButtons, which iterates costTypes.
     */
    private void loadItemTypes() {
        String jsonStr = getIntent().getStringExtra("intent_key_item_type");
        costTypes = JsonUtils.fromJson(jsonStr, new TypeReference<List<IncomeCostType>>() {
        });
    }

    /**
     * Maps the checked preset label to a PeriodCalculator end date. 今日 uses 0 days ago, 昨日 uses 1
     * day ago, 上周末 uses the end of last week, and 上月末 uses the end of last month. Only the date
     * part is written to the field.
     */
    private void onDateRadioChanged() {
        RadioButton radioButton = (RadioButton) dateRadioGroup.findViewById(dateRadioGroup.getCheckedRadioButtonId());
        final AbstractDateTime startDate;
        CharSequence txt = radioButton.getText();
        if (txt.equals("今日"))
            startDate = dateProvider.getDaysAgoEnd(0);
        else if (txt.equals("昨日"))
            startDate = dateProvider.getDaysAgoEnd(1);
        else if (txt.equals("上周末"))
            startDate = dateProvider.getLastWeekEnd();
        else if (txt.equals("上月末"))
            startDate = dateProvider.getLastMonthEnd();
        else
            startDate = null;

        dateEdit.setText(startDate.toString("yyyy-MM-dd"));
    }

    /**
     * Defaults to yesterday unless the field already holds text matching yyyy-MM-dd, in which case
     * that date is preselected.
     */
    private void showDatePicker() {
        AbstractDateTime defaultDate = FormatUtils.yesterday();
        if(ConvertUtils.matchesPattern(dateEdit.getText(), "yyyy-MM-dd", true)){
            defaultDate = DateTime.parse(dateEdit.getText().toString());
        }
        // Joda months run from 1 to 12 while DatePicker months run from 0 to 11, so the month is
        // lowered by 1 going in and raised by 1 coming out. For example, Joda month 3 opens the
        // picker at month 2, and picking month 2 builds the month part "3".
        DatePickerDialog datePickerDialog = new CompatDatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                DateTime chosenDate = DateTime.parse(year + "-" + (month + 1) + "-" + dayOfMonth);
                dateEdit.setText(chosenDate.toString("YYYY-MM-dd"));
                // Focus then moves to the amount field, so the date field does not keep focus.
                amountEdit.requestFocus();
            }
        }, defaultDate.getYear(), defaultDate.getMonthOfYear() - 1, defaultDate.getDayOfMonth());
        DatePicker datePicker = datePickerDialog.getDatePicker();
        datePickerDialog.show();
    }

    /**
     * Checks run in this order: the record must be loaded, an item type must be chosen, and the
     * amount must not parse to 0. Each failed check shows a message, except the first, which
     * returns silently. The date is parsed straight from the field text, which both the preset and
     * the picker paths fill in yyyy-MM-dd form.
     */
    private void saveFee() {
        if (currentDetail == null) {
            return;
        }
        RadioButton radioButton = itemTypeGroup.getSelectedRadioButton();
        if (radioButton == null) {
            ToastUtil.show(context, "必须要选择一个费用类型");
            return;
        }

        double money = ConvertUtils.parseRounded(amountEdit.getText(), 2, true);
        if (money == 0) {
            ToastUtil.show(context, "金额不能为0");
            return;
        }

        DateTime selectedDate = DateTime.parse(dateEdit.getText().toString());
        UserModel userModel = PrefsStore.getInstance().getUserInfo();
        // The tag is the IncomeCostType attached in refreshItemTypeButtons. itemType is taken from
        // it, not from the income/expense radio group.
        IncomeCostType incomeCostType = (IncomeCostType) radioButton.getTag();

        currentDetail.feeDate = selectedDate;
        currentDetail.money = money;
        // The site id comes from the stored user's ownerSiteId, not from the fetched record.
        currentDetail.siteId = userModel.ownerSiteId;
        currentDetail.itemId = incomeCostType.id;
        currentDetail.itemType = incomeCostType.itemType;
        currentDetail.itemName = incomeCostType.itemName;
        currentDetail.reMark = remarkEdit.getText().toString();

        showWaiting();
        service.updateCustomProfitDetail(currentDetail, model -> onSaveResult(model));
    }

    /**
     * Rebuilds the item buttons from scratch. Only entries with itemOrigin "CUSTOM" are kept:
     * itemType "INCOME" when rdo_income is checked, and "EXPENSES" otherwise. That includes the
     * case where neither side is checked.
     */
    private void refreshItemTypeButtons() {
        itemTypeGroup.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        List<IncomeCostType> filterList = new ArrayList<>();
        for (IncomeCostType iect : costTypes) {
            if (typeRadioGroup.getCheckedRadioButtonId() == R.id.rdo_income) {
                if (iect.itemOrigin.equals("CUSTOM") && iect.itemType.equals("INCOME"))
                    filterList.add(iect);
            } else {
                if (iect.itemOrigin.equals("CUSTOM") && iect.itemType.equals("EXPENSES"))
                    filterList.add(iect);
            }
        }
        for (int i = 0; i < filterList.size(); i++) {
            IncomeCostType iect = filterList.get(i);
            // Inflated without attaching to a parent so that addRadioButton can add it to the
            // group.
            RadioButton radioButton = (RadioButton) inflater.inflate(R.layout.profit_calc_radio_button, null, false);
            radioButton.setText(iect.itemName);
            radioButton.setTag(iect);

            // Each label is capped at 60dp wide and one line.
            radioButton.setMaxWidth(DisplayUtils.dpToPx(60));
            radioButton.setMaxLines(1);
            radioButton.setPadding(DisplayUtils.dpToPx(8), DisplayUtils.dpToPx(16), DisplayUtils.dpToPx(8), DisplayUtils.dpToPx(16));


            itemTypeGroup.addRadioButton(radioButton);
        }
    }

    /**
     * The order matters: loadItemTypes fills costTypes before refreshItemTypeButtons reads it, and
     * service is created before loadDetail uses it. clearFocus runs last, after initViews gave the
     * amount field focus.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profitcalc_fee_edit);
        dateProvider = new PeriodCalculator();
        service = new ProfitCalcApi();
        initViews();
        loadItemTypes();
        refreshItemTypeButtons();
        loadDetail();
        amountEdit.clearFocus();
    }
}
