/*
 * Shows a cost-estimate breakdown for a request model that arrives as JSON in the launch extras.
 * start serializes the request and routes here. onCreate binds the views, then the private
 * initData parses the request back, titles the page with country and route name, and asks
 * CostCalcApi to calculate. handleCostResponse either toasts the server message or prepends a
 * computed total row and passes the list to showCostItems. showCostItems adds one table row per
 * entry, showing the plain amount and that amount times the request's ratio. The waiting indicator
 * shown before the request is hidden on both the error and the success path.
 */
package com.ixvoro.android.transportboss.view.my.insure.result;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ixvoro.android.route.BestRoute;
import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.log.PageTracker;
import com.ixvoro.android.transportboss.api.CostCalcApi;
import com.ixvoro.android.transportboss.model.request.InsureMeasureReqModel;
import com.ixvoro.android.transportboss.model.response.BaseResModel;
import com.ixvoro.android.transportboss.model.response.costcalc.CostCalcResult;
import com.ixvoro.android.transportboss.util.AppUtils;
import com.ixvoro.android.transportboss.util.ConvertUtils;
import com.ixvoro.android.transportboss.util.JsonUtils;
import com.ixvoro.android.transportboss.view.base.BaseActivity;
import com.ixvoro.android.transportboss.util.FormatUtils;

import java.util.List;

public class InsureMeasureResultActivity extends BaseActivity {

    Toolbar toolbar;
    LinearLayout costListLayout;
    TextView titleText;

    InsureMeasureReqModel requestModel;
    /**
     * Copied from requestModel.ration in initData and multiplied into every amount to fill the
     * third column of each row.
     */
    private double ratio;

    CostCalcApi repository;

    /**
     * The request crosses screens as a JSON string under KEY_MODEL_JSON, and initData reads it
     * back with the same key, so the two must change together.
     */
    public static void start(InsureMeasureReqModel requestModel) {
        Bundle bundle = new Bundle();
        String json = JsonUtils.toJson(requestModel);
        bundle.putString("KEY_MODEL_JSON", json);
        BestRoute.build("/my/insureMeasureResultActivity")
                .withExtras(bundle)
                .navigate();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insure_measure_result);

        repository = new CostCalcApi();

        toolbar = findViewById(R.id.insure_result_toolbar);
        costListLayout = findViewById(R.id.cost_list_layout);
        titleText = findViewById(R.id.title_text);

        toolbar.setTitle("报价测算结果");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Must run after the views and repository are assigned, because it writes titleText and
        // calls repository.
        initData();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Left empty: this screen reads its extras in the private no-argument initData called from
     * onCreate.
     */
    @Override
    public void initData(Bundle bundle) {

    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.logMessage("报价测算结果页面");
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras no request is sent and the waiting indicator is never shown, so the list
        // stays empty.
        if (bundle == null) {
            return;
        }

        String json = bundle.getString("KEY_MODEL_JSON");
        this.requestModel = JsonUtils.fromJson(json, InsureMeasureReqModel.class);
        this.ratio = this.requestModel.ration;

        // A missing internationalDetailVo gives an empty route name, so the title becomes the
        // country followed by a single space.
        String routeName = this.requestModel.internationalDetailVo != null ? this
                .requestModel.internationalDetailVo.transportName : "";
        titleText.setText(String.format("%s %s", this.requestModel.country, routeName));

        this.showWaiting();
        // The response is routed back to handleCostResponse on this activity.
        this.repository.calculateCost(this.requestModel, this::handleCostResponse);
    }

    private void handleCostResponse(BaseResModel responseModel) {
        if (!responseModel.isSuccess) {
            showError(responseModel.serverMessage);
            return;
        }

        List<CostCalcResult> costList = responseModel.responseDataList;

        // Null amounts count as zero; for example, items of 120.5, null and 30 give a total of
        // 150.5.
        Double sum = 0d;
        for (CostCalcResult item : costList) {
            sum += item.money != null ? item.money : 0;
        }
        CostCalcResult sumModel = new CostCalcResult();
        sumModel.priceType = "费用总额";
        sumModel.money = sum;

        // Inserting at index 0 makes the total the first row, which showCostItems renders in bold;
        // the response's own list is modified in place.
        costList.add(0, sumModel);
        this.showCostItems(costList);
    }

    public void showError(String msg) {
        hideWaiting();
        AppUtils.showToast(msg);
    }

    public void showCostItems(List<CostCalcResult> costList) {
        hideWaiting();
        for (int index = 0; index < costList.size(); index++) {
            // Rows are inflated without a parent and appended by addView below; existing rows are
            // not removed, so each call adds to what is already shown.
            View itemView = LayoutInflater.from(this).inflate(R.layout.item_quote_trend_table, null, false);
            TextView feeNameText = itemView.findViewById(R.id.fee_name_text);
            TextView feeValueText = itemView.findViewById(R.id.fee_value_text);
            TextView taxFeeValueText = itemView.findViewById(R.id.tax_fee_value_text);

            CostCalcResult costItem = costList.get(index);
            feeNameText.setText(costItem.priceType);
            Double costValue = ConvertUtils.unboxDouble(costItem.money);
            feeValueText.setText(FormatUtils.formatDouble(costValue, "%.2f", "0"));
            // The taxed column is amount times ratio; for example, 100 with a ratio of 1.06 is
            // formatted with the %.2f pattern as 106.00.
            taxFeeValueText.setText(FormatUtils.formatDouble(costValue * this.ratio, "%.2f", "0"));

            // Row 0 is the total row inserted by handleCostResponse, so only it is bolded.
            if (index == 0) {
                feeNameText.setTypeface(null, Typeface.BOLD);
                feeValueText.setTypeface(null, Typeface.BOLD);
                taxFeeValueText.setTypeface(null, Typeface.BOLD);
            } else {
                feeNameText.setTypeface(null, Typeface.NORMAL);
                feeValueText.setTypeface(null, Typeface.NORMAL);
                taxFeeValueText.setTypeface(null, Typeface.NORMAL);
            }

            costListLayout.addView(itemView);
        }
    }
    
}
