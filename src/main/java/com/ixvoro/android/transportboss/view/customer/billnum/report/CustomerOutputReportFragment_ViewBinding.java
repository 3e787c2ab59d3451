/*
 * Connects the report fragment's views and clicks. Each view is found by id in the fragment's
 * layout, the seven widgets are stored into the fragment's fields, and clicks on the two arrow
 * buttons, the date label, the horizontal-chart icon and the customer detail layout all go to the
 * fragment's single onClick. After unbind the fields are null and the five listeners are removed.
 */
package com.ixvoro.android.transportboss.view.customer.billnum.report;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvoro.android.transportboss.R;
import com.github.mikephil.charting.charts.BarChart;

public class CustomerOutputReportFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, and a second unbind call then throws IllegalStateException.
   */
  private CustomerOutputReportFragment target;

  /**
   * The five clickable views are kept here so that unbind can remove their listeners.
   */
  private View view2131755753;

  private View view2131755755;

  private View view2131755750;

  private View view2131755749;

  private View view2131755751;

  public CustomerOutputReportFragment_ViewBinding(final CustomerOutputReportFragment target,
      View source) {
    this.target = target;

    View view;
    // A view that is both a field and a click source is found once, cast to the field's type and
    // reused for the listener. A missing id or a wrong type raises an exception that names the
    // field and the method.
    view = Utils.findRequiredView(source, R.id.fragment_customer_output_report_beforeDateBtn, "field 'beforeDateBtn' and method 'onClick'");
    target.beforeDateBtn = Utils.castView(view, R.id.fragment_customer_output_report_beforeDateBtn, "field 'beforeDateBtn'", ImageButton.class);
    view2131755753 = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks and passes the rest to the
    // fragment's onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_customer_output_report_dateTV, "field 'dateTV' and method 'onClick'");
    target.dateTV = Utils.castView(view, R.id.fragment_customer_output_report_dateTV, "field 'dateTV'", TextView.class);
    view2131755755 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_customer_output_report_lastDateBtn, "field 'lastDateBtn' and method 'onClick'");
    target.lastDateBtn = Utils.castView(view, R.id.fragment_customer_output_report_lastDateBtn, "field 'lastDateBtn'", ImageButton.class);
    view2131755750 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Display-only views are fetched directly with their type and get no listener.
    target.billNumTV = Utils.findRequiredViewAsType(source, R.id.fragment_customer_output_report_billNumTV, "field 'billNumTV'", TextView.class);
    target.barChart = Utils.findRequiredViewAsType(source, R.id.fragment_customer_output_report_barChart, "field 'barChart'", BarChart.class);
    view = Utils.findRequiredView(source, R.id.fragment_customer_output_report_ivHorizon, "field 'ivHorizon' and method 'onClick'");
    target.ivHorizon = Utils.castView(view, R.id.fragment_customer_output_report_ivHorizon, "field 'ivHorizon'", ImageView.class);
    view2131755751 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.nameTV = Utils.findRequiredViewAsType(source, R.id.fragment_customer_output_report_customerNameTV, "field 'nameTV'", TextView.class);
    // The detail layout only takes clicks and is not stored in any fragment field.
    view = Utils.findRequiredView(source, R.id.fragment_customer_output_report_customerDetailLayout, "method 'onClick'");
    view2131755749 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CustomerOutputReportFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.beforeDateBtn = null;
    target.dateTV = null;
    target.lastDateBtn = null;
    target.billNumTV = null;
    target.barChart = null;
    target.ivHorizon = null;
    target.nameTV = null;

    // Listeners are detached so that the views no longer call into the fragment after unbind.
    view2131755753.setOnClickListener(null);
    view2131755753 = null;
    view2131755755.setOnClickListener(null);
    view2131755755 = null;
    view2131755750.setOnClickListener(null);
    view2131755750 = null;
    view2131755751.setOnClickListener(null);
    view2131755751 = null;
    view2131755749.setOnClickListener(null);
    view2131755749 = null;
  }
}
