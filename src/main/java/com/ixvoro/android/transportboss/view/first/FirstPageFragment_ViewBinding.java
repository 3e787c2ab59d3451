/*
 * Fills FirstPageFragment's thirteen @BindView fields from a root view and sets them back to null
 * on unbind. ButterKnife.bind in the fragment's onCreateView creates this object, and the Unbinder
 * it returns is what onDestroyView calls. Each field is found by its layout id and checked against
 * the declared view type.
 */
package com.ixvoro.android.transportboss.view.first;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.view.widget.CircleProgressView;
import com.ixvoro.android.transportboss.view.widget.refresh.PullToRefreshLayout;
import com.github.mikephil.charting.charts.BarChart;

public class FirstPageFragment_ViewBinding implements Unbinder {
  private FirstPageFragment target;

  public FirstPageFragment_ViewBinding(FirstPageFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if source lacks the id or the view is not of the given class,
    // putting the quoted field name in the message, so a layout missing any of these views fails
    // at bind time rather than later through a null field.
    target.siteNameTv = Utils.findRequiredViewAsType(source, R.id.fragment_first_page_siteNameTv, "field 'siteNameTv'", TextView.class);
    target.balanceNumTv = Utils.findRequiredViewAsType(source, R.id.fragment_first_page_balanceNumTv, "field 'balanceNumTv'", TextView.class);
    target.barChart = Utils.findRequiredViewAsType(source, R.id.fragment_first_page_barChart, "field 'barChart'", BarChart.class);
    target.circleProgressView = Utils.findRequiredViewAsType(source, R.id.fragment_first_page_circleProgressView, "field 'circleProgressView'", CircleProgressView.class);
    target.arrNumTv = Utils.findRequiredViewAsType(source, R.id.fragment_first_page_arrNumTv, "field 'arrNumTv'", TextView.class);
    // The field keeps its spelling signNumTV while the id ends in signNumTv.
    target.signNumTV = Utils.findRequiredViewAsType(source, R.id.fragment_first_page_signNumTv, "field 'signNumTV'", TextView.class);
    target.problemNumTv = Utils.findRequiredViewAsType(source, R.id.fragment_first_page_problemNumTv, "field 'problemNumTv'", TextView.class);
    target.myCustomerLayout = Utils.findRequiredViewAsType(source, R.id.fragment_first_page_myCustomerLayout, "field 'myCustomerLayout'", LinearLayout.class);
    target.salesmanLayout = Utils.findRequiredViewAsType(source, R.id.fragment_first_page_salesmanLayout, "field 'salesmanLayout'", LinearLayout.class);
    target.operationDataLayout = Utils.findRequiredViewAsType(source, R.id.fragment_first_page_operationDataLayout, "field 'operationDataLayout'", LinearLayout.class);
    target.expressSearchLayout = Utils.findRequiredViewAsType(source, R.id.fragment_first_page_expressSearchLayout, "field 'expressSearchLayout'", LinearLayout.class);
    target.pullToRefreshLayout = Utils.findRequiredViewAsType(source, R.id.fragment_first_page_pullToRefreshLayout, "field 'pullToRefreshLayout'", PullToRefreshLayout.class);
    target.rechargeBtn = Utils.findRequiredViewAsType(source, R.id.fragment_first_page_rechargeBtn, "field 'rechargeBtn'", Button.class);
  }

  @Override
  public void unbind() {
    // Reading and clearing target before the fields are touched means a second unbind throws
    // IllegalStateException instead of running again.
    FirstPageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here the fragment's view fields are null, so fragment code running after onDestroyView
    // must not use them until the next bind.
    target.siteNameTv = null;
    target.balanceNumTv = null;
    target.barChart = null;
    target.circleProgressView = null;
    target.arrNumTv = null;
    target.signNumTV = null;
    target.problemNumTv = null;
    target.myCustomerLayout = null;
    target.salesmanLayout = null;
    target.operationDataLayout = null;
    target.expressSearchLayout = null;
    target.pullToRefreshLayout = null;
    target.rechargeBtn = null;
  }
}
