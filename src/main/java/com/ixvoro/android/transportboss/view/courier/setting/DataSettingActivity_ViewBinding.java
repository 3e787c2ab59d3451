/*
 * Binds DataSettingActivity's toolbar and data-number edit field from a source view and clears
 * both fields on unbind. The constructor needs a layout that contains both ids, and unbind may run
 * only once.
 */
package com.ixvoro.android.transportboss.view.courier.setting;

import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvoro.android.transportboss.R;

public class DataSettingActivity_ViewBinding implements Unbinder {
  private DataSettingActivity target;

  public DataSettingActivity_ViewBinding(DataSettingActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.activity_data_setting_toolbar, "field 'toolbar'", Toolbar.class);
    target.etDataNumber = Utils.findRequiredViewAsType(source, R.id.activity_data_setting_etDataNumber, "field 'etDataNumber'", EditText.class);
  }

  @Override
  public void unbind() {
    DataSettingActivity target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.etDataNumber = null;
  }
}
