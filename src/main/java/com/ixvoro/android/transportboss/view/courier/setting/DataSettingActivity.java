/*
 * Activity that inflates a settings layout holding a toolbar and an editable text field, keeps
 * references to both, and adds an options menu from the ensure menu resource.
 */
package com.ixvoro.android.transportboss.view.courier.setting;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.view.base.BaseActivity;

public class DataSettingActivity extends BaseActivity {
    Toolbar toolbar;
    EditText input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_data);
        toolbar = (Toolbar)findViewById(R.id.tb_data);
        input = (EditText)findViewById(R.id.data_input);
        // initViews runs only after both views are looked up, so any setup placed in it can use
        // toolbar and input.
        initViews();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_ensure, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning true marks the ensure item as consumed, so the base class never handles it;
        // every other item falls through.
        if (item.getItemId() == R.id.action_ensure) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initViews() {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void initData(Bundle initData) {

    }


}
