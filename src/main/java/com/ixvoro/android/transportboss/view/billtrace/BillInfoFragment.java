/*
 * Shows one bill's cargo, fee, sender and receiver details in a fragment. onCreateView inflates
 * the layout and binds the fields with ButterKnife, keeping the Unbinder. onViewCreated then reads
 * the bill JSON from the fragment arguments, parses it into a BillQueryResModel and passes it to
 * showBill, which writes the labelled text views. onDestroyView releases the bindings, so showBill
 * must only be called while the view exists. The other lifecycle overrides only call super.
 */
package com.ixvoro.android.transportboss.view.billtrace;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvoro.android.transportboss.util.JsonUtils;
import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.model.response.BillQueryResModel;
import com.ixvoro.android.transportboss.util.FormatUtils;
import com.ixvoro.android.transportboss.view.base.BaseFragment;

public class BillInfoFragment extends BaseFragment {
    @BindView(R.id.fragment_bill_info_goodNameTV)
    TextView goodNameTV;    //货物名称
    @BindView(R.id.fragment_bill_info_numTV)
    TextView numTV;         //件数
    @BindView(R.id.fragment_bill_info_realWeightTV)
    TextView realWeightTV;  //实际重量
    @BindView(R.id.fragment_bill_info_cubicTV)
    TextView cubicTV;       //体积
    @BindView(R.id.fragment_bill_info_feeWeightTV)
    TextView feeWeightTV;   //计费重量
    @BindView(R.id.fragment_bill_info_sendNameTV)
    TextView sendNameTV;    //寄件人
    @BindView(R.id.fragment_bill_info_sendPhoneTV)
    TextView sendPhoneTV;   //寄件人电话
    @BindView(R.id.fragment_bill_info_sendAddressTV)
    TextView sendAddressTV; //寄件人地址
    @BindView(R.id.fragment_bill_info_receiveNameTV)
    TextView receiveNameTV;     //收件人
    @BindView(R.id.fragment_bill_info_receivePhoneTV)
    TextView receivePhoneTV;    //收件人电话
    @BindView(R.id.fragment_bill_info_receiveAddressTV)
    TextView receiveAddressTV;  //收件人地址

    @BindView(R.id.fragment_bill_info_codMoneyCountTV)
    TextView mCodMoneyCountTV;  // 代收货款
    @BindView(R.id.fragment_bill_info_arrPayCountTV)
    TextView mArrPayCountTV;    // 到付
    @BindView(R.id.fragment_bill_info_addServiceTV)
    TextView mAddServiceTV;     // 增值服务
    @BindView(R.id.fragment_bill_info_changeBillTV)
    TextView mChangeBillTV;     // 更改单

    private Unbinder mUnbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_bill_info, container, false);
        // The returned Unbinder is kept for onDestroyView, which must call it exactly once.
        mUnbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The arguments must have been set before the fragment is shown, since
        // loadBillFromArguments calls containsKey on them directly.
        Bundle arguments = getArguments();
        loadBillFromArguments(arguments);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields once the view is gone; a second unbind on the same binding
        // throws IllegalStateException.
        mUnbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void loadBillFromArguments(Bundle arguments) {
        // A missing key or a null string leaves every view with its layout defaults.
        if (arguments.containsKey("BILL_INFO_JSON")) {
            String json = arguments.getString("BILL_INFO_JSON");
            if (json != null) {
                BillQueryResModel billInfo = JsonUtils.fromJson(json, BillQueryResModel.class);
                showBill(billInfo);
            }
        }
    }

    /**
     * A null bill changes nothing. Labels are joined by string concatenation, so a null cargo
     * shows as the text null, while the added-service and change-status values fall back to an
     * empty string.
     */
    public void showBill(BillQueryResModel billInfo) {
        if (null != billInfo){
            //货物信息
            goodNameTV.setText("货物名称： "+billInfo.cargo);
            // A null amount leaves the count view untouched rather than showing a label.
            if(null != billInfo.amount){
                numTV.setText("件数： "+billInfo.amount);
            }
            // Weights and volume pass 3 to FormatUtils.formatDecimal, the collection-on-delivery
            // amount passes 2, and the pay-on-arrival fee passes 3.
            realWeightTV.setText("实际重量： "+FormatUtils.formatDecimal(billInfo.actualWeight,3));
            cubicTV.setText("体积： "+FormatUtils.formatDecimal(billInfo.cubic,3));
            feeWeightTV.setText("计费重量： "+FormatUtils.formatDecimal(billInfo.weight,3));

            mCodMoneyCountTV.setText("代收货款： "+FormatUtils.formatDecimal(billInfo.codMoney, 2));
            mArrPayCountTV.setText("到付： "+FormatUtils.formatDecimal(billInfo.paymentFee, 3));
            mAddServiceTV.setText("增值服务： "+(billInfo.valueAddService == null ? "" : billInfo.valueAddService));
            mChangeBillTV.setText("更  改  单： "+(billInfo.alterStatusDesc == null ? "" : billInfo.alterStatusDesc));


            //寄件人信息
            sendNameTV.setText(billInfo.sendPerson);
            // Sender and receiver fields are set without a label prefix; TextView shows a null
            // value as empty text.
            sendPhoneTV.setText(billInfo.sendPhone);
            sendAddressTV.setText(billInfo.sendAddress);

            //收件人信息
            receiveNameTV.setText(billInfo.acceptPerson);
            receivePhoneTV.setText(billInfo.acceptPhone);
            receiveAddressTV.setText(billInfo.acceptAddress);
        }
    }
}
