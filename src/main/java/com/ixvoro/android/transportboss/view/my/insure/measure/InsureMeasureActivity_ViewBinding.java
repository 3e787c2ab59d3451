/*
 * Wires the insurance measure screen's views into the activity's fields. Each view is looked up by
 * id in the source view and cast to its declared type. Clicks on the province, city, area and
 * search views go to the activity's single onClick. The constructor must run before the activity
 * reads those fields, and unbind undoes both steps and works only once.
 */
package com.ixvoro.android.transportboss.view.my.insure.measure;

import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvoro.android.transportboss.R;

public class InsureMeasureActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity so unbind can clear its fields. unbind sets this to null, which marks the
   * binding as cleared.
   */
  private InsureMeasureActivity target;

  /**
   * Kept apart from target.provinceEdit because unbind nulls the activity's fields before it
   * removes listeners, so the listener has to be detached through this reference.
   */
  private View provinceView;

  private View cityView;

  private View areaView;

  private View searchView;

  /**
   * source is the root that is searched. If an id is missing or a view is the wrong widget type,
   * Utils throws and names the field from the description string, so every id here must stay in
   * the layout.
   */
  public InsureMeasureActivity_ViewBinding(final InsureMeasureActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.activity_insure_measure_toolbar, "field 'toolbar'", Toolbar.class);
    // Found once as a plain View and then cast, so the same instance serves both as the field and
    // as the click source.
    view = Utils.findRequiredView(source, R.id.activity_insure_measure_province, "field 'provinceEdit' and method 'onClick'");
    target.provinceEdit = Utils.castView(view, R.id.activity_insure_measure_province, "field 'provinceEdit'", TextView.class);
    provinceView = view;
    // The debouncing listener drops a click that arrives before the shared flag, reset after the
    // previous click, is re-enabled, so a rapid double tap does not call onClick twice. All four
    // click views call the same onClick, which must tell them apart by v's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_insure_measure_city, "field 'cityEdit' and method 'onClick'");
    target.cityEdit = Utils.castView(view, R.id.activity_insure_measure_city, "field 'cityEdit'", TextView.class);
    cityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_insure_measure_area, "field 'areaEdit' and method 'onClick'");
    target.areaEdit = Utils.castView(view, R.id.activity_insure_measure_area, "field 'areaEdit'", TextView.class);
    areaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Weight, volume and magnification are editable, while measure weight is a plain TextView.
    // None of these gets a listener.
    target.weightEdit = Utils.findRequiredViewAsType(source, R.id.activity_insure_measure_weight, "field 'weightEdit'", EditText.class);
    target.volumeEdit = Utils.findRequiredViewAsType(source, R.id.activity_insure_measure_volume, "field 'volumeEdit'", EditText.class);
    target.measureWeightEdit = Utils.findRequiredViewAsType(source, R.id.activity_insure_measure_measure_weight, "field 'measureWeightEdit'", TextView.class);
    target.magnificationEdit = Utils.findRequiredViewAsType(source, R.id.activity_insure_measure_magnification, "field 'magnificationEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.activity_insure_measure_search, "field 'searchEdit' and method 'onClick'");
    target.searchEdit = Utils.castView(view, R.id.activity_insure_measure_search, "field 'searchEdit'", Button.class);
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    InsureMeasureActivity target = this.target;
    // Copying target to a local and nulling the field first makes a second unbind fail here
    // instead of touching views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.provinceEdit = null;
    target.cityEdit = null;
    target.areaEdit = null;
    target.weightEdit = null;
    target.volumeEdit = null;
    target.measureWeightEdit = null;
    target.magnificationEdit = null;
    target.searchEdit = null;

    // Removing each listener lets the view drop the anonymous listener that holds the activity.
    provinceView.setOnClickListener(null);
    provinceView = null;
    cityView.setOnClickListener(null);
    cityView = null;
    areaView.setOnClickListener(null);
    areaView = null;
    searchView.setOnClickListener(null);
    searchView = null;
  }
}
