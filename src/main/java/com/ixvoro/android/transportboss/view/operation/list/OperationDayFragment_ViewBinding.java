/*
 * Connects `OperationDayFragment`'s layout views to its fields and click handler. The constructor
 * looks up each required view, casts it and stores it in the fragment's field. It routes the seven
 * clickable views to the fragment's single `onClick`, which tells them apart by view id. It keeps
 * its own references to those views so `unbind` can remove their listeners. `unbind` then nulls
 * the fragment's fields and may run only once.
 */
package com.ixvoro.android.transportboss.view.operation.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvoro.android.transportboss.R;

public class OperationDayFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until `unbind`. `unbind` uses that null as its "already cleared"
   * marker.
   */
  private OperationDayFragment target;

  /**
   * The clickable views are held here, separately from the fragment's fields, because `unbind`
   * must detach their listeners even after nulling those fields.
   */
  private View viewDateLastDate;

  private View viewDateNextDate;

  private View viewCurrentDate;

  private View viewSend;

  private View viewSign;

  private View viewArrive;

  private View viewProblem;

  public OperationDayFragment_ViewBinding(final OperationDayFragment target, View source) {
    this.target = target;

    View view;
    // `findRequiredView` fails when the id is absent from the inflated layout. The description
    // string names the field and method in that failure.
    view = Utils.findRequiredView(source, R.id.activity_operation_list_ivDateLastDate, "field 'ivDateLastDate' and method 'onClick'");
    target.ivDateLastDate = Utils.castView(view, R.id.activity_operation_list_ivDateLastDate, "field 'ivDateLastDate'", ImageView.class);
    viewDateLastDate = view;
    // A debouncing listener filters rapid repeat clicks before forwarding. All seven listeners
    // call the same `target.onClick`, which switches on `v.getId()`.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views bound only as fields get no listener, so no extra reference is kept for them.
    target.tvCurrentDate = Utils.findRequiredViewAsType(source, R.id.activity_operation_list_tvCurrentDate, "field 'tvCurrentDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.activity_operation_list_ivDateNextDate, "field 'ivDateNextDate' and method 'onClick'");
    target.ivDateNextDate = Utils.castView(view, R.id.activity_operation_list_ivDateNextDate, "field 'ivDateNextDate'", ImageView.class);
    viewDateNextDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvOperationTitle = Utils.findRequiredViewAsType(source, R.id.activity_operation_list_tvOperationTitle, "field 'tvOperationTitle'", TextView.class);
    target.tvSendIncreaseRate = Utils.findRequiredViewAsType(source, R.id.activity_operation_list_tvSendIncreaseRate, "field 'tvSendIncreaseRate'", TextView.class);
    target.tvSendAmount = Utils.findRequiredViewAsType(source, R.id.activity_operation_list_tvSendAmount, "field 'tvSendAmount'", TextView.class);
    target.tvSignAmount = Utils.findRequiredViewAsType(source, R.id.activity_operation_list_tvSignAmount, "field 'tvSignAmount'", TextView.class);
    target.tvSign = Utils.findRequiredViewAsType(source, R.id.activity_operation_list_tvSign, "field 'tvSign'", TextView.class);
    target.tvArriveAmount = Utils.findRequiredViewAsType(source, R.id.activity_operation_list_tvArriveAmount, "field 'tvArriveAmount'", TextView.class);
    target.tvArrive = Utils.findRequiredViewAsType(source, R.id.activity_operation_list_tvArrive, "field 'tvArrive'", TextView.class);
    target.tvProblemAmount = Utils.findRequiredViewAsType(source, R.id.activity_operation_list_tvProblemAmount, "field 'tvProblemAmount'", TextView.class);
    target.tvProblem = Utils.findRequiredViewAsType(source, R.id.activity_operation_list_tvProblem, "field 'tvProblem'", TextView.class);
    view = Utils.findRequiredView(source, R.id.activity_operation_list_llCurrentDate, "field 'llCurrentDate' and method 'onClick'");
    target.llCurrentDate = Utils.castView(view, R.id.activity_operation_list_llCurrentDate, "field 'llCurrentDate'", LinearLayout.class);
    viewCurrentDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The four metric blocks have a click handler but no fragment field. Only the local reference
    // is stored.
    view = Utils.findRequiredView(source, R.id.activity_operation_list_llSend, "method 'onClick'");
    viewSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_operation_list_llSign, "method 'onClick'");
    viewSign = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_operation_list_llArrive, "method 'onClick'");
    viewArrive = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_operation_list_llProblem, "method 'onClick'");
    viewProblem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    OperationDayFragment target = this.target;
    // Clearing `target` first makes any second call fail here before touching the nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field, so fragment code running after unbind sees null rather than
    // detached views.
    target.ivDateLastDate = null;
    target.tvCurrentDate = null;
    target.ivDateNextDate = null;
    target.tvOperationTitle = null;
    target.tvSendIncreaseRate = null;
    target.tvSendAmount = null;
    target.tvSignAmount = null;
    target.tvSign = null;
    target.tvArriveAmount = null;
    target.tvArrive = null;
    target.tvProblemAmount = null;
    target.tvProblem = null;
    target.llCurrentDate = null;

    // Each listener is removed before its reference is dropped, so the views no longer call back
    // into the fragment.
    viewDateLastDate.setOnClickListener(null);
    viewDateLastDate = null;
    viewDateNextDate.setOnClickListener(null);
    viewDateNextDate = null;
    viewCurrentDate.setOnClickListener(null);
    viewCurrentDate = null;
    viewSend.setOnClickListener(null);
    viewSend = null;
    viewSign.setOnClickListener(null);
    viewSign = null;
    viewArrive.setOnClickListener(null);
    viewArrive = null;
    viewProblem.setOnClickListener(null);
    viewProblem = null;
  }
}
