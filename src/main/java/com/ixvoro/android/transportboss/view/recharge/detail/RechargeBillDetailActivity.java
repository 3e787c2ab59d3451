/*
 * Shows the details of one recharge bill. start packs the bill id into a bundle and navigates by
 * route. initData reads the id back from the bundle it receives and calls loadDetail, which asks
 * RechargeBillDetailPresenterImpl for the bill. The presenter answers through showDetail or
 * showError, and both clear the waiting indicator.
 */
package com.ixvoro.android.transportboss.view.recharge.detail;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ixvoro.android.route.BestRoute;
import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.model.response.RechargeBillDetailResModel;
import com.ixvoro.android.transportboss.util.FormatUtils;
import com.ixvoro.android.transportboss.util.ConvertUtils;
import com.ixvoro.android.transportboss.util.AppUtils;
import com.ixvoro.android.transportboss.view.base.BaseActivity;

public class RechargeBillDetailActivity extends BaseActivity implements RechargeBillDetailView {
    /**
     * Bundle key shared by start and initData, so both sides must use this constant.
     */
    private static final String RECHARGE_BILL_ID = "RECHARGE_BILL_ID";

    Toolbar toolbar;

    TextView amountView;

    TextView resultView;

    TextView payTypeView;

    TextView chargeFeeView;

    TextView serialNumberView;

    TextView createdTimeView;

    TextView moneyChargeView;

    TextView errorDescView;

    private Long billId;
    private RechargeBillDetailPresenter presenter;


    public static void start(Long id) {
        Bundle bundle = new Bundle();
        // putLong takes a primitive long, so a null id fails here when it is unboxed.
        bundle.putLong(RECHARGE_BILL_ID, id);
        BestRoute.build("/recharge/rechargeBillDetailActivity")
                .withExtras(bundle)
                .navigate();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // With no bundle, or no id key in it, no request is made and the views stay empty.
        if (savedInstanceState == null) {
            return;
        }

        if (savedInstanceState.containsKey(RECHARGE_BILL_ID)) {
            billId = savedInstanceState.getLong(RECHARGE_BILL_ID);
            loadDetail();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_bill_detail);
        toolbar = findViewById(R.id.toolbar_recharge_bill_detail);

        // The amount is written into the toolbar title view.
        amountView = findViewById(R.id.toolbar_title_tv);
        resultView = findViewById(R.id.tv_dt_result);
        payTypeView = findViewById(R.id.tv_dt_pay_type);
        chargeFeeView = findViewById(R.id.tv_dt_charge_fee);
        serialNumberView = findViewById(R.id.tv_dt_serila_number);
        createdTimeView = findViewById(R.id.tv_dt_created_time);
        moneyChargeView = findViewById(R.id.tv_dt_money_charge);
        errorDescView = findViewById(R.id.tv_dt_error_desc);

        this.setSupportActionBar(toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // loadDetail depends on the presenter created here.
        presenter = new RechargeBillDetailPresenterImpl(this);

    }

    public void loadDetail() {
        showWaiting();
        presenter.loadBillDetail(billId);
    }

    @Override
    public void showDetail(RechargeBillDetailResModel chargeBill) {
        hideWaiting();
        // Only the amount is rounded to 2 decimals; moneyCharge and chargeFee are printed as
        // received.
        amountView.setText("¥" + FormatUtils.formatDecimal(chargeBill.amonut, 2));
        resultView.setText(chargeBill.result);
        payTypeView.setText(chargeBill.payTypeDesc);
        moneyChargeView.setText("¥" + chargeBill.moneyCharge);
        chargeFeeView.setText("¥"+ chargeBill.chargeFee);
        serialNumberView.setText(chargeBill.serialNumber);
        // createdTime is required, because it is formatted without a null check.
        createdTimeView.setText(chargeBill.createdTime.toString("yyyy-MM-dd HH:mm:ss"));
        // An empty error description is replaced by a fixed placeholder text.
        if (ConvertUtils.isEmpty(chargeBill.errorDesc)) {
            errorDescView.setText("无");
        } else {
            errorDescView.setText(chargeBill.errorDesc);
        }

    }

    @Override
    public void showError(String msg) {
        hideWaiting();
        AppUtils.showToast(msg);
    }
}
