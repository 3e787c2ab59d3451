/*
 * Drives the account top-up screen: it fetches the bank cards through the presenter, shows the
 * chosen card, takes an amount and a verification code, and submits a recharge request. The
 * presenter answers through showBankList, onCodeSent, onRechargeSuccess and onRechargeFail, and
 * each of these first dismisses the loading indicator raised before the call. selectedBank,
 * bankInfoList and countDownTimer are shared by the click handler, those callbacks and the card
 * dialog's listener. The amount field is limited by an input filter to a non-negative number with
 * at most two decimals.
 */
package com.ixvoro.android.transportboss.view.recharge;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixvoro.android.route.BestRoute;
import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.log.PageTracker;
import com.ixvoro.android.transportboss.model.request.RechargeReqModel;
import com.ixvoro.android.transportboss.model.response.BankInfoResModel;
import com.ixvoro.android.transportboss.model.response.RechargeResModel;
import com.ixvoro.android.transportboss.util.FormatUtils;
import com.ixvoro.android.transportboss.util.ConvertUtils;
import com.ixvoro.android.transportboss.util.AppUtils;
import com.ixvoro.android.transportboss.view.base.BaseActivity;
import com.ixvoro.android.transportboss.view.recharge.contract.RechargeView;
import com.ixvoro.android.transportboss.view.recharge.resoult.RechargeResultActivity;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Description: 账户充值
 */
public class RechargeActivity extends BaseActivity implements RechargeView {
    /**
     * Opens this screen by route path, passing no extras.
     */
    public static void open(){
        BestRoute.build("/recharge/rechargeActivity").navigate();
    }

    @BindView(R.id.activity_recharge_toolbar)
    Toolbar toolbar;
    @BindView(R.id.activity_recharge_siteNameTV)
    TextView siteNameTV;
    @BindView(R.id.activity_recharge_joinNameTV)
    TextView joinNameTV;
    @BindView(R.id.activity_recharge_bankNameTV)
    TextView bankNameTV;
    @BindView(R.id.activity_recharge_bankNumTV)
    TextView bankNumTV;
    @BindView(R.id.activity_recharge_bankUserNameTV)
    TextView bankUserNameTV;
    @BindView(R.id.activity_recharge_moneyEdit)
    EditText moneyEdit;
    @BindView(R.id.activity_recharge_sureBtn)
    Button sureBtn;
    @BindView(R.id.activity_recharge_changeBankTV)
    TextView changeBankTV;
    @BindView(R.id.activity_recharge_choiceLayout)
    LinearLayout choiceLayout;
    @BindView(R.id.activity_recharge_tipsTV)
    TextView tipsTV;
    @BindView(R.id.activity_recharge_codeEdit)
    EditText codeEdit;
    @BindView(R.id.activity_recharge_getCodeBtn)
    Button getCodeBtn;

    /**
     * Null until the first code request. Each request replaces it with a new 60-second timer.
     */
    private CountDownTimer countDownTimer;

    private RechargePresenter presenter;

    /**
     * Stays null until showBankList receives a non-empty list, and the card dialog does nothing
     * before that.
     */
    private List<BankInfoResModel> bankInfoList;

