/*
 * Shows the outcome of one recharge. initData decodes a RechargeResModel from a JSON string in the
 * bundle and fills the icon, result text, amounts and tip. It writes into views that onCreate
 * binds, so those views must be bound before initData runs. The confirm button opens the recharge
 * records screen.
 */
package com.ixvoro.android.transportboss.view.recharge.resoult;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ixvoro.android.transportboss.util.JsonUtils;
import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.model.response.RechargeResModel;
import com.ixvoro.android.transportboss.view.base.BaseActivity;
import com.ixvoro.android.transportboss.view.recharge.record.RechargeRecordsActivity;

public class RechargeResultActivity extends BaseActivity {
    Toolbar toolbar;
    ImageView resultIcon;
    TextView resultText;
    TextView rechargeAmountView;
    TextView arrivalAmountView;
    TextView feeView;
    TextView tipView;
    Button backButton;

    @Override
    public void initData(Bundle bundle) {
        // With a null bundle, or with no JSON key below, the views keep whatever the layout gives
        // them.
        if (bundle == null) {
            return;
        }
        if (bundle.containsKey("RECHARGE_RES_MODEL_JSON")) {
            RechargeResModel responseModel = JsonUtils.fromJson(bundle.getString
                    ("RECHARGE_RES_MODEL_JSON"), RechargeResModel.class);
            // The success look applies to both "SUCCESS" and "STATUS_NULL". Any other res value,
            // including null, gets the failure icon and tip.
            if (!"SUCCESS".equals(responseModel.res) && !"STATUS_NULL".equals(responseModel.res)) {
                resultIcon.setImageResource(R.drawable.icon_recharge_fail);
                tipView.setText("付款失败，请稍后再试。");
            } else {
                resultIcon.setImageResource(R.drawable.icon_recharge_succes);
                tipView.setText("预计10分钟内到账，充值成功后将会收到系统通知，可在APP交易记录和协和系统中查询交易记录。");
            }
            // The result text and the three amounts are set whichever branch was taken. Each
            // amount is concatenated as the model holds it, with no number formatting.
            resultText.setText(responseModel.result);
            rechargeAmountView.setText("充值金额： ¥" + responseModel.amonut);
            arrivalAmountView.setText("到账金额： ¥" + responseModel.moneyCharge);
            feeView.setText("手  续  费： ¥" + responseModel.chargeFee);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_result);
        toolbar = (Toolbar) findViewById(R.id.activity_recharge_result_toolbar);
        resultIcon = (ImageView) findViewById(R.id.recharge_icon);
        resultText = (TextView) findViewById(R.id.recharge_text);
        rechargeAmountView = (TextView) findViewById(R.id.recharge_amount);
        arrivalAmountView = (TextView) findViewById(R.id.arrival_amount);
        feeView = (TextView) findViewById(R.id.recharge_fee);
        tipView = (TextView) findViewById(R.id.recharge_tip);
        backButton = (Button) findViewById(R.id.recharge_result_ok);
        // The listener is attached by looking the id up again rather than through backButton, but
        // both refer to the same button.
        findViewById(R.id.recharge_result_ok).setOnClickListener(this::viewOnClick);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar was called on the
        // line before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Only the confirm button is wired to this handler, so any other id falls through and does
     * nothing.
     */
    void viewOnClick(View view) {
        switch (view.getId()) {
            case R.id.recharge_result_ok:
                RechargeRecordsActivity.start();
                break;
        }
    }
}
