/*
 * Connects the output list fragment to its layout: each bound field is looked up by id in the root
 * view and assigned. The two date rows and the search button also get click listeners that forward
 * to the fragment's onClick. Those three views are kept here as well, so unbind can remove their
 * listeners after nulling the fragment's fields.
 */
package com.ixvoro.android.transportboss.view.customer.billnum.list;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.view.widget.MyRecyclerView;
import com.ixvoro.android.transportboss.view.widget.ZCJBPullToRefreshLayout;
import com.ixvoro.android.transportboss.view.widget.ZCJBSearchView;

public class CustomerOutputListFragment_ViewBinding implements Unbinder {
  private CustomerOutputListFragment target;

  /**
   * Kept only so unbind can detach the listener, because the fragment's own field is nulled first
   * and can no longer reach the view.
   */
  private View fromDateLayoutView;

  private View toDateLayoutView;

  private View searchBtnView;

  /**
   * The source must be the view that contains the fragment's layout, since every id is looked up
   * under it.
   */
  public CustomerOutputListFragment_ViewBinding(final CustomerOutputListFragment target,
      View source) {
    this.target = target;

    View view;
    target.searchEdit = Utils.findRequiredViewAsType(source, R.id.fragment_customer_output_list_searchEdit, "field 'searchEdit'", ZCJBSearchView.class);
    target.startYearMonthTv = Utils.findRequiredViewAsType(source, R.id.fragment_customer_output_list_startYearMonthTv, "field 'startYearMonthTv'", TextView.class);
    target.startDayTv = Utils.findRequiredViewAsType(source, R.id.fragment_customer_output_list_startDayTv, "field 'startDayTv'", TextView.class);
    // Clickable views are found untyped first and then cast, so the same view both fills the field
    // and receives the listener; for a missing id the message names both the field and the method.
    view = Utils.findRequiredView(source, R.id.fragment_customer_output_list_fromDateLayout, "field 'fromDateLayout' and method 'onClick'");
    target.fromDateLayout = Utils.castView(view, R.id.fragment_customer_output_list_fromDateLayout, "field 'fromDateLayout'", LinearLayout.class);
    fromDateLayoutView = view;
    // The debouncing listener passes the clicked view to onClick, whose switch on its id picks the
    // date dialog or the search check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.endYearMonthTv = Utils.findRequiredViewAsType(source, R.id.fragment_customer_output_list_endYearMonthTv, "field 'endYearMonthTv'", TextView.class);
    target.endDayTv = Utils.findRequiredViewAsType(source, R.id.fragment_customer_output_list_endDayTv, "field 'endDayTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fragment_customer_output_list_toDateLayout, "field 'toDateLayout' and method 'onClick'");
    target.toDateLayout = Utils.castView(view, R.id.fragment_customer_output_list_toDateLayout, "field 'toDateLayout'", LinearLayout.class);
    toDateLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_customer_output_list_searchBtn, "field 'searchBtn' and method 'onClick'");
    target.searchBtn = Utils.castView(view, R.id.fragment_customer_output_list_searchBtn, "field 'searchBtn'", Button.class);
    searchBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The remaining views are plain field lookups; a missing id or a wrong type fails during
    // construction.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_customer_output_list_recyclerView, "field 'recyclerView'", MyRecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.fragment_customer_output_list_refreshLayout, "field 'refreshLayout'", ZCJBPullToRefreshLayout.class);
    target.totalNumTv = Utils.findRequiredViewAsType(source, R.id.fragment_customer_output_list_totalNumTv, "field 'totalNumTv'", TextView.class);
    target.customerName = Utils.findRequiredViewAsType(source, R.id.fragment_customer_output_list_customerName, "field 'customerName'", TextView.class);
    target.allDataLayout = Utils.findRequiredViewAsType(source, R.id.fragment_customer_output_list_allDataLayout, "field 'allDataLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    CustomerOutputListFragment target = this.target;
    // Unbind may run once; once the target is cleared, a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchEdit = null;
    target.startYearMonthTv = null;
    target.startDayTv = null;
    target.fromDateLayout = null;
    target.endYearMonthTv = null;
    target.endDayTv = null;
    target.toDateLayout = null;
    target.searchBtn = null;
    target.recyclerView = null;
    target.refreshLayout = null;
    target.totalNumTv = null;
    target.customerName = null;
    target.allDataLayout = null;

    // The listeners are removed so these views no longer hold the anonymous listeners, which refer
    // to the fragment.
    fromDateLayoutView.setOnClickListener(null);
    fromDateLayoutView = null;
    toDateLayoutView.setOnClickListener(null);
    toDateLayoutView = null;
    searchBtnView.setOnClickListener(null);
    searchBtnView = null;
  }
}
