/*
 * Shows a site's address in create or edit mode and hands the actual picking and saving to
 * LocationDipActivity. readIntent picks the mode from whether the "site_loation_key" extra is
 * present, initViews shows the matching layout, and updateContent fills the title and text. In
 * create mode it opens the picker straight away. A successful result carries the saved site back,
 * so the screen switches to edit mode and later reports RESULT_OK to its own caller on back.
 */
package com.ixvoro.android.transportboss.view.localconfirm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.model.sitelocation.SiteLocation;
import com.ixvoro.android.transportboss.view.base.BaseActivity;
import com.ixvoro.android.transportboss.util.JsonUtils;

//网点定位确认
public class LocationConfirmActivity extends BaseActivity {
    public enum ModifyType {
        Create,
        Edit
    }

    LinearLayout createLayout;
    LinearLayout editLayout;

    /**
     * Always set by readIntent before initViews and updateContent read it.
     */
    ModifyType modifyType;

    Button confirmButton;
    TextView labelView;
    TextView addressView;
    ImageButton searchButton;
    private SiteLocation site;
    private Toolbar toolbar;
    private boolean resultOk = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_confirm);
        // Must run before initViews and updateContent, because both branch on modifyType and site.
        readIntent(getIntent());
        initViews();
        updateContent();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Both buttons open the same picker screen, so either one starts an edit.
            if (id == confirmButton.getId()) {
                launchDipActivity();
            } else if (id == searchButton.getId()) {
                launchDipActivity();
            }
        }
    };

    private void launchDipActivity() {
        Intent intent = new Intent(context, LocationDipActivity.class);
        // Passing the site under the same key makes the picker open in its edit branch; with no
        // site it starts a new SiteLocation.
        if (site != null) {
            String json = JsonUtils.toJson(site);
            intent.putExtra("site_loation_key", json);
        }
        // The result arrives in onActivityResult, which does not check request code 99.
        startActivityForResult(intent, 99);
    }

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        confirmButton = (Button) findViewById(R.id.confirmButton);
        labelView = (TextView) findViewById(R.id.labelView);
        addressView = (TextView) findViewById(R.id.addressView);

        createLayout = (LinearLayout) findViewById(R.id.createLayout);
        editLayout = (LinearLayout) findViewById(R.id.editLayout);
        searchButton = (ImageButton) findViewById(R.id.searchButton);

        confirmButton.setSelected(true);

        confirmButton.setOnClickListener(clickListener);
        searchButton.setOnClickListener(clickListener);


        if (modifyType == ModifyType.Create) {
            createLayout.setVisibility(View.VISIBLE);
            editLayout.setVisibility(View.GONE);
        } else {
            createLayout.setVisibility(View.GONE);
            editLayout.setVisibility(View.VISIBLE);
        }

    }

    private void updateContent() {
        if (modifyType == ModifyType.Edit && site != null) {
            toolbar.setTitle("编辑网点门店信息");
            labelView.setText(site.label);
            String txt = String.format("%s%s%s", site.provinceName, site.cityName, site.address);
            addressView.setText(txt);
        } else if (modifyType == ModifyType.Create) {
            toolbar.setTitle("网点门店地址");
            // Fires clickListener and so launchDipActivity. This works only because initViews has
            // already attached the listener, and it makes create mode jump straight to the picker.
            confirmButton.performClick();
        }
    }

    private void readIntent(Intent intent) {
        // Only the key's presence decides Edit; the JSON is parsed into site without further
        // checks.
        if (intent.hasExtra("site_loation_key")) {
            modifyType = ModifyType.Edit;
            site = JsonUtils.fromJson(intent.getStringExtra("site_loation_key"), SiteLocation.class);
        } else {
            modifyType = ModifyType.Create;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the mode and content as they were, so create mode stays on the
        // empty create layout.
        if (resultCode != RESULT_OK)
            return;

        // The picker's success intent carries the saved site under the same key, so this switches
        // to Edit and replaces site.
        readIntent(data);
        createLayout.setVisibility(modifyType == ModifyType.Create ? View.VISIBLE : View.GONE);
        editLayout.setVisibility(modifyType == ModifyType.Create ? View.GONE : View.VISIBLE);
        updateContent();
        // Remembered so that going back reports success to this screen's caller.
        resultOk = true;
    }

    @Override
    public void onBackPressed() {
        // After any successful save, back returns RESULT_OK instead of the default cancel.
        if (resultOk) {
            setResult(RESULT_OK);
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
