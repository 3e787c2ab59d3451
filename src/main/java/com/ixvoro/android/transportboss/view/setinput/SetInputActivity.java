/*
 * Shows a one-field input screen with a toolbar that has an Up button and a visible save action.
 * Choosing save only consumes the menu event and returns true, and the entered text is not read
 * anywhere.
 */
package com.ixvoro.android.transportboss.view.setinput;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.view.base.BaseActivity;

public class SetInputActivity extends BaseActivity {


    Toolbar toolbar;
    EditText editText;

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_input);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        editText = (EditText) findViewById(R.id.mobile);
        // The toolbar must be found before it is installed as the action bar, and
        // getSupportActionBar is only non-null after this call.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.info, menu);
        // action_save is shown explicitly after inflating R.menu.info.
        MenuItem item = menu.findItem(R.id.action_save);
        item.setVisible(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_save) {
            // Returning true marks the event as handled, so the base class never sees it.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


}
