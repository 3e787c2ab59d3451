/*
 * Collects one money record and sends it to the server: income or expense, one of the custom items
 * of that kind, an amount, a date and a remark. The item list arrives as JSON in the intent; the
 * income/expense choice rebuilds the item buttons, and each button carries its IncomeCostType as
 * its tag for saveRecord to read back. The date can be set from quick buttons through
 * PeriodCalculator or from a date picker, and is kept as yyyy-MM-dd text that saveRecord parses.
 * On a successful save the activity returns RESULT_OK and finishes, which the calling screen uses
 * to refresh.
 */
package com.ixvoro.android.transportboss.view.profitcalc;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.config.model.UserModel;
import com.ixvoro.android.transportboss.period.PeriodCalculator;
import com.ixvoro.android.transportboss.util.ConvertUtils;
import com.ixvoro.android.transportboss.util.FormatUtils;
import com.ixvoro.android.transportboss.model.profitcalc.IncomeCostType;
import com.ixvoro.android.transportboss.model.profitcalc.MoneyDetail;
import com.ixvoro.android.transportboss.model.response.BaseResModel;
import com.ixvoro.android.transportboss.api.ProfitCalcApi;
import com.ixvoro.android.transportboss.session.PrefsStore;
import com.ixvoro.android.transportboss.view.base.BaseActivity;
import com.ixvoro.android.transportboss.view.widget.CompatDatePickerDialog;
import com.ixvoro.android.transportboss.view.widget.LengthCounter;
import com.ixvoro.android.transportboss.view.widget.TextLengthWatcher;
import com.ixvoro.android.transportboss.view.widget.MultiLineRadioGroup;
import com.ixvoro.android.transportboss.view.widget.RadioGroupEx;
import com.ixvoro.android.transportboss.util.JsonUtils;
import com.ixvoro.android.transportboss.util.DisplayUtils;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.base.AbstractDateTime;

public class RegisterMoneyDialogActivity extends BaseActivity {

    RadioGroupEx typeRadioGroup;
    RadioGroup dateRadioGroup;
    MultiLineRadioGroup itemTypeGroup;
    EditText remarkEdit;
    EditText dateEdit;
    EditText amountEdit;
    Button cancelButton;
    Button saveButton;

    ProfitCalcApi presenter;

