/*
 * Shows a waybill's logistics status and its list of trace entries. onCreateView binds the views.
 * onViewCreated sets up a RecyclerView whose TraceAdapter is wrapped in a scale-in animation
 * adapter, then loads the BILL_INFO_JSON argument. showTraceInfo, also called directly by the host
 * on later results, switches between the list and an empty layout depending on whether the result
 * has trace entries.
 */
package com.ixvoro.android.transportboss.view.billtrace;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixvoro.android.transportboss.util.JsonUtils;
import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.model.response.BillQueryResModel;
import com.ixvoro.android.transportboss.util.FormatUtils;
import com.ixvoro.android.transportboss.view.base.BaseFragment;
import com.ixvoro.android.transportboss.view.billtrace.trace.TraceAdapter;
import com.ixvoro.android.transportboss.view.widget.MyRecyclerView;

/**
 * 流转信息
 */

public class TraceInfoFragment extends BaseFragment {

  ImageView iconView;
  TextView statusText;
  MyRecyclerView traceList;
  LinearLayout contentLayout;
  LinearLayout emptyLayout;

  private TraceAdapter traceAdapter;

  /**
   * 加载参数
   */
  private void loadArguments(Bundle bundle) {
    // Needs non-null arguments from the host. A missing key or a null JSON string leaves the list
    // untouched.
    if (bundle.containsKey("BILL_INFO_JSON")) {
      String billInfoJson = bundle.getString("BILL_INFO_JSON");
      if (billInfoJson != null) {
        BillQueryResModel billQueryResModel =
            JsonUtils.fromJson(billInfoJson, BillQueryResModel.class);
        showTraceInfo(billQueryResModel);
      }
    }
  }

  /**
   * 设置流转列表
   */
  private void initTraceList() {
    traceList.setLayoutManager(new LinearLayoutManager(getActivity()));
    traceList.setItemAnimator(new DefaultItemAnimator());
    // traceAdapter has to exist before loadArguments, because showTraceInfo feeds entries into it;
    // that is why loadArguments runs last.
    traceAdapter = new TraceAdapter(getActivity());
    jp.wasabeef.recyclerview.adapters.AnimationAdapter adapter =
        new jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter(traceAdapter);
    // Items scale in over 1000 ms with an overshoot. setFirstOnly(false) repeats the animation
    // each time an item is bound, not just on its first appearance.
    adapter.setDuration(1000);
    adapter.setInterpolator(new OvershootInterpolator());
    adapter.setFirstOnly(false);
    traceList.setAdapter(adapter);

    loadArguments(getArguments());
  }

  /**
   * 设置物流流转信息
   */
  public void showTraceInfo(BillQueryResModel response) {
    // A null response is ignored. Otherwise the views and traceAdapter must already be set up,
    // that is, after initTraceList.
    if (response == null) return;
    // A null state shows only the label.
    if (response.state != null) {
      statusText.setText("物流状态： " + response.state);
    } else {
      statusText.setText("物流状态： ");
    }
    // With entries, the list is shown and handed to the adapter. Otherwise the empty layout
    // replaces the list.
    if (!FormatUtils.isEmpty(response.traceDetailList)) {
      emptyLayout.setVisibility(View.GONE);
      traceList.setVisibility(View.VISIBLE);
      traceAdapter.setTraces(response.traceDetailList);
    } else {
      emptyLayout.setVisibility(View.VISIBLE);
      traceList.setVisibility(View.GONE);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View view = inflater.inflate(R.layout.fragment_trace_info, container, false);
    iconView = (ImageView) view.findViewById(R.id.iconView);
    statusText = (TextView) view.findViewById(R.id.statusText);
    traceList = (MyRecyclerView) view.findViewById(R.id.traceList);
    contentLayout = (LinearLayout) view.findViewById(R.id.contentLayout);
    emptyLayout = (LinearLayout) view.findViewById(R.id.emptyLayout);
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
    // Runs after super, so BaseFragment has already created the waiting view and cleared the
    // host's pending request.
    initTraceList();
  }
}
