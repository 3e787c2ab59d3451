/*
 * Shows a titled page of text. The toolbar title comes from the launching Intent's "title" extra,
 * and initData fills the body from the state Bundle's "content" string, falling back to a
 * placeholder.
 */
package com.ixvoro.android.transportboss.view.mysite;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.view.base.BaseActivity;

public class DistrictInfoActivity extends BaseActivity {
    Toolbar toolbar;
    TextView contentText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_district_info);
        toolbar = findViewById(R.id.district_toolbar);
        contentText = findViewById(R.id.text_content);
        initToolbar();
    }

    private void initToolbar() {
        toolbar.setTitle(getIntent().getStringExtra("title"));
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        try {
            // A null Bundle or a missing "content" key both raise NullPointerException here, and
            // the catch turns either into the placeholder text instead of a crash.
            String content = savedInstanceState.getString("content");
            contentText.setText(content.trim());
        } catch (NullPointerException ex) {
            contentText.setText("暂无信息");
        }
    }
}
