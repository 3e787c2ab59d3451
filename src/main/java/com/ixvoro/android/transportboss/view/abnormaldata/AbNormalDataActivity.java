/*
 * Shows a one-day report of abnormal-data figures: levels, fines, arrears, unsigned and unclosed
 * counts, stock weight and fees. The chosen day lives in selectedDate. The previous and next
 * buttons and a date picker change it, and each change calls loadData, which sends the date to
 * AbNormalDataApi and routes the reply through handleResponse into fillData. Views are bound and
 * dates set in initViews before the first loadData in onCreate, since loadData and the click
 * handlers read selectedDate and the text views. The latest day offered is yesterday, held in the
 * field named today.
 */
package com.ixvoro.android.transportboss.view.abnormaldata;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.route.BestRoute;
import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.api.AbNormalDataApi;
import com.ixvoro.android.transportboss.util.AppUtils;
import com.ixvoro.android.transportboss.util.FormatUtils;
import com.ixvoro.android.transportboss.util.DisplayUtils;
import com.ixvoro.android.transportboss.model.request.AbNormalData.AbNormalDataResModel;
import com.ixvoro.android.transportboss.model.request.AbNormalData.AbNormalDataSo;
import com.ixvoro.android.transportboss.model.response.BaseResModel;
import com.ixvoro.android.transportboss.view.base.BaseActivity;
import com.ixvoro.android.transportboss.view.widget.CompatDatePickerDialog;

import org.joda.time.DateTime;

public class AbNormalDataActivity extends BaseActivity {
    /**
     * Set to yesterday by initDates; nextDay stops at this day.
     */
    private DateTime today;
    /**
     * Day being shown; null until initDates runs.
     */
    private DateTime selectedDate;
    /**
     * Content of the popup opened by showTip, built in initViews rather than taken from the
     * layout.
     */
    private TextView tipView;
    AbNormalDataApi dataService;

    ImageView prevDayButton;
    ImageView nextDayButton;
    TextView dateText;
    TextView levelTypeText;
    TextView abnormalLevelText;
    TextView arrearageLevelText;
    TextView unsignLevelText;
    TextView unclose24hLevelText;
    TextView unclearLevelText;
    TextView curMonthFineText;
    TextView curDayFineText;
    TextView totalArrearageText;
    TextView arrearageMoneyText;
    TextView accumNoSignText;
    TextView signAbnormalText;
    TextView complainedNewText;
    TextView tatUnclose24hText;
    TextView stockWeightText;
    TextView unClearStkText;
    TextView feeMoneyText;
    TextView tipButton;

    private void showTip() {
        // Sizes and offsets are given in dp and converted to pixels. The negative offsets move the
        // popup 100dp left and 120dp up from where a plain drop-down under tipButton would sit.
        int popupWidth = DisplayUtils.dpToPx(230);
        int popupHeight = DisplayUtils.dpToPx(100);
        int popupLeft = DisplayUtils.dpToPx(100) * -1;
        int popupTop = DisplayUtils.dpToPx(120) * -1;;
        PopupWindow showWindow = new PopupWindow(tipView, popupWidth, popupHeight);
        showWindow.setOutsideTouchable(true);
        showWindow.showAsDropDown(tipButton, popupLeft, popupTop);
    }

    /**
     * One listener is shared by all four clickable views; onItemClick tells them apart by view id.
     */
    private View.OnClickListener clickListener = v -> onItemClick(v);

    /**
     * Placeholders for a reply with no data: a dash for the level type and 0 for every number.
     */
    private void resetValues() {
        levelTypeText.setText("-");
        abnormalLevelText.setText("0");
        arrearageLevelText.setText("0");
        unsignLevelText.setText("0");
        unclose24hLevelText.setText("0");
        unclearLevelText.setText("0");
        curMonthFineText.setText("0");
        curDayFineText.setText("0");
        totalArrearageText.setText("0");
        arrearageMoneyText.setText("0");
        accumNoSignText.setText("0");
        signAbnormalText.setText("0");
        complainedNewText.setText("0");
        tatUnclose24hText.setText("0");
        stockWeightText.setText("0");
        unClearStkText.setText("0");
        feeMoneyText.setText("0");
    }

