/*
 * Binds the result list screen's toolbar and recycler view to the activity's fields by id, and
 * unbind clears them. There are no click targets, so there are no listeners to detach.
 */
package com.ixvoro.android.transportboss.view.my.insure.resultList;

import androidx.appcompat.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.view.widget.MyRecyclerView;

public class InsureMeasureResultListActivity_ViewBinding implements Unbinder {
  private InsureMeasureResultListActivity target;

  public InsureMeasureResultListActivity_ViewBinding(InsureMeasureResultListActivity target,
      View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.activity_insure_measure_result_toolbar, "field 'toolbar'", Toolbar.class);
    // Cast to MyRecyclerView, so the element at this id must be that class or a subclass, or Utils
    // throws.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.activity_insure_measure_result_list_recyclerView, "field 'recyclerView'", MyRecyclerView.class);
  }

  @Override
  public void unbind() {
    InsureMeasureResultListActivity target = this.target;
    // A second unbind throws because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
  }
}
