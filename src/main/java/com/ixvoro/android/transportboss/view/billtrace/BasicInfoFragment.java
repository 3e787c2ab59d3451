/*
 * Shows a waybill's basic details as labelled text. onCreateView binds fifteen TextViews.
 * onViewCreated then reads the BILL_INFO_JSON argument, parses it into a BillQueryResModel and
 * fills those views through showBillInfo. showBillInfo is public so the host activity can refresh
 * an existing fragment directly. Numeric fields go through FormatUtils.formatDecimal with a fixed
 * number of places, and optional text fields fall back to an empty string.
 */
package com.ixvoro.android.transportboss.view.billtrace;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvoro.android.transportboss.util.JsonUtils;
import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.model.response.BillQueryResModel;
import com.ixvoro.android.transportboss.util.FormatUtils;
import com.ixvoro.android.transportboss.view.base.BaseFragment;

/**
 * 基本信息
 */

public class BasicInfoFragment extends BaseFragment {

  TextView cargoNameText;
  TextView pieceCountText;
  TextView actualWeightText;
  TextView volumeText;
  TextView chargeWeightText;
  TextView sendPersonText;
  TextView sendPhoneText;
  TextView sendAddressText;
  TextView acceptPersonText;
  TextView acceptPhoneText;
  TextView acceptAddressText;
  TextView codText;
  TextView paymentFeeText;
  TextView valueAddText;
  TextView alterStatusText;

  /**
   * Expects a non-null bundle, which the host supplies through setArguments. A missing key or a
   * null JSON string leaves the views unfilled.
   */
  private void loadArguments(Bundle bundle) {
    if (bundle.containsKey("BILL_INFO_JSON")) {
      String billInfoJson = bundle.getString("BILL_INFO_JSON");
      if (billInfoJson != null) {
        BillQueryResModel billQueryResModel =
            JsonUtils.fromJson(billInfoJson, BillQueryResModel.class);
        showBillInfo(billQueryResModel);
      }
    }
  }

  /**
   * The TextView fields must already be bound, so this is only valid after onCreateView. A null
   * response is ignored and leaves the views unchanged.
   */
  public void showBillInfo(BillQueryResModel response) {
    if (response == null) return;
    cargoNameText.setText("货物名称： " + response.cargo);

    // When amount is null the piece count is left as it was, so on a refresh the previous value
    // stays on screen.
    if (response.amount != null) {
      pieceCountText.setText("件数： " + response.amount);
    }

    // The second argument is the decimal place count: 3 for weights, volume and the
    // collect-on-delivery fee, and 2 for the cash-on-delivery amount.
    actualWeightText.setText("实际重量： " + FormatUtils.formatDecimal(response.actualWeight,3));
    volumeText.setText("体积： " + FormatUtils.formatDecimal(response.cubic,3));
    chargeWeightText.setText("计费重量： " + FormatUtils.formatDecimal(response.weight,3));
    codText.setText("代收货款： " + FormatUtils.formatDecimal(response.codMoney,2));
    paymentFeeText.setText("到付： " + FormatUtils.formatDecimal(response.paymentFee,3));
    // Null optional fields show the label with an empty value.
    valueAddText.setText("增值服务： " + (response.valueAddService == null ? "" : response.valueAddService));
    alterStatusText.setText("更  改  单： " + (response.alterStatusDesc == null ? "" : response.alterStatusDesc));

    // Sender and receiver fields are shown raw, with no label prefix.
    sendPersonText.setText(response.sendPerson);
    sendPhoneText.setText(response.sendPhone);
    sendAddressText.setText(response.sendAddress);
    acceptPersonText.setText(response.acceptPerson);
    acceptPhoneText.setText(response.acceptPhone);
    acceptAddressText.setText(response.acceptAddress);
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View view = inflater.inflate(R.layout.fragment_basic_info, container, false);
    // These bindings must happen here, before onViewCreated triggers showBillInfo.
    cargoNameText = (TextView) view.findViewById(R.id.cargoNameText);
    pieceCountText = (TextView) view.findViewById(R.id.pieceCountText);
    actualWeightText = (TextView) view.findViewById(R.id.actualWeightText);
    volumeText = (TextView) view.findViewById(R.id.volumeText);
    chargeWeightText = (TextView) view.findViewById(R.id.chargeWeightText);
    sendPersonText = (TextView) view.findViewById(R.id.sendPersonText);
    sendPhoneText = (TextView) view.findViewById(R.id.sendPhoneText);
    sendAddressText = (TextView) view.findViewById(R.id.sendAddressText);
    acceptPersonText = (TextView) view.findViewById(R.id.acceptPersonText);
    acceptPhoneText = (TextView) view.findViewById(R.id.acceptPhoneText);
    acceptAddressText = (TextView) view.findViewById(R.id.acceptAddressText);
    codText = (TextView) view.findViewById(R.id.codText);
    paymentFeeText = (TextView) view.findViewById(R.id.paymentFeeText);
    valueAddText = (TextView) view.findViewById(R.id.valueAddText);
    alterStatusText = (TextView) view.findViewById(R.id.alterStatusText);
    return view;
  }

  /**
   * Pass-through overrides; the only behaviour they add is BaseFragment's logging.
   */
  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override public void onStart() {
    super.onStart();
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // super runs first, so the waiting view exists and the host's pending request is cleared
    // before the arguments are shown.
    loadArguments(getArguments());
  }

  @Override public void onDestroy() {
    super.onDestroy();
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
  }

  @Override public void onPause() {
    super.onPause();
  }

  @Override public void onResume() {
    super.onResume();
  }

  @Override public void onStop() {
    super.onStop();
  }
}
