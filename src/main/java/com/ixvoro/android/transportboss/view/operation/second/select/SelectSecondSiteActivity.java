/*
 * Shows a site selection screen: onCreate inflates the layout, finds the toolbar, list and confirm
 * button, and sets the toolbar as the action bar with an up arrow. initRecyclerView then gives the
 * list a vertical layout manager and a new SiteAdapter. The adapter gets no site list here, so the
 * list reports zero items until SiteAdapter.setSites is called.
 */
package com.ixvoro.android.transportboss.view.operation.second.select;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.view.base.BaseActivity;

public class SelectSecondSiteActivity extends BaseActivity {
    Button confirmButton;

    RecyclerView siteList;

    Toolbar toolbar;
    private SiteAdapter adapter;

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        siteList.setLayoutManager(layoutManager);
        confirmButton.setSelected(true);
        adapter = new SiteAdapter(this);
        siteList.setAdapter(adapter);
    }

    void onClick(View view) {
        switch (view.getId()) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_second_site);
        toolbar = (Toolbar) findViewById(R.id.tl_custom);
        siteList = (RecyclerView) findViewById(R.id.gpo_recycler_view);
        confirmButton = (Button) findViewById(R.id.confirming);
        findViewById(R.id.confirming).setOnClickListener(this::onClick);
        toolbar.setTitle("站点选择");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Must come after the findViewById calls above, since initRecyclerView uses siteList and
        // confirmButton.
        initRecyclerView();
    }

    @Override
    public void initData(Bundle bundle) {
    }
}
