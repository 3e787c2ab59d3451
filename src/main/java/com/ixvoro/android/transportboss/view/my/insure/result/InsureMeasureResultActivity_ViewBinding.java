/*
 * Binds the insurance measure result screen's toolbar, detail button and two LinearLayouts to the
 * activity's fields by id, and sends detail-button clicks to the activity's onClick. unbind clears
 * those fields and the listener, and a second call throws.
 */
package com.ixvoro.android.transportboss.view.my.insure.result;

import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvoro.android.transportboss.R;

public class InsureMeasureResultActivity_ViewBinding implements Unbinder {
  private InsureMeasureResultActivity target;

  /**
   * Kept so unbind can still detach the listener after target.detailEdit has been nulled.
   */
  private View detailView;

  public InsureMeasureResultActivity_ViewBinding(final InsureMeasureResultActivity target,
      View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.activity_insure_measure_result_all_toolbar, "field 'toolbar'", Toolbar.class);
    // The description string goes into the exception Utils throws when this id is absent or the
    // view is not a Button.
    view = Utils.findRequiredView(source, R.id.activity_insure_measure_result_all_detail, "field 'detailEdit' and method 'onClick'");
    target.detailEdit = Utils.castView(view, R.id.activity_insure_measure_result_all_detail, "field 'detailEdit'", Button.class);
    detailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.topLl = Utils.findRequiredViewAsType(source, R.id.activity_insure_measure_result_all_top, "field 'topLl'", LinearLayout.class);
    target.analysisLl = Utils.findRequiredViewAsType(source, R.id.activity_insure_measure_result_all_fee_analysis, "field 'analysisLl'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    InsureMeasureResultActivity target = this.target;
    // The binding is single-use: target is nulled here before the fields are cleared, so any later
    // call stops at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.detailEdit = null;
    target.topLl = null;
    target.analysisLl = null;

    detailView.setOnClickListener(null);
    detailView = null;
  }
}