    PeriodCalculator dateHelper;
    /**
     * Filled once in onCreate from the intent; populateItemTypes filters it each time the
     * income/expense choice changes.
     */
    private List<IncomeCostType> costTypes;

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == dateEdit.getId()) {
                showDatePicker();
            } else if (v.getId() == cancelButton.getId()) {
                finish();
            } else if (v.getId() == saveButton.getId()) {
                saveRecord();
            }
        }
    };

    /**
     * Income/expense changes rebuild the item buttons; quick-date changes rewrite the date field.
     */
    private RadioGroup.OnCheckedChangeListener checkListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (group.getId() == typeRadioGroup.getId()) {
                populateItemTypes();
            } else if (group.getId() == dateRadioGroup.getId()) {
                applyQuickDate();
            }
        }
    };

    /**
     * Opens the picker on focus as well as on click, so reaching the date field without a tap also
     * shows it.
     */
    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (v.getId() == dateEdit.getId() && hasFocus) {
                showDatePicker();
            }
        }
    };

    /**
     * Checks run in order: an item must be chosen, then the amount must not be zero; the date is
     * parsed only after both pass.
     */
    private void saveRecord() {
        RadioButton selectedButton = itemTypeGroup.getSelectedRadioButton();
        if (selectedButton == null) {
            ToastUtil.show(context, "必须要选择一个费用类型");
            return;
        }
        // The amount is read through ConvertUtils.parseRounded with two as its precision argument;
        // a result of exactly 0 is refused.
        double amount = ConvertUtils.parseRounded(amountEdit.getText(), 2, true);
        if (amount == 0) {
            ToastUtil.show(context, "金额不能为0");
            return;
        }
        // The date text is written by applyQuickDate or the picker in year-month-day form, which
        // DateTime.parse reads.
        DateTime date = DateTime.parse(dateEdit.getText().toString());
        UserModel user = PrefsStore.getInstance().getUserInfo();

        MoneyDetail detail = new MoneyDetail();
        IncomeCostType type = (IncomeCostType) selectedButton.getTag();

        // The record's type follows the top-level choice; the item was already filtered to the
        // same type in populateItemTypes.
        if (typeRadioGroup.getCheckedRadioButtonId() == R.id.profit_calc_radio_income) {
            detail.itemType = "INCOME";
        } else {
            detail.itemType = "EXPENSES";
        }
        detail.itemName = type.itemName;
        detail.money = amount;
        detail.feeDate = date;
        detail.siteId = user.ownerSiteId;
        detail.itemId = type.id;
        detail.reMark = remarkEdit.getText().toString();

        showWaiting();
        // The waiting indicator stays until onSaveResult runs.
        presenter.createCustomProfitDetail(detail, res -> onSaveResult(res));
    }

    /**
     * Clears the old buttons first, so switching type never leaves items of the other kind
     * selectable.
     */
    private void populateItemTypes() {
        itemTypeGroup.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(RegisterMoneyDialogActivity.this);
        List<IncomeCostType> types = new ArrayList<>();
        // Keeps only "CUSTOM" items whose itemType matches the checked choice: "INCOME" for the
        // income button, "EXPENSES" otherwise.
        for (IncomeCostType type : costTypes) {
            if (typeRadioGroup.getCheckedRadioButtonId() == R.id.profit_calc_radio_income) {
                if (type.itemOrigin.equals("CUSTOM") &&
                        type.itemType.equals("INCOME")) {
                    types.add(type);
                }
            } else {
                if (type.itemOrigin.equals("CUSTOM") &&
                        type.itemType.equals("EXPENSES")) {
                    types.add(type);
                }
            }
        }
        for (int i = 0; i < types.size(); ++i) {
            IncomeCostType type = types.get(i);
            RadioButton btn = (RadioButton) inflater.inflate(R.layout.profit_widget_large_selection_button, null, false);
            btn.setText(type.itemName);
            // The tag holds the whole IncomeCostType so saveRecord can read its id and name from
            // the selected button.
            btn.setTag(type);
            btn.setMaxWidth(DisplayUtils.dpToPx(60));
            btn.setMaxLines(1);
            // Each button is capped at 60 dp wide on one line, with 8 dp side and 16 dp top and
            // bottom padding.
            btn.setPadding(DisplayUtils.dpToPx(8), DisplayUtils.dpToPx(16), DisplayUtils.dpToPx(8), DisplayUtils.dpToPx(16));
            itemTypeGroup.addRadioButton(btn);
        }
    }

    private void initViews() {
        cancelButton = (Button) findViewById(R.id.profit_register_money_cancel);
        saveButton = (Button) findViewById(R.id.profit_register_money_save);
        dateEdit = (EditText) findViewById(R.id.profit_register_money_date);
        itemTypeGroup = (MultiLineRadioGroup) findViewById(R.id.profit_register_money_item_type_group);
        itemTypeGroup.setItemMarginDp(2, 4, 2, 4);
        amountEdit = (EditText) findViewById(R.id.profit_register_money_amount);
        remarkEdit = (EditText) findViewById(R.id.profit_register_money_remark);
        typeRadioGroup = (RadioGroupEx) findViewById(R.id.profit_register_money_type_group);
        dateRadioGroup = (RadioGroup) findViewById(R.id.profit_register_money_quick_date_group);

        dateEdit.setOnClickListener(clickListener);
        dateEdit.setOnFocusChangeListener(focusListener);
        cancelButton.setOnClickListener(clickListener);
        saveButton.setOnClickListener(clickListener);
        typeRadioGroup.setOnCheckedChangeListener(checkListener);
        dateRadioGroup.setOnCheckedChangeListener(checkListener);

        TextLengthWatcher helper = new TextLengthWatcher();
        helper.setLengthListener(new LengthCounter.OnLengthChangeListener() {
            @Override
            public void onLengthChanged(int length) {
                // remark is cut back to 100 characters
                if (length > 100) {
                    CharSequence trunked = remarkEdit.getText().subSequence(0, 100);
                    helper.setTextSilently(trunked.toString());
                }
            }
        });
        helper.bind(remarkEdit);

        // focus 默认在金额输入
        amountEdit.requestFocus();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    /**
     * On failure the message is shown and the dialog stays open, so the input can be corrected and
     * saved again.
     */
    private void onSaveResult(BaseResModel res) {
        hideWaiting();

        if (!res.isSuccess) {
            ToastUtil.show(context, res.serverMessage);
            return;
        }
        ToastUtil.show(context, "操作成功");
        // RESULT_OK makes ProfitCalcActivity refresh its list and chart without reloading the item
        // types.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Reads the JSON the calling screen put under "intent_item_type" back into a list of
     * IncomeCostType.
     */
    private void loadCostTypes() {
        String json = getIntent().getStringExtra("intent_item_type");
        costTypes = JsonUtils.fromJson(json, new TypeReference<List<IncomeCostType>>() {
        });
    }

    /**
     * Chooses the date from the checked button's text, so each label must match one of the strings
     * below exactly.
     */
    private void applyQuickDate() {
        AbstractDateTime date = null;

        RadioButton selectedButton = (RadioButton) dateRadioGroup
                .findViewById(dateRadioGroup.getCheckedRadioButtonId());

        // Example: "今日" gives daysAgo(0) and "昨日" daysAgo(1); the other two labels use the week
        // and month helpers.
        if (selectedButton.getText().equals("今日")) {
            date = dateHelper.daysAgo(0);
        } else if (selectedButton.getText().equals("昨日")) {
            date = dateHelper.daysAgo(1);
        } else if (selectedButton.getText().equals("上周末")) {
            date = dateHelper.lastWeekend();
        } else if (selectedButton.getText().equals("上月末")) {
            date = dateHelper.lastMonthEnd();
        }
        // Written as yyyy-MM-dd, the form both showDatePicker and saveRecord parse.
        dateEdit.setText(date.toString("yyyy-MM-dd"));
    }

    private void showDatePicker() {
        AbstractDateTime date = FormatUtils.now();

        // Starts the picker on the field's current date when it holds a valid yyyy-MM-dd value,
        // otherwise on now.
        if (ConvertUtils.matchesPattern(dateEdit.getText(), "yyyy-MM-dd", true)) {
            date = DateTime.parse(dateEdit.getText().toString());
        }
        int year = date.getYear();
        // The picker counts months from 0, so month 3 goes in as 2 and monthIdx + 1 turns it back
        // in the callback.
        int month = date.getMonthOfYear() - 1;
        int day = date.getDayOfMonth();

        DatePickerDialog picker = new CompatDatePickerDialog(RegisterMoneyDialogActivity.this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthIdx, int dayIdx) {
                // The chosen date is rebuilt as text and parsed, then written back in the same
                // year-month-day form.
                DateTime dateTime = DateTime.parse(year + "-" + (monthIdx + 1) + "-" + dayIdx);
                dateEdit.setText(dateTime.toString("YYYY-MM-dd"));
                // After a date is picked, focus moves to the amount so it can be typed next.
                amountEdit.requestFocus();
            }
        }, year, month, day);

        picker.getDatePicker();

        picker.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profit_dialog_register_money);

        dateHelper = new PeriodCalculator();
        presenter = new ProfitCalcApi();

        initViews();

        // Fills the date field through the same path as a quick-date change; applyQuickDate reads
        // the group's checked button, not the id passed here.
        checkListener.onCheckedChanged(dateRadioGroup, R.id.profit_register_money_quick_date_today);
        // The types must be loaded before populateItemTypes, which iterates them.
        loadCostTypes();
        populateItemTypes();
    }
}