    /**
     * Card used to build the recharge request. While it is null, the confirm button ignores
     * clicks.
     */
    private BankInfoResModel selectedBank;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The filter and watcher go on before any load. The presenter is created before
        // loadBankInfo because that method calls it at once.
        setupMoneyInput();
        presenter = new RechargePresenter(this);
        loadBankInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.logMessage("充值首页");
    }

    @Override
    public void onDestroy() {
        // Stops pending ticks so they no longer update the button after the screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @OnClick({R.id.activity_recharge_sureBtn, R.id.activity_recharge_choiceLayout, R.id.activity_recharge_getCodeBtn})
    void onClick(View v) {
        // One handler serves all three clickable views, dispatching on view id.
        switch (v.getId()) {
            case R.id.activity_recharge_sureBtn:
                if (selectedBank == null) {
                    return;
                }
                String moneyStr = moneyEdit.getText().toString();
                if (ConvertUtils.isEmpty(moneyStr)) {
                    AppUtils.showToast("请输入金额");
                    return;
                }
                String code = codeEdit.getText().toString();
                if (ConvertUtils.isEmpty(code)) {
                    AppUtils.showToast("请输入验证码");
                    return;
                }
                try {
                    // The request starts from the selected card's data, and the amount and the
                    // code (carried in udf1) are added on top; for example, '12.5' parses to 12.5.
                    // If building or parsing throws, control reaches the empty catch before
                    // showLoading, so no request is sent and no indicator shows.
                    RechargeReqModel req = selectedBank.toRechargeReqModel();
                    req.amonut = Double.valueOf(moneyStr);
                    req.udf1 = code;
                    showLoading();
                    PageTracker.trackAmount(req.amonut);
                    presenter.recharge(req);

                } catch (Exception e) {

                }
                break;
            case R.id.activity_recharge_choiceLayout:
                // Both the list and a current selection must exist, since the dialog preselects
                // the row at bankInfoList.indexOf(selectedBank).
                if (bankInfoList == null) {
                    return;
                }
                if (selectedBank == null) {
                    return;
                }
                final BankChoiceDialogAdapter adapter = new BankChoiceDialogAdapter(RechargeActivity.this);
                adapter.setData(bankInfoList);

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("选择银行卡:");
                builder.setIcon(R.mipmap.ic_launcher);
                builder.setCancelable(false);
                builder.setSingleChoiceItems(adapter, bankInfoList.indexOf(selectedBank),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which is the tapped row index, so the adapter must hold the same
                                // list in the same order.
                                selectedBank = bankInfoList.get(which);
                                showBankInfo(selectedBank);
                                dialog.dismiss();
                            }
                        });
                builder.show();
                break;
            case R.id.activity_recharge_getCodeBtn:
                // The countdown starts right away, without waiting for onCodeSent. onRechargeFail
                // is what cuts it short.
                showLoading();
                presenter.sendVerificationCode();
                startCountDown();
                break;
            default:
                break;
        }
    }

    private void setupMoneyInput() {
        // Selected marks the code button as available. startCountDown clears it and onFinish
        // restores it.
        getCodeBtn.setSelected(true);
        moneyEdit.setFilters(new InputFilter[]{amountFilter});
        moneyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The confirm button's selected state follows only whether an amount has been
                // typed; the code field is not checked here.
                if (s.length() > 0) {
                    sureBtn.setSelected(true);
                } else {
                    sureBtn.setSelected(false);
                }
            }
        });
    }

    public void loadBankInfo() {
        showLoading();
        presenter.loadBankList();
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    /**
     * Disables the code button for 60 seconds, ticking once per second. For example, with 42 500
     * ms left the label reads '42 秒', because integer division drops the remainder.
     */
    private synchronized void startCountDown() {
        getCodeBtn.setClickable(false);
        getCodeBtn.setSelected(false);
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getCodeBtn.setText(millisUntilFinished / 1000 + " 秒");
            }

            @Override
            public void onFinish() {
                // Cancelling here lets cancelCountDown call onFinish directly to stop a running
                // timer and reset the button at once.
                countDownTimer.cancel();
                getCodeBtn.setSelected(true);
                getCodeBtn.setClickable(true);
                getCodeBtn.setText("获取验证码");
            }
        };
        countDownTimer.start();
    }

    private void cancelCountDown() {
        if (countDownTimer != null) {
            // Calling onFinish rather than cancel also restores the button's label, selection and
            // clickability.
            countDownTimer.onFinish();
        }
    }

    @Override
    public void showBankList(List<BankInfoResModel> list) {
        dismissLoading();
        // When FormatUtils.isEmpty reports the list empty, the earlier list and selection are
        // kept.
        if (FormatUtils.isEmpty(list)) {
            return;
        }
        bankInfoList = list;
        if (bankInfoList.size() > 0) {
            // The first card becomes the default selection and the card chooser is enabled.
            selectedBank = bankInfoList.get(0);
            changeBankTV.setVisibility(View.VISIBLE);
            choiceLayout.setClickable(true);
        } else {
            changeBankTV.setVisibility(View.GONE);
            choiceLayout.setClickable(false);
        }
        showBankInfo(selectedBank);
    }

    private void showBankInfo(BankInfoResModel bank) {
        siteNameTV.setText(bank.siteName);
        joinNameTV.setText(bank.companyName);
        bankNameTV.setText(bank.bankName);
        bankNumTV.setText(bank.cardNo);
        bankUserNameTV.setText(bank.ownerName);
        // The fee text inserts chargeFee as-is; for example, a fee of 2 yields '每笔2元'.
        tipsTV.setText("温馨提示：银行卡代扣,手续费每笔" + bank.chargeFee + "元，月末单独扣款");
    }

    @Override
    public void onRechargeSuccess(RechargeResModel data) {
        dismissLoading();
        // A null result only dismisses the indicator. The result screen opens only for non-null
        // data.
        if(data == null) {
            return;
        }
        RechargeResultActivity.open(data);
    }

    @Override
    public void onCodeSent() {
        dismissLoading();
        AppUtils.showToast("验证码已发送至您的手机");
    }

    @Override
    public void onRechargeFail(String message) {
        dismissLoading();
        // Resets the code countdown so the user can request a new code right away.
        cancelCountDown();
        AppUtils.showToast(message);
    }

    /**
     * Judges each edit by the current text (dest) and the inserted text (source). Returning null
     * keeps the edit, and returning an empty string drops it.
     */
    InputFilter amountFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            String sourceStr = dest.toString();
            // Deletions arrive with an empty source and are always accepted.
            if (TextUtils.isEmpty(source)) {
                source = null;
            } else if (source.equals(".")) {
                // A point is refused as the first character or when the text already has one.
                if ((sourceStr.contains(".")) || sourceStr.length() == 0) {
                    source = "";
                }
            } else if (sourceStr.contains(".")) {
                //小数点后最多保留两位
                if (sourceStr.length() - 1 - sourceStr.indexOf('.') >= 2 && dstart > sourceStr.indexOf('.')) {
                    // Example: in '3.14' the point is at index 1 and two decimals follow, so a
                    // digit typed at dstart 4 is dropped. A digit typed at dstart 0, before the
                    // point, is kept.
                    source = "";
                }
            } else if (sourceStr.startsWith("0") && sourceStr.length() == 1) {
                // With a lone '0', any input other than a point is refused, so '0' can only be
                // followed by a point.
                source = "";
            } else {
                // Otherwise only a single digit passes, because matches needs the whole source to
                // be one digit; a pasted '12' is dropped.
                Pattern p = Pattern.compile("[0-9]");
                Matcher m = p.matcher(source);
                if (!m.matches()) {
                    source = "";
                }
            }
            return source;
        }
    };

}