    private void showDatePicker() {
        DatePickerDialog datePickerDialog = new CompatDatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                if (selectedDate.getMillis() > FormatUtils.now().getMillis()) {
                    AppUtils.showToast("最大查询日期不能超过" + FormatUtils.now().toString("yyyy-MM-dd"));
                    return;
                }
                // DatePicker months start at 0, so 1 is added before building the text that
                // DateTime.parse reads.
                String dateString = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                selectedDate = DateTime.parse(dateString);
                // The view and data are refreshed only when the picked day differs from the one
                // already shown, so confirming the same day sends no request.
                if (!dateText.getText().toString().equals(selectedDate.toString("YYYY-MM-dd"))) {
                    dateText.setText(selectedDate.toString("YYYY-MM-dd"));
                    loadData();
                }
            }
        }, selectedDate.getYear(),
                selectedDate.getMonthOfYear() - 1,
                selectedDate.getDayOfMonth());
        // The picker's latest day ends at the last millisecond of yesterday, so today and later
        // cannot be chosen, matching the bound that nextDay keeps.
        datePickerDialog.getDatePicker().setMaxDate(FormatUtils.yesterday().millisOfDay().withMaximumValue().getMillis());
        datePickerDialog.show();
    }

    public static void openPage() {
        // Opens this screen by its route path through BestRoute.
        BestRoute.build("/financial/abnormalDataActivity").navigate();
    }

    private void fillData(AbNormalDataResModel resData) {
        // A successful reply without data resets the screen to placeholders, so figures from the
        // previously shown day do not stay on screen.
        if (resData == null) {
            ToastUtil.show(this, "没有数据");
            resetValues();
            return;
        }
        levelTypeText.setText(resData.abnormalLevelType);
        // Level fields go through formatLong; money sums below use two decimals and counts use
        // none.
        abnormalLevelText.setText(FormatUtils.formatLong(resData.abnormalLevel,null));
        arrearageLevelText.setText(FormatUtils.formatLong(resData.arrearageLevel,null));
        unsignLevelText.setText(FormatUtils.formatLong(resData.unsignLevel,null));
        unclose24hLevelText.setText(FormatUtils.formatLong(resData.unclose24hLevel,null));
        unclearLevelText.setText(FormatUtils.formatLong(resData.unclearLevel,null));
        curMonthFineText.setText(FormatUtils.formatDecimal(resData.curMonthFineSum, 2));
        curDayFineText.setText(FormatUtils.formatDecimal(resData.curDayFineSum, 2));
        totalArrearageText.setText(FormatUtils.formatDecimal(resData.totalArrearageMoneySum, 2));
        arrearageMoneyText.setText(FormatUtils.formatDecimal(resData.arrearageMoneySum, 2));
        accumNoSignText.setText(FormatUtils.formatDecimal(resData.curDayAccumNoSignSum, 0));
        signAbnormalText.setText(FormatUtils.formatDecimal(resData.curDaySignAbnormalDaySum, 0));
        complainedNewText.setText(FormatUtils.formatDecimal(resData.curDayComplainedNewNum, 0));
        tatUnclose24hText.setText(FormatUtils.formatDecimal(resData.curDayTatUnclose24hNum, 0));
        // Stock weight and unclear stock sums go through formatScaled with a factor of 0.001 and
        // two decimals, unlike the other sums.
        stockWeightText.setText(FormatUtils.formatScaled(resData.stockWeightSum, 2, 0.001));
        unClearStkText.setText(FormatUtils.formatScaled(resData.unClearStkSum, 2, 0.001));
        feeMoneyText.setText(FormatUtils.formatDecimal(resData.curDayFeeMoneySum, 2));
    }

    private void previousDay() {
        // There is no lower bound: each press moves one day back and reloads.
        selectedDate = selectedDate.minusDays(1);

        dateText.setText(selectedDate.toString("yyyy-MM-dd"));
        loadData();
    }

    private void initDates() {
        today = FormatUtils.yesterday();
        selectedDate = today;

        dateText.setText(today.toString("YYYY-MM-dd"));
    }

    private void  nextDay() {
        // Days are compared as formatted strings so only the calendar day matters; at yesterday
        // the press only shows a toast.
        if (selectedDate.toString("YYYY-MM-dd").equals(today.toString("YYYY-MM-dd"))) {
            AppUtils.showToast("已选择到最近日期~");
            return;
        }
        selectedDate = selectedDate.plusDays(1);
        dateText.setText(selectedDate.toString("yyyy-MM-dd"));
        loadData();
    }

    private void handleResponse(BaseResModel result) {
        // The waiting indicator is hidden first so it goes away on failure as well as on success.
        hideWaiting();
        // On failure the server message is shown and the figures of the last loaded day stay on
        // screen.
        if (!result.isSuccess) {
            ToastUtil.show(this, result.serverMessage);
            return;
        }

        // A null responseData reaches fillData, which resets the screen.
        AbNormalDataResModel resData = (AbNormalDataResModel)result.responseData;
        fillData(resData);
    }

    private void onItemClick(View view) {
        int id = view.getId();
        // Views are matched by id; a click on any other view does nothing.
        if (id == prevDayButton.getId()){
            previousDay();
        } else if (id == dateText.getId()) {
            showDatePicker();
        } else if (id == nextDayButton.getId()) {
            nextDay();
        } else if (id == tipButton.getId()) {
            showTip();
        }
    }

    Toolbar toolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abnormal_young_activity);

        dataService = new AbNormalDataApi();

        // initViews must run first: it binds the views and sets selectedDate, and loadData uses
        // both.
        initViews();
        loadData();
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    void initViews() {
        toolbar = findViewById(R.id.title_toolbar);
        toolbar.setTitle("异常数据");

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        prevDayButton = (ImageView)findViewById(R.id.prevDayButton);
        nextDayButton = (ImageView)findViewById(R.id.nextDayButton);
        dateText = (TextView)findViewById(R.id.dateText);

        prevDayButton.setOnClickListener(clickListener);
        nextDayButton.setOnClickListener(clickListener);
        dateText.setOnClickListener(clickListener);

        levelTypeText = (TextView)findViewById(R.id.levelTypeValue);
        abnormalLevelText = (TextView)findViewById(R.id.abnormalLevelValue);
        arrearageLevelText = (TextView)findViewById(R.id.arrearageLevelValue);
        unsignLevelText = (TextView)findViewById(R.id.unsignLevelValue);
        unclose24hLevelText = (TextView)findViewById(R.id.Unclose24hLevelValue);
        unclearLevelText = (TextView)findViewById(R.id.UnclearLeveValue);
        curMonthFineText = (TextView)findViewById(R.id.curMonthFineSumValue);
        curDayFineText = (TextView)findViewById(R.id.CurDayFineSumValue);
        totalArrearageText = (TextView)findViewById(R.id.totalArrearageMoneySumValue);
        arrearageMoneyText = (TextView)findViewById(R.id.arrearageMoneySumValue);
        accumNoSignText = (TextView)findViewById(R.id.accumNoSignSumValue);
        signAbnormalText = (TextView)findViewById(R.id.curDaySignAbnormalDaySumValue);
        complainedNewText = (TextView)findViewById(R.id.complainedNewNumValue);
        tatUnclose24hText = (TextView)findViewById(R.id.tatUnclose24hNumValue);
        stockWeightText = (TextView)findViewById(R.id.stockWeightSumValue);
        unClearStkText = (TextView)findViewById(R.id.unClearStkSumValue);
        feeMoneyText = (TextView)findViewById(R.id.feeMoneySumValue);
        tipButton = (TextView)findViewById(R.id.tipButton);
        tipButton.setOnClickListener(clickListener);
        // 设置悬浮文本
        tipView = new TextView(this);
        tipView.setTextSize(14);
        tipView.setPadding(30, 20, 20, 10);
        tipView.setBackgroundColor(getResources().getColor(R.color.BossPrimaryColor));
        tipView.setTextColor(getResources().getColor(R.color.white));
        tipView.setText("总欠款金额：截止报表刷新，当前网点V5系统累计金额，计算公式：总欠款金额=系统可用余额+系统应收余额，当结果为正表示不欠款，当结果为负表示系统欠款");
        // Called last, after dateText is found, since initDates writes the date into it.
        initDates();
    }

    void loadData() {
        // The request carries only the selected day, as naturalDate.
        AbNormalDataSo soModel = new AbNormalDataSo();
        soModel.naturalDate = selectedDate;
        // The waiting indicator stays up until handleResponse hides it.
        showWaiting();
        dataService.getAbNormalData(soModel, result -> {
            handleResponse(result);
        });
    }
}
