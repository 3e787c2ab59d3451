/*
 * Shows a shipment's tracking status and its list of trace entries. onCreateView inflates the
 * layout and binds the view fields. onViewCreated then builds the list with an animated adapter,
 * reads the bill JSON from the fragment arguments, parses it into a BillQueryResModel and passes
 * it to showBillInfo. showBillInfo writes the status line and switches between the trace list and
 * the no-data tip. It is public, so callers can push a new model once the view exists.
 */
package com.ixvoro.android.transportboss.view.billtrace;

import android.os.Bundle;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

import com.ixvoro.android.transportboss.util.JsonUtils;
import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.model.response.BillQueryResModel;
import com.ixvoro.android.transportboss.util.FormatUtils;
import com.ixvoro.android.transportboss.view.base.BaseFragment;
import com.ixvoro.android.transportboss.view.billtrace.trace.TraceAdapter;
import com.ixvoro.android.transportboss.view.widget.MyRecyclerView;

public class BillTrackFragment extends BaseFragment {
    @BindView(R.id.fragment_bill_track_ivStatus)
    ImageView ivStatus;
    @BindView(R.id.fragment_bill_track_tvStatus)
    TextView tvStatus;
    @BindView(R.id.fragment_bill_track_rvBillTrace)
    MyRecyclerView rvBillTrace;
    @BindView(R.id.fragment_bill_track_llStatus)
    LinearLayout llStatus;
    @BindView(R.id.view_no_data_tip)
    LinearLayout noData;
    /**
     * Stays null until setupRecyclerView runs from onViewCreated, so showBillInfo must not run
     * before then: with a non-empty trace list it calls setTraces on this field.
     */
    private TraceAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_bill_track, container,
                false);
        // Fills every @BindView field from rootView; onViewCreated uses those fields right after
        // this returns, so binding has to happen here.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupRecyclerView();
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
        Log.i("BillTrackFragment", "====onPause====");
        super.onPause();
    }

    @Override
    public void onStop() {
        Log.i("BillTrackFragment", "====onStop====");
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        Log.i("BillTrackFragment", "====onDestroyView====");
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        Log.i("BillTrackFragment", "====onDestroy====");
        super.onDestroy();
    }

    /**
     * Order matters: the adapter field must be assigned before loadBillFromArguments, since
     * showBillInfo calls adapter.setTraces.
     */
    private void setupRecyclerView() {
        rvBillTrace.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvBillTrace.setItemAnimator(new DefaultItemAnimator());
        adapter = new TraceAdapter(getActivity());
        // wraps the adapter so that items animate in (1000 ms, overshoot, not only the first time)
        ScaleInAnimationAdapter animationAdapter = new ScaleInAnimationAdapter(adapter);
        animationAdapter.setDuration(1000);
        animationAdapter.setInterpolator(new OvershootInterpolator());
        animationAdapter.setFirstOnly(false);
        rvBillTrace.setAdapter(animationAdapter);
        loadBillFromArguments(getArguments());
    }

    /**
     * Only the string under "BILL_INFO_JSON" is read. If the key is missing or its value is null,
     * showBillInfo is never called and the status text and tip keep their layout defaults.
     */
    private void loadBillFromArguments(Bundle arguments){
        if (arguments.containsKey("BILL_INFO_JSON")) {
            String jsonInfo = arguments.getString("BILL_INFO_JSON");
            if (jsonInfo != null) {
                // A null model is accepted further on, so showBillInfo shows the bare label and
                // the no-data tip for it.
                BillQueryResModel model = JsonUtils.fromJson(jsonInfo, BillQueryResModel.class);
                showBillInfo(model);
            }
        }
    }

    /**
     * Example: a model with state set and an empty trace list shows the label followed by the
     * state, makes the tip visible and hides the list. The adapter is not touched in that branch,
     * so it keeps any traces from an earlier call.
     */
    public void showBillInfo(BillQueryResModel model) {
        if(model != null && model.state != null){
            tvStatus.setText("物流状态： " + model.state);
        }else{
            tvStatus.setText("物流状态： ");
        }
        // The list path runs only for a non-null model whose traceDetailList FormatUtils.isEmpty
        // reports as not empty; the visibility of the list and the tip is always set as a pair.
        if (model != null && !FormatUtils.isEmpty(model.traceDetailList)) {
            noData.setVisibility(View.GONE);
            rvBillTrace.setVisibility(View.VISIBLE);
            adapter.setTraces(model.traceDetailList);
        }else{
            noData.setVisibility(View.VISIBLE);
            rvBillTrace.setVisibility(View.GONE);
        }
    }
}
